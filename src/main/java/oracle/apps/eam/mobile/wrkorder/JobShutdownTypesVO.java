/*
 * Loads the shutdown type lookup list and puts a blank row first. When offline it reads
 * EAM_M_LOOKUPS with type BOM_EAM_SHUTDOWN_TYPE, and when online it calls REST. It follows the
 * same loading steps as JobPrioritiesVO and adds a lookup from a numeric code to its description.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.eam.mobile.utils.EAMParentList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

public class JobShutdownTypesVO extends EAMParentList {

    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_SHUTDOWN_TYPES";
    public static final String VO_NAME = "JobShutdownTypesVO";

    public JobShutdownTypesVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("JobShutdownTypesVORow");
        setRowClass(JobShutdownTypesVORow.class);
        setProviderKey("shutDownTypesList");
        setURLRequest(REQUEST_URI);
        setDefaultOfflineQueryAttributes("lookupCode,meaning,description");
        // Loading happens in the constructor, so a new instance is already filled when first used.
        initShutDownTypesList();
    }

    public void buildJobShutdownTypeQuery(){
        List variables = new ArrayList();
        setDefaultOfflineQuery("SELECT " + "lookup_code lookupCode, " +
                            "meaning meaning, description description FROM EAM_M_LOOKUPS WHERE lookup_type = ? ORDER BY lookup_code");
        variables.add("BOM_EAM_SHUTDOWN_TYPE");
        setWhereCondition("");
        setBindVariables(variables);
    }
    public void initShutDownTypesList() throws Exception {
        // Skipped entirely once the inherited loaded flag is set.
        if ( !loaded ){
            if ( isIsOffline() ) {
                buildJobShutdownTypeQuery();
            }else{
                Params restParams = getParamsforRestcall();
                setRestParams(restParams);
            }
            initList();
            
            /*
             * insert empty row as first element of vo
             */
            JobShutdownTypesVORow emptyRow = new JobShutdownTypesVORow();
            // The placeholder row at index 0 has code "-1" and an empty meaning; its description
            // is never set, so it stays null.
            emptyRow.setLookupCode(String.valueOf(-1));
            emptyRow.setMeaning("");
            getList().add(0, emptyRow);
            providerChangeSupport.fireProviderRefresh(getProviderKey());
        }
    }

    private Params getParamsforRestcall(){
        return new Params();
    }

    public JobShutdownTypesVORow[] getShutDownTypesList(){
        return (JobShutdownTypesVORow[]) (JobShutdownTypesVORow[]) getList().toArray(new JobShutdownTypesVORow[getList().size()]);
    }
    
    /**
     * Searches linearly, comparing each row's code text with the number's text, so 2 matches "2",
     * and returns the description of the first match. It returns null when the argument is null or
     * no row matches. Passing -1 matches the placeholder row and returns its null description.
     */
    public String findShutDownTypeDescriptionforLookupCode( Integer lookupCode){
        for (int i = 0; i < getList().size(); i++) {
            JobShutdownTypesVORow row = (JobShutdownTypesVORow) getList().get(i);
            if ( lookupCode != null && row.getLookupCode().equals(lookupCode.toString())){
                return row.getDescription();
            }
        }
        return null;
    }
    
}
