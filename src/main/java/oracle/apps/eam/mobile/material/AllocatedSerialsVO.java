/*
 * Loads the serials allocated to one material transaction, identified by its transaction temp id,
 * from either a REST call or a local SQL query depending on the offline flag. The constructor
 * fixes the connection, names, row type, provider key and URL. initAllocatedSerialsList then picks
 * the source, runs initList once and marks the list loaded. clearAllocatedSerials empties the list
 * and resets that flag, so the next call loads again. Rows come back as AllocatedSerialsVORow
 * objects.
 */
package oracle.apps.eam.mobile.material;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * List of serials allocated to a material transaction, loaded through the
 * REST service or, when offline, from the local allocated serials table.
 */
public class AllocatedSerialsVO extends EamList {
    public static final String REQUEST_URI =
        "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_ALLOCATED_SERIALS";
    public static final String VO_NAME = "AllocatedSerialsVO";

    private boolean initiated = false;
    private int selectedSerialCount;

    private PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    public AllocatedSerialsVO() throws Exception {
        super();
        // Set the MafConnection that will be used in this ViewObect
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        // Yields the names AllocatedSerialsVO1 and AllocatedSerialsVORow.
        setVOName(VO_NAME + "1");
        setVORowName(VO_NAME + "Row");
        setRowClass(AllocatedSerialsVORow.class);
        setProviderKey("allocatedSerialsList");
        setURLRequest(REQUEST_URI);
        // These four attributes match the column aliases of the offline query and the row class's
        // property names.
        setDefaultOfflineQueryAttributes("SerialNumber,LotNumber,DisplayValue,KeyValue");

    }

    /**
     * Copies the backing list into a typed array; every element must be an AllocatedSerialsVORow,
     * or toArray throws ArrayStoreException.
     */
    public AllocatedSerialsVORow[] getAllocatedSerialsList() {
        return (AllocatedSerialsVORow[])(AllocatedSerialsVORow[])getList().toArray(new AllocatedSerialsVORow[getList().size()]);
    }

    /**
     * Wraps the transaction id as the single bind at position 0, typed as a Number, and requests
     * one page starting at row 0 with getListRange() rows. A null id throws on toString.
     */
    private Params getParamsforRestcall(Integer transactionTempId) {
        Parameter parameter1 =
            new Parameter(0, transactionTempId.toString(),
                          "oracle.jbo.domain.Number");
        Parameters parameters = new Parameters();
        parameters.addParameter(parameter1);

        QueryData qd = new QueryData(null, parameters);

        Param par1 = new Param("query", qd);
        Param par2 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param par3 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        final Params params = new Params();
        params.addParam(par1);
        params.addParam(par2);
        params.addParam(par3);
        return params;
    }

    public void buildAllocatedLotsQuery(Integer transactionTempId) {

        List variables = new ArrayList();
        // Same SQL as buildAllocateSerialsQuery; its one placeholder takes the transaction id
        // added below.
        String query =
            " SELECT serial_number SerialNumber,  \n lot_number LotNumber, \n display_value DisplayValue, \n key_value KeyValue \n FROM eam_m_mat_alloc_serials  \n WHERE transaction_temp_id=? ORDER BY serial_number \n";
        setDefaultOfflineQuery(query);
        variables.add(transactionTempId);
        setWhereCondition("");
        setBindVariables(variables);
    }

    public void initAllocatedSerialsList(Integer transactionTempId) {
        AppLogger.logInfo(getClass(), "initAllocatedSerialsList()",
                              transactionTempId.toString());

        // Loads only on the first call after construction or after a clear, so repeated calls keep
        // the current list.
        if (!initiated) {
            if (isIsOffline()) {
                buildAllocateSerialsQuery(transactionTempId);
            } else {
                final Params restParams =
                    getParamsforRestcall(transactionTempId);
                setRestParams(restParams);
            }
            initList();
            initiated = true;
        }
        // Logs the row count whether or not a load ran on this call.
        AppLogger.logInfo(getClass(), "initAllocatedSerialsList()",
                              "after service execution " +
                              getList().size());
    }

    public void buildAllocateSerialsQuery(Integer transactionTempId) {

        List variables = new ArrayList();
        // Serials are ordered by serial number, and the single placeholder is bound to the
        // transaction id.
        String query =
            " SELECT serial_number SerialNumber,  \n lot_number LotNumber, \n display_value DisplayValue, \n key_value KeyValue \n FROM eam_m_mat_alloc_serials  \n WHERE transaction_temp_id=? ORDER BY serial_number \n";
        setDefaultOfflineQuery(query);
        variables.add(transactionTempId);
        setWhereCondition("");
        setBindVariables(variables);
    }

    /**
     * Empties the rows and the search text and clears the loaded flag, so the next
     * initAllocatedSerialsList call fetches again.
     */
    public void clearAllocatedSerials() {
        getList().clear();
        setNoListItemsAvailable();
        setInputSearchString("");
        initiated = false;

    }
}
