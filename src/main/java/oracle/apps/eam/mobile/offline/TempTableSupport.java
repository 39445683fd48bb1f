/*
 * Creates and maintains local scratch tables, views and indexes that hold work order, operation,
 * resource, resource instance, material, issued serial and attachment changes, and reads and
 * merges rows in them. Setup runs through createTmpTables, which chains each create method so the
 * first failure stops the rest; every DDL string runs through createEAMTable on the connection
 * from Synchronizer. Callers turn model objects into ordered string lists with the *ToList methods
 * and pass them to addRecordToTempTable, whose INSERT binds them by position. The update methods
 * read the stored row, let non-null model values override it, write it back and commit.
 */
package oracle.apps.eam.mobile.offline;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.model.workorder.Operation;
import oracle.apps.eam.mobile.model.workorder.Resource;
import oracle.apps.eam.mobile.model.workorder.ResourceInstance;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * 
 * Class that creates the temporary tables and populates the temporary tables 
 * during the transaction processing.
 */
public class TempTableSupport {
    
    /**
     * All fields are static constants and all methods are static, so an instance holds no state
     * and the class is used only through its static members.
     */
    public TempTableSupport() {
        super();
    }


/******************************************************************************************
 * Versions of the local objects
 ******************************************************************************************/    
    
    public static final String WO_TABLE_VERSION = "1";
    /**
     * Each table version, like the one above it, is written by createLocalObjectsTable into
     * EAM_M_LOCAL_OBJECTS with its table name and the type TABLE; every version here holds "1".
     */
    public static final String OPER_TABLE_VERSION = "1";
    public static final String OPER_RES_TABLE_VERSION = "1";
    public static final String OPER_RES_INS_TABLE_VERSION = "1";
    public static final String MAT_TABLE_VERSION = "1";
    public static final String PREMISES_TABLE_VERSION = "1";
    public static final String ISSUED_SERIALS_TABLE_VERSION = "1";
    public static final String WO_TXN_ATTACHMENT_TABLE_VERSION = "1";
    /**
     * The four view versions are private, unlike the table and index versions, but they are
     * registered the same way, with the type VIEW and the names in the *_V_NAME constants.
     */
    private static final String PREMISES_V_VERSION = "1";
    private static final String WO_OPER_RES_INS_SQL_V_VERSION = "1";
    private static final String WO_OPER_RES_SQL_V_VERSION = "1";
    private static final String WO_OPER_SQL_V_VERSION = "1";

    
    /**
     * Each index version pairs with the *_INDEX*_NAME constant of the same prefix and number, and
     * createLocalObjectsTable registers each pair with the type INDEX.
     */
    public static final String WO_TABLE_INDEX1_VERSION = "1";
    public static final String WO_TABLE_INDEX2_VERSION = "1";
    public static final String WO_TABLE_INDEX3_VERSION = "1";
    public static final String WO_TABLE_INDEX4_VERSION = "1";
    public static final String WO_TABLE_INDEX5_VERSION = "1";
    
    public static final String OP_TABLE_INDEX1_VERSION = "1";
    public static final String OP_TABLE_INDEX2_VERSION = "1";
    
    public static final String RES_TABLE_INDEX1_VERSION = "1";
    public static final String RES_TABLE_INDEX2_VERSION = "1";

    public static final String INS_TABLE_INDEX1_VERSION = "1";
    public static final String INS_TABLE_INDEX2_VERSION = "1";
    
    public static final String PRE_TABLE_INDEX1_VERSION = "1";
    public static final String PRE_TABLE_INDEX2_VERSION = "1";
    
    public static final String OPMAT_TABLE_INDEX1_VERSION = "1";
    public static final String OPMAT_TABLE_INDEX2_VERSION = "1";

    public static final String ISSSER_TABLE_INDEX1_VERSION = "1";
    
    public static final String WO_TXN_ATTACHMENT_TABLE_INDEX1_VERSION = "1";
    
   

    
    
 /******************************************************************************************
 * Work Order indexes and table names.
 ******************************************************************************************/
  public static final String WO_TABLE_INDEX1_NAME = "EAM_M_WORK_ORDERS_TMP_C1";
  /**
   * Each name must stay equal to the name in the matching *_INDEX*_SQL statement, because the
   * registry stores these names while the DDL strings create the indexes; changing one without the
   * other leaves a registry row that names no index.
   */
  public static final String WO_TABLE_INDEX2_NAME = "EAM_M_WORK_ORDERS_TMP_C2";
  public static final String WO_TABLE_INDEX3_NAME = "EAM_M_WORK_ORDERS_TMP_C3";
  public static final String WO_TABLE_INDEX4_NAME = "EAM_M_WORK_ORDERS_TMP_C4";
  public static final String WO_TABLE_INDEX5_NAME = "EAM_M_WORK_ORDERS_TMP_C5";
  
/******************************************************************************************
 * Work Order Operation indexes and table names.
 ******************************************************************************************/
  public static final String OP_TABLE_INDEX1_NAME = "EAM_M_OPERATIONS_TMP_C1";
  /**
   * Operation index names, registered as INDEX rows; C2 is the composite key index used by the
   * operation lookups.
   */
  public static final String OP_TABLE_INDEX2_NAME = "EAM_M_OPERATIONS_TMP_C2";


/******************************************************************************************
 * Work Order Operation Resource indexes and table names.
 ******************************************************************************************/
  public static final String RES_TABLE_INDEX1_NAME = "EAM_M_OP_RESOURCES_TMP_C1";
  /**
   * Resource index names; the registry pairs each with a RES_TABLE_INDEX*_VERSION value.
   */
  public static final String RES_TABLE_INDEX2_NAME = "EAM_M_OP_RESOURCES_TMP_C2";

/******************************************************************************************
 * Work Order Operation Resource Instance indexes and table names.
 ******************************************************************************************/
  public static final String INS_TABLE_INDEX1_NAME = "EAM_M_OP_RES_INSTANCES_TMP_C1";
  /**
   * Resource instance index names; C2 names the five-column lookup index defined further down.
   */
  public static final String INS_TABLE_INDEX2_NAME = "EAM_M_OP_RES_INSTANCES_TMP_C2";

/******************************************************************************************
 * Transaction Premises indexes and table names.
 ******************************************************************************************/
  public static final String PRE_TABLE_INDEX1_NAME = "EAM_M_TXN_PREMISES_TMP_C1";
  /**
   * Premises index names, registered like the others even though the premises table has no insert
   * branch in addRecordToTempTable.
   */
  public static final String PRE_TABLE_INDEX2_NAME = "EAM_M_TXN_PREMISES_TMP_C2";
  
  
/******************************************************************************************
 * Work Order Operation Materials indexes and table names.
 ******************************************************************************************/
  public static final String OPMAT_TABLE_INDEX1_NAME = "EAM_M_OP_MATERIALS_TMP_C1";
  /**
   * Material index names; C1 covers the work order and operation pair, C2 the item.
   */
  public static final String OPMAT_TABLE_INDEX2_NAME = "EAM_M_OP_MATERIALS_TMP_C2";

/******************************************************************************************
 * Issued Serials indexes and table names.
 ******************************************************************************************/
  public static final String ISSSER_TABLE_INDEX1_NAME = "EAM_M_ISSUED_SERIALS_TMP_C1";

/******************************************************************************************
 * Work Order Attachments indexes and table names.
 ******************************************************************************************/
  public static final String WO_TXN_ATTACHMENT_TABLE_INDEX1_NAME = "EAM_M_WO_TXN_ATTCH_TMP_C1";

  
/******************************************************************************************
 * Names of the temporary tables
 ******************************************************************************************/
  public static final String WO_TABLE = "EAM_M_WORK_ORDERS_TMP";
  /**
   * Besides naming the tables, these constants are the keys addRecordToTempTable compares the
   * caller's table name against to choose an INSERT, so callers must pass exactly these values.
   */
  public static final String OPER_TABLE = "EAM_M_OPERATIONS_TMP";
  public static final String OPER_RES_TABLE = "EAM_M_OP_RESOURCES_TMP";
  public static final String OPER_RES_INS_TABLE = "EAM_M_OP_RES_INSTANCES_TMP";
  public static final String MAT_TABLE = "EAM_M_OP_MATERIALS_TMP"; 
 /******************************************************************************************
  * SQL statements for index creation for the table.
 ******************************************************************************************/
  public static final String WO_TABLE_INDEX1_SQL="CREATE INDEX IF NOT EXISTS EAM_M_WORK_ORDERS_TMP_C1 ON EAM_M_WORK_ORDERS_TMP(WIP_ENTITY_ID) \n";
  /**
   * Every index statement uses IF NOT EXISTS, so running setup again leaves existing indexes
   * alone. The WIP_ENTITY_ID index above serves the select and the update in updateWOTmpTable; the
   * others cover access id, the maintenance object pair, name and organization.
   */
  public static final String WO_TABLE_INDEX2_SQL="CREATE INDEX IF NOT EXISTS EAM_M_WORK_ORDERS_TMP_C2 ON EAM_M_WORK_ORDERS_TMP(ACCESS_ID) \n";
  public static final String WO_TABLE_INDEX3_SQL="CREATE INDEX IF NOT EXISTS EAM_M_WORK_ORDERS_TMP_C3 ON EAM_M_WORK_ORDERS_TMP(MAINTENANCE_OBJECT_TYPE,MAINTENANCE_OBJECT_ID) \n";
  public static final String WO_TABLE_INDEX4_SQL="CREATE INDEX IF NOT EXISTS EAM_M_WORK_ORDERS_TMP_C4 ON EAM_M_WORK_ORDERS_TMP(WIP_ENTITY_NAME) \n";
  public static final String WO_TABLE_INDEX5_SQL="CREATE INDEX IF NOT EXISTS EAM_M_WORK_ORDERS_TMP_C5 ON EAM_M_WORK_ORDERS_TMP(ORGANIZATION_ID) \n";

  /**
   * ACCESS_ID indexes appear on several tables; the list builders for resources, instances and
   * materials put an empty string in that column.
   */
  public static final String OP_TABLE_INDEX1_SQL="CREATE INDEX IF NOT EXISTS EAM_M_OPERATIONS_TMP_C1 ON EAM_M_OPERATIONS_TMP(ACCESS_ID) \n";
  /**
   * The (WIP_ENTITY_ID, OPERATION_SEQ_NUM) index matches the WHERE key of getOperTmpTable and
   * updateOperTmpTable, and the join key the operations view uses against the online table.
   */
  public static final String OP_TABLE_INDEX2_SQL="CREATE INDEX IF NOT EXISTS EAM_M_OPERATIONS_TMP_C2 ON EAM_M_OPERATIONS_TMP(WIP_ENTITY_ID,OPERATION_SEQ_NUM) \n";


  public static final String RES_TABLE_INDEX1_SQL="CREATE INDEX IF NOT EXISTS EAM_M_OP_RESOURCES_TMP_C1 ON EAM_M_OP_RESOURCES_TMP(ACCESS_ID) \n";
  /**
   * The three-column key matches the WHERE clause of getResTmpTable and updateResTmpTable and the
   * correlation columns of the resources view.
   */
  public static final String RES_TABLE_INDEX2_SQL="CREATE INDEX IF NOT EXISTS EAM_M_OP_RESOURCES_TMP_C2 ON EAM_M_OP_RESOURCES_TMP(WIP_ENTITY_ID,OPERATION_SEQ_NUM,RESOURCE_SEQ_NUM) \n";

  public static final String INS_TABLE_INDEX1_SQL="CREATE INDEX IF NOT EXISTS EAM_M_OP_RES_INSTANCES_TMP_C1 ON EAM_M_OP_RES_INSTANCES_TMP(ACCESS_ID) \n";
  /**
   * Instance lookups filter on the first four columns and add SERIAL_NUMBER only when a serial
   * number is given, and both forms can use this index from its leading columns.
   */
  public static final String INS_TABLE_INDEX2_SQL="CREATE INDEX IF NOT EXISTS EAM_M_OP_RES_INSTANCES_TMP_C2 ON EAM_M_OP_RES_INSTANCES_TMP(WIP_ENTITY_ID,OPERATION_SEQ_NUM,RESOURCE_SEQ_NUM,INSTANCE_ID,SERIAL_NUMBER) \n";

  public static final String PRE_TABLE_INDEX1_SQL="CREATE INDEX IF NOT EXISTS EAM_M_TXN_PREMISES_TMP_C1 ON EAM_M_TXN_PREMISES_TMP(ACCESS_ID) \n";
  /**
   * The premises table is keyed on transaction, PUB_ITEM and premise id; nothing in this class
   * queries it directly, only the premises view reads it.
   */
  public static final String PRE_TABLE_INDEX2_SQL="CREATE INDEX IF NOT EXISTS EAM_M_TXN_PREMISES_TMP_C2 ON EAM_M_TXN_PREMISES_TMP(TRANSACTION_ID,PUB_ITEM,PREMISE_ID)  \n";
  
