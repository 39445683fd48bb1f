/*
 * Loads a one-row summary for a maintained asset (open work order and work request counts, latest
 * meter reading, latest failure, last pending meter change and an attachment count) from either an
 * offline SQL query or a REST call. It then publishes status flags and a warning message to EL
 * scopes. initAssetSummariesList is the entry point: from the app's offline setting and the
 * network state it picks offline, online or both in turn, and sets the bind variables
 * (buildAssetSummaryQuery) or the REST params (getParamsforRestcall) before each inherited
 * initList. invokeRestService posts through one of two shared asynchronous invokers and turns
 * timeouts and HTTP failures into exceptions whose message is usually the response code.
 * updateSummariesMessage and setAssetAttachmentsCount notify listeners through one shared
 * PropertyChangeSupport.
 */
package oracle.apps.eam.mobile.assetInfo;

import java.net.HttpURLConnection;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.utils.EAMAsyncRestInvoker;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

/**
 * Holds at most one meaningful row, and every reader here uses only the first element of the
 * inherited list.
 */
public class AssetSummariesVO extends EamList {
    public static final String REQUEST_URI =
        "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_ASSET_SUMMARIES";

    public static final String VO_NAME = "AssetSummariesVO";

    /**
     * Configures the inherited list and stores the default offline query with its seven ?
     * placeholders, but binds no values; buildAssetSummaryQuery must run before an offline
     * initList.
     */
    public AssetSummariesVO() throws AdfInvocationException, ParseException,
                                     Exception {
        super();

        // invokeRestService reads this connection name back through getMafConnection, and its
        // reachability check looks up the same "EBSRestConn" literal.
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("AssetSummariesVORow");
        setRowClass(AssetSummariesVORow.class);
        setProviderKey("assetSummaryList");

        setURLRequest(REQUEST_URI);
        // Names the same nine columns that the outer SELECT returns, though in a different order.
        setDefaultOfflineQueryAttributes("openWo,openWr,lastFailureCode,lastFailuredate,lastMeterReading,lastMeterReadingDate,lastMeterReadingValue,lastMeterReadingUom,lastPendingMeterAccessId");
        // Each of the five subqueries aggregates without GROUP BY, so each yields one row even
        // when nothing matches, and the comma-joined FROM therefore returns exactly one row. A
        // work order with a null status counts as '3' and is included; a work request with a null
        // status counts as '1'. The fifth subquery's lastPendingMeterUpdDate is not selected
        // outward.
        setDefaultOfflineQuery("SELECT openWo \n" + ",openWr \n" +
                               ",lastMeterReading \n" +
                               ",lastMeterReadingValue \n" +
                               ",lastMeterReadingUom \n" +
                               ",lastMeterReadingDate \n" +
                               ",lastFailureCode \n" + ",lastFailuredate \n" +
                               ",lastPendingMeterAccessId\n" + "FROM ( \n" +
                               "  (SELECT COUNT(wip_entity_id) openWo \n" +
                               "  FROM eam_m_work_orders emwo \n" +
                               "  WHERE emwo.maintenance_object_type = 3 \n" +
                               "  AND IFNULL(emwo.status_id, '3') in ('17','1','3','6') \n" +
                               "  AND emwo.maintenance_object_id = ? \n" +
                               "  AND emwo.organization_id = ?), \n" +
                               "  (SELECT COUNT(work_request_id) openWr \n" +
                               "  FROM eam_m_work_requests emwr \n" +
                               "  WHERE emwr.maintenance_object_type = 3 \n" +
                               "  AND IFNULL(emwr.status_id, '1') IN ('1','2','3','4')  \n" +
                               "  AND emwr.maintenance_object_id = ? \n" +
                               "  AND emwr.organization_id = ?), \n" +
                               "  (SELECT counter_name lastMeterReading \n" +
                               "  ,last_reading lastMeterReadingValue \n" +
                               "  ,uom_code lastMeterReadingUom \n" +
                               "  ,MAX(last_reading_time) lastMeterReadingDate \n" +
                               "  FROM eam_m_meters emm \n" +
                               "  ,eam_m_mtr_associations emma \n" +
                               "  WHERE emma.counter_id = emm.counter_id \n" +
                               "  AND emma.instance_id = ?), \n" +
                               "  ( SELECT emfc.failure_code lastFailureCode \n" +
                               "  ,MAX(emafh.failure_date) lastFailuredate \n" +
                               "  FROM eam_m_asset_fail_histry emafh \n" +
                               "  ,eam_m_fail_combinations emfc \n" +
                               "  WHERE emafh.combination_id = emfc.access_id \n" +
                               "  AND emafh.object_id = ?), \n" +
                               " (select pr.premise_id lastPendingMeterAccessId,max(t.last_update_date) lastPendingMeterUpdDate \n" +
                               " from eam_m_transactions t, eam_m_txn_premises pr,eam_m_meters m,eam_m_mtr_associations a \n" +
                               " where t.transaction_id=pr.transaction_id \n" +
                               " and pr.pub_item='EAM_M_METERS' \n" +
                               " and t.status_id=20 \n" +
                               " and m.counter_id=a.counter_id \n" +
                               " and pr.premise_id=m.access_id \n" +
                               " and a.instance_id=? ))");
    }
    
