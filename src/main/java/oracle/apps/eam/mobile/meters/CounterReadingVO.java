/*
 * Loads the meters (counters) attached to one maintained asset, or to an asset within a work
 * order, and posts new readings for them. Each load sets two sources before the inherited initList
 * runs: a REST query for the online case and a SQLite query with bind variables for the offline
 * case. The rows are held as CounterReadingVORow objects in the inherited list, where the UI edits
 * their new reading and timestamp. Readings are then packed into a "counterId,reading,date;..."
 * string and sent to the add-readings REST function, or queued as an offline transaction.
 * Page-flow scope values carry edit state between the list-loading methods.
 */
package oracle.apps.eam.mobile.meters;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.offline.PubItem;
import oracle.apps.eam.mobile.utils.APIResponse;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

/**
 * The view object class for the Counter Readings list
 */
public class CounterReadingVO extends EamList {

  /**
   * REST function that returns the meter list; the constructor registers it as the request URL.
   */
  public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_METER_READING";
  public static final String VO_NAME = "MeterReadingVO";
  /**
   * REST function that both add methods call with two positional params: the source object id and
   * the packed readings string.
   */
  public static final String ADD_READINGS_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_ASSET_METERREADINGS";
  /**
   * Last value published through the "mandatoryReadings" property change; only
   * setMandatoryReadings updates it.
   */
  Boolean mandatoryReadings;

  public CounterReadingVO() throws Exception {
    // Binds REST calls to the MAF connection named "EBSRestConn" before any URL or query is
    // registered.
    EBSRestUtility.setMafConnection("EBSRestConn");
    setScanSupport(false);
    setVOName(VO_NAME);
    setVORowName("MeterReadingVORow");
    setRowClass(CounterReadingVORow.class);
    setProviderKey("meterList");
    setURLRequest(REQUEST_URI);
    // The comma list names the offline result columns in the same order and spelling as the
    // aliases in the SELECTs below. A column added to or renamed in a query must change here too,
    // or that attribute will not reach the row.
    setDefaultOfflineQueryAttributes("accessId,counterId,counterName,sourceObjectId,sourceCounterId,sourceCounterName,readingType," +
                                     "uom,lastReading,lastValueTimestamp,direction,mandatory,lastUpdateDate,dataContentionFlag,pendingTxnsCount");
    // The flag only changes how the mandatory column is worked out. With it set, a meter is
    // mandatory when required, or when it is used in both scheduling and PM. Without it, required
    // or used in scheduling is enough.
    if(eAMUtility.isPmDataForMetersEnabledForOffline()){
    // dataContentionFlag is 'Y' when the newest premise timestamp of this meter's status-20
    // transactions is older than the meter's last_update_date. If no such transaction exists, MAX
    // gives NULL, the comparison is not true, and the flag is 'N'. pendingTxnsCount counts the
    // same transactions. The single ? is the asset instance id.
    setDefaultOfflineQuery("SELECT emm.access_id accessId,emm.counter_id counterId \n" +
    ",counter_name counterName \n" +
    ",emma.instance_id sourceObjectId \n" +
    ",emm.counter_id sourceCounterId\n" +
    ",counter_name sourceCounterName\n" +
    ",reading_type readingType \n" +
    ",uom_code uom \n" +
    ",last_reading lastReading \n" +
    ",last_reading_time lastValueTimestamp \n" +
    ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
    ",(CASE WHEN emm.required = '1' or ( emm.used_in_scheduling = '1' and emm.used_in_pm = '1') THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n" +
    " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
    " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
    " WHERE tr.transaction_id=pr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND pr.premise_id=emm.access_id  \n" +
    " AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
    " (SELECT count(1)  \n" +
    " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
    " WHERE pr.transaction_id=tr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND tr.status_id=20  \n" +
    " AND pr.premise_id=emm.access_id) pendingTxnsCount " +
    " FROM eam_m_meters emm \n" +
    ",eam_m_mtr_associations emma \n" +
    " WHERE emma.counter_id = emm.counter_id \n" +
    " AND emma.instance_id = ?");
    }
    else{
    // Same columns and joins as the query above; only the mandatory CASE differs, and it accepts
    // required or used_in_scheduling on its own.
    setDefaultOfflineQuery("SELECT emm.access_id accessId,emm.counter_id counterId \n" +
    ",counter_name counterName \n" +
    ",emma.instance_id sourceObjectId \n" +
    ",emm.counter_id sourceCounterId\n" +
    ",counter_name sourceCounterName\n" +
    ",reading_type readingType \n" +
    ",uom_code uom \n" +
    ",last_reading lastReading \n" +
    ",last_reading_time lastValueTimestamp \n" +
    ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
    ",(CASE WHEN emm.required = '1' THEN 'Y' WHEN emm.used_in_scheduling = '1' THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n" +
    " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
    " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
    " WHERE tr.transaction_id=pr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND pr.premise_id=emm.access_id  \n" +
    " AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
    " (SELECT count(1)  \n" +
    " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
    " WHERE pr.transaction_id=tr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND tr.status_id=20  \n" +
    " AND pr.premise_id=emm.access_id) pendingTxnsCount " +
    " FROM eam_m_meters emm \n" +
    ",eam_m_mtr_associations emma \n" +
    " WHERE emma.counter_id = emm.counter_id \n" +
    " AND emma.instance_id = ?");
    }
  }
    