  /**
   * Materials are found by work order and operation; a second index covers the item id.
   */
  public static final String OPMAT_TABLE_INDEX1_SQL="CREATE INDEX IF NOT EXISTS EAM_M_OP_MATERIALS_TMP_C1 ON EAM_M_OP_MATERIALS_TMP(WIP_ENTITY_ID,OPERATION_SEQ_NUM) \n";
  public static final String OPMAT_TABLE_INDEX2_SQL="CREATE INDEX IF NOT EXISTS EAM_M_OP_MATERIALS_TMP_C2 ON EAM_M_OP_MATERIALS_TMP(ITEM_ID)  \n";
  
  /**
   * Issued serial rows are indexed by item; each row's SERIALS value is the quoted list built by
   * issuedSerialsToList.
   */
  public static final String ISSSER_TABLE_INDEX1_SQL="CREATE INDEX IF NOT EXISTS EAM_M_ISSUED_SERIALS_TMP_C1 ON EAM_M_ISSUED_SERIALS_TMP(INVENTORY_ITEM_ID) \n";

  /**
   * WO_TRANSACTION_ID is the only column the attachment select and delete statements filter on.
   */
  public static final String WO_TXN_ATTCH_TABLE_INDEX1_SQL="CREATE INDEX IF NOT EXISTS EAM_M_WO_TXN_ATTCH_TMP_C1 ON EAM_M_WO_TXN_ATTCH_TMP(WO_TRANSACTION_ID)";
 
  /**
   * These view names are stored in the registry with the type VIEW. Unquoted SQL identifiers
   * ignore case, so the upper-case names here match the lower-case names in the CREATE VIEW
   * statements.
   */
  private static final String PREMISES_V_NAME = "EAM_M_TXN_PREMISES_V";
  private static final String WO_OPER_RES_INS_SQL_V_NAME = "EAM_M_OP_RES_INSTANCES_V";
  private static final String WO_OPER_RES_SQL_V_NAME = "EAM_M_OP_RESOURCES_V";
  private static final String WO_OPER_SQL_V_NAME = "EAM_M_OPERATIONS_V";

  
/******************************************************************************************
 * SQL Statements for Creating the Premises Table and the Associated View
 ******************************************************************************************/     
  

  public static final String PREMISES_TABLE = "EAM_M_TXN_PREMISES_TMP";
  
  /**
   * PREMISES_V merges this table with EAM_M_TXN_PREMISES through SELECT * UNION, which pairs
   * columns by position, so this column list must keep the same count and order as the online
   * table.
   */
  private static final String PREMISES_TABLE_SQL="CREATE TABLE IF NOT EXISTS EAM_M_TXN_PREMISES_TMP (ACCESS_ID TEXT"
  +",TRANSACTION_ID TEXT"
  +",PUB_ITEM TEXT"
  +",PREMISE_ID TEXT"
  +",TIMESTAMP TIME"
  +",LAST_UPDATE_DATE TIME)";
  
  
/**
 * View that joins the offline tables with the online tables.
 */
  private static final String PREMISES_V =
  "CREATE VIEW IF NOT EXISTS EAM_M_TXN_PREMISES_V as\n"
  +"select * from  EAM_M_TXN_PREMISES\n"
  +"UNION\n "
  +"select * from EAM_M_TXN_PREMISES_TMP";
 

/******************************************************************************************
 * SQL Statements for Creating the Issued Serials Table
 ******************************************************************************************/     
  
  public static final String ISSUED_SERIALS_TABLE = "EAM_M_ISSUED_SERIALS_TMP";
  /**
   * One row per transaction and item; SERIALS holds a string such as 'S1','S2' produced by
   * issuedSerialsToList.
   */
  private static final String ISSUED_SERIALS_TABLE_SQL="CREATE TABLE IF NOT EXISTS EAM_M_ISSUED_SERIALS_TMP (TRANSACTION_ID TEXT"
    +",INVENTORY_ITEM_ID TEXT"
    +", SERIALS TEXT)";
  
  /**
   * The three placeholders take, in order, the transaction id, item id and quoted serial list from
   * issuedSerialsToList.
   */
  private static final String ISSUED_SERIALS_INSERT_SQL="INSERT INTO EAM_M_ISSUED_SERIALS_TMP(\n"
  +" TRANSACTION_ID " 
  +",INVENTORY_ITEM_ID"
  +", SERIALS) VALUES( \n?,?,?)" ;

  

/******************************************************************************************
 * SQL Statements for the Local Objects
 ******************************************************************************************/     
  

  public static final String LOCAL_OBJECTS_TABLE = "EAM_M_LOCAL_OBJECTS";
  /**
   * A registry of the objects this class creates: one row per table, view or index, with its
   * version and type text.
   */
  private static final String LOCAL_OBJECTS_TABLE_SQL="CREATE TABLE IF NOT EXISTS EAM_M_LOCAL_OBJECTS (OBJECT_NAME TEXT"
    +",VERSION TEXT"
    +", TYPE TEXT)";
  
  /**
   * Bound from localObjectsToList, whose list order is name, version, type.
   */
  private static final String LOCAL_OBJECTS_INSERT_SQL="INSERT INTO EAM_M_LOCAL_OBJECTS(\n"
  +" OBJECT_NAME "
  +",VERSION"
  +", TYPE) VALUES( \n?,?,?)" ;
  

/******************************************************************************************
 * SQL Statements for Creating Materials
 ******************************************************************************************/     
  
  
  private static final String WO_OPER_MAT_SQL="CREATE TABLE IF NOT EXISTS EAM_M_OP_MATERIALS_TMP(\n"
  +"TRANSACTION_ID TEXT\n"
  +",ACCESS_ID TEXT\n"
  +",WIP_ENTITY_ID TEXT\n"
  +",OPERATION_SEQ_NUM TEXT\n"
  +",ITEM_ID TEXT\n"
  +",ORGANIZATION_ID TEXT\n"
  +",ISSUED_QUANTITY TEXT\n"
  +",LAST_UPDATE_DATE TIME\n"
  +",SELECTED_SERIALS TEXT\n"
  +",SELECTED_LOTS TEXT\n"
  +",REQUIRED_QTY TEXT\n"
  +",SUB_INVENTORY TEXT\n"
  +",LOCATOR TEXT\n"
  +",REVISION TEXT\n"
  +",IS_NEW_TXN)";
  
  /**
   * Fifteen placeholders, filled in MateriaToList order; that order places the empty string in
   * ACCESS_ID and in LAST_UPDATE_DATE.
   */
  private static final String WO_OPER_MAT_INSERT_SQL="INSERT INTO EAM_M_OP_MATERIALS_TMP(\n"
  +"TRANSACTION_ID " 
  +",ACCESS_ID "
  +",WIP_ENTITY_ID "
  +",OPERATION_SEQ_NUM \n"
  +",ITEM_ID "
  +",ORGANIZATION_ID "
  +",ISSUED_QUANTITY "
  +",LAST_UPDATE_DATE "
  +",SELECTED_SERIALS "
  +",SELECTED_LOTS"
  +",REQUIRED_QTY"
  +",SUB_INVENTORY,LOCATOR,REVISION,IS_NEW_TXN )\n"
  +"VALUES (\n"
  +"? , ? , ? , ? , ?\n"
  +",? , ? , ? , ? , ?\n"
  +",? , ? , ? , ? , ?)";

  
  
/******************************************************************************************
 * SQL Statements for Creating the View for Resource Instances
 ******************************************************************************************/     

/**
 * View that joins the offline tables with the online tables.
 */
  private static final String WO_OPER_RES_INS_SQL_V =
  "CREATE VIEW IF NOT EXISTS eam_m_op_res_instances_v as\n"
  +"SELECT  '' transaction_id, '' current_txn_id, inst.* \n"
  +"FROM eam_m_op_res_instances inst \n"
  +"WHERE NOT EXISTS (SELECT intstmp.instance_id \n"
  +"                              FROM eam_m_op_res_instances_tmp intstmp , eam_m_transactions trx\n"
  +"\t\t\t\t\t\t\t  WHERE  intstmp.current_txn_id = trx.transaction_id\n"
  +"\t\t\t\t\t\t\t  AND intstmp.wip_entity_id = inst.wip_entity_id\n"
  +"\t\t\t\t\t\t\t  AND intstmp.operation_seq_num = inst.operation_seq_num\n"
  +"\t\t\t\t\t\t\t  AND intstmp.resource_seq_num = inst.resource_seq_num\n"
  +"\t\t\t\t\t\t\t  AND trx.status_id in (20,40)\n"
  +"\t\t\t\t\t\t\t)\n"
  +"UNION\n"
  +"SELECT inst.* \n"
  +"FROM eam_m_op_res_instances_tmp inst , eam_m_transactions trx\n"
  +"WHERE  inst.current_txn_id = trx.transaction_id \n"
  +"AND trx.status_id in (20,40)";

  /**
   * TRANSACTION_ID and CURRENT_TXN_ID come first because the instances view puts two '' columns in
   * front of every online row, and the UNION pairs columns by position with this table's *.
   */
  private static final String WO_OPER_RES_INS_SQL="CREATE TABLE IF NOT EXISTS EAM_M_OP_RES_INSTANCES_TMP(\n"
      +"TRANSACTION_ID TEXT\n"
      +",CURRENT_TXN_ID TEXT\n"
    +",ACCESS_ID TEXT\n"
    +",WIP_ENTITY_ID TEXT\n"
    +",OPERATION_SEQ_NUM TEXT\n"
    +",RESOURCE_SEQ_NUM TEXT\n"
    +",INSTANCE_ID TEXT\n"
    +",SERIAL_NUMBER TEXT\n"
    +",START_DATE TIME\n"
    +",END_DATE TIME\n"
    +",PERSON_ID TEXT\n"
    +",PERSON_NAME TEXT\n"
    +",CHARGED_UNITS TEXT\n"
    +",LAST_UPDATE_DATE TIME)";
    
/**
 * Fourteen placeholders in operResInstToList order; ACCESS_ID receives the empty string that list
 * places third.
 */
private static final String WO_OPER_RES_INS_INSERT_SQL="INSERT INTO EAM_M_OP_RES_INSTANCES_TMP(\n"
+"TRANSACTION_ID" 
+", CURRENT_TXN_ID "
    +",ACCESS_ID "
    +",WIP_ENTITY_ID "
    +",OPERATION_SEQ_NUM "
    +",RESOURCE_SEQ_NUM \n"
    +",INSTANCE_ID "
    +",SERIAL_NUMBER "
    +",START_DATE "
    +",END_DATE "
    +",PERSON_ID"
    +"\n,PERSON_NAME ,CHARGED_UNITS ,LAST_UPDATE_DATE)\n"
      +"VALUES (\n"
      +"? , ? , ? , ? , ? , ?\n"
      +",? , ? , ? , ? , ?\n"
      +", ? , ? , ? ) ";  
  
  
/******************************************************************************************
 * SQL Statements for Creating the View for Operation Resources
 ******************************************************************************************/     

/**
 * View that joins the offline tables with the online tables.
 */    
    private static final String WO_OPER_RES_SQL_V = "CREATE VIEW IF NOT EXISTS eam_m_op_resources_v as\n"
  +"SELECT  '' transaction_id, '' current_txn_id, opres.* \n"
  +"FROM eam_m_op_resources opres \n"
  +"WHERE NOT EXISTS (SELECT oprestmp.operation_seq_num \n"
  +"                              FROM eam_m_op_resources_tmp oprestmp , eam_m_transactions trx\n"
  +"\t\t\t\t\t\t\t  WHERE  oprestmp.current_txn_id = trx.transaction_id\n"
  +"\t\t\t\t\t\t\t  AND oprestmp.wip_entity_id = opres.wip_entity_id\n"
  +"\t\t\t\t\t\t\t  AND oprestmp.operation_seq_num = opres.operation_seq_num\n"
  +"\t\t\t\t\t\t\t  AND oprestmp.resource_seq_num = opres.resource_seq_num\n"
  +"\t\t\t\t\t\t\t  AND trx.status_id in (20,40)\n"
  +"\t\t\t\t\t\t\t)\n"
  +" AND NOT EXISTS (SELECT oprestmp.operation_seq_num \n"
  +"                              FROM eam_m_op_resources_tmp oprestmp , eam_m_transactions trx\n"
  +"                                                     WHERE  oprestmp.transaction_id = trx.transaction_id\n"
  +"                                                     AND oprestmp.wip_entity_id = opres.wip_entity_id\n"
  +"                                                     AND oprestmp.operation_seq_num = opres.operation_seq_num\n"
  +"                                                     AND oprestmp.resource_seq_num = opres.resource_seq_num\n"
  +"                                                     AND trx.status_id in (20,40)\n"
  +"                                                   )\n"
  +"UNION\n"
  +"SELECT oprestmp.* \n"
  +"FROM eam_m_op_resources_tmp oprestmp , eam_m_transactions trx\n"
  +"WHERE  oprestmp.current_txn_id = trx.transaction_id\n"
  +"AND trx.status_id in (20,40)"    
    +"UNION\n"
    +"SELECT oprestmp.* \n"
    +"FROM eam_m_op_resources_tmp oprestmp , eam_m_transactions trx\n"
    + "WHERE  oprestmp.transaction_id = trx.transaction_id\n"
    +"AND trx.status_id in (20,40)"    
    ;
    
    