    /**
     * Builds the REST payload: eleven positional Number parameters in a QueryData, plus range
     * start, range size and lastPageMode. Positions 0 and 2 carry the object id, positions 1 and 3
     * the org id, and positions 4 to 10 the object id. For example, (org "204", object 5001) gives
     * 5001, 204, 5001, 204, then 5001 seven times. A null maintObjectId throws
     * NullPointerException at toString.
     */
    private  Params getParamsforRestcall( String maintenanceOrgId, Integer maintObjectId )
     {
                Parameter p1 = new Parameter(0, maintObjectId.toString(), "oracle.jbo.domain.Number");
                Parameter p2 = new Parameter(1,maintenanceOrgId, "oracle.jbo.domain.Number");
                Parameter p3 = new Parameter(2,maintObjectId.toString(), "oracle.jbo.domain.Number");
                Parameter p4 = new Parameter(3,maintenanceOrgId, "oracle.jbo.domain.Number");
                Parameter p5 = new Parameter(4,maintObjectId.toString(), "oracle.jbo.domain.Number");
                Parameter p6 = new Parameter(5,maintObjectId.toString(), "oracle.jbo.domain.Number");
                Parameter p7 = new Parameter(6,maintObjectId.toString(), "oracle.jbo.domain.Number");
                Parameter p8= new Parameter(7,maintObjectId.toString(), "oracle.jbo.domain.Number");
                Parameter p9 = new Parameter(8,maintObjectId.toString(), "oracle.jbo.domain.Number");
                Parameter p10 = new Parameter(9,maintObjectId.toString(), "oracle.jbo.domain.Number");
                Parameter p11 = new Parameter(10,maintObjectId.toString(), "oracle.jbo.domain.Number");
                Parameters whParas = new Parameters();
                whParas.addParameter(p1);
                whParas.addParameter(p2);
                whParas.addParameter(p3);
                whParas.addParameter(p4);
                whParas.addParameter(p5);
                whParas.addParameter(p6);
                whParas.addParameter(p7);
                whParas.addParameter(p8);
                whParas.addParameter(p9);
                whParas.addParameter(p10);
                whParas.addParameter(p11);
                // The QueryData carries only these parameters; its first argument is null.
                QueryData qd = new QueryData(null,whParas);
                Param par1 = new Param("query", qd);
                // The range always starts at the first row, and its size comes from the inherited
                // getListRange.
                Param par2 = new Param(Params.RANGE_START_PARAM_NAME, "0");
                Param par3 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
                Param par4 = new Param("lastPageMode", "partial");
                Params params = new Params();
                params.addParam(par1);
                params.addParam(par2);
                params.addParam(par3);
                params.addParam(par4);
                return params ;
       }