  /**
   * Sets the offline query for one asset again, so the PM flag is read at load time and not only
   * at construction. The one bind value fills the instance_id placeholder.
   */
  public void buildCounterReadingQuery(Integer maintObjectId) {
    List bindvars = new ArrayList();
      if(eAMUtility.isPmDataForMetersEnabledForOffline()){
      setDefaultOfflineQuery("SELECT emm.access_id accessId,emm.counter_id counterId \n" +
      ",counter_name counterName \n" +
      ",emma.instance_id sourceObjectId \n" +
      ",emm.counter_id sourceCounterId\n" +
      ",counter_name sourceCounterName\n" +
      ",reading_type readingType \n" +
      ",uom_code uom \n" +
      ",last_reading lastReading \n" +
      ",last_reading_time lastValueTimestamp \n" +
      ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
      ",(CASE WHEN emm.required = '1' or ( emm.used_in_scheduling = '1' and emm.used_in_pm = '1') THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n" +
      " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
      " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
      " WHERE tr.transaction_id=pr.transaction_id  \n" +
      " AND pr.pub_item='EAM_M_METERS'  \n" +
      " AND pr.premise_id=emm.access_id  \n" +
      " AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
      " (SELECT count(1)  \n" +
      " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
      " WHERE pr.transaction_id=tr.transaction_id  \n" +
      " AND pr.pub_item='EAM_M_METERS'  \n" +
      " AND tr.status_id=20  \n" +
      " AND pr.premise_id=emm.access_id) pendingTxnsCount " +
      " FROM eam_m_meters emm \n" +
      ",eam_m_mtr_associations emma \n" +
      " WHERE emma.counter_id = emm.counter_id \n" +
      " AND emma.instance_id = ?");
     }
     else
     {
    setDefaultOfflineQuery("SELECT emm.access_id accessId,emm.counter_id counterId \n" +
    ",counter_name counterName \n" +
    ",emma.instance_id sourceObjectId \n" +
    ",emm.counter_id sourceCounterId\n" +
    ",counter_name sourceCounterName\n" +
    ",reading_type readingType \n" +
    ",uom_code uom \n" +
    ",last_reading lastReading \n" +
    ",last_reading_time lastValueTimestamp \n" +
    ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
    ",(CASE WHEN emm.required = '1' THEN 'Y' WHEN emm.used_in_scheduling = '1' THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n" +
    " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
    " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
    " WHERE tr.transaction_id=pr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND pr.premise_id=emm.access_id  \n" +
    " AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
    " (SELECT count(1)  \n" +
    " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
    " WHERE pr.transaction_id=tr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND tr.status_id=20  \n" +
    " AND pr.premise_id=emm.access_id) pendingTxnsCount " +
    " FROM eam_m_meters emm \n" +
    ",eam_m_mtr_associations emma \n" +
    " WHERE emma.counter_id = emm.counter_id \n" +
    " AND emma.instance_id = ?");
     }
    
    // Exactly one value, because each branch's query has a single ? placeholder.
    bindvars.add(maintObjectId);

    // An empty condition leaves the default query's own WHERE clause as the only filter.
    setWhereCondition("");
    setBindVariables(bindvars);
  }

