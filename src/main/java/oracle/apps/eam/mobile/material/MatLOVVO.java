/*
 * Backs a material list-of-values picker that loads its rows either from a REST service or,
 * offline, from local SQL. initQuery must run first: online it stores the caller's query and
 * attribute names and builds the request parameters, and offline it picks a SQL statement and bind
 * variables by function id. After loading, it puts a shared "none" row at the top. executeSearch
 * then narrows the list by the typed prefix, through a "starts with" criterion online or a LIKE
 * clause offline. Online responses are parsed by populateList, which uses attrMap to copy server
 * attributes into the row's value and displayValue.
 */
package oracle.apps.eam.mobile.material;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.util.EBSXML;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class MatLOVVO extends EamList {
    /**
     * Server attribute names for the stored value and the shown text; displayValueAttrName is also
     * the attribute the online prefix filter targets.
     */
    protected String valueAttrName;
    protected String displayValueAttrName;
    /**
     * The caller's base query; generateParams copies its criteria instead of changing it, so a
     * search never alters this object.
     */
    protected QueryData queryData;
    /**
     * Maps a server attribute name to the row properties it fills; a list is used so one attribute
     * can fill both value and displayValue.
     */
    protected HashMap<String, List<String>> attrMap;
    /**
     * Static, so every instance shares this one row, with a null value and a localized "none"
     * label read through EL when the class loads.
     */
    protected static MatLOVVORow emptyRow = new MatLOVVORow(null, AdfmfJavaUtilities.getELValue("#{EBSCommonBundle.CC_EBS_NONE}").toString());

    public MatLOVVO() throws Exception {
        EBSRestUtility.setMafConnection("EBSRestConn");
        setProviderKey("matLOVList");
        setRowClass(MatLOVVORow.class);
        // These names match the value and displayValue column aliases used by the offline queries
        // below.
        setDefaultOfflineQueryAttributes("value,displayValue");
    }

    public void initQuery(String wsFunctionId, String voName, QueryData queryData, String valueAttr, String displayValueAttr, Boolean enableScan) {
        AppLogger.logInfo(this.getClass(), "initQuery()", "Start");
        // Clearing the search text makes generateParams send the base query with no prefix filter.
        setInputSearchString("");
        if (!isIsOffline()) {
            setURLRequest("/OA_HTML/RF.jsp?function_id=" + wsFunctionId);
            setVOName(voName);
            // For example, voName "MatVO" gives row element "MatVORow"; populateList uses both
            // names to parse the XML.
            setVORowName(voName + "Row");
            this.queryData = queryData;
            this.valueAttrName = valueAttr;
            this.displayValueAttrName = displayValueAttr;
            this.attrMap = new HashMap<String, List<String>>();
            // When valueAttr and displayValueAttr are equal, for example both "Name", attrMap ends
            // up with "Name" mapped to [value, displayValue].
            addPairToAttrMap(valueAttr, "value");
            addPairToAttrMap(displayValueAttr, "displayValue");
            setScanSupport(enableScan);

            setRestParams(generateParams());
        } else {
            // Offline, the function id chooses the SQL; any other id sets no query here.
            if (wsFunctionId.equals("EAM_REST_GET_MAT_REB_ITEMS")) {
                setDefaultOfflineQuery(
                    " SELECT inventory_item_id value, \n" +
                    " name displayValue \n" +
                    " FROM eam_m_asset_groups \n" +
                    " WHERE eam_item_type=3 AND organization_id=? \n");
            } else if (wsFunctionId.equals("EAM_REST_GET_MAT_REB_SERIALS")) {
                // The five placeholders take, in order, item id, organization, organization, work
                // order id and item id; the bind list built below follows that order, so the
                // queryData parameters fill the third and fourth.
                setDefaultOfflineQuery(
                    " SELECT emms.serial_number value, \n" +
                    " emms.serial_number displayValue, \n" +
                    " emms.inventory_item_id \n" +
                    " FROM eam_m_mat_serials emms \n" +
                    " WHERE status=1 AND  emms.inventory_item_id=? AND emms.organization_id=? \n" +
                    " UNION  \n" +
                    " SELECT an.serial_number value, \n" +
                    " an.serial_number displayValue, \n" +
                    " an.inventory_item_id \n" +
                    " FROM eam_m_asset_numbers an, eam_m_asset_genealogy ag, eam_m_inv_materials inv \n" +
                    " WHERE an.gen_object_id = ag.object_id \n" +
                    " and inv.inventory_item_id=an.inventory_item_id \n" +
                    " and inv.eam_item_type=3 and inv.organization_id=an.organization_id \n" +
                    " and an.organization_id=?  \n" +
                    " and ag.parent_object_id =  \n" +
                    " (SELECT gen_object_id FROM eam_m_asset_numbers asset, eam_m_work_orders wo \n" +
                    " WHERE wo.maintenance_object_type=3 AND asset.instance_id=wo.maintenance_object_id AND wo.wip_entity_id=?) \n" +
                    " AND an.inventory_item_id=? ");
            } else if (wsFunctionId.equals("EAM_REST_GET_MAT_REB_ACTIVITY")) {
				// This query has no placeholders; its RebuildItemId and RebuildSerialNumber
				// aliases are filtered by the condition built below, and rows from type 2 objects
				// carry a NULL serial.
				setDefaultOfflineQuery(
                     " SELECT activity_id value, \n" +
                     " activity_name displayValue, \n" +
                     " eman.serial_number RebuildSerialNumber, \n" +
                     " eman.inventory_item_id RebuildItemId \n" +
                     " FROM eam_m_asset_activities emaa, eam_m_asset_numbers eman \n" +
					 " WHERE emaa.maintenance_object_type=3 \n" +
                     " AND emaa.maintenance_object_id=eman.instance_id \n"+
                     " UNION \n" +
                     " SELECT activity_id value, \n" +
                     " activity_name displayValue, \n" +
                     " NULL RebuildSerialNumber, \n" +
                     " emaa.maintenance_object_id RebuildItemId \n" +
                     " FROM eam_m_asset_activities emaa, eam_m_asset_groups ag \n"+
                     " WHERE emaa.maintenance_object_type=2 AND ag.inventory_item_id = emaa.maintenance_object_id \n");
            }
            // Reset so a condition left from an earlier call does not carry over into this query.
            setWhereCondition("");
            List variables = new ArrayList();
            //add all parameters for bind variables
            if (queryData != null) {
                Parameters parameters = queryData.getParameters();
                if (parameters != null) {
                    List params = parameters.getParameter();
					// The selected item id is added both first and last, because the serial query
					// compares the item id in both halves of its UNION.
					if(wsFunctionId.equals("EAM_REST_GET_MAT_REB_SERIALS")){
						variables.add((String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedItemId}", String.class));
                        variables.add(eAMUtility.getCurrentMaintenanceOrgId());
                        for (int i = 0; i < params.size(); i++) {
                            variables.add(((Parameter) params.get(i)).getValue());
                        }                    
                        variables.add((String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedItemId}", String.class));
                    } 
                    else {
                        for (int i = 0; i < params.size(); i++) {
                            variables.add(((Parameter) params.get(i)).getValue());
                        }
                    }
                }
            }
            
            if (wsFunctionId.equals("EAM_REST_GET_MAT_REB_ACTIVITY")) {
                String rebActivityCondition = "";
                // Each filter is added only when its page-flow value is non-null and not empty.
                if (eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedItemId}", String.class) != null && !"".equals(eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedItemId}", String.class))) {
                    rebActivityCondition = "WHERE (RebuildItemId=?) ";
                    variables.add((String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedItemId}", String.class));
                }
                if (eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedSerial}", String.class) != null && !"".equals(eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedSerial}", String.class))) {
                    // With both values set, for example item 1001 and serial "S1", the condition
                    // is "WHERE (RebuildItemId=?)  AND RebuildSerialNumber=? " with binds [1001,
                    // "S1"]. A serial filter also drops the rows whose serial is NULL.
                    if (rebActivityCondition != "") {
                        rebActivityCondition += " AND RebuildSerialNumber=? ";
                    }
                    else{
                        rebActivityCondition = " WHERE (RebuildSerialNumber=?) ";
                    }
                    variables.add((String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedSerial}", String.class));
                }                
                setWhereCondition(rebActivityCondition);
            }
            // Binds are positional, so their order must match the placeholders in the chosen query
            // and condition.
            setBindVariables(variables);
        }
        initList();
        // The "none" row is inserted only when rows were loaded, so an empty result shows no
        // choices at all; the refresh tells bound views the list changed.
        if (getList().size() > 0) {
            getList().add(0, emptyRow);
            providerChangeSupport.fireProviderRefresh(getProviderKey());
        }
        AppLogger.logInfo(this.getClass(), "initQuery()", "End");
    }

    protected void addPairToAttrMap(String key, String value) {
        if (attrMap.containsKey(key)) {
            attrMap.get(key).add(value);
        } else {
            List<String> newList = new ArrayList<String>();
            newList.add(value);
            attrMap.put(key, newList);
        }
    }

    /**
     * After initQuery, index 0 of this array is the shared "none" row.
     */
    public MatLOVVORow[] getMatLOVList() {
        return (MatLOVVORow[]) getList().toArray(new MatLOVVORow[getList().size()]);
    }

    protected Params generateParams() {
        QueryData qd;
        // With search text, a new CriteriaList copies the join, case rule and criteria of the
        // original and then adds the prefix criterion. For example, criteria [c1] and text "PU"
        // become [c1, starts with "PU" on the display attribute], with the same parameters.
        // Without an original list, it defaults to "AND" and "false".
        if (getInputSearchString() != null && !getInputSearchString().isEmpty()) {
            CriteriaList cl = new CriteriaList("AND", "false");
            Parameters ps = null;
            if (queryData != null) {
                CriteriaList originalCL = queryData.getCriterialist();
                if (originalCL != null) {
                    cl.setJoinCondition(originalCL.getJoinCondition());
                    cl.setIsCaseSensitive(originalCL.getIsCaseSensitive());
                    cl.setCriteria(new ArrayList<Criteria>(originalCL.getCriteria()));
                }
                ps = queryData.getParameters();
            }
            cl.addCriteria(new Criteria("starts with", getInputSearchString(), displayValueAttrName));
            qd = new QueryData(cl, ps);
        } else {
            // Without search text the stored queryData is sent as is, which may be null.
            qd = queryData;
        }

        Param par1 = new Param("query", qd);
        Param par2 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        // Each request starts at row 0 and asks for one range of getListRange rows.
        Param par3 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        Param par4 = new Param("lastPageMode", "partial");

        Params params = new Params();
        params.addParam(par1);
        params.addParam(par2);
        params.addParam(par3);
        params.addParam(par4);

        return params;
    }

    public void executeSearch() {
        // Both branches set search parameters before searchGeneric runs the search.
        if (isIsOffline()) { // Search when client has data, in an offline mode
            this.buildSearchCondition();
        } else {
            this.setSearchRestParams(generateParams());
        }
        super.searchGeneric();
    }

    @Override
    public void clearSearch() {
        super.clearSearch();
    }

    public void buildSearchCondition() {
        String condition = "";
        // Nothing is set unless the client is offline and text was typed.
        if (getInputSearchString() != null&& !getInputSearchString().isEmpty()&&isIsOffline() ) {
            // Single quotes are doubled so the search text stays inside the SQL literal
            String searchText = getInputSearchString().toUpperCase().replace("'", "''");
            condition = this.getWhereCondition();
            if (condition !=null && !"".equals(condition)) {
                // The fragment starts with AND so it can follow the existing WHERE clause; with no
                // existing condition it starts its own WHERE. For example, "o'ring" becomes "
                // WHERE (UPPER(displayValue) LIKE 'O''RING%')".
                condition =" AND (UPPER(displayValue) LIKE '" + searchText + "%')";
            }
            else if(condition == null || "".equals(condition)){
                condition =" WHERE (UPPER(displayValue) LIKE '" + searchText + "%')";
            }                
            // The search text is placed in the SQL string itself, so the bind list passed is
            // empty.
            this.setSearchQueryParams(condition, new ArrayList());
        }
    }

    @Override
    public void populateList(String xmlresponse, List pList) throws Exception {
        // This relies on the VO name, row name and attrMap set by initQuery; the parsed rows are
        // added to pList.
        EBSXML xml = new EBSXML(xmlresponse, getVOName(), getVORowName(), getRowClass(), attrMap);
        xml.EBSListXMLToListBean(pList);
    }
}