    /**
     * Resets the offline query to the constructor's text and binds the seven placeholders. For org
     * "204" and object 5001 the list is 5001, "204", 5001, "204", 5001, 5001, 5001, covering work
     * order object/org, work request object/org, meter instance, failure object and pending-meter
     * instance. The raw list mixes Integer and String values.
     */
    public void buildAssetSummaryQuery(String mOrgId,
                                       Integer maintObjectId) {
        List variables = new ArrayList();
        setDefaultOfflineQuery("SELECT openWo \n" + ",openWr \n" +
                               ",lastMeterReading \n" +
                               ",lastMeterReadingValue \n" +
                               ",lastMeterReadingUom \n" +
                               ",lastMeterReadingDate \n" +
                               ",lastFailureCode \n" + ",lastFailuredate \n" +
                               ",lastPendingMeterAccessId\n" + "FROM ( \n" +
                               "  (SELECT COUNT(wip_entity_id) openWo \n" +
                               "  FROM eam_m_work_orders emwo \n" +
                               "  WHERE emwo.maintenance_object_type = 3 \n" +
                               "  AND IFNULL(emwo.status_id, '3') in ('17','1','3','6') \n" +
                               "  AND emwo.maintenance_object_id = ? \n" +
                               "  AND emwo.organization_id = ?), \n" +
                               "  (SELECT COUNT(work_request_id) openWr \n" +
                               "  FROM eam_m_work_requests emwr \n" +
                               "  WHERE emwr.maintenance_object_type = 3 \n" +
                               "  AND IFNULL(emwr.status_id, '1') IN ('1','2','3','4')  \n" +
                               "  AND emwr.maintenance_object_id = ? \n" +
                               "  AND emwr.organization_id = ?), \n" +
                               "  (SELECT counter_name lastMeterReading \n" +
                               "  ,last_reading lastMeterReadingValue \n" +
                               "  ,uom_code lastMeterReadingUom \n" +
                               "  ,MAX(last_reading_time) lastMeterReadingDate \n" +
                               "  FROM eam_m_meters emm \n" +
                               "  ,eam_m_mtr_associations emma \n" +
                               "  WHERE emma.counter_id = emm.counter_id \n" +
                               "  AND emma.instance_id = ?), \n" +
                               "  ( SELECT emfc.failure_code lastFailureCode \n" +
                               "  ,MAX(emafh.failure_date) lastFailuredate \n" +
                               "  FROM eam_m_asset_fail_histry emafh \n" +
                               "  ,eam_m_fail_combinations emfc \n" +
                               "  WHERE emafh.combination_id = emfc.access_id \n" +
                               "  AND emafh.object_id = ?), \n"  +
                               " (select pr.premise_id lastPendingMeterAccessId,max(t.last_update_date) lastPendingMeterUpdDate \n" +
                               " from eam_m_transactions t, eam_m_txn_premises pr,eam_m_meters m,eam_m_mtr_associations a \n" +
                               " where t.transaction_id=pr.transaction_id \n" +
                               " and pr.pub_item='EAM_M_METERS' \n" + 
                               " and t.status_id=20 \n" +
                               " and m.counter_id=a.counter_id \n" +
                               " and pr.premise_id=m.access_id \n" +
                               " and a.instance_id=? ))");
        
        // Bind variables for the default query, in placeholder order
        variables.add(maintObjectId);
        variables.add(mOrgId);
        variables.add(maintObjectId);
        variables.add(mOrgId);
        variables.add(maintObjectId);
        variables.add(maintObjectId);
        variables.add(maintObjectId);
        // Clears any where condition left over from an earlier call before the new bind variables
        // are set.
        setWhereCondition("");
        setBindVariables(variables);
    }