  /**
   * Offline query for a work order. Its UNION joins meters of the asset through eam_m_work_orders
   * with meters found through eam_m_work_orders_tmp rows whose transaction has status 20 or 40.
   * UNION drops rows that are duplicated across both parts.
   */
  public void buildCounterReadingCompWOQuery(Integer maintObjectId,Integer wipEntityId) {
    List bindvars = new ArrayList();
    if(eAMUtility.isPmDataForMetersEnabledForOffline()){
    // With PM data on, the first part marks mandatory as in buildCounterReadingQuery. The second
    // part counts scheduling meters as mandatory only when the temp work order's activity_id is
    // not ''.
    setDefaultOfflineQuery("SELECT emm.access_id accessId, emm.counter_id counterId \n" +
    ",counter_name counterName \n" +
    ",emma.instance_id sourceObjectId \n" +
    ",emm.counter_id sourceCounterId\n" +
    ",counter_name sourceCounterName\n" +
    ",reading_type readingType \n" +
    ",uom_code uom \n" +
    ",last_reading lastReading \n" +
    ",last_reading_time lastValueTimestamp \n" +
    ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
    ",(CASE WHEN emm.required = '1' or ( emm.used_in_scheduling = '1' and emm.used_in_pm = '1') THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n" +
    " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
    " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
    " WHERE tr.transaction_id=pr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND pr.premise_id=emm.access_id  \n" +
    " AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
    " (SELECT count(1)  \n" +
    " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
    " WHERE pr.transaction_id=tr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND tr.status_id=20  \n" +
    " AND pr.premise_id=emm.access_id) pendingTxnsCount" +
    " FROM eam_m_meters emm \n" +
    ",eam_m_mtr_associations emma \n" +
    ",eam_m_work_orders emwo \n" +
    "WHERE emma.counter_id = emm.counter_id \n" +
    "AND emma.instance_id = ? \n" +
    "AND emwo.wip_entity_id = ? \n" +
    "UNION\n" +
    "SELECT emm.access_id accessId, emm.counter_id counterId \n" +
    ",counter_name counterName \n" +
    ",emma.instance_id sourceObjectId \n" +
    ",emm.counter_id sourceCounterId\n" +
    ",counter_name sourceCounterName\n" +
    ",reading_type readingType \n" +
    ",uom_code uom \n" +
    ",last_reading lastReading \n" +
    ",last_reading_time lastValueTimestamp \n" +
    ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
    ",(CASE WHEN emm.required = '1' THEN 'Y' WHEN emm.used_in_scheduling = '1' AND emwo.activity_id <> '' THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n" +
    " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
    " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
    " WHERE tr.transaction_id=pr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND pr.premise_id=emm.access_id  \n" +
    " AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
    " (SELECT count(1)  \n" +
    " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
    " WHERE pr.transaction_id=tr.transaction_id  \n" +
    " AND pr.pub_item='EAM_M_METERS'  \n" +
    " AND tr.status_id=20  \n" +
    " AND pr.premise_id=emm.access_id) pendingTxnsCount" +
    " FROM eam_m_meters emm \n" +
    ",eam_m_mtr_associations emma \n" +
    ",eam_m_work_orders_tmp emwo \n" +
    ",eam_m_transactions txn\n" +
    "WHERE emma.counter_id = emm.counter_id \n" +
    "AND emma.instance_id = emwo.maintenance_object_id\n" +
    "AND emwo.transaction_id=txn.transaction_id\n" +
    "AND txn.status_id in ('20','40')\n" +
    "AND emma.instance_id = ? \n" +
    "AND emwo.wip_entity_id = ? ");
      }
      else
      {
      // With PM data off, the first part marks only required meters as mandatory. The second part
      // keeps the activity_id rule.
      setDefaultOfflineQuery("SELECT emm.access_id accessId, emm.counter_id counterId \n" +
      ",counter_name counterName \n" +
      ",emma.instance_id sourceObjectId \n" +
      ",emm.counter_id sourceCounterId\n" +
      ",counter_name sourceCounterName\n" +
      ",reading_type readingType \n" +
      ",uom_code uom \n" +
      ",last_reading lastReading \n" +
      ",last_reading_time lastValueTimestamp \n" +
      ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
      ",(CASE WHEN emm.required = '1' THEN 'Y' ELSE 'N' END ) mandatory, emm.last_update_date lastUpdateDate, \n" +
      " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
      " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
      " WHERE tr.transaction_id=pr.transaction_id  \n" +
      " AND pr.pub_item='EAM_M_METERS'  \n" +
      " AND pr.premise_id=emm.access_id  \n" +
      " AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
      " (SELECT count(1)  \n" +
      " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
      " WHERE pr.transaction_id=tr.transaction_id  \n" +
      " AND pr.pub_item='EAM_M_METERS'  \n" +
      " AND tr.status_id=20  \n" +
      " AND pr.premise_id=emm.access_id) pendingTxnsCount" +
      " FROM eam_m_meters emm \n" +
      ",eam_m_mtr_associations emma \n" +
      ",eam_m_work_orders emwo \n" +
      "WHERE emma.counter_id = emm.counter_id \n" +
      "AND emma.instance_id = ? \n" +
      "AND emwo.wip_entity_id = ? \n" +
      "UNION\n" +
      "SELECT emm.access_id accessId, emm.counter_id counterId \n" +
      ",counter_name counterName \n" +
      ",emma.instance_id sourceObjectId \n" +
      ",emm.counter_id sourceCounterId\n" +
      ",counter_name sourceCounterName\n" +
      ",reading_type readingType \n" +
      ",uom_code uom \n" +
      ",last_reading lastReading \n" +
      ",last_reading_time lastValueTimestamp \n" +
      ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
      ",(CASE WHEN emm.required = '1' THEN 'Y' WHEN emm.used_in_scheduling = '1' AND emwo.activity_id <> '' THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n" +
      " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
      " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
      " WHERE tr.transaction_id=pr.transaction_id  \n" +
      " AND pr.pub_item='EAM_M_METERS'  \n" +
      " AND pr.premise_id=emm.access_id  \n" +
      " AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
      " (SELECT count(1)  \n" +
      " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
      " WHERE pr.transaction_id=tr.transaction_id  \n" +
      " AND pr.pub_item='EAM_M_METERS'  \n" +
      " AND tr.status_id=20  \n" +
      " AND pr.premise_id=emm.access_id) pendingTxnsCount" +
      " FROM eam_m_meters emm \n" +
      ",eam_m_mtr_associations emma \n" +
      ",eam_m_work_orders_tmp emwo \n" +
      ",eam_m_transactions txn\n" +
      "WHERE emma.counter_id = emm.counter_id \n" +
      "AND emma.instance_id = emwo.maintenance_object_id\n" +
      "AND emwo.transaction_id=txn.transaction_id\n" +
      "AND txn.status_id in ('20','40')\n" +
      "AND emma.instance_id = ? \n" +
      "AND emwo.wip_entity_id = ? ");
       }
    // Bind values follow placeholder order across the UNION: instance and wip entity for the first
    // SELECT, then the same pair for the second. With only two values the second SELECT's
    // placeholders would be unbound.
    bindvars.add(maintObjectId);
    bindvars.add(wipEntityId);
    bindvars.add(maintObjectId);
    bindvars.add(wipEntityId);
    setWhereCondition("");
    setBindVariables(bindvars);
  }


