/*
 * Loads the list of asset activities for one maintenance object, either from the local database
 * when offline or from a REST call when online. A caller runs initActivityList, which first sets
 * up the SQL query and bind values or the REST parameters, and then fills the list through
 * initList. When rows come back, a placeholder row is put in front of them. nextSet fetches
 * further pages, and fireRefresh tells bound views that the list and its count have changed.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.framework.exception.AdfInvocationException;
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

public class AssetActivityLovVO extends EamList {
    
    public static final String VO_NAME = "AssetActivityLovVO";
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_ASSET_ACTIVITIES";
    public AssetActivityLovVO() throws AdfInvocationException, Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("AssetActivityLovVORow");
        setRowClass(oracle.apps.eam.mobile.wrkorder.AssetActivityLovVORow.class);
        setProviderKey("activityList");
        setURLRequest(REQUEST_URI);
        // These attribute names match the column aliases in the SELECT of
        // buildAssetActivitiesQuery, in the same order, and the field names of
        // AssetActivityLovVORow.
        setDefaultOfflineQueryAttributes("AssetActivityId,OrganizationId,AssetActivity,Description,ActivityCauseLkcode,ActivityTypeLkcode,PriorityLkcode,ShutdownTypeCode,ActivitySourceCode,MaintenanceObjectType,MaintenanceObjectId,TagoutRequired," +
                "NotificationRequired,OwningDepartmentId,DepartmentCode,DeptDescription");
    }
    
    /**
     * Returns the current list as a typed array, including the placeholder row at index 0 when
     * initActivityList added one.
     */
    public AssetActivityLovVORow[] getActivityList() {
        return (AssetActivityLovVORow[])getList().toArray(new AssetActivityLovVORow[getList().size()]);
    }
    
    /**
     * Builds the online request: a query that keeps only activities whose MaintenanceObjectId
     * equals the given id, plus paging that starts at row 0 and uses getListRange rows per page.
     * maintenanceObjectId must not be null, because toString is called on it.
     */
    private Params getParamsforRestcall(Integer maintenanceObjectId) {
        
        // Positions 0 and 1 both carry the current maintenance organization id.
        Parameter param1 = new Parameter(0, eAMUtility.getCurrentMaintenanceOrgId(), "oracle.jbo.domain.Number");
        Parameter param2 = new Parameter(1, eAMUtility.getCurrentMaintenanceOrgId(), "oracle.jbo.domain.Number");
        Parameters parameters = new Parameters();
        parameters.addParameter(param1);
        parameters.addParameter(param2);
        String combinator="AND";
        String negation = "false";
        
        CriteriaList cl = new CriteriaList(combinator, negation);
        String operator ="is";
        String attribute = "MaintenanceObjectId";
        // For example, an id of 5001 becomes the criterion MaintenanceObjectId is "5001".
        Criteria criteria = new Criteria(operator, maintenanceObjectId.toString(), attribute);
        cl.addCriteria(criteria);
        
        QueryData qd = new QueryData(cl, parameters);
        
        Param par1 = new Param("query", qd);
        Param par2 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param par3 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        Param par4 = new Param("lastPageMode", "partial");
          
        Params params =new Params();
        params.addParam(par1);
        params.addParam(par2);
        params.addParam(par3);
        params.addParam(par4);
        return params;
    }
    
    public void buildAssetActivitiesQuery(Integer maintenanceObjectId) {
        List variables = new ArrayList();
        // The left outer join keeps activities that have no matching department, and their
        // DepartmentCode and DeptDescription come back null. The department join also matches on
        // organization so that department ids are compared within the same organization.
        setDefaultOfflineQuery(" SELECT emaa.activity_id AssetActivityId, \n" + 
            " emaa.organization_id OrganizationId, \n" + 
            " emaa.activity_name AssetActivity, \n" + 
            " emaa.description Description, \n" + 
            " emaa.cause_code ActivityCauseLkcode, \n" + 
            " emaa.type_code ActivityTypeLkcode, \n" + 
            " emaa.priority_code PriorityLkcode, \n" + 
            " emaa.shutdown_type ShutdownTypeCode, \n" + 
            " emaa.source_code ActivitySourceCode, \n" + 
            " emaa.maintenance_object_type MaintenanceObjectType, \n" + 
            " emaa.maintenance_object_id MaintenanceObjectId, \n" + 
            " emaa.tagout_required TagoutRequired, \n" + 
            " emaa.notification_required NotificationRequired, \n" + 
            " emaa.owning_department_id OwningDepartmentId, \n" + 
            " emd.department_code DepartmentCode, \n" + 
            " emd.description DeptDescription \n" + 
            " FROM eam_m_asset_activities emaa \n" + 
            " LEFT OUTER JOIN eam_m_departments emd ON (emaa.owning_department_id = emd.department_id AND emaa.organization_id=emd.organization_id) \n" + 
            " WHERE emaa.organization_id=? and emaa.maintenance_object_id=? \n");
        // Bind values are positional, so the organization id must be added before the maintenance
        // object id to match the order of the two placeholders.
        variables.add(eAMUtility.getCurrentMaintenanceOrgId());
        variables.add(maintenanceObjectId);
        setWhereCondition("");
        setBindVariables(variables);
    }

    /**
     * Only one source is prepared per call, chosen by the offline flag, and it must be set before
     * initList runs the load.
     */
    public void initActivityList(Integer maintenanceObjectId) throws Exception {
        if (isIsOffline()) {
            buildAssetActivitiesQuery(maintenanceObjectId);
        } else {
            Params restParams = getParamsforRestcall(maintenanceObjectId);
            setRestParams(restParams);
        }
        initList();
        // The placeholder row is added only when the load returned items. It goes at index 0 so
        // that it is listed first, and the provider refresh makes bound views pick up the inserted
        // row.
        if(!isNoListItemsAvailable()) {
            AssetActivityLovVORow emptyRow = AssetActivityLovVORow.createEmptyActivity();
            getList().add(0, emptyRow);
            providerChangeSupport.fireProviderRefresh(getProviderKey());
        }
    }
    
    /**
     * Loads the next range of rows for the query or REST parameters already set by
     * initActivityList.
     */
    public void nextSet() throws Exception {
        listRangeScan();
    }
    
    public void fireRefresh() {
        providerChangeSupport.fireProviderRefresh(getProviderKey());

        // Trigger ListCount Property change
        int oldValue = 0;
        // The old value is fixed at 0, so any non-empty list is reported as a change in count, and
        // a null list is reported as 0.
        int newValue = getList() != null ? getList().size() : 0;
        propertyChangeSupport.firePropertyChange("listCount", oldValue, newValue);
    }
}
