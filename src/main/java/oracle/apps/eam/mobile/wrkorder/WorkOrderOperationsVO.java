/*
 * Loads the work order operations of a maintenance organization from an EBS REST endpoint and
 * exposes them to the mobile UI as a sortable, filterable, paged list. The constructor configures
 * the inherited list with the connection, row class, provider key, request URI and four sort
 * attributes, then sets the default sort to ascending scheduled start date.
 * initWorkOrderOperationList combines the horizon from application scope with the filter fields
 * that loadFilterAttributesValues copies in from page flow scope. It builds the request
 * parameters, stores them with setRestParams, then calls initList and refreshFilterBanner, while
 * nextSetWorkOrderOperations asks the base class for the next range. Sort attributes are kept in
 * the base sort spec as indexes "0" to "3", and setSortSpecByName and getSortAttributeIndexForUI
 * translate between those indexes and attribute names. Every filter setter fires events through
 * one shared PropertyChangeSupport so bound UI refreshes.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.text.Collator;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.EBSAttribute;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * Rows are WorkOrderOperationsVORow instances held by the EamList base class; this subclass adds
 * the filter fields, the filter banner and the translation between sort names and indexes.
 */
public class WorkOrderOperationsVO extends EamList {

    /**
     * Constructor
     */
    public WorkOrderOperationsVO() throws Exception
    {
        super();
        // Names the REST connection before anything else is configured, so the requests this list
        // later issues through EBSRestUtility go to that connection.
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("WorkOrderOperationsVORow");
        setRowClass(WorkOrderOperationsVORow.class);
        // The provider key has the same name as the getOperationsList property defined below.
        setProviderKey("operationsList");
        setURLRequest(REQUEST_URI);
        // Each attribute pairs a row attribute name with a bundle key for its label; the same four
        // names are mapped to fixed indexes in setSortSpecByName and getSortAttributeIndexForUI,
        // so a new sort attribute needs entries in both of those methods as well.
        EBSAttribute attr0 =
            new EBSAttribute("OperationCompleted", "EAMMessagesBundle", "EAM_WO_OPER_STATUS");
        EBSAttribute attr1 =
            new EBSAttribute("ScheduledStartDate", "EAMMessagesBundle", "EAM_WO_OPER_START_DATE");
        EBSAttribute attr2 =
            new EBSAttribute("ScheduledCompletionDate", "EAMMessagesBundle",
                             "EAM_WO_OPER_END_DATE");
        EBSAttribute attr3 =
            new EBSAttribute("PriorityId", "EAMMessagesBundle", "EAM_WO_OPER_PRIORITY");
        addEBSSortAttribute(attr0);
        addEBSSortAttribute(attr1);
        addEBSSortAttribute(attr2);
        addEBSSortAttribute(attr3);
        // The attributes were created with this bundle name, and the sort below compares their
        // getLabelFromBundle values, so the bundle is loaded first.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        setEBSSortAttributes(this.SortAttributesAlphabetically());
        // Default sort, ascending by scheduled start date; resetSortSpec restores exactly this
        // state.
        this.setSortSpecByName("ScheduledStartDate", "A");

    }

    /**
     * Implemented this Method,for Adding additional Params need to be sent for EBS Rest call
     * @param maintenanceOrg
     * @param departmentId
     * @param wipEntityId
     * @param resourceId
     * @param startHorizon
     * @param endHorizon
     * @param queryType
     * @param includeCompleted
     * @return
     */
    private Params obtainParamsforRestcall(String maintenanceOrg, String departmentId,
                                           String wipEntityId, String resourceId,
                                           Date startHorizon, Date endHorizon, String queryType,
                                           String includeCompleted) {
        // build the mandatory query parameters
        Param loadmoreparam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        // Every request starts a fresh list: load-more is "N", the range starts at offset 0 and
        // its size comes from getListRange().
        Param queryparam = null;
        String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endHorizon);