        /**
         * The leading TRANSACTION_ID and CURRENT_TXN_ID columns line up with the two '' columns
         * the resources view prepends to online rows.
         */
        private static final String WO_OPER_RES_SQL="CREATE TABLE IF NOT EXISTS EAM_M_OP_RESOURCES_TMP(\n"
        +"TRANSACTION_ID TEXT\n"
        +",CURRENT_TXN_ID TEXT\n"
      +",ACCESS_ID TEXT\n"
      +",WIP_ENTITY_ID TEXT\n"
      +",OPERATION_SEQ_NUM TEXT\n"
      +",RESOURCE_SEQ_NUM TEXT\n"
      +",START_DATE TIME\n"
      +",END_DATE TIME\n"
      +",RESOURCE_ID TEXT\n"
      +",RESOURCE_CODE TEXT\n"
      +",UOM_CODE TEXT\n"
      +",CHARGED_UNITS TEXT\n"
      +",LAST_UPDATE_DATE TIME)";
      
  /**
   * Thirteen placeholders, filled in operResToList order, which ends with charged units and the
   * timestamp of the call.
   */
  private static final String WO_OPER_RES_INSERT_SQL="INSERT INTO EAM_M_OP_RESOURCES_TMP(\n"
  +"TRANSACTION_ID , CURRENT_TXN_ID " 
  +",ACCESS_ID "
      +",WIP_ENTITY_ID "
      +",OPERATION_SEQ_NUM "
      +",RESOURCE_SEQ_NUM "
      +"\n,START_DATE ,END_DATE "
      +",RESOURCE_ID ,RESOURCE_CODE ,UOM_CODE \n"
      +",CHARGED_UNITS ,LAST_UPDATE_DATE)\n"
        + "VALUES (\n"
        +"? , ? , ? , ? , ? , ?\n"
        +",? , ? , ? , ? , ?\n"
        +", ? , ? )";  
    
    

/******************************************************************************************
 * SQL Statements for Creating Operations 
 ******************************************************************************************/    

/**
 * View that joins the offline tables with the online tables.
 * This view ensures that modifications made offline take precedence over
 * the online records.
 */
  private static final String WO_OPER_SQL_V =
    "CREATE VIEW IF NOT EXISTS eam_m_operations_v as\n"
              +"SELECT  '' tmp_id_flag, '' transaction_id, '' current_txn_id, op.* \n"
              +"FROM eam_m_operations op \n"
              +"WHERE NOT EXISTS (SELECT optmp.operation_seq_num \n"
              +"                              FROM eam_m_operations_tmp optmp , eam_m_transactions trx\n"
              +"\t\t\t\t\t\t\t  WHERE  optmp.current_txn_id = trx.transaction_id\n"
              +"\t\t\t\t\t\t\t  AND optmp.wip_entity_id = op.wip_entity_id\n"
              +"\t\t\t\t\t\t\t  AND optmp.operation_seq_num = op.operation_seq_num\n"
              +"\t\t\t\t\t\t\t  AND trx.status_id in (20,40)\n"
              +"\t\t\t\t\t\t\t)\n"
              +"       AND NOT EXISTS (SELECT optmp.operation_seq_num \n"
              +"                              FROM eam_m_operations_tmp optmp , eam_m_transactions trx\n"
              +"                                                     WHERE  optmp.transaction_id = trx.transaction_id\n"
              +"                                                     AND optmp.wip_entity_id = op.wip_entity_id\n"
              +"                                                     AND optmp.operation_seq_num = op.operation_seq_num\n"
              +"                                                     AND trx.status_id in (20,40)\n"
              +"                                                   )\n"
              +"UNION\n"
              +"SELECT optmp.* FROM eam_m_operations_tmp optmp , eam_m_transactions trx\n"
              +"WHERE  optmp.current_txn_id = trx.transaction_id\n"
              +"AND trx.status_id in (20,40)"    
              +"UNION\n"
              +"SELECT optmp.* FROM eam_m_operations_tmp optmp , eam_m_transactions trx \n"
              +"WHERE  optmp.transaction_id = trx.transaction_id\n"
              +"AND  optmp.current_txn_id == ''\n"
              +"AND trx.status_id in (20,40)"
              
              ;
   
   
    
    
    /**
     * TEMP_ID_FLAG, TRANSACTION_ID and CURRENT_TXN_ID come first so that the operations view's
     * three '' columns for online rows line up by position with this table's *.
     */
    private static final String WO_OPER_SQL="CREATE TABLE IF NOT EXISTS EAM_M_OPERATIONS_TMP(\n"
    +"TEMP_ID_FLAG TEXT\n"
          +",TRANSACTION_ID TEXT\n"
          +",CURRENT_TXN_ID TEXT\n"
        +",ACCESS_ID TEXT\n"
        +",WIP_ENTITY_ID TEXT\n"
        +",OPERATION_SEQ_NUM TEXT\n"
        +",DESCRIPTION TEXT\n"
        +",DEPARTMENT_ID TEXT\n"
        +",STANDARD_OPERATION_ID TEXT\n"
        +",START_DATE TIME\n"
        +",END_DATE TIME\n"
        +",COMPLETED TEXT\n"
        +",SHUTDOWN_TYPE TEXT\n"
        +",ACTUAL_START_DATE TIME\n"
        +",ACTUAL_END_DATE TIME\n"
        +",LAST_UPDATE_DATE TIME)";
        
    /**
     * Sixteen placeholders, the first three being the temp id flag, parent transaction id and
     * child transaction id in operToList order.
     */
    private static final String WO_OPER_INSERT_SQL="INSERT INTO EAM_M_OPERATIONS_TMP(\n"
    +"TEMP_ID_FLAG, TRANSACTION_ID " 
    +",CURRENT_TXN_ID"
        +",ACCESS_ID "
        +",WIP_ENTITY_ID "
        +",OPERATION_SEQ_NUM "
        +",DESCRIPTION\n"
        +",DEPARTMENT_ID "
        +",STANDARD_OPERATION_ID "
        +",START_DATE "
        +",END_DATE "
        +",COMPLETED"
        +"\n,SHUTDOWN_TYPE "
        +",ACTUAL_START_DATE "
        +",ACTUAL_END_DATE "
        +",LAST_UPDATE_DATE)\n"
          +"VALUES(\n"
          +"? , ? , ?, ? , ? , ? , ?\n"
          +",? , ? , ? , ? , ?\n"
          + ", ? , ? , ? , ?  )";  
      

/******************************************************************************************
 * SQL Statements for the Work Order table.
 ******************************************************************************************/    
  
  
  private static final String WO_TABLE_SQL="CREATE TABLE IF NOT EXISTS  EAM_M_WORK_ORDERS_TMP (\n"
  +"TRANSACTION_ID TEXT\n"
  +",ACCESS_ID TEXT\n"
  +",WIP_ENTITY_ID TEXT\n"
  +",WIP_ENTITY_NAME TEXT\n"
  +",DESCRIPTION TEXT\n"
  +",STATUS_ID TEXT\n"
  +",PENDING TEXT\n"
  +",FIRM TEXT\n"
  +",START_DATE TIME\n"
  +",END_DATE TIME\n"
  +",ACTUAL_START_DATE TIME\n"
  +",ACTUAL_END_DATE TIME\n"
  +",PRIORITY TEXT\n"
  +",SHUTDOWN_TYPE TEXT\n"
  +",TAGOUT_REQUIRED TEXT\n"
  +",ASSIGNMENT_COMPLETE TEXT\n"
  +",DEPARTMENT_ID TEXT\n"
  +",INVENTORY_ITEM_ID TEXT\n"
  +",MAINTENANCE_OBJECT_TYPE TEXT\n"
  +",MAINTENANCE_OBJECT_ID TEXT\n"
  +",ORGANIZATION_ID TEXT\n"
    +",WORK_ORDER_TYPE TEXT\n"
    +",ACTIVITY_ID TEXT\n"
    +",FAILURE_CODE_REQUIRED TEXT\n"
    +",LAST_UPDATE_DATE TIME\n"
    +",CLASS_CODE TEXT\n"
    +",REQUEST_NUMBER TEXT\n"
  +")";
  
  
  /**
   * Twenty-seven placeholders filled by position from woToList, so any column added here must be
   * added to that list at the same position.
   */
  private static final String WO_TABLE_INSERT_SQL="INSERT INTO EAM_M_WORK_ORDERS_TMP (\n"
  +"TRANSACTION_ID  "  
  +",ACCESS_ID  "
  +",WIP_ENTITY_ID  "
  +",WIP_ENTITY_NAME  "
  +",DESCRIPTION \n"
  +",STATUS_ID  "
  +",PENDING "
  +",FIRM "
  +",START_DATE "
  +",END_DATE \n"
  +",ACTUAL_START_DATE "
  +",ACTUAL_END_DATE "
  +",PRIORITY "
  +",SHUTDOWN_TYPE "
  +",TAGOUT_REQUIRED \n"
  +",ASSIGNMENT_COMPLETE "
  +",DEPARTMENT_ID "
  +",INVENTORY_ITEM_ID "
  +",MAINTENANCE_OBJECT_TYPE "
  +",MAINTENANCE_OBJECT_ID \n"   
  +",ORGANIZATION_ID "
  +",WORK_ORDER_TYPE "
  +",ACTIVITY_ID "
  +",FAILURE_CODE_REQUIRED "
  +",LAST_UPDATE_DATE \n"  
    +",CLASS_CODE "
    +",REQUEST_NUMBER \n"
  +")\n"
  +"VALUES (\n"
  +" ?  "
  +", ?  "
  +", ?  "
  +", ?  "
  +", ?\n"
  +", ?  "
  +", ?  "
  +", ?  "
  +", ?  "
  +", ?\n"
  +", ?  "
  +", ?  "
  +", ?  "
  +", ?  "
  +", ?\n"
  +", ?  "
  +", ?  "
  +", ?  "
  +", ?  "
  +", ?\n"   
  +", ?  "
  +", ?  "
  +", ?  "
  +", ?  "
  +", ?\n"  
    +", ?  "
    +", ?\n"
  +")";
  
  
/******************************************************************************************
 * SQL Statements for creating the table where attachments are saved temporarily.
 ******************************************************************************************/
    
    
        private static final String WO_TXN_ATTCH_TABLE_SQL="CREATE TABLE IF NOT EXISTS EAM_M_WO_TXN_ATTCH_TMP "
                + "(WO_TRANSACTION_ID TEXT, IMAGE_PATH TEXT, CREATION_DATE TIME, LAST_UPDATE_DATE TIME)";

        /**
         * Four values in woTxnAttchToList order; the creation and last update columns receive the
         * same timestamp.
         */
        private static final String WO_TXN_ATTCH_TABLE_INSERT_SQL = "INSERT INTO EAM_M_WO_TXN_ATTCH_TMP "
                + "(WO_TRANSACTION_ID, IMAGE_PATH, CREATION_DATE, LAST_UPDATE_DATE) VALUES(?, ?, ?, ?)";
        /**
         * Removes every attachment row for one WO transaction id, not a single image.
         */
        private static final String WO_TXN_ATTCH_TABLE_DELETE_SQL = "DELETE FROM EAM_M_WO_TXN_ATTCH_TMP WHERE WO_TRANSACTION_ID = ? ";
        /**
         * Both the DDL target and the key addRecordToTempTable matches to choose the attachment
         * insert.
         */
        public static final String WO_TXN_ATTCH_TABLE =
            "EAM_M_WO_TXN_ATTCH_TMP";
        /**
         * Returns the transaction id and path; queryImagePaths reads only the second column.
         */
        private static final String WO_TXN_ATTCH_TABLE_SELECT_SQL = "SELECT WO_TRANSACTION_ID, IMAGE_PATH FROM EAM_M_WO_TXN_ATTCH_TMP WHERE WO_TRANSACTION_ID = ? ";