  /**
   * Builds the REST query for a plain asset. It has eight positional Char parameters (indexes 0 to
   * 7), all set to "-1", and one AND criterion that limits SourceObjectId to the asset. The paging
   * values come from the inherited list state.
   */
  private Params getParamsforRestcall(Integer maintObjectId) throws AdfInvocationException {

    // The eight indexes must match what the server function expects; the value "-1" is passed as
    // it stands.
    Parameter par1 = new Parameter(0, "-1", "oracle.jbo.domain.Char");
    Parameter par2 = new Parameter(1, "-1", "oracle.jbo.domain.Char");
    Parameter par3 = new Parameter(2, "-1", "oracle.jbo.domain.Char");
    Parameter par4 = new Parameter(3, "-1", "oracle.jbo.domain.Char");
    Parameter par5 = new Parameter(4, "-1", "oracle.jbo.domain.Char");
    Parameter par6 = new Parameter(5, "-1", "oracle.jbo.domain.Char");
    Parameter par7 = new Parameter(6, "-1", "oracle.jbo.domain.Char");
    Parameter par8 = new Parameter(7, "-1", "oracle.jbo.domain.Char");
    Parameters parameters = new Parameters();
    parameters.addParameter(par1);
    parameters.addParameter(par2);
    parameters.addParameter(par3);
    parameters.addParameter(par4);
    parameters.addParameter(par5);
    parameters.addParameter(par6);
    parameters.addParameter(par7);
    parameters.addParameter(par8);

    // criteria

    CriteriaList cl = new CriteriaList("AND", "false");
    // "is" matches the given id exactly; maintObjectId must be non-null, since toString is called
    // on it.
    Criteria criteria = new Criteria("is", maintObjectId.toString(), "SourceObjectId");
    cl.addCriteria(criteria);

    QueryData qd = new QueryData(cl, parameters);
    Param par3param1 = new Param("query", qd);
    // rangeStart and rangeSize come from getListFirst and getListRange, so each call fetches only
    // the current page. listRangeScan moves on to the next one.
    Param par3param2 = new Param("rangeStart", String.valueOf(getListFirst()));
    Param par3param3 = new Param("rangeSize", String.valueOf(getListRange()));
    Params confirmParams = new Params();
    confirmParams.addParam(par3param1);
    confirmParams.addParam(par3param2);
    confirmParams.addParam(par3param3);

    return confirmParams;
  }