        String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startHorizon);
        Params params = null;
        // These params are built without a name, so only their position in the addParam sequence
        // below tells them apart; the order of the calls must not change.
        queryparam = new Param(maintenanceOrg);
        Param departmentparam = new Param(departmentId);
        Param woparam = new Param(wipEntityId);
        Param starthorizonparam = new Param(starthorizonformatted);
        Param endhorizonparam = new Param(endhorizonformatted);
        Param querytypeparam = new Param(queryType);
        Param includeComparam = null;
        Param supervisorFilterparam = new Param(resourceId);
        // Only "false" or "N", in any letter case, become "N"; every other value, including null
        // and "true", becomes "Y". initWorkOrderOperationList turns an empty string into "false"
        // first, so an empty value ends up as "N".
        includeComparam =
            new Param("false".equalsIgnoreCase(includeCompleted) || "N".equalsIgnoreCase(includeCompleted) ? "N" : "Y");
        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));

        String[] tsortspec = this.getSortSpec();
        String orderByAttribute = "";
        String orderByDirection = "";
        // Without a sort spec the order-by attribute and direction are sent as empty strings;
        // after the default sort they would be index "1" and "A".
        if (tsortspec != null) {
            orderByAttribute = getSortAttributeIndex();
            orderByDirection = this.getSortDirection();
        }
        Param orderByParam = new Param(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);

        Param orderByDirectionParam =
            new Param(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);
        params = new Params();
        params.addParam(loadmoreparam);
        params.addParam(queryparam);
        params.addParam(departmentparam);
        params.addParam(woparam);
        params.addParam(starthorizonparam);
        params.addParam(endhorizonparam);
        params.addParam(querytypeparam);
        params.addParam(includeComparam);
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        params.addParam(orderByParam);
        params.addParam(orderByDirectionParam);
        // The supervisor resource param is appended last and only when the application-scope flag
        // is on, and the page-flow flag records which of the two cases the request used.
        boolean supResourceFilterEnabled =
            (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.supResourceFilterEnabled}",
                                                    Boolean.class);
        AppLogger.logInfo(getClass(), "buildStatusTypeQuery()",
                          "orgResourceFilterEnabled=" + supResourceFilterEnabled);
        if (supResourceFilterEnabled) {
            params.addParam(supervisorFilterparam);
            eAMUtility.setFieldFromValue(true,
                                         "#{pageFlowScope.isFromSupResFilter}");
        } else {
            eAMUtility.setFieldFromValue(false,
                                         "#{pageFlowScope.isFromSupResFilter}");
        }
        return params;
    }


    /**
     * For initializing the Work Order Operation List
     */
    public void initWorkOrderOperationList(String mOrgId, String queryType, String includeCompleted) {
        Date startofday = null;
        Date endofday = null;
        String departmentId = "";
        String wipEntityId = "";
        String resourceId = "";
        AppLogger.logInfo(getClass(), "initWorkOrderOperationList()",
                          ">>>>> Start at =" + System.currentTimeMillis());

        // Start and end default to the work order horizon from application scope; an explicit
        // scheduled start or completion date set as a filter replaces them further down.
        startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");


        if (this.getDepartmentId() != null) {
            // A department id of -1 means "no department". Clearing it here through the setter
            // fires a change event and also keeps refreshFilterBanner from showing a department
            // filter.
            if (this.getDepartmentId() == -1) {
                this.setDepartmentId(null);
            }
        }


        if (this.getDepartmentId() != null) {
            departmentId = this.getDepartmentId().toString();
        }

        // A work order id of 0 counts as unset, so an empty string is sent instead;
        // refreshFilterBanner applies the same rule.
        if (this.getWipEntityId() != null && Integer.compare(this.getWipEntityId(), 0) != 0) {
            wipEntityId = this.getWipEntityId().toString();
        }

        if (this.getScheduledStartDate() != null) {
            startofday = this.getScheduledStartDate();
        }

        if (this.getResourceId() != null) {
            resourceId = this.getResourceId().toString();
        }


        if (this.getScheduledCompletionDate() != null) {
            endofday = this.getScheduledCompletionDate();
        }

        // An empty includeCompleted becomes "false", which obtainParamsforRestcall maps to "N"; a
        // null value is left as it is and maps to "Y".
        if (includeCompleted != null && "".equals(includeCompleted)) {
            includeCompleted = "false";
        }

        Params restParams =
            obtainParamsforRestcall(mOrgId, departmentId, wipEntityId, resourceId, startofday,
                                    endofday, queryType, includeCompleted);
        // setting query Args for Range Scroll
        this.setRestParams(restParams);

        long t1 = System.currentTimeMillis();
        try {
            // The banner is refreshed only after initList succeeds, because an exception jumps
            // straight to the catch block.
            this.initList();
            refreshFilterBanner();
        } catch (Exception exception) {
            // On failure the view shows a message: showMessage becomes true, status becomes false,
            // and the message text is read from the common bundle, which has to be loaded before
            // its EL expression can be resolved.
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.message}");

        }
        long t2 = System.currentTimeMillis();
        AppLogger.logInfo(getClass(), "initWorkOrderOperationList()",
                          "End Time=" + (t2 - t1));

    }

    /**
     * For Getting the List of Work Order Operations
     * @return WorkOrderOperationsVORow[]
     */
    public WorkOrderOperationsVORow[] getOperationsList() {
        // Copies the base list into a typed array sized to the list, so the result is a snapshot
        // rather than the live list.
        return ((WorkOrderOperationsVORow[])getList().toArray(new WorkOrderOperationsVORow[getList().size()]));
    }

    /**
     * For Getting the next set of Work Order Operations
     */
    public void nextSetWorkOrderOperations() {
        try {
            // Fetches the next range using the REST parameters stored by the last
            // initWorkOrderOperationList call; failures set the same view-scope message flags as
            // that method.
            this.listRangeScan();
        } catch (Exception exception) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.message}");
        }
    }

    /**
     * For sorting the sort attributes alphabetically by their labels
     * @return List<EBSAttribute>
     */
    @Override
    public List<EBSAttribute> SortAttributesAlphabetically() {
        // Labels are compared with a Collator for the device language, so the order follows that
        // language's rules rather than raw character codes.
        final String devLang = AppsUtil.getLanguageCode();
        List<EBSAttribute> attributesList =
            new ArrayList<EBSAttribute>(Arrays.asList(super.getEBSSortAttributes()));
        Collections.sort(attributesList, new Comparator<EBSAttribute>() {
                @Override public int compare(EBSAttribute eBSAttribute,
                                             EBSAttribute eBSAttribute2) {
                // A Collator is created anew for every comparison, using the locale derived from
                // the language code captured above.
                Collator collator = Collator.getInstance(stringToLocale(devLang));
                return collator.compare(eBSAttribute.getLabelFromBundle(),
                                        eBSAttribute2.getLabelFromBundle());
            }
        });
        return attributesList;
    }

    /**
     * For Converting Local Lang String to Locale
     * @param s
     * @return
     */
    private Locale stringToLocale(String s) {
        // Takes a language-country code such as "en-US", which gives Locale("en", "US"); a code
        // with no country gives a locale with an empty country.
        StringTokenizer tempStringTokenizer = new StringTokenizer(s, "-");
        // Tokens after the second one are ignored. An empty code leaves l null, and the Locale
        // constructor then throws NullPointerException.
        String l = null, c = null;

        if (tempStringTokenizer.hasMoreTokens())
            l = (String)tempStringTokenizer.nextElement();

        if (tempStringTokenizer.hasMoreTokens())
            c = (String)tempStringTokenizer.nextElement();

        return new Locale(l, c == null ? "" : c);
    }

    /**
     * Setting of Sort Specification by attribute Name, mapped to the attribute index
     * @param attributeName
     * @param direction
     */
    @Override
    public void setSortSpecByName(String attributeName, String direction) {
        // Maps a name to its fixed index, so ("PriorityId", "D") stores the spec ("3", "D"). An
        // unrecognised name leaves attr null, and null is passed on as the index.
        String attr = null;
        if (attributeName.equals("OperationCompleted"))
            attr = "0";
        else if (attributeName.equals("ScheduledStartDate"))
            attr = "1";
        else if (attributeName.equals("ScheduledCompletionDate"))
            attr = "2";
        else if (attributeName.equals("PriorityId"))
            attr = "3";
        super.setSortSpec(attr, direction);

    }

    /**
     * Reverse of setSortSpecByName: the stored index is turned back into its name, so "2" gives
     * "ScheduledCompletionDate". An index outside "0" to "3" gives null, and a missing spec gives
     * an empty string.
     */
    @Override
    public String getSortAttributeIndexForUI() {
        String[] sortSpecbyName = new String[2];
        String attrName = null;
        if (super.getSortSpec() != null && super.getSortSpec()[0] != null) {
            String attIndex = super.getSortSpec()[0];
            if (attIndex.equals("0"))
                attrName = "OperationCompleted";
            else if (attIndex.equals("1"))
                attrName = "ScheduledStartDate";
            else if (attIndex.equals("2"))
                attrName = "ScheduledCompletionDate";
            else if (attIndex.equals("3"))
                attrName = "PriorityId";

            sortSpecbyName[0] = attrName;
            sortSpecbyName[1] = super.getSortSpec()[1];
            return sortSpecbyName[0];
        } else {
            return "";
        }
    }

    /**
     * Appends an order-by clause to the given query; when there is no sort spec the query comes
     * back unchanged.
     */
    @Override public String addSortBy(String query) {
        String[] tsortspec = this.getSortSpec();
        String orderByAttribute = "";
        String orderByDirection = "";
        if (tsortspec != null) {
            orderByAttribute = getSortAttributeName();
            orderByDirection = this.getSortDirection();

            // priority is ordered inversely to the requested direction
            if (orderByAttribute != null &&
                orderByAttribute.equals("PriorityId")) {
                orderByDirection =
                        orderByDirection.equals("A") ? "desc" : "asc";
            } else {
                // Every other attribute sorts descending only for "D". For example, if
                // getSortAttributeName yields ScheduledStartDate and the direction is "D", the
                // query gains " order by ScheduledStartDate desc", with the leading space
                // separating the clause from the query.
                orderByDirection =
                        orderByDirection.equals("D") ? "desc" : "asc";
            }

            query += " order by " + orderByAttribute + " " + orderByDirection;
        }
        return query;
    }

    /**
     * Every filter setter here follows the same pattern: it saves the old value, stores the new
     * one, then fires a change event with both values, so bound UI and listeners registered below
     * are notified.
     */
    public void setDepartmentId(Integer departmentId) {
        Integer oldDepartmentId = this.departmentId;
        this.departmentId = departmentId;
        _propertyChangeSupport.firePropertyChange("departmentId",
                                                  oldDepartmentId,
                                                  departmentId);
    }

    /**
     * Listeners are registered on this class's own PropertyChangeSupport, which is the one the
     * setters here fire on.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public Integer getDepartmentId() {
        return departmentId;
    }


    public void setDepartmentCode(String departmentCode) {
        String oldDepartmentCode = this.departmentCode;
        this.departmentCode = departmentCode;
        this._propertyChangeSupport.firePropertyChange("departmentCode",
                                                       oldDepartmentCode,
                                                       departmentCode);
    }

    public String getDepartmentCode() {
        return departmentCode;
    }


    public void setResourceCode(String resourceCode) {
        String oldResourceCode = this.resourceCode;
        this.resourceCode = resourceCode;
        this._propertyChangeSupport.firePropertyChange("resourceCode",
                                                       oldResourceCode,
                                                       resourceCode);
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceId(String resourceId) {
        String oldResourceId = this.resourceId;
        this.resourceId = resourceId;
        this._propertyChangeSupport.firePropertyChange("resourceId",
                                                       oldResourceId,
                                                       resourceId);
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setWipEntityId(Integer wipEntityId) {
        Integer oldWipEntityId = this.wipEntityId;
        this.wipEntityId = wipEntityId;
        this._propertyChangeSupport.firePropertyChange("wipEntityId",
                                                       oldWipEntityId,
                                                       wipEntityId);
    }

    public Integer getWipEntityId() {
        return wipEntityId;
    }


    public void setWipEntityName(String wipEntityName) {
        String oldWipEntityName = this.wipEntityName;
        this.wipEntityName = wipEntityName;
        this._propertyChangeSupport.firePropertyChange("wipEntityName",
                                                       oldWipEntityName,
                                                       wipEntityName);
    }

    public String getWipEntityName() {
        return wipEntityName;
    }


    public void setScheduledStartDate(Date ScheduledStartDate) {
        // The event uses the lower-case property name "scheduledStartDate" even though the field
        // name is capitalized; listeners must match on the event name.
        Date oldScheduledStartDate = this.ScheduledStartDate;
        this.ScheduledStartDate = ScheduledStartDate;
        this._propertyChangeSupport.firePropertyChange("scheduledStartDate",
                                                       oldScheduledStartDate,
                                                       ScheduledStartDate);
    }

    public Date getScheduledStartDate() {
        return ScheduledStartDate;
    }


    public void setScheduledCompletionDate(Date ScheduledCompletionDate) {
        Date oldScheduledCompletionDate =
            this.ScheduledCompletionDate;
        this.ScheduledCompletionDate =
                ScheduledCompletionDate;
        this._propertyChangeSupport.firePropertyChange("scheduledCompletionDate",
                                                       oldScheduledCompletionDate,
                                                       ScheduledCompletionDate);
    }

    public Date getScheduledCompletionDate() {
        return ScheduledCompletionDate;    
    }


    /**
     * Loads attribute values for filter
     */
    public void loadFilterAttributesValues() {
        // Copies the filter values chosen on other pages from page flow scope into this object's
        // fields.
        Integer deptId =
            (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.supervisorFilter_owningDepartmentId}",
                                                    Integer.class);
        String deptCode =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.supervisorFilter_owningDepartmentCode}",
                                                   String.class);
        String resCode =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.supervisorFilter_owningResourceCode}",
                                                   String.class);
        String resId =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.supervisorFilter_owningResourceId}",
                                                   String.class);
        Integer workOrderId =
            (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.newWorkOrderList_wipEntityId}",
                                                    Integer.class);
        String workOrderName =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newWorkOrderList_wipEntityName}",
                                                   String.class);
        // Only non-null values that are non-zero or non-empty are applied. A blank value therefore
        // leaves the current field as it is instead of clearing it; for example, a department id
        // of 0 keeps the department already set.
        if (deptId != null) {
            if (deptId != 0) {
                this.setDepartmentId (deptId);
            }
        }
        if (deptCode != null) {
            if (!deptCode.equals("")) {
                this.setDepartmentCode(deptCode);
            }
        }
        if (resCode != null) {
            if (!resCode.equals("")) {
                this.setResourceCode(resCode);
            }
        }
        
        if (resId != null) {
            if (!resId.equals("")) {
                this.setResourceId(resId);
            }
        }
        
        if (workOrderId != null) {
            if (workOrderId != 0) {
                this.setWipEntityId(workOrderId);
            }
        }
        
        if (workOrderName != null) {
            if (!workOrderName.equals("")) {
                this.setWipEntityName (workOrderName);
            }
        }
        
        
    }
    
    /**
     * Clears fields related to Resource filter attributes.
     * Called if the user deletes the resource filter.
     */
    public void clearResourceFilterAttributes (){
        // The page flow entries are also blanked, because loadFilterAttributesValues skips empty
        // strings and so will not restore the cleared resource on its next call.
        this.setResourceCode(null);
        this.setResourceId(null);
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.resFilterRender}");
        eAMUtility.setFieldFromValue("",
        "#{pageFlowScope.supervisorFilter_owningResourceCode}");
        eAMUtility.setFieldFromValue("",
        "#{pageFlowScope.supervisorFilter_owningResourceId}");
    }

    /**
     * Clears every filter field and the page flow entries they are loaded from, including the
     * resource filter. The banner is then set straight to the default prompt instead of being
     * rebuilt by refreshFilterBanner.
     */
    public void clearFilterAttributes() {
        this.setDepartmentId(null);
        this.setDepartmentCode(null);
        this.setWipEntityId(null);
        this.setWipEntityName(null);
        this.setScheduledStartDate(null);
        this.setScheduledCompletionDate(null);
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.supervisorFilter_owningDepartmentId}");
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.supervisorFilter_owningDepartmentCode}");
        eAMUtility.setFieldFromValue("",
                "#{pageFlowScope.newWorkOrderList_wipEntityId}");
        eAMUtility.setFieldFromValue("",
                "#{pageFlowScope.newWorkOrderList_wipEntityName}");
        this.clearResourceFilterAttributes();
        setFilterBanner(getDefaultBannerPrompt());
    }
    
    public void resetSortSpec(){
        // The labels are sorted again before the sort spec is reset, in the same order the
        // constructor uses.
        this.setEBSSortAttributes(this.SortAttributesAlphabetically());
        this.setSortSpecByName("ScheduledStartDate", "A");
    }

    public void setFilterBanner(String filterBanner) {
        String oldFilterBanner = this.filterBanner;
        this.filterBanner = filterBanner;
        _propertyChangeSupport.firePropertyChange("filterBanner",oldFilterBanner,filterBanner);
    }

    public String getFilterBanner() {
        return filterBanner;
    }
    
    /**
     * The default banner text comes from the messages bundle the constructor loads.
     */
    public String getDefaultBannerPrompt() {
        return (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OPS_FILTER_BANNER}",
                                                      String.class);

    }

    /**
     * Builds the banner from label and value pairs: each active filter adds exactly two entries,
     * so the list size is always even and at most 10.
     */
    public void refreshFilterBanner(){
        int numberOfFilters = 0;
        List<String> banners = new ArrayList<String>();
        if (getDepartmentId() != null){
            banners.add((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OPER_DEPARTMENT}",
                                                               String.class));
            banners.add(getDepartmentCode()); //Department Code
        }
        if (getResourceCode() != null){
            banners.add((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OPER_RESOURCE}",
                                                               String.class));
            banners.add(getResourceCode()); //Resource Code
        }
        // A work order id of 0 is not shown as a filter, matching the rule in
        // initWorkOrderOperationList.
        if (getWipEntityId() != null && Integer.compare(getWipEntityId(), 0) != 0){
            banners.add((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}",
                                                               String.class));
            banners.add(getWipEntityName()); //Work Order Name
        }
        if (getScheduledStartDate() != null){
            // Dates are formatted with a fixed pattern in the default time zone, not the device's
            // locale date format.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            banners.add((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OPS_START_DATE}",
                                                               String.class));
            banners.add(df.format(getScheduledStartDate()).toString()); //Start Date
        }
        if (getScheduledCompletionDate() != null){
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            banners.add((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OPS_END_DATE}",
                                                               String.class));
            banners.add(df.format(getScheduledCompletionDate()).toString()); //End Date
        }
        // The size picks the bundle message with matching placeholders. For example, a department
        // and a resource filter give four entries, so the two-filter message is used and its
        // placeholders 0 to 3 are filled with department label, department code, resource label
        // and resource code, in that order.
        if (banners.size() > 0){
            //for the correct string token
            String bannerLabel = "";
            if (banners.size() == 2){
                bannerLabel = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_1FITLER_BANNER}",
                                                                     String.class);
            }
            if (banners.size() == 4){
                bannerLabel = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_2FITLER_BANNER}",
                                                                     String.class);
            }
            if (banners.size() == 6){
                bannerLabel = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_3FITLER_BANNER}",
                                                                     String.class);
            }
            if (banners.size() == 8){
                bannerLabel = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_4FITLER_BANNER}",
                                                                     String.class);
            }
            if (banners.size() == 10){
                bannerLabel = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_5FITLER_BANNER}",
                                                                     String.class);
            }

            MessageFormat msgFormat = new MessageFormat(bannerLabel);
            Object[] args = banners.toArray();
            String msg = msgFormat.format(args);
            setFilterBanner(msg);
        } else{
            // With no active filter the banner falls back to the default prompt.
            setFilterBanner(getDefaultBannerPrompt());
        }
    }


    /**
     *Loops through each item in the work order operation list and sets the
     * transient isSelected parameter to false
     */
    public void clearSelected(){
        // Works on the row objects held in the list itself, so the cleared selection shows on the
        // rows already displayed.
        List<WorkOrderOperationsVORow>  listWoOp = this.getList();
        WorkOrderOperationsVORow row = null;
        for (int i = 0; i < listWoOp.size(); i++){
            row = listWoOp.get(i);
            row.setSelected(false);
        }
    }

/**
 * Endpoint passed to setURLRequest in the constructor.
 */
public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_WO_OPS";
public static final String VO_NAME = "WorkOrderOperationsVO";

	/**
	 * Null means no department filter; initWorkOrderOperationList also treats -1 as no department
	 * and resets it to null.
	 */
	private Integer departmentId;

	private String departmentCode;

	private String resourceCode;

	/**
	 * Held as a String and sent unchanged as the supervisor resource param when that filter is
	 * enabled.
	 */
	private String resourceId;

	/**
	 * Null or 0 means no work order filter.
	 */
	private Integer wipEntityId;

	private String wipEntityName;

	/**
	 * When set, this date replaces the horizon start in the request; the completion date below
	 * replaces the horizon end in the same way.
	 */
	private Date ScheduledStartDate;

	private Date ScheduledCompletionDate;

	/**
	 * Text shown above the list, rebuilt by refreshFilterBanner and reset to the default prompt by
	 * clearFilterAttributes.
	 */
	private String filterBanner;

	/**
	 * Shared by every setter and by the listener registration methods of this class.
	 */
	private PropertyChangeSupport _propertyChangeSupport =new PropertyChangeSupport(this);

}