    /**
     * Runs one DDL statement, which may create a table, a view or an index, and commits it. Any
     * exception is logged with the SQL text and turns the result to false, which the callers' &&
     * chains use to skip later steps.
     */
    private static boolean createEAMTable(String tmpTableSql)
  {
     AppLogger.logInfo(TempTableSupport.class,"createEAMTable()","Start");
      boolean statusOk = true;
     Connection conn = null;
     Statement st = null;
     try
     { 
      // A null connection is only logged; the createStatement call that follows then throws
      // NullPointerException, which the generic catch turns into a false result.
      conn = Synchronizer.getConnection();
       if(conn == null)
         AppLogger.logError(TempTableSupport.class, "createEAMTable()", "Synchronizer.getConnection() is null");
      st = conn.createStatement();
      st.execute(tmpTableSql);
      // Committing here makes each created object persist on its own, whatever happens in later
      // steps.
      conn.commit();
      
     }
     catch(SQLException e)
     {
       statusOk = false;
       AppLogger.logError(TempTableSupport.class, "createEAMTable()", "sql" + tmpTableSql);
       AppLogger.logException(TempTableSupport.class, "createEAMTable()", e);
     }
     catch(Exception e)
    {
      statusOk = false;
      AppLogger.logError(TempTableSupport.class, "createEAMTable()", "sql" + tmpTableSql);
      AppLogger.logException(TempTableSupport.class, "createEAMTable()", e);
    }
     finally
     {
       try
       {
         // Only the statement is closed. The connection is never closed anywhere in this class;
         // every method fetches it again from Synchronizer.
         if(st != null)st.close();
       }
       catch(SQLException e )
       {
         //do nothing
       }
       AppLogger.logInfo(TempTableSupport.class,"createEAMTable()","End");
     }
    return statusOk;
  
  }

    /**
     * Runs every create step in a fixed order joined by &&, so the first step that returns false
     * stops the rest. For example, if createOperResTable fails, the instance, material, premises,
     * issued serial, registry and attachment steps are skipped. Every statement uses IF NOT
     * EXISTS, so a later call creates only what is missing.
     */
    public static boolean createTmpTables()
  {
    boolean statusOk = 
      createWOTable()         
      && createOperTable()    
      && createOperResTable() 
      && createOperResInstTable() 
      && createMaterialTable() 
      && createPremisesTable() 
      && createIssuedSerialsTable()
      && createLocalObjectsTable()
      && createWOTxnAttchTable();
    
    return statusOk;
  
  } 


