/*
 * Loads the WIP accounting classes of one maintenance organization for a searchable list of
 * values, either through a REST request or from a local table query. initWipAcctClassList stores
 * the organization and search text, then builds the REST parameters and the local bind values,
 * then fills the list. searchWipAcctClass repeats the build with the stored search text.
 * nextSetWipAcctClass loads further ranges. clearSearch reloads with no text for the stored
 * organization. wipAccntClassDirectMatch checks the loaded rows against the typed value and
 * reports through page-flow-scope fields whether exactly one code matches.
 */
package oracle.apps.eam.mobile.org;

import java.util.ArrayList;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class WipAccountingClassLovVO extends EamList {

    private String orgId;

    public WipAccountingClassLovVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        // Enables scan support, which the organization list turns off.
        setScanSupport( true );
        setVOName( VO_NAME );
        setVORowName( VO_NAME + "Row" );
        setRowClass( WipAccountingClassLovVORow.class );
        setProviderKey("wipAccountingClassList");
        setURLRequest(REQUEST_URI);
        // The one placeholder is the organization id bound by buildWipAcctClassQuery; the search
        // condition added later brings two more binds.
        setDefaultOfflineQuery("SELECT class_code classCode,description,class_type classType,project_id projectId \n" +
        "FROM EAM_M_WIP_ACC_CLASS ac \n" +
        "WHERE ac.organization_id = ? ");
        // Four attribute names, one for each selected column, in select-list order.
        setDefaultOfflineQueryAttributes("classCode,description,classType,projectId");
    }

    public void buildWipAcctClassQuery(String maintenanceOrg){
        List variables = new ArrayList();        
        // A null or non-numeric organization id throws NumberFormatException here, before any
        // query runs.
        variables.add( new Integer(maintenanceOrg) );
        setWhereCondition("");
        setBindVariables( variables ); 
    }
    
    
    
    /**
     * Builds the REST parameters in a fixed order: load-more flag "N", the organization id, an
     * empty value, the search text, range start "0", and range size taken from getListRange. The
     * order of the addParam calls sets this order.
     */
    private Params getParamsforRestcall(String maintenanceOrg, String inputSearchValue) {
        Params params = new Params();
        
        Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        params.addParam( param1 );
        Param param2 = new Param(maintenanceOrg );
        params.addParam( param2 );
        Param param3 = new Param("");
        params.addParam( param3 );
        // A null search value becomes "", so the fourth parameter never carries null.
        if(inputSearchValue==null||inputSearchValue.equals(""))
        inputSearchValue ="";
        Param param4 = new Param(inputSearchValue);
        params.addParam( param4 );
        Param param5 = new Param(Params.RANGE_START_PARAM_NAME, "0");        
        Param param6 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf( getListRange()));
        params.addParam( param5 );
        params.addParam( param6 );
        return params;
    }
    
    public void initWipAcctClassList(String mOrgId, String inputSearchValue) {
        AppLogger.logInfo(this.getClass(), "initWipAcctClassList()", "Start");
        // Kept so that clearSearch can reload the same organization.
        orgId = mOrgId;
        setInputSearchString(inputSearchValue);
        Params restParams = getParamsforRestcall(mOrgId,"");
        restParams = getParamsforRestcall(mOrgId,inputSearchValue);
        setRestParams(restParams);
            
        // The organization bind is set first, matching the placeholder in the offline query; the
        // search binds are passed separately below.
        buildWipAcctClassQuery(mOrgId);
        String searchCodition = " WHERE (upper(classCode) like ? OR upper(description) like ? )  ";
        // For input "ab", both binds become "ab%", a prefix match on class code or description.
        // With empty input, only the organization filter applies.
        if(inputSearchValue!=null && !"".equals(inputSearchValue)) {
            List searchBinds = new ArrayList();
            searchBinds.add(this.getInputSearchString()+"%");
            searchBinds.add(this.getInputSearchString()+"%");
            setSearchQueryParams(searchCodition, searchBinds);
        }
        try{
            this.initList();
        }
        catch(Exception e){
            // Errors are logged and shown through a view-scope flag and a localized message, not
            // rethrown, so the caller gets no sign of failure.
            AppLogger.logException(this.getClass(),"initWipAcctClassList()", e);
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);    
            String serverError = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");                        
        }
        AppLogger.logInfo(this.getClass(), "initWipAcctClassList()", "End");
    }
    
    public void nextSetWipAcctClass() {
        try{
            // Loads the next range of rows into the list; a failure is reported to the page in the
            // same way as in the initial load.
            listRangeScan();
        }
        catch(Exception e){
            AppLogger.logException(this.getClass(),"initWipAcctClassList()", e);
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);    
            String serverError = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");                        
        }
    }
    
    public void searchWipAcctClass(String mOrgId) {
        AppLogger.logInfo(this.getClass(), "searchWipAcctClass()", "Start");
        // Uses the search text already stored on this object rather than a parameter, and hands
        // the REST parameters to setSearchRestParams for searchGeneric.
        Params restParams = getParamsforRestcall(mOrgId,getInputSearchString());
        setSearchRestParams(restParams);
            
        buildWipAcctClassQuery(mOrgId);
        String searchCodition = " WHERE (upper(classCode) like ? OR upper(description) like ? )  ";
        if(getInputSearchString()!=null && !"".equals(getInputSearchString())) {
            List searchBinds = new ArrayList();
            searchBinds.add(this.getInputSearchString()+"%");
            searchBinds.add(this.getInputSearchString()+"%");
            setSearchQueryParams(searchCodition, searchBinds);
        }
        try{
            this.searchGeneric();
        }
        catch(Exception e){
            AppLogger.logException(this.getClass(),"initWipAcctClassList()", e);
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);    
            String serverError = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");                        
        }
        
        AppLogger.logInfo(this.getClass(), "searchWipAcctClass()", "End");
    }

        public WipAccountingClassLovVORow[] getWipAccountingClassList() {
        // Copies the rows into a typed array for binding; an empty list gives an empty array.
        return (WipAccountingClassLovVORow[])getList().toArray( new WipAccountingClassLovVORow[getList().size()] );
    }
    
    /**
     * Reloads the list for the current organization with no search text.
     */
    @Override
    public void clearSearch() {
        AppLogger.logInfo(this.getClass(), "clearSearch()", "Start");
        this.initWipAcctClassList(orgId, "");
        AppLogger.logInfo(this.getClass(), "clearSearch()", "End");
    }
    
    
    /**
     * This method is used to do direct match in the list.
     */
    public void wipAccntClassDirectMatch() {
        // Reads the text the user typed from page flow scope; nothing is changed when it is null
        // or empty.
        String searchString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newAcctClass_wipAccountingClass}", String.class);        
        if( searchString!=null && !"".equals(searchString) ) {
            List<WipAccountingClassLovVORow> matchList = new ArrayList<WipAccountingClassLovVORow>();
            //check the VO values.
            if( this.getList()!=null && this.getList().size() > 0 ) {
                for(int i=0; i < this.getList().size(); i++) {
                    WipAccountingClassLovVORow row = (WipAccountingClassLovVORow)this.getList().get(i);
                    // Case-insensitive prefix match on class code only; null rows and null codes
                    // are skipped.
                    if(row!=null && row.getClassCode()!=null && 
                       row.getClassCode().toUpperCase().startsWith(searchString.toUpperCase())) {
                        matchList.add(row);
                    }
                }
            }
            
            // With exactly one match, the flag is set to "Y" and the typed text is replaced by the
            // full code. For example, "mai" against MAINT and MATL matches only MAINT. With zero
            // or several matches, the flag is set to "N" and the text is left as typed.
            if(matchList!=null && matchList.size()==1) {
                eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.newAcctClass_wipAccountingClass_uniqueMatchFound}");
                WipAccountingClassLovVORow row = (WipAccountingClassLovVORow)matchList.get(0);
                eAMUtility.setFieldFromValue(row.getClassCode(), "#{pageFlowScope.newAcctClass_wipAccountingClass}");
            }
            else {
                eAMUtility.setFieldFromValue("N", "#{pageFlowScope.newAcctClass_wipAccountingClass_uniqueMatchFound}");
            }
        }
    }
    
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WIP_ACC_CLASS";

    public static final String VO_NAME = "WipAccountingClassLovVO";
}