  /**
   * Same request shape as the one-argument overload, but all eight positional parameters carry the
   * wip entity id. The asset still drives the SourceObjectId criterion.
   */
  private Params getParamsforRestcall(Integer maintObjectId, Integer wipEntityId) throws AdfInvocationException {

    Parameter par1 = new Parameter(0, wipEntityId.toString(), "oracle.jbo.domain.Char");
    Parameter par2 = new Parameter(1, wipEntityId.toString(), "oracle.jbo.domain.Char");
    Parameter par3 = new Parameter(2, wipEntityId.toString(), "oracle.jbo.domain.Char");
    Parameter par4 = new Parameter(3, wipEntityId.toString(), "oracle.jbo.domain.Char");
    Parameter par5 = new Parameter(4, wipEntityId.toString(), "oracle.jbo.domain.Char");
    Parameter par6 = new Parameter(5, wipEntityId.toString(), "oracle.jbo.domain.Char");
    Parameter par7 = new Parameter(6, wipEntityId.toString(), "oracle.jbo.domain.Char");
    Parameter par8 = new Parameter(7, wipEntityId.toString(), "oracle.jbo.domain.Char");
    Parameters parameters = new Parameters();

    parameters.addParameter(par1);
    parameters.addParameter(par2);
    parameters.addParameter(par3);
    parameters.addParameter(par4);
    parameters.addParameter(par5);
    parameters.addParameter(par6);
    parameters.addParameter(par7);
    parameters.addParameter(par8);
    // criteria

    CriteriaList cl = new CriteriaList("AND", "false");
    Criteria criteria = new Criteria("is", maintObjectId.toString(), "SourceObjectId");
    cl.addCriteria(criteria);

    QueryData qd = new QueryData(cl, parameters);
    Param par3param1 = new Param("query", qd);
    Param par3param2 = new Param("rangeStart", String.valueOf(getListFirst()));
    Param par3param3 = new Param("rangeSize", String.valueOf(getListRange()));
    Params confirmParams = new Params();
    confirmParams.addParam(par3param1);
    confirmParams.addParam(par3param2);
    confirmParams.addParam(par3param3);

    return confirmParams;
  }

