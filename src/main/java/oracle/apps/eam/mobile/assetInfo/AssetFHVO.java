/*
 * Loads an asset's failure history as a paged list of AssetFHVORow objects, served by the REST
 * provider key failureList or by an offline SQL query. The constructor fixes the connection, row
 * class, request URI and an offline query with one bind placeholder. initFailureList then sets the
 * REST parameters, rebuilds the query with the maintenance object id as its bind value and calls
 * initList, in that order. nextSetFailureList asks for the next range, and getFailureList returns
 * the rows held so far as a typed array.
 */
package oracle.apps.eam.mobile.assetInfo;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

public class AssetFHVO extends EamList  {
    
    public static final String VO_NAME ="AssetFHVO";
    public static final String REQUEST_URI="/OA_HTML/RF.jsp?function_id=EAM_REST_GET_FAILURE_HISTORY";
    public AssetFHVO() throws Exception {
        super();
        // The connection name is set through a static utility, so the setting is not limited to
        // this instance.
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("AssetFHVORow");
        setRowClass(AssetFHVORow.class);  
        setProviderKey("failureList");
        setURLRequest(REQUEST_URI);
        StringBuilder query = new StringBuilder();
        // Lists the same five names, in the same order and spelling, as the column aliases in the
        // SELECT below.
        setDefaultOfflineQueryAttributes("failureCode,causeCode,resolutionCode,failureDate,comments");
                query.append("SELECT emfc.failure_code failureCode \n");
                query.append(",emfc.cause_code causeCode \n");
                query.append(",emfc.resolution_code resolutionCode \n");
                query.append(",emafh.failure_date failureDate \n");
                query.append(",emafh.comments comments \n");
                query.append("FROM eam_m_asset_fail_histry emafh \n");
                query.append(",eam_m_fail_combinations emfc \n");
                // Joins each history row to its failure combination on combination_id = access_id;
                // the single ? is paired with the one bind variable that buildFailureHistoryQuery
                // sets.
                query.append("WHERE emafh.combination_id = emfc.access_id \n");
                query.append("AND emafh.object_id = ? \n");
                query.append("ORDER BY emafh.failure_date DESC \n");
            setDefaultOfflineQuery(query.toString());
        
    }
    public AssetFHVORow[] getFailureList() {
        // Copies the current list into an array sized to it; every element must be an
        // AssetFHVORow, or toArray throws ArrayStoreException.
        return ((AssetFHVORow[])((AssetFHVORow[])getList().toArray(new AssetFHVORow[getList().size()])));
    }
    /**
     * Rebuilds the constructor's SQL unchanged and pairs its single ? with maintObjectId as the
     * only bind variable; a null id is added as it is.
     */
    public void buildFailureHistoryQuery (Integer maintObjectId) {
        StringBuilder query = new StringBuilder();
        List variables = new ArrayList();
        query.append("SELECT emfc.failure_code failureCode \n");
        query.append(",emfc.cause_code causeCode \n");
        query.append(",emfc.resolution_code resolutionCode \n");
        query.append(",emafh.failure_date failureDate \n");
        query.append(",emafh.comments comments \n");
        query.append("FROM eam_m_asset_fail_histry emafh \n");
        query.append(",eam_m_fail_combinations emfc \n");
        query.append("WHERE emafh.combination_id = emfc.access_id \n");
        query.append("AND emafh.object_id = ? \n");
        query.append("ORDER BY emafh.failure_date DESC \n");
        setDefaultOfflineQuery(query.toString());
        variables.add(maintObjectId);

        this.setWhereCondition("");
        this.setBindVariables(variables);
      }

      /**
       * The REST params and the bound query are set before initList runs, and the id is used in
       * both: as text in the REST params and as the SQL bind value. A null maintenanceObjectId
       * throws NullPointerException in getParamsforRestcall before anything is set.
       */
      public void initFailureList(String mOrgId, Integer maintenanceObjectId) throws Exception {
          Params restParams = getParamsforRestcall( mOrgId, maintenanceObjectId);
          this.setRestParams(restParams);
          buildFailureHistoryQuery(maintenanceObjectId);
          this.initList();
        }

      public void nextSetFailureList() {
        this.listRangeScan();
      }
    
    /**
     * Only the load-more and the two range parameters are named. The other four carry values
     * only, so the order of the addParam calls below is what tells them apart.
     */
    private Params getParamsforRestcall(String maintenanceOrg, Integer maintenanceObjectId){


        Param maintenanceOrgCodeParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        Param maintenanceOrgIdParam = new Param(maintenanceOrg);
        Param objectTypeParam = new Param(maintenanceObjectId.toString());
        Param assetActivityIdParam = new Param("");
        Param faultCodeParam = new Param("");
         // The range start is fixed at 0, so these parameters always ask for the first page; the
         // size comes from getListRange, so a range of 25 is sent as "25".
         Param rangeStart = new Param(Params.RANGE_START_PARAM_NAME, "0");
         Param rangeSize = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(this.getListRange()));


        Params params = new Params();
        params.addParam(maintenanceOrgCodeParam);
        params.addParam(maintenanceOrgIdParam);
        params.addParam(objectTypeParam);
        params.addParam(assetActivityIdParam);
        params.addParam(faultCodeParam);
        params.addParam(rangeStart);
        params.addParam(rangeSize);
        return params;
      }


      

}
