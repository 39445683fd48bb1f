/*
 * Loads the maintenance organizations for the current user's responsibility and exposes them as
 * rows for a list of values. Rows come either from a REST request or from a local query that joins
 * organizations to their default departments. The constructor configures the inherited list
 * settings. initOrganizationList then calls buildOrgQuery to set the bind values and fills the
 * list, unless the inherited loaded flag is already set. getOrgId and getOrg only search rows
 * already loaded, so before a load they find nothing.
 */
package oracle.apps.eam.mobile.org;

import java.util.ArrayList;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.utils.EAMParentList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class EamOrgLovVO extends EAMParentList  {
    public EamOrgLovVO() throws Exception {
        super();
        // Selects the named connection for REST calls before the list settings are configured.
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport( false );
        setVOName( VO_NAME );
        setVORowName( VO_NAME + "Row"  );
        setRowClass( EamOrgLovVORow.class );
        setProviderKey("organizationList");
        setURLRequest(REQUEST_URI);
        // The left outer join keeps each organization even when no department row matches its
        // default department id; wipDepartmentCode is then null. The single placeholder takes the
        // responsibility id bound in buildOrgQuery.
        setDefaultOfflineQuery("SELECT " +
            " responsibility_id respId, " +
            " org.organization_id orgId, " +
            " organization_code orgcode, " +
            " name orgName, " +
            " org.default_department_id wipDepartmentId , " +
            " dept.department_code wipDepartmentCode " +
            "FROM " +
            " EAM_M_ORGANIZATIONS org " +
            "LEFT OUTER JOIN EAM_M_DEPARTMENTS dept ON  org.default_department_id = dept.department_Id " +
            "AND org.organization_id = dept.organization_Id " +
            "WHERE " +
            "responsibility_id= ? " +
            "ORDER BY organization_code");
        // Six attribute names, one for each selected column, in select-list order.
        setDefaultOfflineQueryAttributes("respId,orgId,orgCode,orgName,wipDepartmentId,wipDepartmentCode");
        setListRange( 9999 );
    }

    public EamOrgLovVORow[] getOrganizationList() {
        // Copies the loaded rows into a typed array for binding; an empty list gives an empty
        // array.
        return (EamOrgLovVORow[]) getList().toArray( new EamOrgLovVORow[getList().size()] );
    }
    
    private Params getParamsforRestcall() {
        Params params = new Params();
        return params;
    }

    public void initOrganizationList() throws Exception {
        AppLogger.logInfo(EamOrgLovVO.class, "initOrganizationList()", "Start");
        if (!loaded) {
            // An empty Params object is set, so no request parameters are added here.
            Params restParams = getParamsforRestcall();
            setRestParams(restParams);
            // The bind values must be in place before initList runs the query.
            buildOrgQuery();
            try{
                initList(true, false);
            }
            catch(Exception e){
                // A failed load is not rethrown. Instead, a view-scope flag and a localized
                // message are set so the page can show a server error.
                eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                ValueExpression veFrom =
                    AdfmfJavaUtilities.getValueExpression(elexp, String.class);    
                String serverError = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
                eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");                        
            }
        }
        AppLogger.logInfo(EamOrgLovVO.class, "initOrganizationList()", "End");
    }
    
    public void buildOrgQuery(){
        AppLogger.logInfo(EamOrgLovVO.class, "buildOrgQuery()", "Start");
        List variables = new ArrayList();     
        String userName = eAMAppGlobal.getCurrentUserName();
        
        if(userName == null){
            // When the app global holds no user name, the name from the security context is used
            // instead.
            userName = (String)eAMUtility.getValueFromBinding("#{securityContext.userName}", String.class);
        }
        
        // The responsibility id is read from preferences stored under this user name.
        String respId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_ID");
        AppLogger.logError(EamOrgLovVO.class, "buildOrgQuery()", "respId="+respId);
        AppLogger.logError(EamOrgLovVO.class, "buildOrgQuery()", "userName="+userName);
        // When the id is null or empty, no bind variables are set here and only an info log
        // records it.
        if( respId != null && !"".equals( respId ) ){
            // A non-numeric id throws NumberFormatException out of this method; "50123" binds as
            // the integer 50123.
            variables.add( new Integer(respId) );
            setWhereCondition("");
            setBindVariables( variables );
        }
        else{
            AppLogger.logInfo(EamOrgLovVO.class, "buildOrgQuery()", "No responsibility Found, redirecting to resonsibility feature");
        }
        AppLogger.logInfo(EamOrgLovVO.class, "buildOrgQuery()", "End");
    }
    
    public Integer getOrgId(String orgCode){
        // Scans the rows in order and returns the id of the first row whose code equals orgCode.
        // It returns -1 when none does, including before the list is loaded.
        Integer aux = new Integer(-1);
        for(int i = 0; i < this.getList().size(); i++){
            EamOrgLovVORow org = (EamOrgLovVORow)this.getList().get(i);
            if(org.getOrgCode().equals(orgCode)){
                aux = org.getOrgId();
                break;
            }
        }
        return aux;
    }
    
    public EamOrgLovVORow getOrg(String orgId){
        // Ids are compared as numbers, so orgId "0204" matches a row whose id is 204. The loop has
        // no break, so when several rows share the id the last one is returned; the result is null
        // when none match.
        EamOrgLovVORow orgFound = null;
        for(int i = 0; i < this.getList().size(); i++){
            EamOrgLovVORow org = (EamOrgLovVORow)this.getList().get(i);
            if(new Integer(org.getOrgId()).intValue() == new Integer(orgId).intValue()){
                orgFound = org;
            }
        }
        return orgFound;
    }

    public static final String VO_NAME = "EamOrgLovVO";
    /**
     * Relative request path passed to setURLRequest in the constructor.
     */
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_MAINTENANCE_ORGS";
}
