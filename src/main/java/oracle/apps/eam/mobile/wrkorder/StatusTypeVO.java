/*
 * Loads work order statuses from a REST service or an offline SQL query and splits them into lists
 * bound to the create, express-create, complete and next-status pickers. The constructor
 * configures the list and immediately calls initStatusTypeVOList. That method sets the REST
 * parameters and the offline query before initList fills getList(), then filters the rows and
 * sorts them into createStatuses, completeStatuses and createExpressStatuses.
 * initStatusTypeForNextStatus reloads with a wider REST filter into allStatusList and picks the
 * rows a given system status may move to, using the transitions in getNextStatusIds. Both paths
 * share the inherited list, so each one clears the other's loaded flag when it reloads.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.utils.EAMParentList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class StatusTypeVO extends EAMParentList {
    public final static String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_STATUSES";
    public final static String VO_NAME = "StatusTypeVO";
    /**
     * Rows for the create picker: system statuses 1, 3, 6 and 17 after filtering, with 4 and 7
     * left out; rebuilt by initStatusTypeVOList and emptied by resetList.
     */
    protected List createStatuses = new ArrayList();
    /**
     * Rows whose system status is 4, for the complete picker.
     */
    protected List completeStatuses = new ArrayList();
    /**
     * Rows whose system status is 3, for the express-create picker; each of these rows is also in
     * createStatuses.
     */
    protected List createExpressStatuses = new ArrayList();
    /**
     * Copy of every row fetched by the wider REST call in initStatusTypeForNextStatus, searched
     * for next statuses without another fetch while nextListLoaded stays true.
     */
    protected List<StatusTypeVORow> allStatusList = new ArrayList<StatusTypeVORow>();
    /**
     * Result of the last initStatusTypeForNextStatus call, cleared at the start of each call.
     */
    protected List<StatusTypeVORow> nextStatusList = new ArrayList<StatusTypeVORow>();
    /**
     * True once allStatusList holds the wider fetch; initStatusTypeVOList sets it back to false
     * because it replaces the shared list with the narrower set.
     */
    protected boolean nextListLoaded = false;
    /**
     * Configures the connection, row class, provider key and a range of Integer.MAX_VALUE so one
     * request returns every row, then loads at once, so construction throws whatever
     * initStatusTypeVOList throws.
     */
    public StatusTypeVO() throws AdfInvocationException, Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName("StatusTypeVO");
        setVORowName("StatusTypeVORow");
        setRowClass(StatusTypeVORow.class);
        setProviderKey("eamWoStatusList");
        setURLRequest(REQUEST_URI);
        setListRange(Integer.MAX_VALUE);
        setDefaultOfflineQueryAttributes("statusId,systemStatus,workOrderStatus");

        initStatusTypeVOList();
    }

    /**
     * Sets the offline SQL and its bind variables; the shape of the statement depends on the
     * org-specific flag read from application scope.
     */
    public void buildStatusTypeQuery() {
        AppLogger.logInfo(this.getClass(), "buildStatusTypeQuery()", "Start");

        List variables = new ArrayList();
        String sql = "";

        boolean orgSpecificStatusEnabled =
            (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgSpecificWoStatusEnabled}", Boolean.class);
        AppLogger.logInfo(this.getClass(), "buildStatusTypeQuery()",
                          "orgSpecificStatusEnabled=" + orgSpecificStatusEnabled);
        String maintenanceOrg =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);
        // This statement has no placeholders, so variables stays empty.
        if (!orgSpecificStatusEnabled) {
            sql +=
"SELECT  status_id statusId\n" +
"         ,system_status_id systemStatus \n" +
"         ,description workOrderStatus \n FROM EAM_M_WO_STATUSES WHERE system_status_id in (1,3,4,6,17)\n";
            
        } else {
            // Global statuses without an org override, plus the statuses enabled for the org
            sql +=
"SELECT  'G' level, status_id statusId\n" +
"         ,system_status_id systemStatus\n" +
"         ,description workOrderStatus \n FROM EAM_M_WO_STATUSES wos\n" +
" WHERE system_status_id in (1,3,4,6,17)\n" + 
" AND status_id " + 
"NOT IN (SELECT status_id FROM EAM_M_WO_ORG_STATUSES  woos WHERE woos.status_id = wos.status_id " + 
"and woos.organization_id = ? )\n" +
" UNION\n" +
" SELECT  'O' level, woos.status_id statusId\n" +
"         ,wos.system_status_id systemStatus\n" +
"         ,wos.description workOrderStatus \n FROM EAM_M_WO_STATUSES wos, EAM_M_WO_ORG_STATUSES woos\n" + 
" WHERE wos.status_id = woos.status_id\n AND woos.organization_id = ? \n" +
" AND wos.system_status_id in (1,3,4,6,17) \n" +
" AND woos.org_enabled_flag = 'Y' \n";
            
            // Both halves of the union have an organization_id placeholder, so the org id is bound
            // twice in order; a non-numeric orgId makes new Integer throw NumberFormatException.
            variables.add(new Integer(maintenanceOrg));
            variables.add(new Integer(maintenanceOrg));
        }
        setDefaultOfflineQuery(sql + "");
        setWhereCondition("");
        setBindVariables(variables);
        AppLogger.logInfo(this.getClass(), "buildStatusTypeQuery()", "End");
    }

    @SuppressWarnings("unchecked")
    public StatusTypeVORow[] getWoStatusList() {
        // List.toArray returns a new array on each call, so callers changing the array do not
        // change the list.
        return (StatusTypeVORow[])getList().toArray(new StatusTypeVORow[getList().size()]);
    }
    
    public StatusTypeVORow[] getWoStatusListForCreateWOExpress() {
        return (StatusTypeVORow[])createExpressStatuses.toArray(new StatusTypeVORow[createExpressStatuses.size()]);
    }
    
    public StatusTypeVORow[] getWoStatusListForCreate() {
        return (StatusTypeVORow[])createStatuses.toArray(new StatusTypeVORow[createStatuses.size()]);
    }
    
    public StatusTypeVORow[] getWoStatusListForComplete() {
        return (StatusTypeVORow[])completeStatuses.toArray(new StatusTypeVORow[completeStatuses.size()]);
    }
    
    public StatusTypeVORow[] getNextStatusList() {
        return (StatusTypeVORow[])nextStatusList.toArray(new StatusTypeVORow[nextStatusList.size()]);
    }
    
    /**
     * Default REST parameters for the status pickers, with system status 5 left out.
     */
    private Params getParamsForRestcall() {
        return getParamsForRestcall(false);
    }
    
    /**
     * Criteria are joined with OR, so a row matching any one criterion is returned.
     */
    private Params getParamsForRestcall(boolean forAllStatuses) {
        AppLogger.logInfo(this.getClass(), "getParamsForRestcall()", "Start"); 
              
        CriteriaList cList = new CriteriaList("OR", "false");
        boolean orgSpecificStatusEnabled =
            (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgSpecificWoStatusEnabled}",
                                                    Boolean.class);
        AppLogger.logInfo(this.getClass(), "getParamsForRestcall()",
                          "orgSpecificStatusEnabled=" + orgSpecificStatusEnabled);

        // In org-specific mode the request asks for rows of the current maintenance org or global
        // rows rather than filtering by system status; that filtering is then done in
        // initStatusTypeVOList.
        if (orgSpecificStatusEnabled) {
            String organizationId = eAMUtility.getCurrentMaintenanceOrgId();
            Criteria orgCriteria = new Criteria("is", organizationId, "OrganizationId");
            Criteria globalCriteria = new Criteria("is", "Y", "GlobalStatus");
            cList.addCriteria(orgCriteria);
            cList.addCriteria(globalCriteria);
        } else {
            Criteria scOne = new Criteria("is", "1", "SystemStatus");
            Criteria scThree = new Criteria("is", "3", "SystemStatus");
            Criteria scSix = new Criteria("is", "6", "SystemStatus");
            Criteria scSeventeen = new Criteria("is", "17", "SystemStatus");            
            Criteria scFour = new Criteria("is", "4", "SystemStatus");
            Criteria scSeven = new Criteria("is", "7", "SystemStatus");
            
            cList.addCriteria(scOne);
            cList.addCriteria(scThree);
            cList.addCriteria(scSix);
            cList.addCriteria(scSeventeen);
            cList.addCriteria(scFour);
            cList.addCriteria(scSeven);
            // Only the next-status path adds 5; for example, released status 4 maps to "4,5" in
            // getNextStatusIds and needs status 5 rows to offer.
            if(forAllStatuses) {
                Criteria scFive = new Criteria("is", "5", "SystemStatus");
                cList.addCriteria(scFive);
            }            
        }
        QueryData queryData = new QueryData(cList, null);
        Param query = new Param("query", queryData);
        // Range start comes from getListFirst and size from getListRange, which the constructor
        // set to Integer.MAX_VALUE.
        Param pRangeStart = new Param("rangeStart", String.valueOf(getListFirst()));
        Param pRangeSize = new Param("rangeSize", String.valueOf(getListRange()));
        Params params = new Params();
        params.addParam(query);
        params.addParam(pRangeStart);
        params.addParam(pRangeSize);
        AppLogger.logInfo(this.getClass(), "getParamsForRestcall()", "End");
        return params;
    }
    
    /**
     * Runs only while loaded is false; the REST params and the offline query are both set before
     * initList so either source has its query ready.
     */
    public void initStatusTypeVOList() throws Exception {
        if (!loaded) {
            Params params = getParamsForRestcall();
            setRestParams(params);
            buildStatusTypeQuery();
            initList();
            // The shared list now holds the narrow set, so the next-status path must fetch again.
            nextListLoaded = false;
            createStatuses.clear();
            completeStatuses.clear();
            createExpressStatuses.clear();
            Boolean OrgSpecWoStatus = true;
            /* Additionally filters the list obtained from getList() so that
             * only system statuses 1,3,4,6,7 and 17 are kept.
             */
            if (OrgSpecWoStatus){
                
                // Needed after the org-specific REST call, whose criteria do not filter by system
                // status; for example, a row with system status 5 is dropped here.
                List<StatusTypeVORow> statusToKeep = new ArrayList<StatusTypeVORow>();
                for (int i = 0; i < getList().size(); i++) {
                    StatusTypeVORow row = (StatusTypeVORow)getList().get(i);
                    int systemStatus=row.getSystemStatus();
                    if(systemStatus==1|| systemStatus==3|| systemStatus==6|| systemStatus==17|| systemStatus==4|| systemStatus==7){
                        statusToKeep.add(row);                    
                        }
                }
                    setList(statusToKeep);                
                }
            
            // Worked split: statuses 1, 6 and 17 go to createStatuses only, 3 goes to
            // createStatuses and createExpressStatuses, 4 goes to completeStatuses, and 7 goes to
            // none of them.
            for (int i = 0; i < getList().size(); i++) {
                StatusTypeVORow row = (StatusTypeVORow)getList().get(i);
                if(row.getSystemStatus() == 4) {
                    completeStatuses.add(row);
                } else if(row.getSystemStatus() == 3) {
                    createStatuses.add(row);
                    createExpressStatuses.add(row);
                } else if(row.getSystemStatus() != 7) {
                    createStatuses.add(row);
                }
            }
            // Tells bound UI components to reread the three picker lists.
            providerChangeSupport.fireProviderRefresh("woStatusListForCreate");
            providerChangeSupport.fireProviderRefresh("woStatusListForComplete");
            providerChangeSupport.fireProviderRefresh("woStatusListForCreateWOExpress");
        }
    }
    /**
     * Fills nextStatusList with the rows a work order may move to from systemStatusId, leaving out
     * its current user-defined status; systemStatusId must parse as an int or Integer.parseInt
     * throws.
     */
    public void initStatusTypeForNextStatus(String systemStatusId, String userDefinedStatusId) throws Exception {
        nextStatusList.clear();
        // Making a REST call to get all available statuses.
        if (!nextListLoaded) {
            // The wider fetch, which includes system status 5, replaces the shared list; loaded is
            // cleared so a later initStatusTypeVOList passes its check and rebuilds the narrow
            // lists.
            Params params = getParamsForRestcall(true);
            setRestParams(params);
            initList();
            nextListLoaded  = true;
            loaded = false; 
            allStatusList.clear();
            // Copies the rows out so later calls can reuse them even after the shared list is
            // reloaded.
            for(int i=0; i< getList().size(); i++) {
                StatusTypeVORow row = (StatusTypeVORow)getList().get(i); 
                    allStatusList.add(row);
                }
        } 
        
        // Example: systemStatusId "17" gives "1,3,6,7,17", and matching rows are then added
        // grouped in that order, status 1 rows first; an unknown status gives "" and
        // nextStatusList stays empty.
        String nextStatuses = getNextStatusIds((Integer.parseInt(systemStatusId)));
        if(!"".equals(nextStatuses)) {
            boolean firstElementAdded = false;
            String nextStatusIds[] = nextStatuses.split(",");
            for(int i=0;i<nextStatusIds.length;i++) {
                for(StatusTypeVORow nextRow : allStatusList) {
                    // status ids 98 and 99 are excluded from the list
                    if(nextRow.getSystemStatus().toString().equals(nextStatusIds[i]) &&
                       !nextRow.getStatusId().toString().equals(userDefinedStatusId) &&
                       nextRow.getStatusId() != 98 && 
                       nextRow.getStatusId() != 99)
                    {
                        // Only the first matching row is written to pageFlowScope as the
                        // preselected status for mass update.
                        if(!firstElementAdded) {
                        eAMUtility.setFieldFromValue((Integer)nextRow.getStatusId(), 
                            "#{pageFlowScope.massUpdate_selectedWoStatusId}");
                        }
                        nextStatusList.add(nextRow);
                        firstElementAdded = true;
                    }
                }
            }
        }
        // The refresh fires even when nothing matched, so the UI shows an empty list.
        providerChangeSupport.fireProviderRefresh("nextStatusList");
    }
    
    public void initStatusTypeForNextStatus(String systemStatusId) throws Exception  {}
    
    /**
     * Also clears the derived picker lists so they do not outlive the base list; nextStatusList
     * and allStatusList are left as they are.
     */
    @Override
    public void resetList() {
        super.resetList();
        createStatuses.clear();
        completeStatuses.clear();
        createExpressStatuses.clear();
    }

    /**
     * Delegates to the inherited range scan to fetch the next page.
     */
    public void nextSetStatusTypeVOList() throws Exception {
        listRangeScan();
    }

    /**
     * Searches the current list in order by status id and returns the description, or null when no
     * row matches.
     */
    public String findWOStatusById(Integer statusId) {
        for (int i = 0; i < getList().size(); i++) {
            StatusTypeVORow row = (StatusTypeVORow)getList().get(i);
            if (row.getStatusId().equals(statusId))
                return row.getWorkOrderStatus();
        }
        return null;
    }
    
    /**
     * Same search as findWOStatusById but returns the system status, or null when no row matches.
     */
    public Integer findSystemStatusById(Integer statusId) {
        for (int i = 0; i < getList().size(); i++) {
            StatusTypeVORow row = (StatusTypeVORow)getList().get(i);
            if (row.getStatusId().equals(statusId))
                return row.getSystemStatus();
        }
        return null;
    }
    
    /**
     * Maps a system status to a comma-separated list of the system statuses it may move to;
     * unlisted values return an empty string, which initStatusTypeForNextStatus treats as no
     * transitions.
     */
    public String getNextStatusIds(int systemStatusId) {
        final String UNRELEASED_STATUSES = "1,3,6,7";
        final String RELEASED_STATUSES = "4,5";
        final String HOLD_STATUSES = "1,3,6,7,17";
        
        switch(systemStatusId) {
            case 1:
                return UNRELEASED_STATUSES;
            case 3:
                return UNRELEASED_STATUSES;
            case 4:
                return RELEASED_STATUSES;
            case 5:
                return RELEASED_STATUSES;
            case 6:
                return UNRELEASED_STATUSES;
            case 7:
                return UNRELEASED_STATUSES;
            case 17:
                return HOLD_STATUSES;
            case 9001:
                return RELEASED_STATUSES;
            default:
                return "";
        }
    }

}
