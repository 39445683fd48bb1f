/*
 * Supplies a paged list of revisions for one inventory item in one maintenance organization, from
 * REST or from the local EAM_M_REVISIONS table. It follows the same build-then-load pattern as the
 * subinventory list. It also keeps the item id in inventoryItemIdForRevision, so later searches
 * and clearSearch can rebuild the query without the id being passed again. Its own
 * PropertyChangeSupport announces changes to that id and to noListItemsAvailable around searches
 * and clears. revisionDirectMatch checks the revision typed into page flow scope against the
 * loaded rows and fills it in when exactly one row matches.
 */
package oracle.apps.eam.mobile.material;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class EamMaterialRevisionLOVVO extends EamList {
    public static final String VO_NAME = "EamMaterialRevisionLOVVO";
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_REVISIONS";
    
    /**
     * Set by initRevisionList and read back by searchRevisions and clearSearch; it must be a
     * numeric string by the time buildRevisionListQuery parses it.
     */
    public String inventoryItemIdForRevision;
    /**
     * Listeners added through the overridden add and remove methods below are kept here, so the
     * events fired by this class reach them.
     */
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);

    public EamMaterialRevisionLOVVO() throws Exception {
        EBSRestUtility.setMafConnection("EBSRestConn");

        setScanSupport(true);
        setVOName(VO_NAME);
        setVORowName("EamMaterialRevisionLOVVORow");
        setRowClass(EamMaterialRevisionLOVVORow.class);
        setProviderKey("revisionList");
        setURLRequest(REQUEST_URI);
        // The four names match the column aliases of the offline query in buildRevisionListQuery.
        setDefaultOfflineQueryAttributes("revisionId,revision,revisionLabel,organizationId");
    }

    /**
     * Positional parameter order is load-more flag N, organization, item, search text, range start
     * 0 and range size. For org "204", item "1001" and search "a" that is N, 204, 1001, a, 0 and
     * the list range.
     */
    private Params getParamsforRestcall(String maintenanceOrg,
                                        String inventoryItemId,
                                        String inputSearchValue) {
        Params params = new Params();
        Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        params.addParam(loadMoreParam);
        Param orgParam = new Param(maintenanceOrg);
        params.addParam(orgParam);
        Param itemParam = new Param(inventoryItemId);
        params.addParam(itemParam);
        if ((inputSearchValue == null) || (inputSearchValue.equals("")))
            inputSearchValue = "";

        Param searchParam = new Param(inputSearchValue);
        params.addParam(searchParam);
        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam =
            new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);

        return params;
    }

    /**
     * Binds follow the order of the ? marks, organization then item. Both strings go through new
     * Integer, so null or non-numeric input throws NumberFormatException before any binds are set.
     */
    public void buildRevisionListQuery(String maintenanceOrg,
                                       String inventoryItemId) {

        List variables = new ArrayList();

        // Create Offline Query String

        setDefaultOfflineQuery(" SELECT revision_id revisionId,\n revision,\n revision_label revisionLabel,\n organization_id organizationId\n FROM EAM_M_REVISIONS\n WHERE organization_id=? AND inventory_item_id=?");
        variables.add(new Integer(maintenanceOrg));
        variables.add(new Integer(inventoryItemId));
        // An empty where clause replaces any earlier one; the revision prefix filter is applied
        // separately through setSearchQueryParams.
        setWhereCondition("");

        setBindVariables(variables);

    }
    
    /*
 save search string, rest query parameter, sql query
  offline query parameters
  */

    public void initRevisionList(String mOrgId, String inventoryItemId,
                                 String inputSearchValue) {
        // Search text and item id are stored before anything is built, since the filter check and
        // later searches read them back from the object.
        AppLogger.logInfo(this.getClass(), "initRevisionList()", "Start");
        setInputSearchString(inputSearchValue);
        setInventoryItemIdForRevision(inventoryItemId);
        //get params used for building the url request
        Params restParams =
            getParamsforRestcall(mOrgId, inventoryItemId, inputSearchValue);
        //save scan params to recreate the search results
        setRestParams(restParams);
        //build revision list query
        buildRevisionListQuery(mOrgId, inventoryItemId);
        // Non-empty text filters revisions by case-insensitive prefix: "a" binds as "A%". Empty or
        // null text lists every revision of the item.
        if (this.getInputSearchString() != null &&
            !("".equals(this.getInputSearchString()))) {
            String searchCodition = " WHERE (upper(revision) like ? )  ";
            List searchBinds = new ArrayList();
            searchBinds.add(this.getInputSearchString().toUpperCase(Locale.US) +
                            "%");
            setSearchQueryParams(searchCodition, searchBinds);
        }
        try {
            initList();
        } catch (Exception e) {
            // Any exception from initList is reported by switching on the view-scope error flag
            // and storing the localized server-error message; the bundle is loaded before its key
            // is resolved.
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "initRevisionList()", "End");
    }

    /**
     * Fetches the following range through the inherited listRangeScan with the state left by the
     * last init or search, reporting failures as the other methods do.
     */
    public void nextSetRevisions() {
        try {
            listRangeScan();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
    }

    public void searchRevisions(String mOrgId) {
        AppLogger.logInfo(this.getClass(), "searchRevisions()", "Start");
        // Uses the stored item id rather than a parameter, so initRevisionList must have run
        // first; a null id ends in NumberFormatException inside buildRevisionListQuery.
        Params restParams =
            getParamsforRestcall(mOrgId, inventoryItemIdForRevision,
                                 getInputSearchString());
        setSearchRestParams(restParams);
        buildRevisionListQuery(mOrgId, inventoryItemIdForRevision);
        if (this.getInputSearchString() != null &&
            !("".equals(this.getInputSearchString()))) {
            String searchCodition = " WHERE (upper(revision) like ? )  ";
            List searchBinds = new ArrayList();
            searchBinds.add(this.getInputSearchString().toUpperCase(Locale.US) +
                            "%");
            setSearchQueryParams(searchCodition, searchBinds);
        }
        try {
            // The empty-list flag is read before and after the search and both values go into one
            // event, so views bound to noListItemsAvailable refresh; no event fires when
            // searchGeneric throws.
            boolean oldNoListItemAvailable = isNoListItemsAvailable();
            searchGeneric();
            boolean newNoListItemAvailable = isNoListItemsAvailable();
            propertyChangeSupport.firePropertyChange("noListItemsAvailable",
                                                     oldNoListItemAvailable,
                                                     newNoListItemAvailable);
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "searchRevisions()", "End");
    }

    public EamMaterialRevisionLOVVORow[] getRevisionList() {
        EamMaterialRevisionLOVVORow[] result =
            (EamMaterialRevisionLOVVORow[])getList().toArray(new EamMaterialRevisionLOVVORow[getList().size()]);
        return result;
    }

    /**
     * These overrides send listener registration to this class's own support object, the one every
     * event here is fired on.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Fires inventoryItemIdForRevision with the old and new values so bound views see the item
     * change.
     */
    public void setInventoryItemIdForRevision(String inventoryItemIdForRevision) {
        String oldInventoryItemIdForRevision = this.inventoryItemIdForRevision;
        this.inventoryItemIdForRevision = inventoryItemIdForRevision;
        propertyChangeSupport.firePropertyChange("inventoryItemIdForRevision",
                                                 oldInventoryItemIdForRevision,
                                                 inventoryItemIdForRevision);
    }

    public String getInventoryItemIdForRevision() {
        return inventoryItemIdForRevision;
    }

    /**
     * Resets to the unfiltered list: takes the organization from the application-scope global,
     * reruns initRevisionList with the stored item and empty search text, and announces any change
     * of noListItemsAvailable.
     */
    @Override
    public void clearSearch() {
        AppLogger.logInfo(this.getClass(), "clearSearch()", "Start");
        boolean oldNoListItemAvailable = isNoListItemsAvailable();
        String maintenanceOrg =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                              String.class);
        initRevisionList(maintenanceOrg, inventoryItemIdForRevision, "");
        boolean newNoListItemAvailable = isNoListItemsAvailable();
        propertyChangeSupport.firePropertyChange("noListItemsAvailable",
                                                 oldNoListItemAvailable,
                                                 newNoListItemAvailable);
        AppLogger.logInfo(this.getClass(), "clearSearch()", "End");
    }
    
    
    /**
     * Case-insensitive prefix match of the typed revision against the rows already loaded. With
     * rows A, AB and B, typing "a" matches two rows, sets the flag to N and leaves the text.
     * Typing "b" matches only B, sets Y and replaces the text with "B". Null or empty input
     * changes nothing.
     */
    public void revisionDirectMatch() {
        String searchString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_revision}",String.class);
        if (searchString !=null && !("".equals(searchString))) {
            List<EamMaterialRevisionLOVVORow> matchList =
                new ArrayList<EamMaterialRevisionLOVVORow>();
            // Null rows and rows with no revision are skipped rather than failing the loop.
            if (getList() != null && getList().size() > 0) {
                for (int i = 0; i < getList().size(); i++) {
                    EamMaterialRevisionLOVVORow row = (EamMaterialRevisionLOVVORow)getList().get(i);
                    if (row != null && row.getRevision()!=null && row.getRevision().toUpperCase().startsWith(searchString.toUpperCase())) {
                        matchList.add(row);
                    }
                }
            }
            if (matchList != null && matchList.size() == 1) {
                eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.newMaterial_revision_uniqueMatchFound}");

                EamMaterialRevisionLOVVORow row = matchList.get(0);

                eAMUtility.setFieldFromValue(row.getRevision(), "#{pageFlowScope.newMaterial_revision}");
            }
            else{
                eAMUtility.setFieldFromValue("N", "#{pageFlowScope.newMaterial_revision_uniqueMatchFound}");
            }
             
        }       
    }
}