  /**
   * Get Meter List for the given instance of object
   * @throws Exception
   */
  public void initMeterList(Integer maintenanceObjectId) throws Exception {
    // REST params and the offline query are both set before initList, so whichever source it reads
    // is already aimed at this asset.
    Params params = getParamsforRestcall(maintenanceObjectId);
    setRestParams(params);
    buildCounterReadingQuery(maintenanceObjectId);
    initList();
    List newList = new ArrayList();
    // Keeps only rows whose counter id equals their source counter id. In the offline query both
    // columns come from emm.counter_id, so every offline row is kept.
    for(int i = 0; i < getList().size(); i++)
    {
      CounterReadingVORow tmp = (CounterReadingVORow)getList().get(i);
      if(tmp.getCounterId().equals(tmp.getSourceCounterId()))
      {
        newList.add(tmp);
      }
    }
    setList(newList);
    // When the page flow asks to edit a failed reading, the freshly loaded list is narrowed to
    // that meter.
    String editFailedMeterReading = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.editFailedReading}", String.class);
    if ("Y".equals(editFailedMeterReading)) {
      initMeterReadingListForEdit();
    }
    // Tells the bound "meterList" provider that the rows changed, so the UI redraws.
    providerChangeSupport.fireProviderRefresh(getProviderKey());
  }

  /**
   * Narrows the list to rows whose counter name matches pageFlowScope.counterName, ignoring case,
   * and preloads each with pageFlowScope.reading as its new reading. It sets editWOMeterReading to
   * true first, so a later initMeterListForCompleteWO keeps this list instead of reloading it.
   */
  public void initMeterReadingListForEdit() {
    eAMUtility.setFieldFromValue(true,"#{pageFlowScope.editWOMeterReading}");
    String counterName = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.counterName}", String.class);
    BigDecimal readingForEdit = (BigDecimal)eAMUtility.getValueFromBinding("#{pageFlowScope.reading}", BigDecimal.class);
    List<CounterReadingVORow> counterReadingsList = getList();
    List<CounterReadingVORow> editCounterReading = new ArrayList();
    for (CounterReadingVORow crvor : counterReadingsList) {
      if (crvor.getCounterName().equalsIgnoreCase(counterName)) {
        crvor.setNewReading(readingForEdit);
        editCounterReading.add(crvor);
      }
    }
    setList(editCounterReading);
    // A txnStatusId of "40" shows the stored transaction message through viewScope.showMessage,
    // status and message.
    String transactionId = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
    if (transactionId!= null && transactionId.equalsIgnoreCase("40")) {
      String txnStatusMessage = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
      eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
      eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
      eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.message}");
    }
  }

  /**
   * Loads the work-order meter list unless an edit already prepared it (editWOMeterReading is
   * true). When a failed reading is being edited, it refills new readings from a flat string and
   * publishes a summary of them. The status-message step at the end runs in both cases.
   */
  public void initMeterListForCompleteWO(Integer maintenanceObjectId, Integer wipEntityId) throws Exception {
    Boolean meterReadingsEdited = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOMeterReading}", Boolean.class);
    if (!meterReadingsEdited) {
      Params params = getParamsforRestcall(maintenanceObjectId, wipEntityId);
      setRestParams(params);
      buildCounterReadingCompWOQuery(maintenanceObjectId, wipEntityId);
      initList();
      // Clears the summary before it may be rebuilt below, so a stale one never outlives a reload.
      eAMUtility.setFieldFromNull("#{pageFlowScope.set_meters_meterValues}", String.class);
      // The copy holds the same row objects, so setNewReading below changes the rows in the view
      // object's list.
      List<CounterReadingVORow> counterReadingsList = new ArrayList(getList());
      String editFailedMeterReading = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.editFailedReading}", String.class);
      if ("Y".equals(editFailedMeterReading)) {
        String meterReadings = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.meters_meterValues}", String.class);
        // values come as pairs: counter id, reading
        String[] meterReadingValues = meterReadings.split(",", -1);
        String dash = " - ";
        List<String> tmpResults = new ArrayList<>();
        for (int i = 0; i + 1 < meterReadingValues.length; i=i+2) {
          for (CounterReadingVORow crvor : counterReadingsList) {
            int counterId = Integer.parseInt(meterReadingValues[i]);
            if (counterId == crvor.getCounterId()) {
              crvor.setNewReading(new BigDecimal(meterReadingValues[i + 1]));
              // Each entry is reading, two spaces, "-", two spaces, then the unit; the entries are
              // joined below with " - ".
              tmpResults.add(crvor.getNewReading().toString() + " " + dash + " " + crvor.getUom());
            }
          }
        }
        // Writes the joined summary to pageFlowScope.set_meters_meterValues, which was nulled
        // above.
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_meters_meterValues}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), String.join(dash, tmpResults));
      }              
    }
    String transactionId = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
    if (transactionId!= null && transactionId.equalsIgnoreCase("40")) {
      String txnStatusMessage = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
      eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
      eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
      eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.message}");
    }
  }
  
  /**
   * Loads the next page. The rangeStart and rangeSize sent on the next REST call come from the
   * list state this moves.
   */
  public void nextSetMeterReadings() {
    listRangeScan();
  }

  /**
   * Array view of the list for UI binding; the array length equals the list size at the time of
   * the call.
   */
  public CounterReadingVORow[] getMeterList() {
    return (CounterReadingVORow[])getList().toArray(new CounterReadingVORow[getList().size()]);
  }

  /**
   * Empties the list in place and refreshes the "wometerList" provider, which is not the
   * "meterList" key set in the constructor.
   */
  public void resetMeterList() {
    getList().clear();

    providerChangeSupport.fireProviderRefresh("wometerList");
  }

  /**
   * Packs every row that has a new reading into "counterId,reading" and, when withTimeStamp is
   * set, ",date" in EBS date form. Entries are joined by ";" and rows without a reading are
   * skipped. Example without timestamps: counters 101 (reading 5) and 102 (reading 7) give
   * "101,5;102,7". No readings give an empty string. The first row that fails validateRow stops
   * the packing with an AdfException.
   */
  public static String generateAddMeterReadingsString(List fromList, boolean withTimeStamp) throws AdfException {
    CounterReadingVORow row = null;
    String result = "";
    for (int i = 0; i < fromList.size(); i++) {
      row = (CounterReadingVORow)fromList.get(i);
      if (row.getNewReading() != null) {
        validateRow(row, withTimeStamp);
        result += row.getCounterId() + "," + row.getNewReading();
        if (withTimeStamp) {
          String newDateFormated = EBSDateUtility.localDateToEBSDate(row.getNewValueTimestamp());
          result += "," + newDateFormated;
        }
        result += ";";
      }
    }
    // Drops the trailing ";" that is added after each entry.
    if (result.length() > 0) {
      return result.substring(0, result.length() - 1);
    } else {
      return result;
    }
  }

  /**
   * Rows with no reading type skip all checks. Otherwise the new timestamp must be before now, or
   * an AdfException carries the localized message. validateNewDate is not consulted.
   */
  private static void validateRow(CounterReadingVORow row, boolean validateNewDate) throws AdfException {
    String errorMessage = "";
    if (row.getReadingType() == null) {
      return;
    }
    Date readingDate = row.getNewValueTimestamp();
    if (!EAMDateUtil.isBeforeNow(readingDate)) {
      // Loads the messages bundle so the EL lookup of the error text below resolves.
      AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
      errorMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_METER_READING_NOT_IN_FUTURE}", String.class);
      throw new AdfException(errorMessage, "ERROR");
    }
  }

  /**
   * Posts every entered reading in the list in one REST call. A validation error or an empty
   * result returns a failed APIResponse before any call is made. On success each posted row's new
   * reading becomes its last reading, and the new timestamp resets to the current minute.
   */
  public APIResponse addMeterReadings() throws Exception {
    String actualMeterReadings = "";
    Integer instanceId = null;
    boolean statusOk = false;
    try {
      actualMeterReadings = generateAddMeterReadingsString(getList(), true);
    } catch (AdfException e) {
      return new APIResponse(false, e.getMessage());
    }

    List messageList = new ArrayList();
    List attributeList = new ArrayList();
    List attributeValueList = new ArrayList();

    if (!(actualMeterReadings.length() > 0)) {
      return new APIResponse(false,
                             (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_METER_NO_READING_ENTERED}",
                                                                    String.class));
    }

    // The list was loaded for one asset, so the first row's source object id applies to every
    // packed reading. The list is non-empty here because the packed string is.
    instanceId = ((CounterReadingVORow)getList().get(0)).getSourceObjectId();
    Param param1 = new Param(instanceId.toString());
    Param param2 = new Param(actualMeterReadings);
    Params params = new Params();
    params.addParam(param1);
    params.addParam(param2);

    // messageList collects the server messages, which become the returned text whether or not the
    // call succeeded.
    statusOk =
        EAMRestUtil.invokeOperationRestCall2(ADD_READINGS_URI, params.toString(), messageList, attributeList, attributeValueList);

    if (statusOk) {
      // add was ok, now clear input fields
      CounterReadingVORow row = null;
      for (int i = 0; i < getList().size(); i++) {
        row = (CounterReadingVORow)getList().get(i);
        if (row.getNewReading() != null) {
          row.setLastReading(row.getNewReading());
          row.setLastValueTimestamp(row.getNewValueTimestamp());
          row.setNewReading(null);
          // Seeds the next entry with the current time truncated to whole seconds' zero, ready for
          // another reading.
          row.setNewValueTimestamp(eAMUtility.getDateWithZeroSeconds(new java.util.Date()));
        }
      }
    }

    String finalMessage = eAMUtility.messageListToString(messageList);
    return new APIResponse(statusOk, finalMessage);
  }

  /**
   * Adds a meter reading for a single counter
   * @param counterId is the Id of the counter
   * @return APIResponse with the status and the message
   */
  public APIResponse addMeterReading(Integer counterId) {
    // Sends the reading of the first row whose counter id equals counterId. Online, it posts
    // through REST and rolls the row forward on success. Offline, it queues an
    // ENTER_METER_READINGS transaction with the same params and leaves the row as it is. A missing
    // row or an empty reading returns a failed response.
    CounterReadingVORow row = null;
    List list = getList();
    for (int i = 0; i < list.size(); i++) {
      CounterReadingVORow curRow = (CounterReadingVORow)list.get(i);
      if (curRow.getCounterId().equals(counterId)) {
        row = curRow;
        break;
      }
    }
    if (row == null) {
      return new APIResponse(false,
                             (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_METER_NOT_FOUND}",
                                                                    String.class));
    }
    List subList = new ArrayList(1);
    subList.add(row);
    String meterReadingsString;
    try {
      meterReadingsString = generateAddMeterReadingsString(subList, true);
    } catch (AdfException e) {
      return new APIResponse(false, e.getMessage());
    }
    // Empty means the matching row has no new reading, since generateAddMeterReadingsString skips
    // it.
    if (!(meterReadingsString.length() > 0)) {
      return new APIResponse(false,
                             (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_METER_NO_READING_ENTERED}",
                                                                    String.class));
    }
    Param param1 = new Param(row.getSourceObjectId().toString());
    Param param2 = new Param(meterReadingsString);
    Params params = new Params();
    params.addParam(param1);
    params.addParam(param2);
    List messageList = new ArrayList();
    List attributeList = new ArrayList();
    List attributeValueList = new ArrayList();
    String finalMessage = "";
    boolean statusOk = false;
    // isOffline is inherited; it decides between the local queue and the REST call.
    if (isOffline) {
      String accessId =
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.addMeterReading_accessId}", String.class);
      // When the page flow supplies the meter's access id, the transaction is stored with a
      // premise on EAM_M_METERS for that id. The offline queries count these premises in
      // pendingTxnsCount and compare their timestamps for dataContentionFlag.
      if (accessId != null) {
        List premises = new ArrayList();
        Date lastUpdateDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.addMeterReading_lastUpdateDate}", Date.class);
        String timeStamp = "";
        if (lastUpdateDate != null) {
            // Renders lastUpdateDate as "yyyy-MM-dd HH:mm:ss" in the server's time zone, so the
            // premise timestamp is on the same clock as the meter's last_update_date it is
            // compared with.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //Updating TimeZone
            formatter.setTimeZone(TimeZone.getTimeZone(eAMUtility.getServerTimeZone()));
            try {
              timeStamp = formatter.format(formatter.parse(formatter.format(lastUpdateDate)));
            } catch (Exception e) {}

          }
        PubItem pubItem = new PubItem("EAM_M_METERS", accessId.toString(), timeStamp, null);
        premises.add(pubItem);
        statusOk = OfflineTransaction.createTransaction("ENTER_METER_READINGS", params.toString(), premises);
      } else {
        statusOk = OfflineTransaction.createTransaction("ENTER_METER_READINGS", params.toString());
      }
      // Offline, the text is always the bundle's success message, and the queue result only sets
      // the status.
      finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_METER_READINGS_CREATED_SUCCESSFULLY}", 
                                                String.class);
    }
    else {
      statusOk =
          EAMRestUtil.invokeOperationRestCall2(ADD_READINGS_URI, params.toString(), messageList, attributeList, attributeValueList);
      finalMessage = eAMUtility.messageListToString(messageList);
      if (statusOk) {
        // add was ok, now clear input fields
        row.setLastReading(row.getNewReading());
        row.setLastValueTimestamp(row.getNewValueTimestamp());
        row.setNewReading(null);
        row.setNewValueTimestamp(eAMUtility.getDateWithZeroSeconds(new java.util.Date()));
      }
    }
    return new APIResponse(statusOk, finalMessage);
  }
  
  
  /**
   * Recomputes the flag from the current rows and fires a property change with the old and new
   * values, so bound UI picks it up. It must be called after the list changes; loading the list
   * does not call it.
   */
  public void setMandatoryReadings() {
    Boolean oldMandatoryReadings = this.mandatoryReadings;
    this.mandatoryReadings = getMandatoryReadings();
    propertyChangeSupport.firePropertyChange("mandatoryReadings",oldMandatoryReadings, mandatoryReadings);
    }
  
  
  /**
   * True as soon as one row's mandatory column is "Y", false for an empty list. The string comes
   * from the CASE in the offline queries.
   */
  public Boolean getMandatoryReadings()
  {
    CounterReadingVORow crtmp = null;
    boolean mandatory = false;
    for (int i = 0; i < getList().size(); i++) {
      
      crtmp = (CounterReadingVORow)getList().get(i);
      if(crtmp.getMandatory().equals("Y"))
      {
        mandatory = true;
        break;
      }
    }
    return mandatory;
  }
  
  /**
   * Same "40" status check as in the list loaders, but it writes to the MeterInformationError and
   * MeterInformationMessage view-scope keys.
   */
  public void dispayStatusMessage() {
    String transactionId = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
    if (transactionId!= null && transactionId.equalsIgnoreCase("40")) {
      String txnStatusMessage = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
      eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.MeterInformationError}");
      eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
      eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.MeterInformationMessage}");
    }
  }

}