  /**
   * Creates the registry table and, on first setup only, inserts 29 rows: 8 tables, 4 views and 17
   * indexes, each with its version and type. The result reflects only the CREATE TABLE outcome;
   * the return values of the inserts are not checked.
   */
  public static boolean createLocalObjectsTable()
  {
    boolean statusOk = true;
    try
    {
      statusOk=createEAMTable(LOCAL_OBJECTS_TABLE_SQL); 
      List<String> values;
      // isLocalObjectsLoaded looks only for the EAM_M_WORK_ORDERS_TMP row, which is the first row
      // inserted below. Once that row exists, no registry rows are inserted again on later runs,
      // even if a later insert in this block failed.
      if(!isLocalObjectsLoaded())
      {
        // Each addRecordToTempTable call prepares, binds and commits one row, so the 29 rows are
        // committed one at a time.
        values = localObjectsToList(WO_TABLE,WO_TABLE_VERSION,"TABLE");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(OPER_TABLE,OPER_TABLE_VERSION,"TABLE");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(OPER_RES_TABLE,OPER_RES_TABLE_VERSION,"TABLE");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(OPER_RES_INS_TABLE,OPER_RES_INS_TABLE_VERSION,"TABLE");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(MAT_TABLE,MAT_TABLE_VERSION,"TABLE");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(PREMISES_TABLE,PREMISES_TABLE_VERSION,"TABLE");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(ISSUED_SERIALS_TABLE,ISSUED_SERIALS_TABLE_VERSION,"TABLE");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(WO_TXN_ATTCH_TABLE,WO_TXN_ATTACHMENT_TABLE_VERSION ,"TABLE");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
          
        // View rows use the private *_V_NAME and *_V_VERSION constants with the type VIEW.
        values = localObjectsToList(PREMISES_V_NAME,PREMISES_V_VERSION,"VIEW");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(WO_OPER_RES_INS_SQL_V_NAME,WO_OPER_RES_INS_SQL_V_VERSION,"VIEW");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(WO_OPER_RES_SQL_V_NAME,WO_OPER_RES_SQL_V_VERSION,"VIEW");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(WO_OPER_SQL_V_NAME,WO_OPER_SQL_V_VERSION,"VIEW");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
          
        // Index rows follow, grouped by table in the same order as the table rows above.
        values = localObjectsToList(WO_TABLE_INDEX1_NAME,WO_TABLE_INDEX1_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(WO_TABLE_INDEX2_NAME,WO_TABLE_INDEX2_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(WO_TABLE_INDEX3_NAME,WO_TABLE_INDEX3_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(WO_TABLE_INDEX4_NAME,WO_TABLE_INDEX4_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(WO_TABLE_INDEX5_NAME,WO_TABLE_INDEX5_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
          
        values = localObjectsToList(OP_TABLE_INDEX1_NAME,OP_TABLE_INDEX1_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(OP_TABLE_INDEX2_NAME,OP_TABLE_INDEX2_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);

        values = localObjectsToList(RES_TABLE_INDEX1_NAME,RES_TABLE_INDEX1_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(RES_TABLE_INDEX2_NAME,RES_TABLE_INDEX2_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);

        values = localObjectsToList(INS_TABLE_INDEX1_NAME,INS_TABLE_INDEX1_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(INS_TABLE_INDEX2_NAME,INS_TABLE_INDEX2_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
          
        values = localObjectsToList(PRE_TABLE_INDEX1_NAME,PRE_TABLE_INDEX1_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(PRE_TABLE_INDEX2_NAME,PRE_TABLE_INDEX2_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        
        values = localObjectsToList(OPMAT_TABLE_INDEX1_NAME,OPMAT_TABLE_INDEX1_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        values = localObjectsToList(OPMAT_TABLE_INDEX2_NAME,OPMAT_TABLE_INDEX2_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        
        values = localObjectsToList(ISSSER_TABLE_INDEX1_NAME,ISSSER_TABLE_INDEX1_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);
        // The attachment index is registered under WO_TXN_ATTACHMENT_TABLE_INDEX1_NAME, which must
        // equal the name in WO_TXN_ATTCH_TABLE_INDEX1_SQL.
        values = localObjectsToList(WO_TXN_ATTACHMENT_TABLE_INDEX1_NAME,WO_TXN_ATTACHMENT_TABLE_INDEX1_VERSION,"INDEX");
        addRecordToTempTable(LOCAL_OBJECTS_TABLE,values);

      }
    }
    catch(Exception e)
    {
      // An exception here is only logged, and statusOk keeps the value from the CREATE TABLE step.
      AppLogger.logException(TempTableSupport.class,"createLocalObjectsTable()",e);
    }
   return statusOk;
  }


  /**
   * Creates the premises table, then its view, then its two indexes, stopping at the first false;
   * the table must exist before the view because the view selects from it.
   */
  public static boolean createPremisesTable()
  {
    boolean statusOk = true;
    try
    {
      statusOk=createEAMTable(PREMISES_TABLE_SQL); 
      // The view returns every row of EAM_M_TXN_PREMISES and of the scratch table; UNION drops
      // rows that are identical in both, so a scratch row that copies an online row appears once.
      statusOk = statusOk && createEAMTable(PREMISES_V);
      statusOk = statusOk && createEAMTable(PRE_TABLE_INDEX1_SQL);
      statusOk = statusOk && createEAMTable(PRE_TABLE_INDEX2_SQL);     
    }
    catch(Exception e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class,"createPremisesTable()",e);
    }
    return statusOk;
  }

    /**
     * Creates the work order scratch table and then its indexes one by one, stopping at the first
     * false result.
     */
    public static boolean createWOTable()
  {
    boolean statusOk  = true;
    try
    {
      statusOk = createEAMTable(WO_TABLE_SQL);
      statusOk = statusOk && createEAMTable(WO_TABLE_INDEX1_SQL);
      statusOk = statusOk && createEAMTable(WO_TABLE_INDEX2_SQL);
      statusOk = statusOk && createEAMTable(WO_TABLE_INDEX3_SQL);
      statusOk = statusOk && createEAMTable(WO_TABLE_INDEX4_SQL);
    }catch(Exception e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class,"createWOTable()",e);
    }
    return statusOk;
  }
  


  /**
   * Creates the operations table before the operations view, because the view reads it and
   * eam_m_transactions, and then adds the two operation indexes.
   */
  public static boolean createOperTable()
  {
    boolean statusOk = true;
    try
    {
      statusOk = createEAMTable(WO_OPER_SQL);
      // Online operations appear unless a scratch row with the same WIP_ENTITY_ID and
      // OPERATION_SEQ_NUM is tied, through CURRENT_TXN_ID or TRANSACTION_ID, to a transaction
      // whose status is 20 or 40. Example: online op (100,10) plus a scratch (100,10) with
      // CURRENT_TXN_ID T1 and T1 at status 20 yields only the scratch row. If T1 has neither
      // status, only the online row appears. The last branch adds scratch rows tied only through
      // TRANSACTION_ID whose CURRENT_TXN_ID is ''.
      statusOk = statusOk && createEAMTable(WO_OPER_SQL_V);
      statusOk = statusOk && createEAMTable(OP_TABLE_INDEX1_SQL);
      statusOk = statusOk && createEAMTable(OP_TABLE_INDEX2_SQL);  
          
    }catch(Exception e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class,"createOperTable()",e);
    }
    return statusOk;
  }


  /**
   * Creates the resources table, its view and its two indexes in that order, stopping at the first
   * false.
   */
  public static boolean createOperResTable()
  {
    boolean statusOk = true;
    try
    {
      statusOk = createEAMTable(WO_OPER_RES_SQL);
      // Same precedence as the operations view, keyed on work order, operation and resource
      // sequence: an online resource is hidden when a scratch row with that key is tied through
      // either transaction column to a status 20 or 40 transaction. Unlike the operations view,
      // the last branch does not require an empty CURRENT_TXN_ID.
      statusOk = statusOk && createEAMTable(WO_OPER_RES_SQL_V);
      statusOk = statusOk && createEAMTable(RES_TABLE_INDEX1_SQL);
      statusOk = statusOk && createEAMTable(RES_TABLE_INDEX2_SQL);
    }catch(Exception e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class,"createOperResTable()",e);
    }
    return statusOk;
  }

  /**
   * Creates the resource instance table, then its view, then its two indexes, stopping at the
   * first false.
   */
  public static boolean createOperResInstTable()
  {
    boolean statusOk = true;
    try
    {
     statusOk = createEAMTable(WO_OPER_RES_INS_SQL);
     // The instances view excludes online rows using only CURRENT_TXN_ID, and it matches on work
     // order, operation and resource sequence without INSTANCE_ID. So one scratch instance tied to
     // a status 20 or 40 transaction hides every online instance of that resource, and the UNION
     // then adds all scratch instances so tied.
     statusOk = statusOk && createEAMTable(WO_OPER_RES_INS_SQL_V);
     statusOk = statusOk && createEAMTable(INS_TABLE_INDEX1_SQL);   
     statusOk = statusOk && createEAMTable(INS_TABLE_INDEX2_SQL);
    }catch(Exception e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class,"createOperResInstTable()",e);
    }
    return statusOk;
  
  }

  /**
   * Materials get a table and two indexes but no view, so reads combine nothing with online rows.
   */
  public static boolean createMaterialTable()
  {
    boolean statusOk = true;
    try
    {
     statusOk = createEAMTable(WO_OPER_MAT_SQL);
     statusOk = statusOk && createEAMTable(OPMAT_TABLE_INDEX1_SQL);
     statusOk = statusOk && createEAMTable(OPMAT_TABLE_INDEX2_SQL);  
     
    }catch(Exception e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class,"createMaterialTable()",e);
    }
    
     return statusOk;
  
  }


  /**
   * Creates the issued serials table and its item index; no view is built over it.
   */
  public static boolean createIssuedSerialsTable()
  {
    boolean statusOk = true;
    try
    {
     statusOk = createEAMTable(ISSUED_SERIALS_TABLE_SQL); 
     statusOk = statusOk && createEAMTable(ISSSER_TABLE_INDEX1_SQL);
     
    }catch(Exception e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class,"createIssuedSerialsTable()",e);
    }
    
     return statusOk;
  }

/******************************************************************************************
 * Methods that convert objects into list of strings and adding them to the 
 * temporary tables.
 ******************************************************************************************/
    
    
    public static List<String> localObjectsToList(String objectName, String version, String type)
    {
      // Order is name, version, type, matching the three columns of LOCAL_OBJECTS_INSERT_SQL.
      List<String> li = new ArrayList<String>();
      
      li.add(objectName);
      li.add(version);
      li.add(type);
      
      
      return li;
    
    }



    /**
     * Builds the 27 values for WO_TABLE_INSERT_SQL in column order, mixing fields of the work
     * order with values derived from organization settings and fixed constants.
     */
    public static List<String> woToList(String transactionId, WorkOrder wo)
  {
    List<String> li = new ArrayList<String>();
    
    li.add(transactionId);
    li.add(wo.getAccessId());
    li.add(wo.getWipEntityId());
    li.add(wo.getWipEntityName());
    li.add(wo.getDescription());
    // PENDING defaults to "2"; when an organization id is present, the organization's approval
    // flag from eAMUtility replaces it, and that flag may itself be null.
    String pendingFlag = "2";
    if(wo.getOrganizationId()!=null)
    {
      pendingFlag = eAMUtility.getApprovalEnabledFlag(wo.getOrganizationId());
    }
   
    
    // With the flag "1", STATUS_ID is written as "17" in place of the order's own status. Example:
    // flag "1" gives STATUS_ID "17" and PENDING "1"; a null organization gives the order's status
    // and PENDING "2".
    if(pendingFlag!=null && "1".equals(pendingFlag))
    {
      li.add("17");
    }
    else
    {
      li.add(wo.getStatusId());
    }
    li.add(pendingFlag);
    li.add(wo.getFirmPlannedFlag());
    li.add(wo.getScheduledStartDate());
    li.add(wo.getScheduledCompletionDate());
    li.add(wo.getActualStartDate());
    li.add(wo.getActualCompletionDate());
    li.add(wo.getPriorityId());
    li.add(wo.getShutdownType());
    li.add(wo.getTagoutRequired());
    // ASSIGNMENT_COMPLETE is always written as "2" on insert; updateWOTmpTable later keeps
    // whatever value is stored.
    li.add("2");//ASSIGNMENT_COMPLETE
    
    li.add(wo.getDepartmentId());
    // The asset group id fills INVENTORY_ITEM_ID; the fixed "2" after the following line fills
    // MAINTENANCE_OBJECT_TYPE, and the asset instance id fills MAINTENANCE_OBJECT_ID.
    li.add(wo.getAssetGroupId());
    li.add("2");
    li.add(wo.getAssetInstanceId());
    li.add(wo.getOrganizationId());
    li.add(wo.getWorkOrderType());
    li.add(wo.getActivityId());
    // FAILURE_CODE_REQUIRED stays "N" unless both the organization id and the asset group id are
    // present, in which case eAMUtility supplies the value.
    String failureCodeRequired = "N";
    if(wo.getOrganizationId()!=null && wo.getAssetGroupId()!=null)
    {   
      failureCodeRequired = eAMUtility.getFailureCodeRequired(wo.getOrganizationId(),wo.getAssetGroupId());
    }
    li.add(failureCodeRequired);
    // LAST_UPDATE_DATE is the time of this call converted by EBSDateUtility, not a value taken
    // from the work order.
    Date updateDate = new Date();
    String updateDateStr = EBSDateUtility.localDateToEBSDate(updateDate);
    li.add(updateDateStr);
    li.add(wo.getAccountClassCode());
    li.add(wo.getWorkRequestNumber());
    
    return li;
  
  }
  
  /**
   * Builds the 16 values for WO_OPER_INSERT_SQL; the three leading values are the caller's temp id
   * flag, parent transaction id and child transaction id.
   */
  public static List<String> operToList(String transactionId, String childTransactionId, String tempIdFlag, Operation oper)
  {
    List<String> li = new ArrayList<String>();
    
    li.add(tempIdFlag);
    li.add(transactionId);
    // The child transaction id goes into CURRENT_TXN_ID, the column the operations view and
    // getOperTmpTable test against the transaction status.
    li.add(childTransactionId);  
    li.add(oper.getAccessId());
    li.add(oper.getWipEntityId());
    li.add(oper.getOperationSeqNumber());
    
    li.add(oper.getDescription());
    li.add(oper.getDepartmentId());
    li.add(oper.getStandardOperationId());

    li.add(oper.getStartDate());
    li.add(oper.getCompletionDate());

    // COMPLETED is "1" only when the operation status equals "Y"; any other status, or a null
    // status, gives "2". getOperTmpTable reads "2", empty or null back as "N".
    String complete=null;
    if(oper.getOpStatus()!=null)
    {
      complete = oper.getOpStatus().equals("Y")?"1":"2";
    }
    else
      complete = "2";
      
    li.add(complete);
    
    li.add(oper.getShutDownType());
    li.add(oper.getActualStartDate());
    li.add(oper.getActualCompletionDate());
    
    Date updateDate = new Date();
    String updateDateStr = EBSDateUtility.localDateToEBSDate(updateDate);
    li.add(updateDateStr);
    
    return li;
  
  }
  
  
  /**
   * Builds the 13 values for WO_OPER_RES_INSERT_SQL: parent and child transaction ids, an empty
   * ACCESS_ID, the three-part key, then the dates, resource fields, charged units and timestamp.
   */
  public static List<String> operResToList(String transactionId, String childTransactionId, Resource res)
  {
    List<String> li = new ArrayList<String>();
    li.add(transactionId);
    li.add(childTransactionId);
    li.add("");
    li.add(res.getWipEntityId());
    li.add(res.getOperationSeqNumber());
    li.add(res.getResourceSeqNumber());
    
    li.add(res.getStartDate());
    li.add(res.getCompletionDate());
    li.add(res.getResourceId());
    li.add(res.getResourceCode());
    li.add(res.getUomCode());

    // Missing charged units are written as "0", so getResTmpTable can always parse this column
    // into a BigDecimal for rows inserted here.
    if(res.getChargedUnits()!=null)
      li.add(res.getChargedUnits().toString());
    else
      li.add("0");

    Date updateDate = new Date();
    String updateDateStr = EBSDateUtility.localDateToEBSDate(updateDate);
    li.add(updateDateStr);
    return li;
  
  }


  /**
   * Builds the 14 values for WO_OPER_RES_INS_INSERT_SQL; the order must match that INSERT because
   * binding is by position.
   */
  public static List<String> operResInstToList(String transactionId,String childTransactionId, ResourceInstance inst)
  {
    List<String> li = new ArrayList<String>();
    
    li.add(transactionId);
    li.add(childTransactionId);
    li.add("");

    li.add(inst.getWipEntityId());
    li.add(inst.getOperationSeqNumber());
    li.add(inst.getResourceSeqNumber());

    
    li.add(inst.getInstanceId());
    li.add(inst.getSerialNumber());

    li.add(inst.getStartDate());
    li.add(inst.getCompletionDate());
    
    li.add(inst.getPersonId());
    // The instance name is stored in the PERSON_NAME column, and getResInsTmpTable reads it back
    // from there into the instance name.
    li.add(inst.getInstanceName());
    
    if(inst.getChargedUnits()!=null)
      li.add(inst.getChargedUnits().toString());
    else
      li.add("0");
    Date updateDate = new Date();
    String updateDateStr = EBSDateUtility.localDateToEBSDate(updateDate);
    li.add(updateDateStr);

    return li;
  
  }

  /**
   * Builds the 15 values for WO_OPER_MAT_INSERT_SQL. ACCESS_ID and LAST_UPDATE_DATE are written as
   * empty strings, unlike the other builders, which store the time of the call.
   */
  public static List<String> MateriaToList(String transactionId,ExpressMaterial em)
  {
    List<String> li = new ArrayList<String>();
    
    li.add(transactionId);
    li.add("");
    li.add(em.getWipEntityId());
    li.add(em.getOperationSeqNumber());
    li.add(em.getInventoryItemId());
    li.add(em.getOrganizationId());
    li.add(em.getIssuedQuantity());
    li.add(""); //last_update_date
    li.add(em.getSelectedSerials());
    li.add(em.getSelectedLots());
  
    // The material's quantity goes into REQUIRED_QTY, while the issued quantity went into
    // ISSUED_QUANTITY earlier in the list.
    li.add(em.getQuantity()); //required quantity
    li.add(em.getSubInventory());
    li.add(em.getLocator());
    li.add(em.getRevision());
    li.add(em.getIsNewOfflineTxn());

    return li;
  
  }


  /**
   * Returns transaction id, item id and a string of quoted serials, whose parsing depends on both
   * sourceType and materialType. When neither pair of SIMPLE or EXPRESS with LotSerial or Serial
   * matches, the serial string is empty. issuedSerials must be non-null whenever a pair matches,
   * because split is called on it.
   */
  public static List<String> issuedSerialsToList(String transactionId,String inventoryItemId, String issuedSerials,
                                                 String sourceType,String materialType)
  {
    List<String> li = new ArrayList<String>();
    
    li.add(transactionId);
    li.add(inventoryItemId);
      
    
    StringBuffer finalSerialsList = new StringBuffer("");

    // SIMPLE input separates entries with ";" and fields with ",". LotSerial input keeps the third
    // field of each three-field entry: "L1,X,S1;L2,Y,S2" becomes 'S1','S2'. Entries without
    // exactly three fields are dropped.
    if(sourceType!=null && "SIMPLE".equals(sourceType))
    {
      if(materialType!=null && "LotSerial".equals(materialType))
      {
        String[] lotSerials = issuedSerials.split(";");
        if(lotSerials!=null && lotSerials.length >0 )
            {
              for(int i=0;i<lotSerials.length;i++)
              {                 
                   String lotSerial = lotSerials[i];
                   if(lotSerial != null && !"".equals(lotSerial))
                   {
                      String[] value = lotSerial.split(",");
                      if(value!=null && value.length== 3)
                      {
                            if(i ==0)
                              finalSerialsList.append("'"+value[2]+"'");
                            else
                              finalSerialsList.append(",'"+value[2]+"'");
                      
                      }//end of if
                   }//end of if
              }//end of for
            }//end of if
      
      }//end of if
      // Serial input is a comma list whose items are each wrapped in quotes: "A,B" becomes
      // 'A','B'.
      if(materialType!=null && "Serial".equals(materialType))
      {
        String[] serials = issuedSerials.split(",");
        if(serials!=null && serials.length > 0)
        {
          for(int i=0;i<serials.length;i++)
          {
            if(i==0)
               finalSerialsList.append("'"+serials[i]+"'");
            else
               finalSerialsList.append(",'"+serials[i]+"'");
          }//end of for
        }//end of if
       
     }//end of if
   }//end of if


    // EXPRESS input reverses the separators: entries are split on "," and fields on ";". LotSerial
    // keeps the first field of each two-field entry: "S1;L1,S2;L2" becomes 'S1','S2'.
    if(sourceType!=null && "EXPRESS".equals(sourceType))
    {
      if(materialType!=null && "LotSerial".equals(materialType))
      {
        String[] lotSerials = issuedSerials.split(",");
        if(lotSerials!=null && lotSerials.length >0 )
            {
              for(int i=0;i<lotSerials.length;i++)
              {                 
                   String lotSerial = lotSerials[i];
                   if(lotSerial != null && !"".equals(lotSerial))
                   {
                      String[] value = lotSerial.split(";");
                      if(value!=null && value.length== 2)
                      {
                            if(i ==0)
                              finalSerialsList.append("'"+value[0]+"'");
                            else
                              finalSerialsList.append(",'"+value[0]+"'");
                      
                      }//end of if
                   }//end of if
              }//end of for
            }//end of if
      
      }//end of if
      // EXPRESS Serial input is parsed the same way as SIMPLE Serial input.
      if(materialType!=null && "Serial".equals(materialType))
      {
        String[] serials = issuedSerials.split(",");
        if(serials!=null && serials.length>0)
        {
          for(int i = 0; i<serials.length;i++)
          {
            if(i==0)
              finalSerialsList.append("'"+serials[i]+"'");
            else
              finalSerialsList.append(",'"+serials[i]+"'");
          }//end of for
        }//end of if
      }//end of if
   }//end of if


    // The quoted list is stored as one value in the SERIALS column.
    li.add(finalSerialsList.toString());
    
    return li;
  
  }

    /**
     * Builds the four attachment values; one timestamp, taken at the time of the call, fills both
     * the creation and the last update date.
     */
    public static List<String> woTxnAttchToList(String woTransactionId, String imagePath) {
        List<String> li = new ArrayList<String>();

        li.add(woTransactionId);
        li.add(imagePath);

        Date insertDate = new Date();
        String insertDateStr = EBSDateUtility.localDateToEBSDate(insertDate);
        li.add(insertDateStr);
        li.add(insertDateStr);

        return li;
    }


    /**
     * Picks the INSERT whose table constant equals tableName, binds every value as a string in
     * list order and commits the row. It returns false when any exception is thrown; the error is
     * logged.
     */
    public static boolean addRecordToTempTable(String tableName, List<String> values)
  {
    
    boolean statusOk = true;
    // A table name with no branch below, PREMISES_TABLE among them, leaves insertSql as the empty
    // string.
    String insertSql="";
    if(tableName.equals(WO_TABLE))
      insertSql = WO_TABLE_INSERT_SQL;
    else if(tableName.equals(OPER_TABLE))
      insertSql = WO_OPER_INSERT_SQL;
    else if(tableName.equals(OPER_RES_TABLE))
     insertSql = WO_OPER_RES_INSERT_SQL;
    else if(tableName.equals(OPER_RES_INS_TABLE))
     insertSql = WO_OPER_RES_INS_INSERT_SQL;
    else if(tableName.equals(MAT_TABLE))
     insertSql = WO_OPER_MAT_INSERT_SQL;
    else if(tableName.equals(ISSUED_SERIALS_TABLE))
     insertSql = ISSUED_SERIALS_INSERT_SQL;
    else if(tableName.equals(LOCAL_OBJECTS_TABLE))
     insertSql = LOCAL_OBJECTS_INSERT_SQL;
    else if(tableName.equals(WO_TXN_ATTCH_TABLE))
     insertSql = WO_TXN_ATTCH_TABLE_INSERT_SQL;
     
    
    
    Connection conn = null;
    PreparedStatement st = null;
    try
    {  
      conn = Synchronizer.getConnection();
      st = conn.prepareStatement(insertSql);      
      // Binding is positional only: values.get(0) fills the first ?, and so on. A list built for a
      // different table would put its values in the wrong columns without any name check.
      for( int i = 0; i<values.size(); i++) 
      {
       st.setString(i+1, values.get(i));
      }
      st.execute();
      // Each record is committed on its own, so a batch of calls can leave some rows written and
      // others not.
      conn.commit();    
      
    }
    catch(SQLException e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class, "addRecordToTempTable()", e);

    }
    catch(Exception e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class, "addRecordToTempTable()", e);

    }
    finally
    {
      try
      {
        if(st != null)st.close();
      }
      catch(SQLException e )
      {
        //do nothing
      }

    }
    return statusOk;
    
  }

    /**
     * Merges a work order into its scratch row: a non-null field of wo replaces the stored value,
     * and a null field keeps it. PENDING, ASSIGNMENT_COMPLETE and FAILURE_CODE_REQUIRED are always
     * kept from the stored row, and LAST_UPDATE_DATE becomes the time of the call. It returns true
     * on every path; failures appear only in the log.
     */
    public static boolean updateWOTmpTable(WorkOrder wo)
  {
      
      String table_to_update = "EAM_M_WORK_ORDERS_TMP";
      String updateSql = "UPDATE " + table_to_update + " SET WIP_ENTITY_NAME =  ? \n " + 
                         ",DESCRIPTION = ? \n " +
                         ",STATUS_ID = ? \n " +
                         ",PENDING = ? \n " +
                         ",FIRM  = ? \n " +
                         ",START_DATE = ? \n " +
                         ",END_DATE = ? \n " +
                         ",ACTUAL_START_DATE = ? \n " +
                         ",ACTUAL_END_DATE = ? \n " +
                         ",PRIORITY = ? \n " +
                         ",SHUTDOWN_TYPE = ? \n " +
                         ",TAGOUT_REQUIRED = ? \n " +
                         ",ASSIGNMENT_COMPLETE = ? \n " +
                         ",DEPARTMENT_ID = ? \n " +
                         ",INVENTORY_ITEM_ID = ? \n " +
                         ",MAINTENANCE_OBJECT_TYPE = ? \n " +
                         ",MAINTENANCE_OBJECT_ID = ? \n " +
                         ",ORGANIZATION_ID = ? \n " +
                         ",WORK_ORDER_TYPE = ? \n " +
                         ",ACTIVITY_ID = ? \n " +
                         ",FAILURE_CODE_REQUIRED = ? \n " +
                         ",LAST_UPDATE_DATE = ? \n " +
                         ",CLASS_CODE = ? \n " +
                         ",REQUEST_NUMBER = ? \n " +
        "WHERE  WIP_ENTITY_ID = ? \n";
      
      
      String selectSql = "SELECT  WIP_ENTITY_NAME ,DESCRIPTION ,STATUS_ID ,PENDING  ,FIRM \n " +
        ",START_DATE,END_DATE,ACTUAL_START_DATE,ACTUAL_END_DATE,PRIORITY \n " +
        ",SHUTDOWN_TYPE,TAGOUT_REQUIRED,ASSIGNMENT_COMPLETE,DEPARTMENT_ID,INVENTORY_ITEM_ID \n " +
        ",MAINTENANCE_OBJECT_TYPE \n " + 
        ",MAINTENANCE_OBJECT_ID,ORGANIZATION_ID,WORK_ORDER_TYPE,ACTIVITY_ID,FAILURE_CODE_REQUIRED\n " +
        ",LAST_UPDATE_DATE,CLASS_CODE,REQUEST_NUMBER \n FROM " + table_to_update + " WHERE  WIP_ENTITY_ID = ? \n";
     
    ResultSet selRs = null;
    Connection conn = null;
    PreparedStatement selectPstmt=null;
    PreparedStatement updatePstmt = null;
    try
    {  
      conn = Synchronizer.getConnection();
      // Reads the stored row by WIP_ENTITY_ID, so its current values can serve as fallbacks for
      // the fields wo leaves null.
      selectPstmt = conn.prepareStatement(selectSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
      selectPstmt.setString(1,wo.getWipEntityId());
      selRs = selectPstmt.executeQuery();
      
      // With no stored row, the loop body never runs and nothing is written, though the commit
      // below still runs.
      while (selRs.next())
      {
              
              String wipEntityName = wo.getWipEntityName() != null ?  wo.getWipEntityName(): selRs.getString(1);
              String description =   wo.getDescription() != null ? wo.getDescription() : selRs.getString(2);
              String statusId =  wo.getStatusId()!=null ? wo.getStatusId(): selRs.getString(3);
              // PENDING is taken only from the stored row, so the status and pending values set by
              // woToList on insert survive later updates.
              String pending = selRs.getString(4);
              String firm = wo.getFirmPlannedFlag() != null ? wo.getFirmPlannedFlag(): selRs.getString(5);
              
              
              String scheduledStartDate= wo.getScheduledStartDate()!=null ? wo.getScheduledStartDate(): selRs.getString(6);
              String scheduledCompletionDate = wo.getScheduledCompletionDate() != null ? 
              wo.getScheduledCompletionDate():selRs.getString(7);
              String actualStartDate =  wo.getActualStartDate() != null ? wo.getActualStartDate() : selRs.getString(8);
              String actualCompletionDate = wo.getActualCompletionDate() != null ? wo.getActualCompletionDate() : selRs.getString(9);
              String priority = wo.getPriorityId() != null ? wo.getPriorityId() : selRs.getString(10);
              String shutdownType = wo.getShutdownType() != null ? wo.getShutdownType() : selRs.getString(11);
              String tagoutRequired = wo.getTagoutRequired() != null ? wo.getTagoutRequired() : selRs.getString(12);
              String assigmentComplete = selRs.getString(13);
              String departmentId = wo.getDepartmentId() != null ? wo.getDepartmentId() : selRs.getString(14);
              String inventoryItemId = wo.getAssetGroupId() != null ? wo.getAssetGroupId() : selRs.getString(15);
              String maintenanceObjectType =  wo.getMaintenanceObjectType() != null ? wo.getMaintenanceObjectType() : selRs.getString(16);
              String maintenanceObjectId =  wo.getAssetInstanceId() != null ? wo.getAssetInstanceId() : selRs.getString(17);
              String organizationId =  wo.getOrganizationId() != null ? wo.getOrganizationId() : selRs.getString(18);
              String workOrderType = wo.getWorkOrderType() != null ? wo.getWorkOrderType() : selRs.getString(19);
              String activity = wo.getActivityId() != null ? wo.getActivityId() : selRs.getString(20);
              String failureCodeRequired = selRs.getString(21);
              // Column 22, LAST_UPDATE_DATE, is skipped because the update writes a fresh
              // timestamp; columns 23 and 24 supply class code and request number.
              String classCode = wo.getAccountClassCode() != null ? wo.getAccountClassCode() : selRs.getString(23);
              String requestNumber = wo.getWorkRequestNumber() != null ? wo.getWorkRequestNumber() : selRs.getString(24);

      // The update's WHERE clause matches every row with this WIP_ENTITY_ID, not only the row just
      // read.
      updatePstmt = conn.prepareStatement(updateSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE); 
      updatePstmt.setString(1,wipEntityName);
      updatePstmt.setString(2,description);
      updatePstmt.setString(3,statusId);
      updatePstmt.setString(4,pending);
      updatePstmt.setString(5,firm);
      updatePstmt.setString(6,scheduledStartDate);
      updatePstmt.setString(7,scheduledCompletionDate);
      updatePstmt.setString(8,actualStartDate);
      updatePstmt.setString(9,actualCompletionDate);
      updatePstmt.setString(10,priority);
      updatePstmt.setString(11,shutdownType);
      updatePstmt.setString(12,tagoutRequired);
      updatePstmt.setString(13,assigmentComplete);
      updatePstmt.setString(14,departmentId);
      updatePstmt.setString(15,inventoryItemId);
      updatePstmt.setString(16,maintenanceObjectType);
      updatePstmt.setString(17,maintenanceObjectId);
      updatePstmt.setString(18,organizationId);
      updatePstmt.setString(19,workOrderType);
      updatePstmt.setString(20,activity);
      updatePstmt.setString(21,failureCodeRequired);
      Date updateDate = new Date();
      String updateDateStr = EBSDateUtility.localDateToEBSDate(updateDate);
      updatePstmt.setString(22,updateDateStr);
      updatePstmt.setString(23,classCode);
      updatePstmt.setString(24,requestNumber);
      updatePstmt.setString(25,wo.getWipEntityId());
      updatePstmt.execute();
      }//end of while
        // A single commit covers all updates done in the loop.
        conn.commit();        
    }
    
    catch(SQLException e)
    {
      AppLogger.logException(TempTableSupport.class, "updateWOTmpTable()", e);
    }
    catch(Exception e)
    {
      AppLogger.logException(TempTableSupport.class, "updateWOTmpTable()", e);
    }
    finally
   {
      try{ 
          if(selectPstmt!=null)
            selectPstmt.close();
          if(updatePstmt!=null)
            updatePstmt.close();
          if(selRs!=null)
            selRs.close();
      }catch(Exception e){}
    }
    return true;
    }
  


  /**
   * Merges an operation into the scratch row keyed by work order and operation sequence, following
   * the same rule as the other updates: non-null model values win and nulls keep the stored value.
   * It also stamps LAST_UPDATE_DATE and returns true on every path.
   */
  public static boolean updateOperTmpTable(Operation oper)
  {
    
    getOperTmpTable(oper.getWipEntityId(),oper.getOperationSeqNumber());
    String table_to_update = "EAM_M_OPERATIONS_TMP";
    String updateSql = "UPDATE " + table_to_update + " SET DESCRIPTION =  ? \n " +
                       ",DEPARTMENT_ID = ? \n " +
                       ",STANDARD_OPERATION_ID = ? \n " +
                       ",START_DATE = ? \n " +
                       ",END_DATE  = ? \n " +
                       ",COMPLETED = ? \n " +
                       ",SHUTDOWN_TYPE = ? \n " +
                       ",ACTUAL_START_DATE = ? \n " +
                       ",ACTUAL_END_DATE = ? \n " +
                       ",LAST_UPDATE_DATE = ? " + 
                        " ,CURRENT_TXN_ID = ? \n " + 
    "WHERE  WIP_ENTITY_ID = ? AND OPERATION_SEQ_NUM = ? \n";
    String selectSql = "SELECT DESCRIPTION ,DEPARTMENT_ID,STANDARD_OPERATION_ID,START_DATE \n " + 
      ",END_DATE ,COMPLETED,SHUTDOWN_TYPE,ACTUAL_START_DATE,ACTUAL_END_DATE,LAST_UPDATE_DATE \n " +
      ", CURRENT_TXN_ID \n FROM " + table_to_update + " WHERE  WIP_ENTITY_ID = ? AND OPERATION_SEQ_NUM = ?  \n";
      
    ResultSet selRs = null;
    Connection conn = null;
    PreparedStatement updatePstmt = null;
    PreparedStatement selectPstmt = null;
    
    try
    {

        conn = Synchronizer.getConnection();
        selectPstmt = conn.prepareStatement(selectSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
        selectPstmt.setString(1, oper.getWipEntityId());
        selectPstmt.setString(2, oper.getOperationSeqNumber());
        selRs = selectPstmt.executeQuery();
        
        while(selRs.next())
        {
          String description = oper.getDescription() != null?oper.getDescription():
            selRs.getString(1);
          String depId = oper.getDepartmentId() !=null?oper.getDepartmentId():
            selRs.getString(2);
          String stdOperid = oper.getStandardOperationId()!=null?oper.getStandardOperationId():
            selRs.getString(3);
          String startDate = oper.getStartDate()!=null?oper.getStartDate():
            selRs.getString(4);
          String endDate = oper.getCompletionDate()!=null?oper.getCompletionDate():
            selRs.getString(5);
          // The complete flag uses getCompleteFlag: "Y" becomes "1", any other non-null value "2",
          // and null keeps the stored COMPLETED value.
          String complete = oper.getCompleteFlag()!=null?(oper.getCompleteFlag().equals("Y")?"1":"2"):
            selRs.getString(6);
          String shutType = oper.getShutDownType()!=null?oper.getShutDownType():
            selRs.getString(7);
          String actStartDate = oper.getActualStartDate()!=null?oper.getActualStartDate():
            selRs.getString(8);
          String actEndDate =  oper.getActualCompletionDate()!=null?oper.getActualCompletionDate():
            selRs.getString(9);
          // CURRENT_TXN_ID is overridden only when eAMUtility.isEmpty rejects the new value, while
          // the other fields need only a non-null value. So a description of "" replaces the
          // stored text, but a current transaction id of "" keeps the stored id.
          String currTxnId = !eAMUtility.isEmpty(oper.getCurrentTransactionId())
            ?oper.getCurrentTransactionId():
            selRs.getString(11);
          
          updatePstmt = conn.prepareStatement(updateSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
          updatePstmt.setString(1,description);
          updatePstmt.setString(2,depId);
          updatePstmt.setString(3,stdOperid);
          updatePstmt.setString(4,startDate);
          updatePstmt.setString(5,endDate);
          updatePstmt.setString(6,complete);
          updatePstmt.setString(7,shutType);
          updatePstmt.setString(8,actStartDate);
          updatePstmt.setString(9,actEndDate);
          
          Date updateDate = new Date();
          String updateDateStr = EBSDateUtility.localDateToEBSDate(updateDate);
          updatePstmt.setString(10,updateDateStr);
          updatePstmt.setString(11,currTxnId);
          updatePstmt.setString(12, oper.getWipEntityId());
          updatePstmt.setString(13, oper.getOperationSeqNumber());
          updatePstmt.execute();
          
        }
      // The commit runs even when no row matched, making the call a no-op in that case.
      conn.commit();  
    }
    catch(SQLException e)
    {
      AppLogger.logException(TempTableSupport.class, "updateOperTmpTable()", e);
    }
    catch(Exception e)
    {
      AppLogger.logException(TempTableSupport.class, "updateOperTmpTable()", e);
    }
    finally
    {
          try{ 
              if(selectPstmt!=null)
                selectPstmt.close();
              if(updatePstmt!=null)
                updatePstmt.close();
              if(selRs!=null)
                selRs.close();
          }catch(Exception e){}
    }
    return true;
  }


  /**
   * Merges a resource into its scratch row keyed by work order, operation and resource sequence:
   * dates, resource id and code, UOM and charged units override when non-null, and
   * LAST_UPDATE_DATE becomes the time of the call. It returns true on every path.
   */
  public static boolean updateResTmpTable(Resource res)
  {
    
    String table_to_update = "EAM_M_OP_RESOURCES_TMP";
      String updateSql = "UPDATE " + table_to_update + " SET START_DATE = ? \n " +
                         ",END_DATE  = ? \n " +
                         ",RESOURCE_ID = ? \n " +
                         ",RESOURCE_CODE = ? \n " +
                         ",UOM_CODE = ? \n " +
                         ",CHARGED_UNITS = ? \n " +
                         ",LAST_UPDATE_DATE = ? " +
                         " ,CURRENT_TXN_ID = ? \n " + 
       "WHERE  WIP_ENTITY_ID = ? AND OPERATION_SEQ_NUM = ? \n AND RESOURCE_SEQ_NUM = ? \n";
      
      
      String selectSql = "SELECT START_DATE ,END_DATE,RESOURCE_ID,RESOURCE_CODE \n " +
        ",UOM_CODE ,CHARGED_UNITS,LAST_UPDATE_DATE \n , CURRENT_TXN_ID \n FROM " + table_to_update + " WHERE  WIP_ENTITY_ID = ? AND OPERATION_SEQ_NUM = ? \n " +
        "AND RESOURCE_SEQ_NUM = ? \n";
     
    ResultSet selRs = null;
    Connection conn = null;
    PreparedStatement selectPstmt=null;
    PreparedStatement updatePstmt = null; 
    try
    {  
      conn = Synchronizer.getConnection();
      selectPstmt = conn.prepareStatement(selectSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
      selectPstmt.setString(1,res.getWipEntityId());
      selectPstmt.setString(2,res.getOperationSeqNumber());
      selectPstmt.setString(3,res.getResourceSeqNumber());
      selRs = selectPstmt.executeQuery();
      while (selRs.next())
      {
     
              String startDate = res.getStartDate() != null ?  res.getStartDate(): selRs.getString(1);
              String completionDate =   res.getCompletionDate() != null ? res.getCompletionDate() : selRs.getString(2);
              String resourceId =  res.getResourceId()!=null ? res.getResourceId(): selRs.getString(3);
              String resourceCode = res.getResourceCode() != null ? res.getResourceCode(): selRs.getString(4);
              String uomCode =  res.getUomCode() != null ? res.getUomCode() : selRs.getString(5);
              // Charged units are written as their toString text; a null value keeps the stored
              // text.
              String chargedUnits =  res.getChargedUnits()!=null?res.getChargedUnits().toString():
              selRs.getString(6);
              
              // The current transaction id is replaced only when it is not empty according to
              // eAMUtility.isEmpty, so a blank id never clears a stored one.
              String currentTxnId = !eAMUtility.isEmpty(res.getCurrentTransactionId())?res.getCurrentTransactionId():
              selRs.getString(8);
              
          
          updatePstmt = conn.prepareStatement(updateSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
        updatePstmt.setString(1,startDate);
        updatePstmt.setString(2,completionDate);
        updatePstmt.setString(3,resourceId);
        updatePstmt.setString(4,resourceCode);
        updatePstmt.setString(5,uomCode);
        updatePstmt.setString(6,chargedUnits);
        Date updateDate = new Date();
        String updateDateStr = EBSDateUtility.localDateToEBSDate(updateDate);
        updatePstmt.setString(7,updateDateStr);
        updatePstmt.setString(8,currentTxnId);
        updatePstmt.setString(9, res.getWipEntityId());
        updatePstmt.setString(10, res.getOperationSeqNumber());
        updatePstmt.setString(11, res.getResourceSeqNumber());
        updatePstmt.execute();

      }//end of while
      conn.commit();
    }catch(SQLException e)
    {
      AppLogger.logException(TempTableSupport.class, "updateResTmpTable()", e);
    }
    catch(Exception e)
    {
      AppLogger.logException(TempTableSupport.class, "updateResTmpTable()", e);
    }
    finally
    {
          try{ 
              if(selectPstmt!=null)
                selectPstmt.close();
              if(updatePstmt!=null)
                updatePstmt.close();
              if(selRs!=null)
                selRs.close();
          }catch(Exception e){}
    }
    return true;
      
  }

  /**
   * Loads the scratch resource for a three-part key. It returns null when no row matches; with
   * several matching rows, each one replaces res, so the last row read wins. Unlike
   * getOperTmpTable, it does not check the transaction status.
   */
  public static Resource getResTmpTable(String wipEntityId, String operationSeqNumber,
                                     String resourceSeqNumber)
  {
      
      String selectSql = "SELECT START_DATE ,END_DATE,RESOURCE_ID,RESOURCE_CODE \n " +
        ",UOM_CODE ,CHARGED_UNITS,LAST_UPDATE_DATE \n ,TRANSACTION_ID, CURRENT_TXN_ID " +
        "\n FROM " + 
        "EAM_M_OP_RESOURCES_TMP" + " WHERE  WIP_ENTITY_ID = ? AND OPERATION_SEQ_NUM = ? \n " +
        "AND RESOURCE_SEQ_NUM = ? \n";
     
    ResultSet selRs = null;
    Connection conn = null;
    PreparedStatement selectPstmt = null;
    Resource res = null;
    try
    {  
      conn = Synchronizer.getConnection();
      selectPstmt = conn.prepareStatement(selectSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
      selectPstmt.setString(1,wipEntityId);
      selectPstmt.setString(2,operationSeqNumber);
      selectPstmt.setString(3,resourceSeqNumber);
      selRs = selectPstmt.executeQuery();
      while (selRs.next())
      {
          res = new Resource();
          String startDate = selRs.getString(1);
          String completionDate = selRs.getString(2);
          String resourceId =  selRs.getString(3);
          String resourceCode =  selRs.getString(4);
          String uomCode =   selRs.getString(5); 
          String chargedUnits = selRs.getString(6);
          // Columns 8 and 9 are TRANSACTION_ID and CURRENT_TXN_ID; column 7, LAST_UPDATE_DATE, is
          // not read.
          String trxId =  selRs.getString(8);
          String currTrxId = selRs.getString(9);
          
          res.setStartDate(startDate);
          res.setCompletionDate(completionDate);
          res.setResourceId(resourceId);
          res.setResourceCode(resourceCode);
          res.setUomCode(uomCode);
          // The stored CHARGED_UNITS text must parse as a BigDecimal; operResToList writes "0"
          // rather than leaving the column empty.
          res.setChargedUnits(new BigDecimal(chargedUnits));
          res.setWipEntityId(wipEntityId);
          res.setOperationSeqNumber(operationSeqNumber);
          res.setResourceSeqNumber(resourceSeqNumber);
          // The key fields come from the arguments, and the stored TRANSACTION_ID becomes the
          // parent transaction id.
          res.setParentTransactionId(trxId);
          res.setCurrentTransactionId(currTrxId);
      }
    }
    catch(SQLException e)
    {
      AppLogger.logException(TempTableSupport.class, "getResTmpTable", e);
    }
    catch(Exception e)
    {
      AppLogger.logException(TempTableSupport.class, "getResTmpTable", e);
    }
    finally
    {
          try{ 
              if(selectPstmt!=null)
                selectPstmt.close();
              if(selRs!=null)
                selRs.close();
          }catch(Exception e){}
    }
    return res;
  }


  /**
   * Merges a resource instance into its scratch row. Only dates, charged units, CURRENT_TXN_ID and
   * the timestamp change; serial, person and name stay as stored. It returns true on every path.
   */
  public static boolean updateResInsTmpTable(ResourceInstance resIns)
  {
      
      
    String table_to_update = "EAM_M_OP_RES_INSTANCES_TMP";
      String updateSql = "UPDATE " + table_to_update + " SET START_DATE = ? \n " +
                         ",END_DATE  = ? \n " +
                         ",CHARGED_UNITS = ? \n " +
                         ",LAST_UPDATE_DATE = ? " +  
                          " ,CURRENT_TXN_ID = ? \n " + 
       "WHERE  WIP_ENTITY_ID = ? AND OPERATION_SEQ_NUM = ? \n AND RESOURCE_SEQ_NUM = ? AND INSTANCE_ID = ? \n";
      
      
      String selectSql = "SELECT START_DATE ,END_DATE,SERIAL_NUMBER,PERSON_ID,PERSON_NAME \n " +
        ",CHARGED_UNITS,LAST_UPDATE_DATE \n ,CURRENT_TXN_ID " +
        "\n FROM " + table_to_update + " WHERE  WIP_ENTITY_ID = ? AND OPERATION_SEQ_NUM = ? \n " +
        "AND RESOURCE_SEQ_NUM = ? \n AND INSTANCE_ID = ? \n";
     
     // When the instance has a serial number, both statements gain a SERIAL_NUMBER filter; without
     // one, every serial of the instance matches.
     if(!eAMUtility.isEmpty(resIns.getSerialNumber()))
     {
          updateSql+= " AND SERIAL_NUMBER = ? \n";
          selectSql+= " AND SERIAL_NUMBER = ? \n";
     }
      

    ResultSet selRs = null;
    Connection conn = null;
    PreparedStatement selectPstmt=null;
    PreparedStatement updatePstmt = null;
    try
    {  
      conn = Synchronizer.getConnection();
      selectPstmt = conn.prepareStatement(selectSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
      selectPstmt.setString(1,resIns.getWipEntityId());
      selectPstmt.setString(2,resIns.getOperationSeqNumber());
      selectPstmt.setString(3,resIns.getResourceSeqNumber());
      selectPstmt.setString(4,resIns.getInstanceId());

        // This test must equal the one that extended the SQL text, so that the fifth placeholder
        // is bound exactly when it exists.
        if(!eAMUtility.isEmpty(resIns.getSerialNumber()))
        {
          selectPstmt.setString(5,resIns.getSerialNumber());
        }
    
        selRs = selectPstmt.executeQuery();
        while (selRs.next())
        {
     
              String startDate = resIns.getStartDate() != null ?  resIns.getStartDate(): selRs.getString(1);
              String completionDate =   resIns.getCompletionDate() != null ? resIns.getCompletionDate() : selRs.getString(2);
              String chargedUnits =  resIns.getChargedUnits()!=null?resIns.getChargedUnits().toString():
              selRs.getString(6);
              // Column 8 is CURRENT_TXN_ID in this select; a blank id on the instance keeps the
              // stored one.
              String currentTrxId= !eAMUtility.isEmpty(resIns.getCurrentTransactionId())
                  ?resIns.getCurrentTransactionId()
                  : selRs.getString(8);
          
        updatePstmt = conn.prepareStatement(updateSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
        updatePstmt.setString(1,startDate);
        updatePstmt.setString(2,completionDate);
        updatePstmt.setString(3,chargedUnits);
        Date updateDate = new Date();
        String updateDateStr = EBSDateUtility.localDateToEBSDate(updateDate);
        updatePstmt.setString(4,updateDateStr);
        updatePstmt.setString(5,currentTrxId);
        updatePstmt.setString(6, resIns.getWipEntityId());
        updatePstmt.setString(7, resIns.getOperationSeqNumber());
        updatePstmt.setString(8, resIns.getResourceSeqNumber());
        updatePstmt.setString(9, resIns.getInstanceId());
        // The serial placeholder is the tenth in the update because it follows the nine fixed
        // ones.
        if(!eAMUtility.isEmpty(resIns.getSerialNumber()))
        {
          updatePstmt.setString(10,resIns.getSerialNumber());
        } 
        
        updatePstmt.execute();

      }//end of while
      conn.commit();
    }
    catch(SQLException e)
    {
      AppLogger.logException(TempTableSupport.class, "updateResInsTmpTable()", e);
    }
    catch(Exception e)
    {
      AppLogger.logException(TempTableSupport.class, "updateResInsTmpTable()", e);
    }
    finally
    {
          try{ if(selectPstmt!=null)
            selectPstmt.close();
          if(updatePstmt!=null)
            updatePstmt.close();
          if(selRs!=null)
            selRs.close();}catch(Exception e){}
    }
    return true;
      
  
  
  }

  /**
   * Loads the scratch resource instance for a four-part key plus an optional serial. It returns
   * null when no row matches, and the last row wins when several match.
   */
  public static ResourceInstance getResInsTmpTable(String wipEntityId, String operationSeqNumber,
                                     String resourceSeqNumber, String instanceId,
                                                   String serialNumber)
  {
      
      String selectSql = "SELECT START_DATE ,END_DATE,SERIAL_NUMBER,PERSON_ID,PERSON_NAME \n " +
        ",CHARGED_UNITS,LAST_UPDATE_DATE \n ,TRANSACTION_ID, CURRENT_TXN_ID " +
        "\n FROM " + 
      "EAM_M_OP_RES_INSTANCES_TMP" + " WHERE  WIP_ENTITY_ID = ? AND OPERATION_SEQ_NUM = ? \n " +
        "AND RESOURCE_SEQ_NUM = ? \n AND INSTANCE_ID = ? \n";
      
      
      
      
    // An empty serial number leaves out the filter, so any serial of the instance can match.
    if(!eAMUtility.isEmpty(serialNumber))
    {
         selectSql+= " AND SERIAL_NUMBER = ? \n";
    }

    ResultSet selRs = null;
    Connection conn = null;
    PreparedStatement selectPstmt = null;
    ResourceInstance resIns  = null;
    try
    {  
      conn = Synchronizer.getConnection();
      
      selectPstmt = conn.prepareStatement(selectSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
      selectPstmt.setString(1,wipEntityId);
      selectPstmt.setString(2,operationSeqNumber);
      selectPstmt.setString(3,resourceSeqNumber);
      selectPstmt.setString(4,instanceId);
    // The fifth parameter is bound only when the filter was appended above, keeping the
    // placeholder count and the bound values in step.
    if(!eAMUtility.isEmpty(serialNumber))
    {
      selectPstmt.setString(5,serialNumber);
    } 
      
      
      selRs = selectPstmt.executeQuery();
      while (selRs.next())
      {
          resIns = new ResourceInstance();
          String startDate = selRs.getString(1);
          String completionDate = selRs.getString(2);
          String personId =  selRs.getString(4);
          String instanceName =   selRs.getString(5); 
          String chargedUnits = selRs.getString(6);
          String trxId =  selRs.getString(8);
          String currTrxId = selRs.getString(9);
          
          resIns.setStartDate(startDate);
          resIns.setCompletionDate(completionDate);
          // The serial number comes from the argument rather than from the row, so with an empty
          // argument the result carries that empty value even though the stored row has its own
          // serial.
          resIns.setSerialNumber(serialNumber);
          resIns.setInstanceName(instanceName);
          resIns.setInstanceId(instanceId);
          resIns.setParentTransactionId(trxId);
          resIns.setCurrentTransactionId(currTrxId);
          resIns.setResourceSeqNumber(resourceSeqNumber);
          resIns.setOperationSeqNumber(operationSeqNumber);
          resIns.setWipEntityId(wipEntityId);
      }
    }
    catch(SQLException e)
    {
      AppLogger.logException(TempTableSupport.class, "getResInsTmpTable", e);
    }
    catch(Exception e)
    {
      AppLogger.logException(TempTableSupport.class, "getResInsTmpTable", e);
    }
    finally
    {
          try{ 
              if(selectPstmt!=null)
                selectPstmt.close();
              if(selRs!=null)
                selRs.close();
          }catch(Exception e){}
    }
    return resIns;
  }

/**
 * Loads the scratch operation for a work order and sequence, but only when the row's
 * CURRENT_TXN_ID or TRANSACTION_ID names a transaction with status 20 or 40. It returns null when
 * no row qualifies; the last qualifying row wins when several match.
 */
public static Operation getOperTmpTable(String wipEntityId, String operationSeqNumber)
{
    String selectSql = "SELECT DESCRIPTION ,DEPARTMENT_ID,STANDARD_OPERATION_ID,START_DATE \n " + 
        ",END_DATE ,COMPLETED,SHUTDOWN_TYPE,ACTUAL_START_DATE,ACTUAL_END_DATE,LAST_UPDATE_DATE \n " +
        ", TEMP_ID_FLAG, TRANSACTION_ID, CURRENT_TXN_ID, ACCESS_ID  FROM " +  
      "EAM_M_OPERATIONS_TMP operTable WHERE  WIP_ENTITY_ID = ? AND OPERATION_SEQ_NUM = ? " +
      " AND (CURRENT_TXN_ID in (SELECT transaction_id from EAM_M_TRANSACTIONS WHERE transaction_id=operTable.current_txn_id AND status_id in (20,40)) \n" +
      "       OR \n" +
      "       TRANSACTION_ID in (SELECT transaction_id from EAM_M_TRANSACTIONS WHERE transaction_id=operTable.transaction_id AND status_id in (20,40)) \n" +
      "       )";
    ResultSet selRs = null;
    Connection conn = null;
    PreparedStatement selectPstmt=null;
    Operation oper = null;
    try
    {  
      conn = Synchronizer.getConnection();
      selectPstmt = conn.prepareStatement(selectSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
      selectPstmt.setString(1,wipEntityId);
      selectPstmt.setString(2,operationSeqNumber);
      selRs = selectPstmt.executeQuery();
    
      while (selRs.next())
      {
          oper= new Operation();
              String description = selRs.getString(1);
              String depId =  selRs.getString(2);
              String stdOperId = selRs.getString(3);
              String startDate= selRs.getString(4);
              String endDate =  selRs.getString(5);
              String completeInTable = selRs.getString(6);
              String completeFlag = "Y";
              // A COMPLETED value that is non-null, non-empty and not "2" maps to "Y": "1" gives
              // "Y", while "2", "" or null give "N". This reverses the "1"/"2" encoding written by
              // operToList and updateOperTmpTable.
              if( completeInTable != null && !"".equals(completeInTable) && !"2".equals(completeInTable) )
              {
                completeFlag = "Y";
              }
              else
              {
                completeFlag = "N";  
              }                 
              
              String shutType = selRs.getString(7);
              String actualStartDate = selRs.getString(8);
              String actualCompletionDate =  selRs.getString(9);
              String lastUpdateDate =  selRs.getString(10);
              String tempIdFlag = selRs.getString(11);
              String transactionId =  selRs.getString(12);
              String currentTxdId = selRs.getString(13);
              String accessId =  selRs.getString(14);
              oper.setWipEntityId(wipEntityId);
              oper.setOperationSeqNumber(operationSeqNumber);
              oper.setDescription(description);
              oper.setDepartmentId(depId);
              oper.setStandardOperationId(stdOperId);
              oper.setStartDate(startDate);
              oper.setCompletionDate(endDate);
              oper.setCompleteFlag(completeFlag);
              oper.setShutDownType(shutType);
              oper.setActualStartDate(actualStartDate);
              oper.setActualCompletionDate(actualCompletionDate);                            
              // The temp id flag and both transaction ids are copied into the operation, so a
              // caller can tell which transaction owns the scratch row.
              oper.setTempIdFlag(tempIdFlag);
              oper.setParentTransactionId(transactionId);
              oper.setCurrentTransactionId(currentTxdId);
      }
      
    }
   catch(SQLException e)
    {
      AppLogger.logException(TempTableSupport.class, "getOperTmpTable()", e);
    }
    catch(Exception e)
    {
      AppLogger.logException(TempTableSupport.class, "getOperTmpTable()", e);
    }
     finally
    {
          try{ 
              if(selectPstmt!=null)
                selectPstmt.close();
              if(selRs!=null)
                selRs.close();
          }catch(Exception e){}
    }
  return oper;
}

/**
 * Reports whether the registry already holds the work order table row, the first row
 * createLocalObjectsTable inserts. It returns false on any error, so a failed query leads to the
 * registry rows being inserted again.
 */
public static boolean isLocalObjectsLoaded()
{

    String selectSql = "SELECT count(1) FROM EAM_M_LOCAL_OBJECTS WHERE OBJECT_NAME='EAM_M_WORK_ORDERS_TMP'";
    ResultSet selRs = null;
    Connection conn = null;
    PreparedStatement selectPstmt=null;
    int count = 0;
    try
    { 
      conn = Synchronizer.getConnection();
      selectPstmt = conn.prepareStatement(selectSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
      selRs = selectPstmt.executeQuery();
      while (selRs.next())
      {
         // count(1) always returns one row; any count above zero gives true.
         count=selRs.getInt(1);
      }
      
      
    }
    catch(SQLException e)
    {
      count = 0;
      AppLogger.logException(TempTableSupport.class, "getResTmpTable", e);
    }
    catch(Exception e)
    {
      count = 0;
      AppLogger.logException(TempTableSupport.class, "getResTmpTable", e);
    }
    finally
    {
          try{ 
              if(selectPstmt!=null)
                selectPstmt.close();
              if(selRs!=null)
                selRs.close();
          }catch(Exception e){}
    }  
    boolean result = false;
    if(count>0)
    {
      result = true;
    }
   return result;
  
}

    /**
     * Creates the attachment table and its index, stopping at the first false; it is the last step
     * of createTmpTables.
     */
    private static boolean createWOTxnAttchTable()
  {
        boolean statusOk = true;
        try {
      statusOk = createEAMTable(WO_TXN_ATTCH_TABLE_SQL);
      statusOk =
              statusOk &&
              createEAMTable(WO_TXN_ATTCH_TABLE_INDEX1_SQL);

    }catch(Exception e)
    {
      statusOk = false;
      AppLogger.logException(TempTableSupport.class,"createWOTxnAttchTable()",e);
    }
        return statusOk;
    }

    /**
     * Returns the image paths stored for one WO transaction id, in result set order. The list is
     * empty when no row matches or when a SQLException is logged; other exceptions are not caught
     * here.
     */
    public static List<String> queryImagePaths(String woTxnId) {
        List<String> li = new ArrayList<String>();
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement selectStmt = null;
        try {
            conn = Synchronizer.getConnection();
            // The statement is read-only, unlike the updatable result sets the other lookups
            // request.
            selectStmt = conn.prepareStatement(WO_TXN_ATTCH_TABLE_SELECT_SQL,
                                               ResultSet.TYPE_SCROLL_SENSITIVE,
                                               ResultSet.CONCUR_READ_ONLY);
            selectStmt.setString(1, woTxnId);
            rs = selectStmt.executeQuery();
            while (rs.next()) {
                li.add(rs.getString(2));
            }
        } catch (SQLException e) {
            AppLogger.logException(TempTableSupport.class, "queryImagePaths()", e);
        } finally {
            try {
                if (selectStmt != null)
                    selectStmt.close();
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
            }
        }
        return li;
    }
    
   
}