    /**
     * When offline mode is "Y", the offline rows load first. If the network is also reachable, an
     * online load follows and keeps the offline open counts. Online failures are mapped to
     * onlineStatus, with a fall back to offline in mode "Y" or a server error message otherwise.
     */
    public void initAssetSummariesList(String mOrgId,
                                       Integer maintObjectId){
        boolean error = false;
        // Read once, then used both for the published flag and for choosing the online branch
        // below.
        boolean isNetworkAccessible = eAMUtility.isNetworkAccessible();
            eAMUtility.setFieldFromValue(new Boolean(isNetworkAccessible), "#{pageFlowScope.isNetworkAccessSible}");
            // Preset to success and no-login; this method does not change them later.
            eAMUtility.setFieldFromValue(Boolean.TRUE,"#{pageFlowScope.requestSucceded}");
            eAMUtility.setFieldFromValue(Boolean.FALSE,"#{pageFlowScope.requiresLogin}");
        // In mode "Y" the local data is loaded whatever the network state, so rows exist even if
        // the online attempt below fails.
        if (eAMAppGlobal.isOfflineMode().equals("Y")) {
                setIsOffline(true);
                buildAssetSummaryQuery(mOrgId, maintObjectId);
            eAMUtility.setFieldFromValue("NetworkNotavailable","#{pageFlowScope.onlineStatus}");
                initList();
            }
            // Mode "N" always tries online; mode "Y" tries it only when the network is reachable,
            // after the offline load above. If neither condition holds, only the final block runs,
            // using whatever list is already loaded.
            if (eAMAppGlobal.isOfflineMode().equals("N") || 
        isNetworkAccessible) {
                // Set before initList, so !isIsOffline() in the two checks below is true unless
                // initList changes it.
                setIsOffline(false);
                Params restParams =getParamsforRestcall(mOrgId, maintObjectId);
                setRestParams(restParams);
                try{
                    int openWo = 0;
                    int openWr = 0;
                    int overdueWo =0;
                    // Online again so keep the counters from the offline result
                    if(eAMAppGlobal.isOfflineMode().equals("Y") && !this.isIsOffline() &&
                       this.getList() != null && this.getList().size() > 0) {
                        // These counts are from the offline load, because initList has not yet run
                        // in this branch.
                        AssetSummariesVORow summaries = 
                            (AssetSummariesVORow)this.getList().get(0);
                        openWo = summaries.getOpenWo();
                        openWr = summaries.getOpenWr();
                    }
                    // Replaces the list contents with the online result, so the offline row read
                    // above is no longer reachable after this line.
                    this.initList();
                  // The online row's open counts are overwritten with the offline ones, and
                  // overdueWo is kept, or set to 0 if null. For example, offline 2 WOs/1 WR
                  // against online 5/3 with overdue null gives 2/1/0. If the offline list was
                  // empty, both counts are written as 0.
                  if(eAMAppGlobal.isOfflineMode().equals("Y") && !this.isIsOffline() &&
                      this.getList() != null && this.getList().size() > 0) {
                        AssetSummariesVORow summaries = (AssetSummariesVORow)this.getList().get(0);
                        if (summaries.getOverdueWo() != null)
                            overdueWo = summaries.getOverdueWo().intValue();
                        summaries.setOpenWo(openWo);
                        summaries.setOpenWr(openWr);
                        summaries.setOverdueWo(overdueWo);
                    }
                   // Published after the load so the page shows which source the rows came from.
                   eAMUtility.setFieldFromValue(Boolean.valueOf(this.isIsOffline()),"#{pageFlowScope.isOffline}");
                    if(!this.isIsOffline())
                        eAMUtility.setFieldFromValue("Success","#{pageFlowScope.onlineStatus}");
                  }catch(Exception e){
                    // The three checks run in order, so if several HTTP flags hold, the last
                    // matching status is the one left in onlineStatus.
                    if(!this.isIsOffline() && this.isHttpEBSSessionInActive())
                        eAMUtility.setFieldFromValue("LoginRequired","#{pageFlowScope.onlineStatus}");
                    if(!this.isIsOffline() && this.isHttpBadRequest())
                        eAMUtility.setFieldFromValue("NetworkNotavailable","#{pageFlowScope.onlineStatus}");
                     if(!this.isIsOffline() && this.isHttpServerError())
                        eAMUtility.setFieldFromValue("ServereError","#{pageFlowScope.onlineStatus}");
                     // In mode "Y" it falls back to the offline rows; the onlineStatus written
                     // above stays as the reason.
                     if (eAMAppGlobal.isOfflineMode().equals("Y"))
                     {
                        setIsOffline(true);
                        eAMUtility.setFieldFromValue(Boolean.valueOf(this.isIsOffline()),"#{pageFlowScope.isOffline}");
                      buildAssetSummaryQuery(mOrgId, maintObjectId);
                      this.initList();
                     }else
                     {
                         // Setting error skips the final block, so the possibly empty list is
                         // never indexed after a failed online-only load.
                         error = true;
                         eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
                           // The bundle must be loaded before the EL key below can resolve to
                           // text.
                           AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                                      "EBSCommonBundle");
                           String elexp =
                               "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                           ValueExpression veFrom =
                               AdfmfJavaUtilities.getValueExpression(elexp,
                                                                     String.class);
                            String serverError =
                                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
                     }
                  }
            }
            // Expects at least one row; the first row supplies the attachment count and the
            // overdue message.
            if( !error)
               {
                    List list = super.getList();
                    AssetSummariesVORow row = (AssetSummariesVORow) list.get(0);
                    // The inherited isOffline field reflects the last branch taken, including the
                    // fall back in the catch block.
                    if (isOffline) {
                        // While offline, -1 is written to both the row and
                        // applicationScope.assetAttachmentsCount instead of a real count.
                        row.setAttachmentsCount(new Integer(-1));
                        eAMUtility.setFieldFromValue(new Integer(-1),
                                                     "#{applicationScope.assetAttachmentsCount}");
                    } else {
                        eAMUtility.setFieldFromValue(row.getAttachmentsCount(),
                                                     "#{applicationScope.assetAttachmentsCount}");
                    }
                       // Runs last, so the message reflects the final row after any counter
                       // overwrite.
                       updateSummariesMessage();
               }
    }

    /**
     * Copies the list into a typed array; any element that is not an AssetSummariesVORow throws
     * ArrayStoreException.
     */
    public AssetSummariesVORow[] getAssetSummaryList() {
        return (AssetSummariesVORow[])getList().toArray(new AssetSummariesVORow[getList().size()]);
    }

    /**
     * Starts empty, so the first update reports "" as the old value.
     */
    private String summariesMessage = "";

    /**
     * Rebuilds the overdue warning from the first row and fires a change event. With a null or
     * empty list the message keeps its previous value.
     */
    public void updateSummariesMessage() {
        List list = super.getList();
        String oldSummariesMessage = summariesMessage;
        if (list != null && list.size() > 0) {
            AssetSummariesVORow row = (AssetSummariesVORow)list.get(0);
            // When there are no overdue orders, summariesMessage is cleared, and the
            // change event is still fired. For example, 1 overdue order uses the one-order
            // template, and 3 uses the plural template with {0} = 3.
            if (row != null && row.getOverdueWo() != null &&
                row.getOverdueWo().intValue() > 0) {
                String warningTemplate = "";
                // Exactly 1 selects the singular bundle key; 2 or more selects the plural key.
                if (row.getOverdueWo().intValue() == 1) {
                    warningTemplate =
                            AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OVERDUE_ONE_WO}").toString();
                } else {
                    warningTemplate =
                            AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OVERDUE_WOS}").toString();
                }
                // The template's {0} takes the overdue count, formatted by MessageFormat's locale
                // number format, so 1200 becomes "1,200" in a US locale.
                MessageFormat warningFormat =
                    new MessageFormat(warningTemplate);
                Object[] warningArgs = { row.getOverdueWo() };
                summariesMessage = warningFormat.format(warningArgs);
            } else {
                summariesMessage = "";
            }
        }
        propertyChangeSupport.firePropertyChange("summariesMessage",
                                                 oldSummariesMessage,
                                                 summariesMessage);
    }

    public String getSummariesMessage() {
        return summariesMessage;
    }

    /**
     * Shared by updateSummariesMessage and setAssetAttachmentsCount, which fire events through it,
     * and by the add and remove methods below, which register listeners on it.
     */
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Defaults to 0 and is separate from both the row's attachments count and the applicationScope
     * value written in initAssetSummariesList.
     */
    private int assetAttachmentsCount;

    /**
     * Fires with the old and new int values, so listeners bound to assetAttachmentsCount see each
     * change.
     */
    public void setAssetAttachmentsCount(int assetAttachmentsCount) {
        int oldAssetAttachmentsCount = this.assetAttachmentsCount;
        this.assetAttachmentsCount = assetAttachmentsCount;
        propertyChangeSupport.firePropertyChange("assetAttachmentsCount",
                                                 oldAssetAttachmentsCount,
                                                 assetAttachmentsCount);
    }

    public int getAssetAttachmentsCount() {
        return assetAttachmentsCount;
    }

   /**
    * Posts params as XML to requestURI on a background thread through a shared invoker, waits a
    * bounded time and returns the body. Any failure is logged and rethrown as a plain Exception
    * whose message is usually the response code.
    */
   public String invokeRestService(String requestURI, String params) throws Exception {
      long millis = System.currentTimeMillis();
      AppLogger.logInfo(EBSRestUtility.class, "invokeRestService()", "Start");

      String responsestr = "";

      // Reset first so a code from an earlier call cannot leak into this call's checks.
      setResponseCode(0);

      try {
         AppLogger.logInfo(EBSRestUtility.class, "invokeRestService()", "Request=" + requestURI);
         RestServiceAdapterFactory factory = RestServiceAdapterFactory.newFactory();
         RestServiceAdapter restAdap = factory.createRestServiceAdapter();
         restAdap.clearRequestProperties();
         restAdap.setConnectionName(EBSRestUtility.getMafConnection());
         restAdap.setRequestMethod("POST");
         restAdap.addRequestProperty("Content-Type", "application/xml");

         restAdap.setRequestURI(requestURI);
         // No retries: each invocation is a single attempt, and timing is governed only by the
         // polling below.
         restAdap.setRetryLimit(0);
         // A shared instance, so concurrent callers and earlier timed-out calls affect whether it
         // is free.
         EAMAsyncRestInvoker invoker = EAMAsyncRestInvoker.getInstance();       
         // null, "Y" and "E" count as free; any other state, such as "N" while a request is
         // pending, sends the call to the second path.
         if (invoker.getServiceExecuted() == null || 
             invoker.getServiceExecuted().equals("Y")|| 
             invoker.getServiceExecuted().equals("E"))
         {
         invoker.init(restAdap, requestURI, params);
         Thread thread = new Thread(invoker);
         thread.start();
         // wait up to 20 x 500ms for the call to finish
         for (int i = 0 ; invoker.getServiceExecuted().equals("N") &&  i < 20 ; i++){
        Thread.sleep(500);
         }
         // Read whether or not the call finished. After about 10 seconds with the invoker still
         // "N", the response may be empty, which is handled below as a timeout, and that invoker
         // then looks busy to the next caller.
         responsestr = invoker.getResponse();
         setResponseCode(restAdap.getResponseStatus());
         }else
         {

          //http client connect to check the url accessibility.
          String requestEndPoint=restAdap.getConnectionEndPoint("EBSRestConn");
          // If the endpoint is unreachable, the call fails with 400 before the second invoker is
          // tried.
          if(!eAMUtility.isURLAccessible(requestEndPoint))
           { 
           responsestr = "";
           setResponseCode(HttpURLConnection.HTTP_BAD_REQUEST);
           throw new Exception(String.valueOf(getResponseCode()));
           }

          // The first invoker is busy, so try the second one
          EAMAsyncRestInvoker newInvoker = EAMAsyncRestInvoker.getSecondInstance();
          if(newInvoker.getServiceExecuted() == null || 
             newInvoker.getServiceExecuted().equals("Y") || 
             newInvoker.getServiceExecuted().equals("E"))
          {
          newInvoker.init(restAdap, requestURI, params);
          Thread thread = new Thread(newInvoker);
          thread.start();
          for (int i = 0; newInvoker.getServiceExecuted().equals("N") && i < 20; i++) {
           Thread.sleep(500);
          }
          responsestr = newInvoker.getResponse();
          setResponseCode(restAdap.getResponseStatus());
          }else   // Both invokers are busy
          {    
           // With both invokers busy, the call fails immediately with 400 without any network
           // request.
           responsestr = "";
           setResponseCode(HttpURLConnection.HTTP_BAD_REQUEST);
           throw new Exception(String.valueOf(getResponseCode()));
          }
          
         }
         // An empty or null body counts as failure. It becomes 401 only while the network is
         // reachable; otherwise the adapter's status, or 0, is kept. For example, network up with
         // an empty body throws "401".
         if (responsestr==null || "".equals(responsestr)){
           // time out or any lengthy operation
           if( eAMUtility.isNetworkAccessible() )
            setResponseCode(HttpURLConnection.HTTP_UNAUTHORIZED);
           throw new Exception(String.valueOf(getResponseCode()));
         }
         
         AppLogger.logInfo(EBSRestUtility.class, "invokeRestService()", "Time=" + (System.currentTimeMillis() - millis));
         AppLogger.logInfo(EBSRestUtility.class, "invokeRestService()",
                           "response status=" + getResponseCode());
         AppLogger.logInfo(EBSRestUtility.class, "invokeRestService()", "response size=" + responsestr.length());
         // Any status other than 200, including other 2xx codes, is treated as an error.
         if (getResponseCode() != 200) {
            AppLogger.logError(EBSRestUtility.class, "invokeRestService()", "Request=" + requestURI);
            AppLogger.logError(EBSRestUtility.class, "invokeRestService()", "inputPayload=" + params);
            AppLogger.logError(EBSRestUtility.class, "invokeRestService()", "HTTP ERROR "+getResponseCode());            
            throw new Exception(String.valueOf(getResponseCode()));
         }
        
         return responsestr;
      } catch (Exception e) {
         // Every failure path, including interruption of Thread.sleep, ends here and is logged
         // with the request and payload.
         setResponseCode(getResponseCode()); 

         AppLogger.logError(EBSRestUtility.class, "invokeRestService()", "Request=" + requestURI);
         AppLogger.logError(EBSRestUtility.class, "invokeRestService()", "inputPayload=" + params);
         AppLogger.logError(EBSRestUtility.class, "invokeRestService()", "HTTP ERROR =" + getResponseCode());
         AppLogger.logException(EBSRestUtility.class, "invokeRestService()", e);
         // Only the message is rethrown, for example "400" from the busy path, so callers see a
         // plain Exception; the original type and stack trace are only logged above.
         throw new Exception(e.getMessage());
      }
   }

}
