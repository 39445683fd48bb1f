/*
 * Loads the allowed values for one quality-plan element, from a REST endpoint when online or from
 * a local SQL query when offline, and exposes the rows under the provider key qaLovList. initQaLov
 * must run first. It stores the organization, plan, element and three dependency values that
 * clearSearch and searchQaLov later reuse, builds either the offline query or the REST parameters,
 * and loads the list. Unless the element is mandatory, it then puts an empty choice at the top.
 * buildLovQuery picks the offline SQL from the element's attribute name, and nextSetQaLovList
 * fetches further ranges.
 */
package oracle.apps.eam.mobile.qa;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class QaLovVO extends EamList {
        public static final String REQUEST_URI =
            "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_QA_PLAN_ELEMS_LOV";
        public static final String VO_NAME = "QaLovVO";

        

        /**
         * Stored by initQaLov so that later searches and clearSearch can rebuild the same request
         * without the caller passing the values again.
         */
        private Integer orgId;
        private Integer planId;
        private Integer charId;
        private String depen1;
        private String depen2;
        private String depen3;
        /**
         * Fallback attribute name for buildLovQuery; buildLovQuery also overwrites it whenever the
         * view scope supplies a non-empty voAttr.
         */
        private String lovAttribute;


        public QaLovVO() throws Exception {
            super();
            
            // The connection name is set before any request this list makes.
            EBSRestUtility.setMafConnection("EBSRestConn");
            

            
                      
            this.setScanSupport(Boolean.FALSE);
            
            this.setVOName(VO_NAME);

            this.setVORowName("QaLovVORow");
            
            // Tells the base list which row type to build for each result; getQaLovList later
            // casts the list to QaLovVORow[].
            this.setRowClass(QaLovVORow.class);          

            // initQaLov passes this same key to fireProviderRefresh after inserting the empty row.
            this.setProviderKey("qaLovList");
                        

            this.setURLRequest(REQUEST_URI);
                           
            // Names the two columns that every offline query in buildLovQuery selects, each
            // aliased as code and description.
            this.setDefaultOfflineQueryAttributes("code,description");           
           
        }

       
        public void setOrgId(Integer orgId) {
            this.orgId = orgId;
        }

        public Integer getOrgId() {
            return orgId;
        }

        public void setPlanId(Integer planId) {
            this.planId = planId;
        }

        public Integer getPlanId() {
            return planId;
        }

        public void setCharId(Integer charId) {
            this.charId = charId;
        }

        public Integer getCharId() {
            return charId;
        }

        public void setDepen1(String depen1) {
            this.depen1 = depen1;
        }

        public String getDepen1() {
            return depen1;
        }

        public void setDepen2(String depen2) {
            this.depen2 = depen2;
        }

        public String getDepen2() {
            return depen2;
        }

        public void setDepen3(String depen3) {
            this.depen3 = depen3;
        }

        public String getDepen3() {
            return depen3;
        }


        public QaLovVORow[] getQaLovList() {
            // Copies the current list into a new array of the same size, so callers receive an
            // array rather than the list itself.
            return (QaLovVORow[])this.getList().toArray(new QaLovVORow[this.getList().size()]);
        }
        
                
        /**
         * The entries are added in a fixed order. Only load-more, range start and range size carry
         * names; the rest are unnamed, so their meaning comes from position. Each request starts
         * at row 0, turns load-more off and asks for getListRange() rows.
         */
        private Params getParamsforRestcall(Integer orgId, Integer planId, Integer charId,String depen1, String depen2, String depen3,String inputSearch){

          Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
          // Calling toString on orgId, planId and charId means all three must be non-null here;
          // the dependency and search values are passed as given.
          Param orgIdParam = new Param(orgId.toString());
          Param planIdParam = new Param(planId.toString());
          Param charIdParam = new Param(charId.toString());
          Param depen1Param = new Param(depen1);
          Param depen2Param = new Param(depen2);
          Param depen3Param = new Param(depen3);
          Param inputSearchParam = new Param(inputSearch);
          Param rangeStart = new Param(Params.RANGE_START_PARAM_NAME, "0");
          Param rangeSize = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));

          Params params = new Params();

          params.addParam(loadMoreParam);
          params.addParam(orgIdParam);
          params.addParam(planIdParam);
          params.addParam(charIdParam);
          params.addParam(depen1Param);
          params.addParam(depen2Param);
          params.addParam(depen3Param);
          params.addParam(inputSearchParam);
          params.addParam(rangeStart);
          params.addParam(rangeSize);

          return params;

        }

        public void initQaLov(Integer orgId, Integer planId, Integer charId,String depen1, String depen2, String depen3, String inputSearch) throws Exception {
                
                AppLogger.logInfo(this.getClass(), "initQaLov()", "Start");
                // Stored so that searchQaLov can read it back later through getInputSearchString.
                setInputSearchString(inputSearch);

                this.setOrgId(orgId);
                this.setPlanId(planId);
                this.setCharId(charId);
                this.setDepen1(depen1);
                this.setDepen2(depen2);
                this.setDepen3(depen3);
                
                AppLogger.logInfo(this.getClass(), "initQaLov()", "orgId ="+orgId );
                AppLogger.logInfo(this.getClass(), "initQaLov()", "planId ="+planId );
                AppLogger.logInfo(this.getClass(), "initQaLov()", "charId ="+charId );
                AppLogger.logInfo(this.getClass(), "initQaLov()", "depen1 ="+depen1 );
                AppLogger.logInfo(this.getClass(), "initQaLov()", "depen2 ="+depen2 );
                AppLogger.logInfo(this.getClass(), "initQaLov()", "depen3 ="+depen3 );
                AppLogger.logInfo(this.getClass(), "initQaLov()", "inputSearch ="+inputSearch );
                
                // Offline, a local query with bind variables is built; online, REST parameters are
                // set instead. initList then loads the list in either case.
                if (this.isIsOffline()){
                 buildLovQuery(orgId, planId, charId, depen1, depen2, depen3, inputSearch);   
                } else {

                  Params restParams = getParamsforRestcall(orgId, planId, charId, depen1, depen2, depen3, inputSearch);
                  this.setRestParams(restParams);
                }

                this.initList();

                // Read from the page flow scope; the value "1" marks the element as mandatory,
                // which suppresses the blank choice below.
                String mandatoryFlag = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.mandatoryFlag}", String.class);
                AppLogger.logInfo(this.getClass(), "invokeElementLov()", "mandatoryFlag ="+mandatoryFlag);   
                        
                
                // The blank row is added only when the load returned items and the element is not
                // mandatory, so the user can clear an optional value; a mandatory element shows
                // only real values.
                if (!this.isNoListItemsAvailable() &&  !mandatoryFlag.equals("1") ){
                    
                  //add empty row at top
                  QaLovVORow emptyRow = QaLovVORow.createEmptyQa();
                  this.getList().add(0,emptyRow);
                  
                  // The insert changes the list directly, so the provider is refreshed explicitly
                  // for the bound UI to show the new first row.
                  providerChangeSupport.fireProviderRefresh(getProviderKey());
                }
                AppLogger.logInfo(this.getClass(), "initQaLov()", "End");


        }
    
        /**
         * The attribute name comes from the view scope when it holds a value, and is then also
         * saved in lovAttribute; otherwise the saved lovAttribute is used. The name selects one of
         * three queries and supplies bind values in placeholder order. WORK_ORDER binds orgId,
         * MAINTENANCE_OP_SEQ binds depen1 as the work order name, and any other name binds planId
         * and then charId.
         */
        public void buildLovQuery(Integer orgId, Integer planId, Integer charId,String depen1, String depen2, String depen3, String inputSearch) {       
            String voAttr = (String) eAMUtility.getValueFromBinding("#{viewScope.voAttr}", String.class);
            if(voAttr != null && voAttr !=""){
                lovAttribute =voAttr;          
            }else{
                voAttr = getLovAttribute();
            }
         
            List variables = new ArrayList();
            String lovCondition = "";
           
            //logic for work order list values and operation values
            if (voAttr.equals("WORK_ORDER")) {
                this.setDefaultOfflineQuery(" SELECT wip_entity_name code, \n description description \n"+
                                            " FROM eam_m_work_orders \n"+
                                            " WHERE organization_id=? \n"+
                                            " ORDER BY wip_entity_name  \n" );
                variables.add(orgId);
                
                
            } else if(voAttr.equals("MAINTENANCE_OP_SEQ")){
                this.setDefaultOfflineQuery(" SELECT operation_seq_num code, \n" + 
                                            " operation_seq_num description \n" + 
                                            " FROM eam_m_operations op, eam_m_work_orders wo \n" + 
                                            " WHERE op.wip_entity_id=wo.wip_entity_id AND wo.wip_entity_name=?\n");
                variables.add(depen1);
            }
            else {
                //list values defined for the plan element
                this.setDefaultOfflineQuery(" SELECT short_code code, \n description \n"+
                                            " FROM eam_m_qa_pln_chr_values \n"+
                                            " WHERE plan_id=? and char_id=? \n" );
                variables.add(planId);
                variables.add(charId);
            }



       
             

                

            // With inputSearch "ab" the condition becomes WHERE UPPER(code) like 'AB%', a
            // case-insensitive prefix match on code. With a null or empty search the condition is
            // set to "", so an earlier filter does not carry over.
            if(inputSearch !=null && inputSearch !=""){
                // single quotes are doubled so the search text stays inside the literal
                lovCondition = "WHERE UPPER(code) like '"+inputSearch.toUpperCase().replace("'", "''")+"%' ";
            }

           
            this.setWhereCondition(lovCondition);
            this.setBindVariables(variables);
            
    }

        public void nextSetQaLovList() throws Exception {
                AppLogger.logInfo(this.getClass(), "nextSetQaLovList()", "Start");
                // Delegates to the inherited range scan to fetch the next set of values.
                this.listRangeScan();

                AppLogger.logInfo(this.getClass(), "nextSetQaLovList()", "End");
        }

        @Override
        public void clearSearch() {
            AppLogger.logInfo(this.getClass(), "clearSearch()", "Start");
             // The base search state is cleared first, and the list is then reloaded from the
             // stored identifiers with an empty search string; a failure is logged and not
             // rethrown.
             super.clearSearch();
            try {

              initQaLov(this.orgId, this.planId,this.charId, this.depen1, this.depen2, this.depen3,"");
            } catch (Exception e) {
              AppLogger.logException(this.getClass(), "clearSearch()", e);
            }
        AppLogger.logInfo(this.getClass(), "clearSearch()", "End");
        }


        public void searchQaLov() {
          AppLogger.logInfo(this.getClass(), "searchQaLov()", "Start");

         
          // Uses the stored identifiers together with the search string the list currently holds.
          // Online it calls setSearchRestParams rather than setRestParams, and unlike initQaLov it
          // adds no blank row. Errors from searchGeneric are logged and not rethrown.
          if (this.isIsOffline()){
           buildLovQuery(this.orgId, this.planId,this.charId, this.depen1, this.depen2, this.depen3,getInputSearchString());   
          } else {
          
           Params restParams = getParamsforRestcall(this.orgId, this.planId,this.charId, this.depen1, this.depen2, this.depen3,getInputSearchString());
           this.setSearchRestParams(restParams);
          }
          

            try {
              searchGeneric();


            } catch (Exception e) {
                AppLogger.logException(this.getClass(), "searchQaLov()", e);

              e.printStackTrace();
            }

          AppLogger.logInfo(this.getClass(), "searchQaLov()", "End");
        }


        public void setLovAttribute(String lovAttribute) {
          this.lovAttribute = lovAttribute;
        }

        public String getLovAttribute() {
          return lovAttribute;
        }
}
