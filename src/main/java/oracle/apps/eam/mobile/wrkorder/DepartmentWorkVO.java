/*
 * Backs a mobile list of department work operations that the ParentList base class fetches from an
 * EBS REST function. The constructor sets the connection, row class and request URL, registers
 * three sort attributes, and starts with an ascending sort on the start date.
 * initDepartmentWorkList builds eight REST parameters from the organization, the work-order
 * horizon and the current sort spec, then loads the first range. nextSetDepartmentWorkList loads
 * later ranges. Sort attributes are stored as the index strings "0" to "2", and setSortSpecByName
 * and getSortAttributeIndexForUI convert between these and attribute names.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.text.MessageFormat;
import java.util.Date;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.APIResponse;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.EBSAttribute;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class DepartmentWorkVO extends ParentList {
    
    
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_MY_DEPT_OPER";
    public static final String VO_NAME = "DepartmentWorkVO";
    
    /**
     * Declared to throw Exception, so any code that creates this list must handle a failed setup.
     */
    public DepartmentWorkVO() throws Exception{
        
        /*
         * Set the basic attributes of the parent object
         */
        
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("DepartmentWorkVORow");
        setRowClass(DepartmentWorkVORow.class);
        setProviderKey("departmentWorkList");
        setURLRequest("/OA_HTML/RF.jsp?function_id=EAM_REST_GET_MY_DEPT_OPER");
        
        /*
         * Setup the EBS Attributes for sorting
         */
        
        EBSAttribute attr0 = new EBSAttribute("firstUnitStartDate", "EAMMessagesBundle", "EAM_WO_OPER_START_DATE");
        EBSAttribute attr1 = new EBSAttribute("firstUnitCompletionDate", "EAMMessagesBundle", "EAM_WO_OPER_END_DATE");
        EBSAttribute attr2 = new EBSAttribute("priorityId", "EAMMessagesBundle", "EAM_WO_OPER_PRIORITY");
        
        addEBSSortAttribute(attr0);
        addEBSSortAttribute(attr1);
        addEBSSortAttribute(attr2);
        // The three attributes are registered first, and the list returned by
        // SortAttributesAlphabetically then replaces the sort attributes.
        setEBSSortAttributes(SortAttributesAlphabetically());
        
        // Set initial sort direction of associated column
        
        setSortSpecByName("firstUnitStartDate", "A");

    }
    
    /**
     * Builds the parameters in this order: load-more flag, organization, start horizon, end
     * horizon, range start, range size, order-by attribute and order-by direction. The
     * organization and the two dates are created without a parameter name, unlike the other five.
     */
    private Params calculateParamsForRestCall(String orgId, Date startHorizon, Date endHorizon)
    {

        /*
         * Load more flag
         * Import: No
         * Value: "N"
         */

        Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        
        /*
         * Organization ID
         * Import: Yes
         * Expects: Organization ID
         */
        
        Param param2 = new Param(orgId);
        
        /*
         * Start of horizon date
         * Import: Yes
         * Expects: Start of horizon date
         */
            
        String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startHorizon);
        // Both horizon dates are converted to EBS format before either date Param is built.
        String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endHorizon);
    
        Param param3 = new Param(starthorizonformatted);

        /*
         * End of horizon date
         * Import: Yes
         * Expects: End of horizon date
         */
        
        Param param4 = new Param(endhorizonformatted);
        
        /*
         * Range start
         * Import: No
         * Value: "0" (initially)
         */
        
        Param param5 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        
        /*
         * Range Size
         * Import: No
         * Value: the list range
         */
        
        Param param6 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        
        /*
         * OrderbyAttributeName
         * Import: No
         * Value: index of the current sort attribute, empty when no sort spec is set
         */
        
        String[] tsortspec = getSortSpec();
        // Empty strings are sent for attribute and direction whenever the base class holds no sort
        // spec.
        String orderByAttribute = "";
        String orderByDirection = "";
        if (tsortspec != null){
            orderByAttribute = getSortAttributeIndex();
            orderByDirection = getSortDirection();
        }
        
        
        Param param7 = new Param(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        
        /*
         * OrderbyDirection
         * Import: No
         * Value: current sort direction, empty when no sort spec is set
         * 
         */
        
        Param param8 = new Param(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);
    
        Params params = new Params();
        
        params.addParam(param1);
        params.addParam(param2);
        params.addParam(param3);
        params.addParam(param4);
        params.addParam(param5);
        params.addParam(param6);
        params.addParam(param7);
        params.addParam(param8);

        return params;
    
    }
    
    /**
     * Loads the first range of operations for the given organization. A failure in initList is
     * caught here and not rethrown. Instead, the view scope gets showMessage true, status false
     * and a localized server-error message.
     */
    public void initDepartmentWorkList(String orgId){

        Date startofday;
        Date endofday;
        
        Params params;
        
        AppLogger.logInfo(this.getClass(), "initDepartmentWorkList()", ">>>>> Start at =" + System.currentTimeMillis());
        
        // Both horizon bounds are derived from the same application-scope horizon expression.
        startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");

        params = calculateParamsForRestCall(orgId, startofday, endofday);
        // The parameters are replaced on every call, before initList runs.
        setRestParams(params);
        
        try {

            initList();
            
        } catch (Exception e) {

            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.showMessage}");  // Show the error message
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");  // Set the viewscope status
            // The common bundle is loaded before its EL key is resolved below, so the key can be
            // read from it.
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle","EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                        
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.message}");

        }
            
        AppLogger.logInfo(this.getClass(), "initDepartmentWorkList()", ">>>>> End");
    }
    
    /**
     * @return DepartmentWorkVORow[] for use in jspf list
     */
    public oracle.apps.eam.mobile.wrkorder.DepartmentWorkVORow[] getDepartmentWorkList(){

        // Copies the current list into a typed array of the same size, so an empty list gives a
        // zero-length array.
        return (DepartmentWorkVORow[]) (DepartmentWorkVORow[]) getList().toArray(new oracle.apps.eam.mobile.wrkorder.DepartmentWorkVORow[this.getList().size()]);

    }
    
    /**
     * Loads the next range through listRangeScan. Unlike initDepartmentWorkList, this method
     * passes any exception on to the caller.
     */
    public void nextSetDepartmentWorkList() throws Exception {
        
        listRangeScan();
        
    }
    
    @Override
    public void setSortSpecByName(String attributeName, String direction) {

        // Converts a name to its index string: firstUnitStartDate gives "0",
        // firstUnitCompletionDate gives "1" and priorityId gives "2". Any other name leaves attr
        // null, and null is passed to the base class as is. A null attributeName throws
        // NullPointerException.
        String attr = null;

        
        if (attributeName.equals("firstUnitStartDate")){
            attr = "0";
        }
        else if (attributeName.equals("firstUnitCompletionDate")){
            attr = "1";
        }
        else if (attributeName.equals("priorityId")){
            attr = "2";
        }
        
        super.setSortSpec(attr, direction);
        
    }
    
    /**
     * Reverses setSortSpecByName by returning the attribute name for the stored index, so "1"
     * gives firstUnitCompletionDate. It returns "" when no spec or no index is stored, and null
     * for an index other than "0", "1" or "2".
     */
    public String getSortAttributeIndexForUI(){
        
        String attrName = null;
        String[] sortSpecbyName = new String [2];
        
        // Sort spec may not be defined yet when the client is first entered
        
        if (super.getSortSpec() != null){
            if (super.getSortSpec()[0] != null){
                String attIndex = super.getSortSpec()[0];
                if (attIndex.equals("0")){
                    attrName = "firstUnitStartDate";
                }
                else if (attIndex.equals("1")){
                    attrName = "firstUnitCompletionDate";
                }
                else if (attIndex.equals("2")){
                    attrName = "priorityId";
                }
                sortSpecbyName[0] = attrName;
                sortSpecbyName[1] = super.getSortSpec()[1];
                return sortSpecbyName[0];
            }
        }
        
        return "";
    }
    
    /**
     * Formats the EAM_OP_MY_DEPT_WORK bundle message with a fixed count argument. mOrgId is never
     * read, and the response always reports success.
     */
    public APIResponse initMyDeptWorkCount(String mOrgId) {

        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        
        String myDeptWorkCountTemplate = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OP_MY_DEPT_WORK}").toString();

        MessageFormat myDeptWorkCountFormat    = new MessageFormat(myDeptWorkCountTemplate);

        Object[] countArgs         = {345};
        
        String myDeptWorkCount = myDeptWorkCountFormat.format(countArgs);

        boolean statusOk = true;
        
        return new APIResponse(Boolean.valueOf(statusOk), myDeptWorkCount); 
        
    }
}
