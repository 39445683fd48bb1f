/*
 * Holds one queued offline transaction and derives everything the transaction list and its edit
 * page show from three raw values: the type string, the XML payload and the server status message.
 * getTxnMessage, getTxnIconType, getStatusDescription and getTypeValue recompute their text on
 * each call, and all but getStatusDescription also keep the result in a field.
 * loadTransactionAttributes parses the payload by type into ordered label and value rows plus a
 * key map. loadAttributesForEdit then publishes that map, the id and the type to pageFlowScope, so
 * the load must run first. Child rows reach their parents through parentTxnId, and
 * getTemporaryWipEntityName walks that chain for a locally entered work order name. On success,
 * deleteTransaction and markForRetry update the status through setters that fire property change
 * events.
 */
package oracle.apps.eam.mobile.offline;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.json.XML;
import oracle.apps.eam.mobile.TransactionAttribute;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.model.workorder.Operation;
import oracle.apps.eam.mobile.model.workorder.Resource;
import oracle.apps.eam.mobile.model.workorder.ResourceInstance;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * One row of the offline transaction queue, keyed by TRANSACTION_ID in EAM_M_TRANSACTIONS. Status
 * ids used throughout: 10 draft, 20 ready, 30 succeeded, 40 failed, 50 closed, per
 * getStatusDescription. The payload is XML, turned into JSON to build the display rows and the
 * edit values.
 */
public class Transaction implements ParentRow {
    private String accessId;
    /**
     * Key of this row in EAM_M_TRANSACTIONS. It is handed to OfflineTransaction for delete and
     * retry, used by refreshTransaction to read the payload again, and published to pageFlowScope
     * by loadAttributesForEdit. The work order layouts check it for null or empty before the
     * pending approval lookup, and a missing id keeps the plain status description.
     */
    private String transactionId;
    /**
     * Id of the transaction this one depends on, or null. A non-null value changes how the payload
     * is read: CREATE_WORK_ORDER and CREATE_WORK_REQUEST rows with a parent are parsed as
     * WorkOrder JSON instead of a positional array. Several layouts also fetch the parent's type
     * and response to pick the work order number, and call getTemporaryWipEntityName for the
     * reference row.
     */
    private String parentTxnId;
    /**
     * Transaction type string, for example CHARGE_TIME or TXN_EXPRESS_ADD_WORKORDER. It selects
     * the payload shape and display layout in loadTransactionAttributes, the message branch in
     * getTxnMessage and getExpressWOErrorMessage, and the deletable types in deleteTransaction.
     * getTypeValue uses it unchanged as the bundle key, so type names and bundle keys must stay in
     * step.
     */
    private String type;
    /**
     * Raw XML body of the transaction. getTxnMessage and loadTransactionAttributes convert it with
     * XML.toJSONObject each time they run. A change made through setPayload has no visible effect
     * until one of them runs again, which refreshTransaction does.
     */
    private String payload;
    /**
     * Transaction status as text. Every test compares it with string literals such as "20" through
     * equals, so a value with extra spaces or a form like "20.0" matches no branch. Inside
     * loadTransactionAttributes, local variables named statusId hold a work order status instead,
     * so code there that needs this field uses getStatusId() or this.statusId.
     */
    private String statusId;
    /**
     * Server response text or a message code, read in different shapes. getTxnMessage matches
     * message codes by prefix. The work order layouts split it into "!::!"-separated Key:Value
     * segments to find WipEntityName or WipEntityId. getExpressWOErrorMessage also splits
     * "!,,!"-joined response groups for the express operation, resource and issue material types.
     */
    private String statusMessage;
    private java.util.Date creationDate;
    private java.util.Date lastUpdateDate;
    /**
     * Last result of getTypeValue. That method recomputes it on each call, so the field reflects
     * the type as of the most recent call only.
     */
    private String typeValue;
    /**
     * Last icon name computed by getTxnIconType. That method assigns it only for the warning cases
     * and for statuses 20, 30 and 40. For any other status the getter returns the value left by an
     * earlier call, or null on a new object.
     */
    private String txnIconType;
    /**
     * Last message built by getTxnMessage. Branches that assign nothing, such as
     * COMPLETE_WORK_ORDER with a status other than 30 or 40, return whatever this field held
     * before.
     */
    private String txnMessage;
    /**
     * Display rows as label and value pairs. Insertion order is the order shown.
     */
    private List<TransactionAttribute> transactionAttributes = new ArrayList<TransactionAttribute>();
    /**
     * Raw values the edit page reads, per transaction type. Key names must match what the edit
     * page expects.
     */
    private java.util.Map transactionKeyAttributes = new HashMap();
    /**
     * Only statusId, statusMessage, transactionAttributes and transactionKeyAttributes fire change
     * events. Other setters update silently.
     */
    private PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    /**
     * String.valueOf turns an unset id into the text "null", not a null reference.
     */
    public String getEBSPrimaryKey() {
        // Two objects whose ids are both unset therefore produce equal keys, so code comparing
        // these keys cannot tell such rows apart.
        return String.valueOf(transactionId);
    }

    /**
     * Leaves every string and date field null, and creates only the two collections and the change
     * support. getTxnMessage, loadTransactionAttributes and deleteTransaction call methods on
     * type, and getCanBeDeleted calls methods on statusId, so those values must be set before
     * these methods run.
     */
    public Transaction() {
    }

    /**
     * Builds the message shown for the row from the status message, status and payload. Specific
     * message codes are tested before the type-based branches, and the first match wins.
     */
    public String getTxnMessage() {
        // EL lookups in this method go through the "EAMMessageBundle" alias registered here.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessageBundle");
        // Used only by the COMPLETE_WORK_ORDER branch. The pending work order branch formats
        // through its own local MessageFormat, and the other branches return bundle text or the
        // raw message without formatting.
        MessageFormat messageFormat = null;
        // The first five tests look only at the status message, before type or status is
        // considered. A transaction carrying one of these codes therefore shows the code's text
        // instead of its type-based message. The four prefix branches resolve the whole status
        // message as a bundle key, and only the pending work order branch builds its text from
        // parts of the message.
        if (getStatusMessage() != null &&
            getStatusMessage().startsWith("EAM_DIS_WARN_OP_ALREADY_COMPLETED")) {
            // For these codes the whole status message is used as the bundle key. It must
            // therefore equal a key name exactly, because startsWith only selects the branch.
            String msgCode =
                "#{EAMMessageBundle." + getStatusMessage() + "}";
            // Example: a status message of exactly EAM_DIS_WARN_OP_ALREADY_COMPLETED evaluates
            // #{EAMMessageBundle.EAM_DIS_WARN_OP_ALREADY_COMPLETED}. A message with trailing text
            // builds an expression whose key includes that text.
            txnMessage =
                    (String)eAMUtility.getValueFromBinding(msgCode, String.class);
        } else if (getStatusMessage() != null &&
            getStatusMessage().startsWith("EAM_DIS_WARN_WO_ALREADY_COMPLETED")) {
            // Same handling as the operation warning above, for messages beginning
            // EAM_DIS_WARN_WO_ALREADY_COMPLETED. Neither prefix starts the other, so the order of
            // these two tests does not change which branch a message takes.
            String msgCode =
                "#{EAMMessageBundle." + getStatusMessage() + "}";
            txnMessage =
                    (String)eAMUtility.getValueFromBinding(msgCode, String.class);
        } else if (getStatusMessage() != null &&
                   getStatusMessage().startsWith("EAM_DIS_ATT_CRE_SUCCESS")) {
            // Attachment creation success resolves the same way, so here too the status message
            // has to equal a bundle key exactly for the lookup to name a real entry.
            String msgCode =
                "#{EAMMessageBundle." + getStatusMessage() + "}";
            txnMessage =
                    (String)eAMUtility.getValueFromBinding(msgCode, String.class);
        } else if (getStatusMessage() != null && 
            getStatusMessage().contains("EAM_DIS_WARN_WO_CRE_PENDING")) {
            // This branch matches with contains, so the code may appear anywhere in the message.
            // The message is split on ":". Token 8, up to its first "!", is the wip entity id to
            // look up, and token 5, cut the same way, is the fallback number. Example: token
            // "4711!x" gives "4711".
            String[] response = getStatusMessage().split(":");
            // Starts empty so the check after the query can tell whether a name was found. It also
            // stays empty, and fills {0} with nothing, when the message has fewer than two ":"
            // tokens and the lookup is skipped.
            String workOrderNumber = "";
            String wipEntityId = "";
            // The guard only requires two tokens, but tokens 8 and 5 are read below, so the
            // pending message is expected to carry at least nine ":"-separated tokens.
            if (response != null && response.length > 1) {
                wipEntityId = response[8];
                // The token must contain "!", because the cut is made at its first occurrence.
                // With "4711!a!b" the id is still "4711", since only the first marker counts.
                wipEntityId = wipEntityId.substring(0,wipEntityId.indexOf("!"));
                // The query reads the local synchronized database. On an SQL error the statement
                // is closed, the connection rolled back, and the fallback below supplies the
                // number.
                Connection conn = Synchronizer.getConnection();
                // The id is bound as a statement parameter, so whatever text sits in token 8 is
                // compared as a value and never becomes part of the SQL.
                String sql =
                    "select wip_entity_name from EAM_M_WORK_ORDERS where wip_entity_id = ?";
                PreparedStatement woStmt = null;
                try {
                    woStmt = conn.prepareStatement(sql);
                    woStmt.setString(1, wipEntityId);
                    ResultSet woSet = woStmt.executeQuery();
                    // If several rows match, the last one read wins. With none, the number stays
                    // empty and the fallback applies.
                    while (woSet.next()) {
                        workOrderNumber =
                                woSet.getString("wip_entity_name");
                    }
                } catch (SQLException e) {
                    AppLogger.logError(OfflineTransaction.class,
                                       "getTxnMessage()",
                                       " Exception=" + e.getMessage());
                    try {
                        if (woStmt != null)
                            woStmt.close();
                        // Rolling back after the failed query clears any transaction state it left
                        // on the connection. Errors from closing or rolling back are swallowed so
                        // the fallback below still runs.
                        conn.rollback();
                    } catch (SQLException e1) {
                    }
                }
                // Example: if the lookup finds nothing and token 5 is "WO-77!z", the number shown
                // is "WO-77". The fallback needs token 5 to contain "!", just as token 8 did.
                if (workOrderNumber == null || "".equals(workOrderNumber)) {
                    workOrderNumber =
                            response[5];
                    workOrderNumber = workOrderNumber.substring(0,workOrderNumber.indexOf("!"));
                }
            }
            // The pending template receives the work order number as {0}.
            String msgCode = "#{EAMMessageBundle.EAM_DIS_WARN_WO_CRE_PENDING}";
            // The resolved text is used as a MessageFormat pattern, so single quotes in the bundle
            // text follow MessageFormat quoting rules and are not printed as typed.
            txnMessage =
                    (String)eAMUtility.getValueFromBinding(msgCode, String.class);
            MessageFormat warningMessageFormat =
                new MessageFormat(txnMessage);
            // The single argument fills {0} in the pending template. A template without {0} shows
            // no number at all.
            Object[] args = { workOrderNumber };
            txnMessage = warningMessageFormat.format(args);
        } else if (getStatusMessage() != null &&
                   getStatusMessage().startsWith("EAM_ATTACH_WARN_NO_PARENT")) {
            // Messages starting EAM_ATTACH_WARN_NO_PARENT resolve the same way. getTxnIconType and
            // getStatusDescription treat such rows as warnings only while the status is 20.
            String msgCode =
                "#{EAMMessageBundle." + getStatusMessage() + "}";
            txnMessage =
                    (String)eAMUtility.getValueFromBinding(msgCode, String.class);
        } else if (getStatusMessage() != null && (getType().startsWith("TXN_") || getType().startsWith("CREATE_WORK_ORDER") || getType().startsWith("CREATE_WORK_REQUEST"))) {
            // Express types, CREATE_WORK_ORDER and CREATE_WORK_REQUEST reach this branch only when
            // their message matched none of the codes above, and getExpressWOErrorMessage then
            // decodes the response segments. A null status message skips this branch, and these
            // types end in the final else, which returns null.
            txnMessage = getExpressWOErrorMessage(getStatusMessage());
        }
        else if(getType().equals("COMPLETE_WORK_ORDER") ){
            // For status 30 the text is built from the payload, and status 40 shows the raw
            // message. Any other status leaves txnMessage as last assigned, which is null before
            // any assignment.
            if("30".equals(getStatusId())){
                JSONObject jsonparams = null;
                JSONArray jsonparamArr = null;
                try {
                    // The payload accepts the same two XML shapes as loadTransactionAttributes.
                    jsonparams = XML.toJSONObject(payload);
                    JSONObject jsontransactionnode = 
                        jsonparams.optJSONObject("transaction");
                    if (jsontransactionnode == null) {
                        jsonparams = 
                                jsonparams.optJSONObject("params");
                    } else {
                        jsonparams = 
                                jsontransactionnode.optJSONObject("params");
                    }

                    // In this branch the type equals COMPLETE_WORK_ORDER, so this test passes and
                    // the param array is always read here.
                    if (type.startsWith("COMPLETE_WORK_ORDER")) {
                        jsonparamArr = 
                                jsonparams.optJSONArray("param");
                    }
                    // Positions follow the COMPLETE_WORK_ORDER layout in
                    // loadTransactionAttributes: 1 organization, 2 wip entity id, 3 and 4 actual
                    // start and end.
                    String wipEntityId = jsonparamArr.getString(2);
                    // Positions 1 to 4 must be present. A shorter array throws, and the catch
                    // below keeps the earlier message.
                    String mOrgId = jsonparamArr.getString(1);
                    String actualStartDate = jsonparamArr.getString(3);
                    String actualEndDate = jsonparamArr.getString(4);

                    List<PubItemAttribute> primaryKeys = 
                        new ArrayList<PubItemAttribute>();
                    List<String> attributesToLoad = new ArrayList<String>();
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID", 
                                                         wipEntityId));
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID", 
                                                         mOrgId));
                    attributesToLoad.add("WIP_ENTITY_NAME");
                    // The name is found by work order id together with organization, the same pair
                    // the completion layout in loadTransactionAttributes uses for its work order
                    // row.
                    PubItem wo = 
                        new PubItem("EAM_M_WORK_ORDERS", primaryKeys, 
                                    attributesToLoad);
                    String wipEntityName = 
                        wo.getPubItemAttributeValue("WIP_ENTITY_NAME");
                    // This lookup reads through the "EAMMessagesBundle" alias that
                    // loadTransactionAttributes registers, not the "EAMMessageBundle" alias
                    // registered at the top of this method. It therefore depends on that other
                    // alias being available when the message is built.
                    String statMessage = AdfmfJavaUtilities.
                                           getELValue("#{EAMMessagesBundle.EAM_DIS_WO_COMPLETION}").
                                           toString();
                    messageFormat = 
                            new MessageFormat(statMessage);
                    String actDate = null;
                    String endDate = null;
                    // A date that fails to parse stays null, and MessageFormat prints it as
                    // "null". The message is still produced.
                    try {
                        actDate = convertDate(actualStartDate);
                        endDate = convertDate(actualEndDate);
                    } catch (ParseException e) {

                    }
                    // The completion pattern receives {0} work order name, {1} start and {2} end.
                    Object[] args = { wipEntityName, actDate, 
                                      endDate };
                    // All three arguments are strings or null, so MessageFormat inserts them as
                    // text without number or date formatting. A null argument prints as "null".
                    txnMessage = messageFormat.format(args);
                } catch (Exception e) {
                    // Any failure in this block is logged and leaves txnMessage at its earlier
                    // value, so the row shows the previous message or null. Examples are a missing
                    // params element, a short param array or a bad pattern.
                    AppLogger.logError(Transaction.class, 
                                       "loadTransactionAttributes()", 
                                       " Exception=" + 
                                       e.getMessage());
                    AppLogger.logException(Transaction.class, 
                                           "loadTransactionAttributes()", e);
                }
            }
            // failed transactions show the status message as is
            else if("40".equals(getStatusId()))
            {
                txnMessage = getStatusMessage(); 
            }
        } else {

            // All remaining types show the raw status message, which may be null.
            txnMessage = getStatusMessage();

        }
        // The result is also cached in the txnMessage field.
        return txnMessage;
    }


    // set icon types for locale message based on statuses
    public String getTxnIconType() {
        // Warning wins over the plain status icon. That covers succeeded rows whose message starts
        // with EAM_DIS_WARN and ready rows waiting on a missing attachment parent. Draft and
        // closed rows leave the previous icon value.
        if (("30".equals(getStatusId()) &&
             getStatusMessage() != null && getStatusMessage().startsWith("EAM_DIS_WARN")) || 
                ("20".equals(getStatusId()) &&
                             getStatusMessage() != null && getStatusMessage().startsWith("EAM_ATTACH_WARN_NO_PARENT"))) {
            txnIconType = "Warning";
        } else if ("30".equals(getStatusId())) {
            txnIconType = "Succeeded";
        } else if ("20".equals(getStatusId())) {
            txnIconType = "Ready";
        } else if ("40".equals(getStatusId())) {
            txnIconType = "Failed";
        }
        return txnIconType;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setParentTxnId(String parentTxnId) {
        this.parentTxnId = parentTxnId;
    }

    public String getParentTxnId() {
        return parentTxnId;
    }

    /**
     * Changing the type does not clear rows built for the previous type. loadTransactionAttributes
     * has to run again for the display to follow the new type.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Fires no change event and does not rebuild the rows, which is why refreshTransaction pairs
     * it with loadTransactionAttributes.
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * The change event lets bound list rows update their status, icon and message.
     */
    public void setStatusId(String statusId) {
        // The old value is read before the assignment so the event can report both the previous
        // and the new status to listeners.
        String oldStatusId = this.statusId;
        this.statusId = statusId;
        _propertyChangeSupport.firePropertyChange("statusId", oldStatusId,
                                                  statusId);
    }

    public String getStatusId() {
        return statusId;
    }

    /**
     * Maps the status id to a localized label. The warning case is tested first, matching
     * getTxnIconType, and unknown ids return null.
     */
    public String getStatusDescription() {
        String statusDescription = null;
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessageBundle");
        if (("30".equals(getStatusId()) &&
            getStatusMessage() != null && getStatusMessage().startsWith("EAM_DIS_WARN")) || 
            ("20".equals(getStatusId()) &&
                         getStatusMessage() != null && getStatusMessage().startsWith("EAM_ATTACH_WARN_NO_PARENT"))) {
            statusDescription =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessageBundle.EAM_DIS_WARNING}",
                                                           String.class);
        } else if ("10".equals(getStatusId())) {
            statusDescription =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessageBundle.EAM_DIS_DRAFT}",
                                                           String.class);
        } else if ("20".equals(getStatusId())) {
            statusDescription =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessageBundle.EAM_DIS_READY}",
                                                           String.class);
        } else if ("30".equals(getStatusId())) {
            statusDescription =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessageBundle.EAM_DIS_SUCCEEDED}",
                                                           String.class);
        } else if ("40".equals(getStatusId())) {
            statusDescription =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessageBundle.EAM_DIS_FAILED}",
                                                           String.class);
        } else if ("50".equals(getStatusId())) {
            statusDescription =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessageBundle.EAM_DIS_CLOSED}",
                                                           String.class);
        }
        return statusDescription;
    }

    public void setStatusMessage(String statusMessage) {
        String oldStatusMessage = this.statusMessage;
        this.statusMessage = statusMessage;
        _propertyChangeSupport.firePropertyChange("statusMessage",
                                                  oldStatusMessage,
                                                  statusMessage);
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    /**
     * Takes a raw List. Elements are not checked to be TransactionAttribute until
     * getTransactionAttributes copies them.
     */
    public void setTransactionAttributes(List transactionAttributes) {
        // The given list is stored by reference, not copied. Later changes the caller makes to it
        // show up in getTransactionAttributes without any event.
        List oldTransactionAttributes = this.transactionAttributes;
        this.transactionAttributes = transactionAttributes;
        _propertyChangeSupport.firePropertyChange("transactionAttributes",
                                                  oldTransactionAttributes,
                                                  transactionAttributes);
    }

    /**
     * Returns a new array on every call. Changing the array does not alter the stored list, though
     * the elements are shared.
     */
    public TransactionAttribute[] getTransactionAttributes() {
        return transactionAttributes.toArray(new TransactionAttribute[transactionAttributes.size()]);
    }


    /**
     * Rebuilds the display rows and edit values from the payload according to the transaction
     * type. Failures are logged, never thrown, and leave the rows added so far.
     */
    public void loadTransactionAttributes() {
        // Shadows the field with the same value, and the branches below use type and getType()
        // interchangeably.
        String type = getType();
        // These start as empty strings, not null. Later comparisons with "" and equalsIgnoreCase
        // calls on the parent type then work even when no parent row was read.
        String parentPayload = "";
        String parentTxnType = "";
        String parentStatusMessage = "";
        // Both collections are replaced on every call, so repeated loads never accumulate rows.
        // The fields are assigned directly, so no property change fires for them here, unlike
        // setTransactionAttributes and setTransactionKeyAttributes.
        transactionKeyAttributes = new HashMap<String, String>();
        transactionAttributes = new ArrayList<TransactionAttribute>();
        // An attachment row is described through its parent transaction. The parent's payload,
        // type and status message are loaded here. The type later picks the display layout, and
        // the status message later supplies the server-assigned work order name.
        if (type.equals("CREATE_ATTACHMENT")) {
            // The parent row is keyed by TRANSACTION_ID alone. A CREATE_ATTACHMENT row is expected
            // to carry a parent id, since its own payload is not used for display.
            List<PubItemAttribute> primaryKeys = new ArrayList<PubItemAttribute>();
            primaryKeys.add(new PubItemAttribute("TRANSACTION_ID",
                                                 getParentTxnId()));
            List<String> attributesToLoad = new ArrayList<String>();
            attributesToLoad.add("PAYLOAD");
            attributesToLoad.add("TYPE");
            attributesToLoad.add("STATUS_MESSAGE");
            PubItem parentTxn =
                new PubItem("EAM_M_TRANSACTIONS", primaryKeys,
                            attributesToLoad);
            parentPayload = parentTxn.
                    getPubItemAttributeValue("PAYLOAD");
            parentTxnType = parentTxn.
                    getPubItemAttributeValue("TYPE");
            parentStatusMessage = parentTxn.
                    getPubItemAttributeValue("STATUS_MESSAGE");
        }
        JSONObject jsonparams = null;
        JSONArray jsonparamArr = null;
        // Holds the WorkOrder bean for payloads read in express form and stays null otherwise. The
        // express branches below call its getters directly.
        WorkOrder woScreen = null;
        // Any parsing failure in this block is logged by the catch below and leaves both
        // jsonparamArr and woScreen null. The check after the bundle load turns that into an early
        // return.
        try {
            // For CREATE_ATTACHMENT the parent's payload is parsed, not the attachment's own. The
            // positional params read in the CREATE_ATTACHMENT branch are therefore laid out as the
            // parent type writes them.
            if (type.equals("CREATE_ATTACHMENT")) {
                jsonparams = XML.toJSONObject(parentPayload);
            } else {
                // XML.toJSONObject gathers repeated param elements into a JSONArray, while a
                // single param stays a single value. That is why positional types read "param"
                // with optJSONArray and express types read it with getString.
                jsonparams = XML.toJSONObject(payload);
            }

            // Payloads come in two XML shapes: params wrapped in a transaction element, or params
            // at the top level. Both end with jsonparams pointing at the params object.
            JSONObject jsontransactionnode = 
                jsonparams.optJSONObject("transaction");
            if (jsontransactionnode == null) {
                jsonparams = jsonparams.optJSONObject("params");
            } else {
                jsonparams = 
                        jsontransactionnode.optJSONObject("params");
            }
            // Express types carry a single "param" string holding a WorkOrder bean as JSON. So do
            // CREATE_WORK_ORDER and CREATE_WORK_REQUEST rows that have a parent. Every other type
            // carries a positional "param" array. At most one of woScreen and jsonparamArr is set
            // after this block, and each branch below reads the one its type uses.
            if (type.startsWith("TXN_EXPRESS") || (getType().startsWith("CREATE_WORK_ORDER") && getParentTxnId() != null) || (getType().startsWith("CREATE_WORK_REQUEST") && getParentTxnId() != null)) {
                // When params or its param entry is missing, this throws, and the catch below logs
                // it and leaves woScreen null.
                String workOrderString = jsonparams.getString("param");
                woScreen =
                        (WorkOrder)JSONBeanSerializationHelper.fromJSON(WorkOrder.class,
                                                                        workOrderString);
            } else {
                // optJSONArray yields null when "param" is missing or is not an array. With
                // woScreen also null, that ends the method at the early return below.
                jsonparamArr = jsonparams.optJSONArray("param");
            }

        } catch (Exception e) {
            AppLogger.logError(Transaction.class,
                               "loadTransactionAttributes()",
                               " Exception=" + e.getMessage());
            AppLogger.logException(Transaction.class,
                                   "loadTransactionAttributes()", e);
        }
        // Every getELValue in this method reads through the "EAMMessagesBundle" alias registered
        // here. getTxnMessage, getStatusDescription and getTypeValue register the same bundle as
        // "EAMMessageBundle" instead.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        try {
            // Both are null when the payload failed to parse or had no param array. The method
            // then returns with the two collections freshly emptied above and nothing published to
            // pageFlowScope.
            if (jsonparamArr == null && woScreen == null) {
                return;
            }
            // Holds each label read from the bundle and is overwritten before each row is added.
            String elValue = null;

            // Status id and message are published before the per-type layout. Pages reading these
            // scope values therefore get them even when a branch below throws part way and the
            // outer catch takes over.
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.txnStatusId}",
                                          getStatusId());
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.txnStatusMessage}",
                                          getStatusMessage());

            // CHARGE_TIME only adds display rows and puts nothing into transactionKeyAttributes,
            // so loadAttributesForEdit publishes an empty map for it.
            if (type.equals("CHARGE_TIME")) {
                // Param 2 is one comma-joined field with eleven parts, in order: operation seq,
                // resource seq, quantity, resource code, UOM, person id, serial, reason, charge
                // department, charge date and reference. The -1 limit keeps trailing empty parts.
                // For example, "10,1,2.5,R1,HR,,,,D1,," gives 11 entries. Without the limit the
                // trailing blanks would be dropped, leaving 9 entries, and subparams[9] would
                // throw.
                String[] subparams =
                    jsonparamArr.getString(2).split(",", -1);
                // Example: the field "10,1,2.5,R1,HR,,,,D1,," gives operation 10, resource
                // sequence 1, quantity 2.5, resource code R1 and an empty person id. The employee
                // lookup below then runs with that empty id.
                String operationSeq = subparams[0];
                String resourceSeq = subparams[1];
                String quantity = subparams[2];
                String resourceCode = subparams[3];
                String uomCode = subparams[4];
                String persondId = subparams[5];
                String serialNumber = subparams[6];
                String reason = subparams[7];
                String chargeDept = subparams[8];
                String chargeDate = subparams[9];
                String reference = subparams[10];

                // For CHARGE_TIME, param 0 is the wip entity id and param 1 the organization id.
                // Rows appear in insertion order: organization, work order, operation, charged
                // time, resource, employee, charged department.
                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                // Each lookup gets a fresh key list and column list. Calling add on the previous
                // lists instead would carry earlier keys and columns into the next lookup.
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     jsonparamArr.getString(1)));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));

                // The work order name is found from the id in param 0 together with the
                // organization in param 1.
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                     jsonparamArr.getString(0)));
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     jsonparamArr.getString(1)));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("WIP_ENTITY_NAME");
                PubItem wo =
                    new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   wo.getPubItemAttributeValue("WIP_ENTITY_NAME")));
                // Operation Number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPERATION_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   operationSeq));
                // Quantity
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_CHARGED_TIME}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   quantity));

                // Resource
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_RESOURCE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   resourceCode));

                // The employee lookup needs the work order id from param 0 as well as the two
                // sequence numbers. The same sequences on another work order are therefore not
                // matched.
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                     jsonparamArr.getString(0)));
                primaryKeys.add(new PubItemAttribute("OPERATION_SEQ_NUM",
                                                     operationSeq));
                primaryKeys.add(new PubItemAttribute("RESOURCE_SEQ_NUM",
                                                     resourceSeq));
                // The employee name is keyed by work order, operation seq, resource seq and person
                // id taken from the comma field. All four must match the stored operation resource
                // instance row.
                primaryKeys.add(new PubItemAttribute("PERSON_ID", persondId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("PERSON_NAME");
                PubItem opResIns =
                    new PubItem("EAM_M_OP_RES_INSTANCES", primaryKeys,
                                attributesToLoad);

                // Employee
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_EMPLOYEE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   opResIns.getPubItemAttributeValue("PERSON_NAME")));

                // Charged Department
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_DEPARTMENT}");
                // Charged department is shown as the code from the comma field, with no lookup,
                // while organization, work order and employee are resolved to names.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   chargeDept));
            } else if (type.equals("COMP_UNCOMP_OPERATION")) {
                // COMP_UNCOMP_OPERATION layout: param 0 is the organization id and param 1 the wip
                // entity id or the "##WIP_ENTITY_ID##" placeholder. Param 2 is the operation seq,
                // and params 3 to 11 are stored only as key attributes for the edit page.
                transactionAttributes.clear();
                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                // Param 0 supplies the organization both for this lookup and for the mOrgId key
                // below.
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     jsonparamArr.getString(0)));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));
                // Adding values to transactionKeyAttributes to pick when edit is done (and not from transactionAttributes)
                transactionKeyAttributes.put("mOrgId",
                                             jsonparamArr.getString(0));
                // With a parent, a reference row from getTemporaryWipEntityName follows the work
                // order row. Without one, the work order name is looked up directly and no
                // reference row is added.
                if (getParentTxnId() != null) {
                    String temporaryWipEntityName = "";
                    temporaryWipEntityName =
                            getTemporaryWipEntityName(getParentTxnId());
                    // The placeholder means there is no local work order id to look up. The number
                    // row shows blank, and the reference row takes the name found by walking the
                    // parent chain.
                    if (jsonparamArr.getString(1).equals("##WIP_ENTITY_ID##")) {
                        //WorkOrder
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           ""));
                        //Reference
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           temporaryWipEntityName));
                    } else {
                        // A real id with a parent shows the looked-up name under the
                        // EAM_OPER_WIP_ENTITY_NAME label, not the work order number label of the
                        // placeholder case. The parent-chain reference follows it.
                        primaryKeys = new ArrayList<PubItemAttribute>();
                        primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                             jsonparamArr.getString(1)));
                        primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                             jsonparamArr.getString(0)));
                        attributesToLoad = new ArrayList<String>();
                        attributesToLoad.add("WIP_ENTITY_NAME");
                        PubItem wo =
                            new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                        attributesToLoad);
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           wo.getPubItemAttributeValue("WIP_ENTITY_NAME")));
                        // "wipEntityId" is put into the key map only when a real id is present.
                        // Edit code must allow for it being absent in the placeholder case.
                        transactionKeyAttributes.put("wipEntityId",
                                                     jsonparamArr.getString(1));
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           temporaryWipEntityName));

                    }
                } else {
                    // Without a parent, param 1 is used directly as the work order id and no
                    // reference row is shown.
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                         jsonparamArr.getString(1)));
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         jsonparamArr.getString(0)));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("WIP_ENTITY_NAME");
                    PubItem wo =
                        new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       wo.getPubItemAttributeValue("WIP_ENTITY_NAME")));
                    transactionKeyAttributes.put("wipEntityId",
                                                 jsonparamArr.getString(1));
                }
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPERATION_NUMBER}");
                // Param 2 is both shown as the operation number and stored as SeqNumber, so the
                // displayed and edited values come from the same position.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   jsonparamArr.getString(2)));
                // Positions 2 to 11 map one to one onto these keys. The key names, including their
                // spelling, are what the edit page reads.
                transactionKeyAttributes.put("SeqNumber",
                                             jsonparamArr.getString(2));
                transactionKeyAttributes.put("OpResInstanceStartDate",
                                             jsonparamArr.getString(3));
                transactionKeyAttributes.put("ActualDuration",
                                             jsonparamArr.getString(4));
                transactionKeyAttributes.put("OpResInstanceCompletionDate",
                                             jsonparamArr.getString(5));
                transactionKeyAttributes.put("ShutDownStartDate",
                                             jsonparamArr.getString(6));
                transactionKeyAttributes.put("ShutDownDuration",
                                             jsonparamArr.getString(7));
                transactionKeyAttributes.put("ShutDownEndDate",
                                             jsonparamArr.getString(8));
                transactionKeyAttributes.put("ReconcilationCode",
                                             jsonparamArr.getString(9));
                transactionKeyAttributes.put("CompleteReference",
                                             jsonparamArr.getString(10));
                transactionKeyAttributes.put("planList",
                                             jsonparamArr.getString(11));

            } else if (type.equals("CREATE_WORK_ORDER")) {

                // CREATE_WORK_ORDER layout: fifteen positional params, 0 to 14. Param 0 is the
                // locally entered work order name, and param 3 is the organization id. Reading a
                // shorter array throws, and the outer catch leaves whatever rows were already
                // added.
                String wipEntityName = jsonparamArr.getString(0);
                String description = jsonparamArr.getString(1);
                String fromWrNumber = jsonparamArr.getString(2);
                String mOrgId = jsonparamArr.getString(3);
                String assetNumber = jsonparamArr.getString(4);
                String assetGroup = jsonparamArr.getString(5);
                String assetactivity = jsonparamArr.getString(6);
                // This local statusId is the work order status from param 7 and shadows the field.
                // The transaction's own status is read through getStatusId().
                String statusId = jsonparamArr.getString(7);
                String departmentCode = jsonparamArr.getString(8);
                String startdate = jsonparamArr.getString(9);
                String enddate = jsonparamArr.getString(10);
                String orderType = jsonparamArr.getString(11);
                String shutdownType = jsonparamArr.getString(12);
                String priority = jsonparamArr.getString(13);
                String selfAssigned = jsonparamArr.getString(14);
                // A server response is a list of "Key:Value" segments separated by "!::!". The
                // first WipEntityName segment supplies the server-assigned name, and its presence
                // marks the name as confirmed.
                String responseMessage = getStatusMessage();
                // Set when the response names the work order. It lets the number row show that
                // name and skips the id-based lookup below.
                boolean woNameExistsInResponse = false;
                // woReferenceNumber keeps the locally entered name before any server value
                // replaces wipEntityName. It is the one shown on the reference row.
                String woReferenceNumber = wipEntityName;
                if (responseMessage != null) {
                    // Example: "ResponseCode:0!::!WipEntityName:WO100" splits into two segments,
                    // and the second yields WO100. A value that itself contains ":" is cut at that
                    // colon, because only msg[1] is kept.
                    String[] message = responseMessage.split("!::!");
                    for (int i = 0; i < message.length; i++) {
                        // A segment counts only when the text before its first ":" is exactly
                        // WipEntityName. Other segments are passed over without reading msg[1].
                        String[] msg = message[i].split(":");
                        if (msg[0].equals("WipEntityName")) {
                            woNameExistsInResponse = true;
                            wipEntityName = msg[1];
                            break;
                        }
                    }
                }

                // The organization code is looked up from param 3 before the response handling
                // decides which name to show.
                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                // Becomes true only when the id lookup below returns a non-empty name. Together
                // with the response flag it decides whether the number row is shown.
                boolean woNameFound = false;
                // This branch applies when the transaction succeeded but the response had no name.
                // It falls back to the WipEntityId segment and looks the name up in the local work
                // order table.
                if (getStatusId() != null && getStatusId().equals("30") &&
                    !woNameExistsInResponse) {
                    // The message is split again here because the first pass searched only for the
                    // WipEntityName key.
                    String respMsg = getStatusMessage();
                    String wipEntityIdInResp = "";
                    if (respMsg != null) {
                        String[] message = respMsg.split("!::!");
                        for (int i = 0; i < message.length; i++) {
                            String[] msg = message[i].split(":");
                            if (msg[0].equals("WipEntityId")) {
                                wipEntityIdInResp = msg[1];
                                break;
                            }
                        }

                    }
                    // wipEntityIdInResp starts as "" and stays so when no WipEntityId segment
                    // exists. The lookup is then skipped, woNameFound stays false and the number
                    // row is blanked.
                    if (wipEntityIdInResp != null &&
                        !wipEntityIdInResp.equals("")) {
                        // This lookup keys by work order id alone, without the organization that
                        // the other work order lookups in this method add.
                        primaryKeys = new ArrayList<PubItemAttribute>();
                        primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                             wipEntityIdInResp));
                        attributesToLoad = new ArrayList<String>();
                        attributesToLoad.add("WIP_ENTITY_NAME");
                        PubItem woInfo =
                            new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                        attributesToLoad);
                        wipEntityName = woInfo.getPubItemAttributeValue("WIP_ENTITY_NAME");
                        if (wipEntityName != null &&
                            !wipEntityName.equals("")) {
                            woNameFound = true;
                        } else {
                            // If the lookup finds no name, the locally entered one is restored.
                            // woNameFound stays false, so the display rule below still blanks it.
                            wipEntityName = woReferenceNumber;
                        }
                    }

                }

                // The key map is filled before the display blanking below. The edit page therefore
                // receives the resolved or locally entered name even when the number row shows
                // blank. Moving these puts after the blanking would hand the edit page an empty
                // name.
                transactionKeyAttributes.put("workOrderName", wipEntityName);
                transactionKeyAttributes.put("description", description);
                transactionKeyAttributes.put("fromWrNumber", fromWrNumber);
                transactionKeyAttributes.put("assetNumber", assetNumber);
                transactionKeyAttributes.put("assetGroup", assetGroup);
                // The "statusId" key holds the work order status from param 7, not the transaction
                // status.
                transactionKeyAttributes.put("statusId", statusId);
                transactionKeyAttributes.put("assetactivity", assetactivity);
                transactionKeyAttributes.put("departmentCode", departmentCode);
                transactionKeyAttributes.put("startdate", startdate);
                transactionKeyAttributes.put("enddate", enddate);
                transactionKeyAttributes.put("orderType", orderType);
                transactionKeyAttributes.put("shutdownType", shutdownType);
                transactionKeyAttributes.put("priority", priority);
                transactionKeyAttributes.put("selfAssigned", selfAssigned);
                //Org code
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                // The organization row comes first, ahead of the number and reference rows, as in
                // the other work order layouts.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));
                // Display rule for the number row. Ready (20) and failed (40) rows show it blank.
                // Any other status shows it only when the name came from the response or from the
                // lookup. Draft rows with no response therefore show it blank too.
                if ((getStatusId() != null && (getStatusId().equals("20") || getStatusId().equals("40")))) {
                    wipEntityName = "";
                } else if (!woNameExistsInResponse && !woNameFound){
                    wipEntityName = "";
                }
                //Work order number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                // Example: a succeeded row whose response holds "WipEntityName:WO100" shows WO100
                // here, and the reference row below shows the locally entered name. The same row
                // while ready shows an empty number.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   wipEntityName));
                //Reference number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   woReferenceNumber));
                //Asset number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   assetNumber));
                // The asset instance id and description are looked up by asset number. They are
                // kept only in the key map for the edit page and are not displayed.
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ASSET_NUMBER",
                                                     assetNumber));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("INSTANCE_ID");
                attributesToLoad.add("DESCRIPTION");
                PubItem assetInfo =
                    new PubItem("EAM_M_ASSET_NUMBERS", primaryKeys,
                                attributesToLoad);
                transactionKeyAttributes.put("instanceId",
                                             assetInfo.getPubItemAttributeValue("INSTANCE_ID"));
                transactionKeyAttributes.put("assetDescription",
                                             assetInfo.getPubItemAttributeValue("DESCRIPTION"));


                // Asset Group
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_GROUP}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   assetGroup));

                // Activity
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_ACTIVITY}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   assetactivity));

                // Status
                primaryKeys = new ArrayList<PubItemAttribute>();
                // The status row looks up the work order status from param 7, not the transaction
                // status, to get its description.
                primaryKeys.add(new PubItemAttribute("STATUS_ID", statusId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("DESCRIPTION");
                PubItem statusWo =
                    new PubItem("EAM_M_WO_STATUSES", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_STATUS_TYPE_DISP}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   statusWo.getPubItemAttributeValue("DESCRIPTION")));
                // Owning Department
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_OWNING_DEPARTMENT}");
                // Owning department is shown as the stored department code, with no lookup.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   departmentCode));
                // Type
                primaryKeys = new ArrayList<PubItemAttribute>();
                // Order type, shutdown type and priority are shown by their lookup meaning. The
                // LOOKUP_TYPE pairs each code with its own lookup list, so swapping them would
                // show the wrong or no meaning.
                primaryKeys.add(new PubItemAttribute("LOOKUP_CODE", orderType));
                primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                     "WIP_EAM_WORK_ORDER_TYPE"));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("MEANING");
                PubItem orderTypePi =
                    new PubItem("EAM_M_LOOKUPS", primaryKeys, attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_TYPE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   orderTypePi.getPubItemAttributeValue("MEANING")));
                // Shutdown Type
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                     shutdownType));
                primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                     "BOM_EAM_SHUTDOWN_TYPE"));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("MEANING");
                PubItem shutdownPi =
                    new PubItem("EAM_M_LOOKUPS", primaryKeys, attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_SHUTDOWN_TYPE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   shutdownPi.getPubItemAttributeValue("MEANING")));
                // Priority
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("LOOKUP_CODE", priority));
                primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                     "WIP_EAM_ACTIVITY_PRIORITY"));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("MEANING");
                PubItem priorityPi =
                    new PubItem("EAM_M_LOOKUPS", primaryKeys, attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_PRIORITY_VAL}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   priorityPi.getPubItemAttributeValue("MEANING")));

                // Self Assigned
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_OP_SELFASSIGN}");
                // Self assigned is shown as the raw param value, and no lookup turns it into text.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   selfAssigned));

                 // Description
                 elValue = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_DESCRIPTION}");
                 transactionAttributes.add(new TransactionAttribute(elValue,
                                                                    description));
            } else if (type.equals("CREATE_WORK_REQUEST")) {
                // CREATE_WORK_REQUEST layout: eight positional params, 0 to 7, starting with the
                // organization id. Unlike the work order branch, priority and request type are
                // shown as stored, without a lookup.
                String mOrgId = jsonparamArr.getString(0);
                String assetNumber = jsonparamArr.getString(1);
                String assetGroup = jsonparamArr.getString(2);
                String priority = jsonparamArr.getString(3);
                String requestByDate = jsonparamArr.getString(4);
                String departmentCode = jsonparamArr.getString(5);
                String requestType = jsonparamArr.getString(6);
                String description = jsonparamArr.getString(7);

                // The key attributes are put before any lookup, so loadAttributesForEdit still
                // publishes them when a later lookup or label read throws.
                transactionKeyAttributes.put("mOrgId", mOrgId);
                transactionKeyAttributes.put("assetNumber", assetNumber);
                transactionKeyAttributes.put("assetGroup", assetGroup);
                transactionKeyAttributes.put("priority", priority);
                transactionKeyAttributes.put("requestByDate", requestByDate);
                transactionKeyAttributes.put("departmentCode", departmentCode);
                transactionKeyAttributes.put("requestType", requestType);
                transactionKeyAttributes.put("description", description);
                //Org code
                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));

                //Asset number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   assetNumber));
                // As in the work order layout, the asset instance id and description are stored
                // for editing only.
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ASSET_NUMBER",
                                                     assetNumber));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("INSTANCE_ID");
                attributesToLoad.add("DESCRIPTION");
                PubItem assetInfo =
                    new PubItem("EAM_M_ASSET_NUMBERS", primaryKeys,
                                attributesToLoad);
                transactionKeyAttributes.put("instanceId",
                                             assetInfo.getPubItemAttributeValue("INSTANCE_ID"));
                transactionKeyAttributes.put("assetDescription",
                                             assetInfo.getPubItemAttributeValue("DESCRIPTION"));

                // Asset Group
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_GROUP}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   assetGroup));

                // Priority
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_PRIORITY_VAL}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   priority));

                // Owning Department
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_OWNING_DEPARTMENT}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   departmentCode));
                // Request Type
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WR_REQUEST_TYPE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   requestType));
                // Request Description
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WR_REQUEST_DESCRIPTION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   description));
            } else if (type.equals("COMPLETE_WORK_ORDER")) {
                // COMPLETE_WORK_ORDER layout: eighteen fixed params, 0 to 17. An optional
                // completion comment follows at 18. This statusId is the completion status from
                // param 0, stored as "completeStatusId", and it shadows the transaction status
                // field.
                String statusId = jsonparamArr.getString(0);
                String mOrgId = jsonparamArr.getString(1);
                String wipEntityId = jsonparamArr.getString(2);
                String actualStartDate = jsonparamArr.getString(3);
                String actualEndDate = jsonparamArr.getString(4);
                String actualDuration = jsonparamArr.getString(5);
                String shutStartdate = jsonparamArr.getString(6);
                String shutDuration = jsonparamArr.getString(7);
                String shutEnddate = jsonparamArr.getString(8);
                String failureRequired = jsonparamArr.getString(9);
                String failureDate = jsonparamArr.getString(10);
                String failureCode = jsonparamArr.getString(11);
                String causeCode = jsonparamArr.getString(12);
                String resolutionCode = jsonparamArr.getString(13);
                String failureComments = jsonparamArr.getString(14);
                String meterReadings = jsonparamArr.getString(15);
                String qaPostResults = jsonparamArr.getString(16);
                String reconciliationCode = jsonparamArr.getString(17);
                String woCompletionComments = "";
                // A payload with only 18 entries gets an empty completion comment instead of an
                // index error.
                if(jsonparamArr.length() > 18) {
                    woCompletionComments = jsonparamArr.getString(18);
                }

                transactionKeyAttributes.put("completeStatusId", statusId);
                transactionKeyAttributes.put("wipEntityId", wipEntityId);
                transactionKeyAttributes.put("actualStartDate",
                                             actualStartDate);
                transactionKeyAttributes.put("actualEndDate", actualEndDate);
                transactionKeyAttributes.put("actualDuration", actualDuration);
                transactionKeyAttributes.put("shutStartdate", shutStartdate);
                transactionKeyAttributes.put("shutDuration", shutDuration);
                transactionKeyAttributes.put("shutEnddate", shutEnddate);
                transactionKeyAttributes.put("failureRequired",
                                             failureRequired);
                transactionKeyAttributes.put("failureDate", failureDate);
                transactionKeyAttributes.put("failureCode", failureCode);
                transactionKeyAttributes.put("causeCode", causeCode);
                transactionKeyAttributes.put("resolutionCode",
                                             resolutionCode);
                transactionKeyAttributes.put("failureComments",
                                             failureComments);
                transactionKeyAttributes.put("meterReadings", meterReadings);
                transactionKeyAttributes.put("qaPostResults", qaPostResults);
                transactionKeyAttributes.put("reconciliationCode",
                                             reconciliationCode);
                transactionKeyAttributes.put("mOrgId", mOrgId);
                transactionKeyAttributes.put("woCompComments", woCompletionComments);
                //Org code
                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));

                // The reference handling matches COMP_UNCOMP_OPERATION, except that the
                // placeholder is tested in param 2 here instead of param 1.
                if (getParentTxnId() != null) {
                    String temporaryWipEntityName = "";
                    temporaryWipEntityName =
                            getTemporaryWipEntityName(getParentTxnId());
                    // Param 2 may be the "##WIP_ENTITY_ID##" placeholder. With a parent, this
                    // shows a blank number and the parent-chain name as reference, as in
                    // COMP_UNCOMP_OPERATION.
                    if (jsonparamArr.getString(2).equals("##WIP_ENTITY_ID##")) {
                        //WorkOrder
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           ""));
                        //Reference
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           temporaryWipEntityName));
                    } else {
                        primaryKeys = new ArrayList<PubItemAttribute>();
                        primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                             wipEntityId));
                        primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                             mOrgId));
                        attributesToLoad = new ArrayList<String>();
                        attributesToLoad.add("WIP_ENTITY_NAME");
                        PubItem wo =
                            new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                        attributesToLoad);
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           wo.getPubItemAttributeValue("WIP_ENTITY_NAME")));
                        // The "wipEntityName" key holds a TransactionAttribute pair here, not a
                        // String. Code reading transactionKeyAttributes must not assume every
                        // value is a String.
                        transactionKeyAttributes.put("wipEntityName",
                                                     new TransactionAttribute(elValue,
                                                                           wo.getPubItemAttributeValue("WIP_ENTITY_NAME")));
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           temporaryWipEntityName));

                    }
                } else {
                    // Without a parent the key map gets the name as a TransactionAttribute pair,
                    // as in the real-id case with a parent. Only the placeholder case leaves the
                    // wipEntityName key out.
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                         wipEntityId));
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("WIP_ENTITY_NAME");
                    PubItem wo =
                        new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       wo.getPubItemAttributeValue("WIP_ENTITY_NAME")));
                    transactionKeyAttributes.put("wipEntityName",
                                                 new TransactionAttribute(elValue,
                                                                           wo.getPubItemAttributeValue("WIP_ENTITY_NAME")));
                }
                // Status
                primaryKeys = new ArrayList<PubItemAttribute>();
                // The status row is looked up with the completion status from param 0.
                primaryKeys.add(new PubItemAttribute("STATUS_ID", statusId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("DESCRIPTION");
                PubItem statusWo =
                    new PubItem("EAM_M_WO_STATUSES", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_STATUS_TYPE_DISP}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   statusWo.getPubItemAttributeValue("DESCRIPTION")));

                // Failure Required
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_FAILURE_REQUIRED}");
                // Failure required, code, cause, resolution and comments are shown as stored. Only
                // the status and the reconciliation code are turned into descriptions by lookup.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   failureRequired));

                // Failure Code
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_FAILURE_CODE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   failureCode));

                // Failure Cause
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WOFAILURE_CAUSE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   causeCode));

                // Failure Resolution
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_FAILURE_RESOLUTION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   resolutionCode));

                // Failure comments
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_FAILURE_COMMENTS}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   failureComments));

                // Reconciliation code
                primaryKeys = new ArrayList<PubItemAttribute>();
                // The reconciliation code is paired with the WIP_EAM_RECONCILIATION_CODE lookup
                // type to get its meaning.
                primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                     reconciliationCode));
                primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                     "WIP_EAM_RECONCILIATION_CODE"));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("MEANING");
                PubItem orderTypePi =
                    new PubItem("EAM_M_LOOKUPS", primaryKeys, attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_COMPLETE_RECONCILIATION_CODE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   orderTypePi.getPubItemAttributeValue("MEANING")));
                // Work Completion Comments
                boolean compComments = 
                    (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.completionCommentsEnabled}", 
                                                   boolean.class);
                if(compComments == true) {
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_COMPLETION_COMMENTS}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       woCompletionComments));
                }
            } else if (type.equals("ENTER_METER_READINGS")) {
                // ENTER_METER_READINGS layout: param 0 is the asset instance id, stored as
                // "maintenanceObjectId". Param 1 is a ";"-separated list of readings, each
                // "counterId,value,date".
                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                // The asset number is found from the instance id in param 0.
                primaryKeys.add(new PubItemAttribute("INSTANCE_ID",
                                                     jsonparamArr.getString(0)));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ASSET_NUMBER");
                PubItem asset =
                    new PubItem("EAM_M_ASSET_NUMBERS", primaryKeys,
                                attributesToLoad);

                // Asset Number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   asset.getPubItemAttributeValue("ASSET_NUMBER")));

                // Param 0 is stored for editing as well as used for the asset lookup above.
                transactionKeyAttributes.put("maintenanceObjectId",
                                             jsonparamArr.getString(0));
                // Example: "c1,12.5,d1;c2,7,d2" gives two readings. An empty param 1 gives one
                // empty entry, which the length check below skips.
                String[] readings = jsonparamArr.getString(1).split(";", -1);
                // readings.length is still 1 if count is zero
                for (int i = 0; i < readings.length; i++) {
                    String[] reading = readings[i].split(",", -1);
                    // An entry with no comma is skipped. An entry with a comma needs a third part,
                    // because reading[2] is read next. "c1,12.5," still qualifies, since the -1
                    // limit keeps the empty date.
                    if (reading.length > 1) {
                        // These keys are overwritten on each pass, so with several readings the
                        // key map holds only the last value and date.
                        transactionKeyAttributes.put("reading", reading[1]);
                        transactionKeyAttributes.put("readingDate",
                                                     reading[2]);

                        // Each reading looks up its own counter name and UOM by the counter id in
                        // its first part.
                        primaryKeys = new ArrayList<PubItemAttribute>();
                        primaryKeys.add(new PubItemAttribute("COUNTER_ID",
                                                             reading[0]));
                        attributesToLoad = new ArrayList<String>();
                        attributesToLoad.add("COUNTER_NAME");
                        attributesToLoad.add("UOM_CODE");

                        PubItem meter =
                            new PubItem("EAM_M_METERS", primaryKeys,
                                        attributesToLoad);

                        // Meter Information
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_METER_INFORMATION}");
                        // With several readings each row label gets a 0-based index, for example
                        // "<label> 0" and "<label> 1". A single reading keeps the bare label and
                        // also stores counter name and UOM for editing.
                        if (readings.length > 1) {
                            transactionAttributes.add(new TransactionAttribute(elValue +
                                                                               " " +
                                                                               i,
                                                                               meter.getPubItemAttributeValue("COUNTER_NAME") +
                                                                               "," +
                                                                               reading[1]));
                        } else {
                            transactionAttributes.add(new TransactionAttribute(elValue,
                                                                               meter.getPubItemAttributeValue("COUNTER_NAME") +
                                                                               "," +
                                                                               reading[1]));
                            transactionKeyAttributes.put("counterName",
                                                         meter.getPubItemAttributeValue("COUNTER_NAME"));
                            transactionKeyAttributes.put("uom",
                                                         meter.getPubItemAttributeValue("UOM_CODE"));
                        }
                    }
                }
            } else if (type.equals("ISSUE_MATERIAL")) {
                // ISSUE_MATERIAL layout: 0 organization, 1 wip entity id, 3 operation seq, 4
                // inventory item id, 5 issued quantity, 6 serial number. Position 2 is not read
                // here.
                String mOrgId = jsonparamArr.getString(0);
                String wipEntityId = jsonparamArr.getString(1);
                String opSeqNum = jsonparamArr.getString(3);
                String invItemId = jsonparamArr.getString(4);
                String issuedQuantity = jsonparamArr.getString(5);
                String selectedSerialNumber = jsonparamArr.getString(6);

                // This type stores the organization under orgId, whereas CREATE_WORK_REQUEST and
                // COMPLETE_WORK_ORDER use mOrgId.
                transactionKeyAttributes.put("orgId", mOrgId);
                transactionKeyAttributes.put("wipEntityId", wipEntityId);
                transactionKeyAttributes.put("opSeqNum", opSeqNum);
                transactionKeyAttributes.put("invItemId", invItemId);
                transactionKeyAttributes.put("issuedQuantity", issuedQuantity);
                transactionKeyAttributes.put("selectedSerialNumber",
                                             selectedSerialNumber);
                //Org code
                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                     wipEntityId));
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("WIP_ENTITY_NAME");
                PubItem wo =
                    new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                attributesToLoad);

                // Work order
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   wo.getPubItemAttributeValue("WIP_ENTITY_NAME")));

                // Operation Number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPERATION_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   opSeqNum));

                // The material name is looked up by item id and organization together.
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("INVENTORY_ITEM_ID",
                                                     invItemId));
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("NAME");
                PubItem matName =
                    new PubItem("EAM_M_INV_MATERIALS", primaryKeys,
                                attributesToLoad);
                // Material
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_MATERIAL}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   matName.getPubItemAttributeValue("NAME")));

                // Quantity Issued
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_QUANTITY_ISSUED}");
                // The selected serial number is stored for editing but not shown.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   issuedQuantity));


            } else if (type.equals("POST_QA_PLAN_RESULTS")) {
                // POST_QA_PLAN_RESULTS has two payload layouts. The choice depends only on whether
                // param 2 contains one of the result separators.
                String value = jsonparamArr.getString(2);
                // All fields start empty so the shared display code below can read them whichever
                // layout applied. collectionId and occurenceId stay empty for an add.
                String actionType = "";
                String mOrgId = "";
                String txnNumber = "";
                String qualityResults = "";
                String collectionId = "";
                String occurenceId = "";
                String planId = "";
                String wipEntityName = "";
                String wipEntityId = "";

                // An add puts the plan id and the joined results into param 2, so its separators
                // show up there. An update has the occurrence id in param 2 and matches neither
                // separator.
                if ((value.contains("!!,,!!")) ||
                    (value.contains("!!::!!"))) {
                    actionType = "ADD";
                } else {
                    actionType = "UPDATE";
                }
                // The action type is stored before the layout-specific keys, so the edit values
                // say which set of keys follows.
                transactionKeyAttributes.put("action", actionType);
                if (actionType.equals("ADD")) {
                    // Add layout: 0 organization, 1 transaction number, 2 plan id and results
                    // joined by "!!,,!!".
                    mOrgId = jsonparamArr.getString(0);
                    txnNumber = jsonparamArr.getString(1);
                    qualityResults = value;
                    // Add example: "42!!,,!!a:::165=WO1!!::!!b:::163=A1" gives plan id 42 and the
                    // results after the first separator. The key map keeps the whole value, plan
                    // id included.
                    String[] planData = qualityResults.split("!!,,!!", -1);
                    // The add value is expected to contain "!!,,!!", because planData[1] is read
                    // without a length check.
                    planId = planData[0];
                    qualityResults = planData[1];

                    transactionKeyAttributes.put("mOrgId", mOrgId);
                    transactionKeyAttributes.put("txnNumber", txnNumber);
                    transactionKeyAttributes.put("planId", planId);
                    transactionKeyAttributes.put("qualityResults", value);

                } else {
                    // Update layout: 1 collection id, 2 occurrence id, 3 organization, 4 plan id,
                    // 5 transaction number, 8 results. Positions 6 and 7 are not read.
                    collectionId = jsonparamArr.getString(1);
                    occurenceId = jsonparamArr.getString(2);
                    mOrgId = jsonparamArr.getString(3);
                    planId = jsonparamArr.getString(4);
                    txnNumber = jsonparamArr.getString(5);

                    qualityResults = jsonparamArr.getString(8);
                    qualityResults =
                            planId + "!!,,!!" + qualityResults;  // same "planId!!,,!!results" form as an add
                    transactionKeyAttributes.put("collectionId",
                                                 collectionId);
                    transactionKeyAttributes.put("occuranceId", occurenceId);
                    transactionKeyAttributes.put("mOrgId", mOrgId);
                    transactionKeyAttributes.put("planId", planId);
                    transactionKeyAttributes.put("txnNumber", txnNumber);
                    transactionKeyAttributes.put("qualityResults",
                                                 qualityResults);
                }


                //Org code
                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));

                // Stays empty when there is no parent. A result whose value is the work order
                // placeholder refills it for its own reference row.
                String temporaryWipEntityName = "";
                // With a parent, the work order number depends on the parent's type and on the
                // response stored with the parent. The reference row shows the name found by
                // walking the parent chain. Parent types other than the two tested leave the
                // number blank.
                if (getParentTxnId() != null) {
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    attributesToLoad = new ArrayList<String>();
                    temporaryWipEntityName =
                            getTemporaryWipEntityName(getParentTxnId());
                    // The parent row is read again here for its type and response, even though the
                    // reference already came from getTemporaryWipEntityName.
                    primaryKeys.add(new PubItemAttribute("TRANSACTION_ID",
                                                         getParentTxnId()));
                    attributesToLoad.add("PAYLOAD");
                    attributesToLoad.add("TYPE");
                    attributesToLoad.add("STATUS_MESSAGE");
                    PubItem parentTxn =
                        new PubItem("EAM_M_TRANSACTIONS", primaryKeys,
                                    attributesToLoad);
                    String responseMessage = "";
                    if (parentTxn != null) {
                        // These assignments overwrite the empty defaults set at the top of the
                        // method, which no earlier parent read has filled for this type.
                        parentPayload = parentTxn.getPubItemAttributeValue("PAYLOAD");
                        parentTxnType =
                                parentTxn.getPubItemAttributeValue("TYPE");
                        responseMessage = parentTxn.getPubItemAttributeValue("STATUS_MESSAGE");
                    }

                    primaryKeys = new ArrayList<PubItemAttribute>();
                    if (parentTxnType.equalsIgnoreCase("TXN_EXPRESS_ADD_WORKORDER")) {

                        // This checks this transaction's own status, not the parent's. A draft
                        // (10) or ready (20) row shows a blank number whatever the parent's
                        // response holds.
                        if (this.statusId.equals("10") || this.statusId.equals("20")) {                        
                            wipEntityName = "";
                        } else {
                            // With a response that has no WipEntityName segment, the number stays
                            // empty.
                            if (responseMessage != null) {
                                String[] message =
                                    responseMessage.split("!::!");
                                for (int i = 0; i < message.length; i++) {
                                    String[] msg = message[i].split(":");
                                    if (msg[0].equals("WipEntityName")) {
                                        wipEntityName = msg[1];
                                        break;
                                    }
                                }
                            }
                        }

                    } else if (parentTxnType.equalsIgnoreCase("TXN_EXPRESS_ADD_OPERATION")) {

                        if (this.statusId.equals("10") || this.statusId.equals("20")) {
                            wipEntityName = "";
                        } else {
                            if (responseMessage != null) {
                                String[] message =
                                    responseMessage.split("!::!");
                                for (int i = 0; i < message.length; i++) {
                                    String[] msg = message[i].split(":");
                                    // A parent that added an operation reports the work order by
                                    // id. The name is then read from the local work order table
                                    // for that id and organization.
                                    if (msg[0].equals("WipEntityId")) {
                                        // When no WipEntityId segment exists, wipEntityId keeps
                                        // its earlier value, which is "" for this type, and the
                                        // lookup below runs with it.
                                        wipEntityId = msg[1];
                                        break;
                                    }
                                }


                                // The organization for this lookup comes from this transaction's
                                // own payload, not from the parent.
                                primaryKeys = new ArrayList<PubItemAttribute>();
                                primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                                     wipEntityId));
                                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                                     mOrgId));
                                attributesToLoad = new ArrayList<String>();
                                attributesToLoad.add("WIP_ENTITY_NAME");
                                PubItem wo =
                                    new PubItem("EAM_M_WORK_ORDERS",
                                                primaryKeys, attributesToLoad);
                                wipEntityName =
                                        wo.getPubItemAttributeValue("WIP_ENTITY_NAME");
                            }
                        }
                    }
                    // The number and reference rows are added only when there is a parent. Without
                    // one this type shows no work order rows, unless a result carries the
                    // placeholder.
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       wipEntityName));

                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       temporaryWipEntityName));
                }

                // Quality Plan
                primaryKeys = new ArrayList<PubItemAttribute>();
                // The plan name is looked up by organization and plan id from whichever layout
                // applied above.
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                primaryKeys.add(new PubItemAttribute("PLAN_ID", planId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("NAME");
                PubItem plans =
                    new PubItem("EAM_M_QA_PLANS", primaryKeys, attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_QUALITY_PLAN}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   plans.getPubItemAttributeValue("NAME")));
                // Collection and occurrence ids exist only for an update

                if (actionType.equals("UPDATE")) {
                    // Occurrence id readonly text Field
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OCCURENCE_ID}");
                    // Occurrence id and then collection id are shown after the plan name, as
                    // read-only values.
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       occurenceId));
                    // Collection id readonly id text field
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.COLLECTION_ID}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       collectionId));
                }


                // Results are "!!::!!"-separated entries, each "<prefix>:::<charId>=<value>".
                // Example: "a:::165=WO1!!::!!b:::163=A1" yields char 165 with value WO1 and char
                // 163 with value A1. Each entry adds one row labelled with the plan element's
                // prompt, and one key named by its VO_ATTR.
                String[] paraAttr = qualityResults.split("!!::!!", -1);
                // Each entry needs both ":::" and "=", since index 1 of both splits is read
                // without a length check.
                for (int i = 0; i < paraAttr.length; i++) {
                    String[] paramDetails = paraAttr[i].split(":::", -1);
                    String[] charIdandValue = paramDetails[1].split("=", -1);
                    String charId = charIdandValue[0];
                    // Only the text between the first and second "=" is kept, because the split
                    // separates at every "=". For example, "a:::165=x=y" gives the value "x".
                    String chrValue = charIdandValue[1];
                    String charName = getCharName(charId);

                    // The prompt and the key name are looked up per characteristic and plan
                    // together.
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("CHAR_ID", charId));
                    primaryKeys.add(new PubItemAttribute("PLAN_ID", planId));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("PROMPT");
                    attributesToLoad.add("VO_ATTR");
                    PubItem planChars =
                        new PubItem("EAM_M_QA_PLAN_CHARS", primaryKeys,
                                    attributesToLoad);



                    // The "##WIP_ENTITY_NAME##" value has no real name yet. It is shown and stored
                    // as blank, and an extra reference row carries the name found by walking the
                    // parent chain.
                    if (chrValue.equals("##WIP_ENTITY_NAME##")) {
                        temporaryWipEntityName = "";
                        temporaryWipEntityName = getTemporaryWipEntityName(getParentTxnId());
                        chrValue = "";
                        transactionAttributes.add(new TransactionAttribute(planChars.getPubItemAttributeValue("PROMPT"),
                                                                           chrValue));
                        // Adding values to transactionKeyAttributes to pick when edit is done 
                        transactionKeyAttributes.put(planChars.getPubItemAttributeValue("VO_ATTR"),
                                                     chrValue);
                        //Reference
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           temporaryWipEntityName));
                    } else {
                        // Entries with a real value add one display row and one key each. If two
                        // entries share a VO_ATTR, only the later value stays in the map.
                        transactionAttributes.add(new TransactionAttribute(planChars.getPubItemAttributeValue("PROMPT"),
                                                                           chrValue));
                        transactionKeyAttributes.put(planChars.getPubItemAttributeValue("VO_ATTR"),
                                                     chrValue);


                    }


                }


            } else if (type.equals("CREATE_ATTACHMENT")) {
                // The params here are the parent's, so this layout mirrors CREATE_WORK_ORDER,
                // preceded by an attachment-type row. Parent types other than the three tested add
                // only the status values published above.
                if (!"".equals(parentTxnType) && ("CREATE_WORK_ORDER".equals(parentTxnType))) {
                    // The attachment layouts add display rows only and store no key attributes, so
                    // the edit map stays empty for CREATE_ATTACHMENT.
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_ATTACHMENT_TYPE}");
                    String messageText =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_ATTACHMENT_CRE_WO}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       messageText));

                    String wipEntityName = jsonparamArr.getString(0);
                    String description = jsonparamArr.getString(1);
                    String fromWrNumber = jsonparamArr.getString(2);
                    String mOrgId = jsonparamArr.getString(3);
                    String assetNumber = jsonparamArr.getString(4);
                    String assetGroup = jsonparamArr.getString(5);
                    String assetactivity = jsonparamArr.getString(6);
                    String statusId = jsonparamArr.getString(7);
                    String departmentCode = jsonparamArr.getString(8);
                    String startdate = jsonparamArr.getString(9);
                    String enddate = jsonparamArr.getString(10);
                    String orderType = jsonparamArr.getString(11);
                    String shutdownType = jsonparamArr.getString(12);
                    String priority = jsonparamArr.getString(13);
                    String selfAssigned = jsonparamArr.getString(14);
                    // The server name comes from the parent's response. The status checks below
                    // still read this attachment's own status.
                    String responseMessage = parentStatusMessage;
                    boolean woNameExistsInResponse = false;
                    // Keeps the parent's param 0 name as the reference before the parent's
                    // response can replace wipEntityName.
                    String woReferenceNumber = wipEntityName;
                    if (responseMessage != null) {
                        String[] message = responseMessage.split("!::!");
                        for (int i = 0; i < message.length; i++) {
                            String[] msg = message[i].split(":");
                            if (msg[0].equals("WipEntityName")) {
                                woNameExistsInResponse = true;
                                wipEntityName = msg[1];
                                break;
                            }
                        }
                    }
                    List<PubItemAttribute> primaryKeys =
                        new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    List<String> attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("ORGANIZATION_CODE");
                    PubItem org =
                        new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                    attributesToLoad);
                    boolean woNameFound = false;
                    if (getStatusId() != null && getStatusId().equals("30") &&
                        !woNameExistsInResponse) {
                        // The id fallback also reads the parent's response, mirroring the id
                        // fallback in the CREATE_WORK_ORDER layout.
                        String respMsg = parentStatusMessage;
                        String wipEntityIdInResp = "";
                        if (respMsg != null) {
                            String[] message = respMsg.split("!::!");
                            for (int i = 0; i < message.length; i++) {
                                String[] msg = message[i].split(":");
                                if (msg[0].equals("WipEntityId")) {
                                    wipEntityIdInResp = msg[1];
                                    break;
                                }
                            }

                        }
                        if (wipEntityIdInResp != null &&
                            !wipEntityIdInResp.equals("")) {
                            primaryKeys = new ArrayList<PubItemAttribute>();
                            primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                                 wipEntityIdInResp));
                            attributesToLoad = new ArrayList<String>();
                            attributesToLoad.add("WIP_ENTITY_NAME");
                            PubItem woInfo =
                                new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                            attributesToLoad);
                            wipEntityName = woInfo.getPubItemAttributeValue("WIP_ENTITY_NAME");
                            if (wipEntityName != null &&
                                !wipEntityName.equals("")) {
                                woNameFound = true;
                            } else {
                                wipEntityName = woReferenceNumber;
                            }
                        }

                    }
                    //Org code
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       org.getPubItemAttributeValue("ORGANIZATION_CODE")));
                    if ((getStatusId() != null && (getStatusId().equals("20") || getStatusId().equals("40")))) {
                        wipEntityName = "";
                    } else if (!woNameExistsInResponse && !woNameFound){
                        wipEntityName = "";
                    }
                    //Work order number
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       wipEntityName));
                    //Reference number
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       woReferenceNumber));
                    //Asset number
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       assetNumber));
                    // Asset Group
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_GROUP}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       assetGroup));

                    // Activity
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_ACTIVITY}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       assetactivity));

                    // Status
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    // The status description is looked up with the work order status from the
                    // parent's param 7.
                    primaryKeys.add(new PubItemAttribute("STATUS_ID",
                                                         statusId));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("DESCRIPTION");
                    PubItem statusWo =
                        new PubItem("EAM_M_WO_STATUSES", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_STATUS_TYPE_DISP}");
                    // A "1" from eAMUtility.getLocalApprovalEnabledFlag appends " - Pending" to
                    // the status description. Without a transaction id the flag stays "2" and the
                    // plain description is shown.
                    String pendingFlag = "2";
                    if(transactionId !=null && !transactionId.isEmpty()) {
                        pendingFlag = eAMUtility.getLocalApprovalEnabledFlag(transactionId);
                    }
                    if ("1".equals(pendingFlag)) {
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           statusWo.getPubItemAttributeValue("DESCRIPTION") +
                                                                           " - Pending"));
                    } else {
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           statusWo.getPubItemAttributeValue("DESCRIPTION")));
                    }                    
                    // Owning Department
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_OWNING_DEPARTMENT}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       departmentCode));
                    // Type
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                         orderType));
                    primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                         "WIP_EAM_WORK_ORDER_TYPE"));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("MEANING");
                    PubItem orderTypePi =
                        new PubItem("EAM_M_LOOKUPS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_TYPE}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       orderTypePi.getPubItemAttributeValue("MEANING")));
                    // Shutdown Type
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                         shutdownType));
                    primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                         "BOM_EAM_SHUTDOWN_TYPE"));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("MEANING");
                    PubItem shutdownPi =
                        new PubItem("EAM_M_LOOKUPS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_SHUTDOWN_TYPE}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       shutdownPi.getPubItemAttributeValue("MEANING")));
                    // Priority
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                         priority));
                    primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                         "WIP_EAM_ACTIVITY_PRIORITY"));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("MEANING");
                    PubItem priorityPi =
                        new PubItem("EAM_M_LOOKUPS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_PRIORITY_VAL}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       priorityPi.getPubItemAttributeValue("MEANING")));

                    // Self Assigned
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_OP_SELFASSIGN}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       selfAssigned));

                    // Description
                    elValue = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_DESCRIPTION}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       description));

                } else if (!"".equals(parentTxnType) && ("CREATE_WORK_REQUEST".equals(parentTxnType))) {
                    // Mirrors the CREATE_WORK_REQUEST layout, read from the parent's params, with
                    // an attachment-type row first.
                    String mOrgId = jsonparamArr.getString(0);
                    String assetNumber = jsonparamArr.getString(1);
                    String assetGroup = jsonparamArr.getString(2);
                    String priority = jsonparamArr.getString(3);
                    String requestByDate = jsonparamArr.getString(4);
                    String departmentCode = jsonparamArr.getString(5);
                    String requestType = jsonparamArr.getString(6);
                    String description = jsonparamArr.getString(7);

                    // Attachment type
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_ATTACHMENT_TYPE}");
                    String message =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_ATTACHMENT_CRE_WR}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       message));

                    //Org code
                    List<PubItemAttribute> primaryKeys =
                        new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    List<String> attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("ORGANIZATION_CODE");
                    PubItem org =
                        new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       org.getPubItemAttributeValue("ORGANIZATION_CODE")));
                    //Asset number
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       assetNumber));
                    // Asset Group
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_GROUP}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       assetGroup));

                    // Priority
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_PRIORITY_VAL}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       priority));

                    // Owning Department
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_OWNING_DEPARTMENT}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       departmentCode));
                    // Request Type
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WR_REQUEST_TYPE}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       requestType));
                    // Request Description
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WR_REQUEST_DESCRIPTION}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       description));
                } else if (!"".equals(parentTxnType) && ("TXN_EXPRESS_ADD_WORKORDER".equals(parentTxnType))) {
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_ATTACHMENT_TYPE}");
                    String message =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_ATTACHMENT_CRE_WO}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       message));

                    String wipEntityName = woScreen.getWipEntityName();
                    String description = woScreen.getDescription();
                    String mOrgId = woScreen.getOrganizationId();
                    String assetNumber = woScreen.getAssetNumber();
                    String assetGroup = woScreen.getAssetGroupName();
                    String assetactivity = woScreen.getActivityName();
                    String statusId = woScreen.getStatusId();
                    String departmentCode = woScreen.getDepartmentCode();
                    String orderType = woScreen.getWorkOrderType();
                    String shutdownType = woScreen.getShutdownType();
                    String priority = woScreen.getPriorityId();

                    //Org code
                    List<PubItemAttribute> primaryKeys =
                        new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    List<String> attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("ORGANIZATION_CODE");
                    PubItem org =
                        new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       org.getPubItemAttributeValue("ORGANIZATION_CODE")));

                    //Work order number
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       wipEntityName));
                    //Asset number
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       assetNumber));
                    // Asset Group
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_GROUP}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       assetGroup));

                    // Activity
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_ACTIVITY}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       assetactivity));

                    // Status
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("STATUS_ID",
                                                         statusId));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("DESCRIPTION");
                    PubItem statusWo =
                        new PubItem("EAM_M_WO_STATUSES", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_STATUS_TYPE_DISP}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       statusWo.getPubItemAttributeValue("DESCRIPTION")));
                    // Owning Department
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_OWNING_DEPARTMENT}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       departmentCode));
                    // Type
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                         orderType));
                    primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                         "WIP_EAM_WORK_ORDER_TYPE"));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("MEANING");
                    PubItem orderTypePi =
                        new PubItem("EAM_M_LOOKUPS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_TYPE}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       orderTypePi.getPubItemAttributeValue("MEANING")));
                    // Shutdown Type
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                         shutdownType));
                    primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                         "BOM_EAM_SHUTDOWN_TYPE"));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("MEANING");
                    PubItem shutdownPi =
                        new PubItem("EAM_M_LOOKUPS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_SHUTDOWN_TYPE}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       shutdownPi.getPubItemAttributeValue("MEANING")));
                    // Priority
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                         priority));
                    primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                         "WIP_EAM_ACTIVITY_PRIORITY"));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("MEANING");
                    PubItem priorityPi =
                        new PubItem("EAM_M_LOOKUPS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_PRIORITY_VAL}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       priorityPi.getPubItemAttributeValue("MEANING")));
                    // Description
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_DESCRIPTION}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       description));

                }

            } else if (type.equals("TXN_EXPRESS_ADD_WORKORDER")) {
                // TXN_EXPRESS_ADD_WORKORDER reads everything from the WorkOrder bean. The bean's
                // name is the locally entered one and is shown only as the reference.
                String oldWipEntityName = woScreen.getWipEntityName();
                String wipEntityName = "";
                String wipEntityId = "";
                String description = woScreen.getDescription();
                String mOrgId = woScreen.getOrganizationId();
                String assetNumber = woScreen.getAssetNumber();
                String assetGroup = woScreen.getAssetGroupName();
                String assetactivity = woScreen.getActivityName();
                String statusId = woScreen.getStatusId();
                String departmentCode = woScreen.getDepartmentCode();
                String startdate = woScreen.getScheduledStartDate();
                String enddate = woScreen.getScheduledCompletionDate();
                String orderType = woScreen.getWorkOrderType();
                String shutdownType = woScreen.getShutdownType();
                String priority = woScreen.getPriorityId();
                // The response read here is this row's own status message, not a parent's.
                String responseMessage = getStatusMessage();

                if (getType().equals("TXN_EXPRESS_ADD_WORKORDER") &&
                    responseMessage != null) {
                    String[] message = responseMessage.split("!::!");
                    for (int i = 0; i < message.length; i++) {
                        String[] msg = message[i].split(":");
                        if (msg[0].equals("WipEntityName")) {
                            // The number shown, and the "workOrderName" key, come only from the
                            // WipEntityName segment of the response. Both stay blank until the
                            // server has answered, unlike CREATE_WORK_ORDER, which keeps the local
                            // name in the key map.
                            wipEntityName = msg[1];
                            break;
                        }
                    }

                }


                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));
                // Adding values to transactionKeyAttributes to pick when edit is done 
                transactionKeyAttributes.put("workOrderName", wipEntityName);
                transactionKeyAttributes.put("description", description);
                transactionKeyAttributes.put("assetNumber", assetNumber);
                transactionKeyAttributes.put("assetGroup", assetGroup);
                transactionKeyAttributes.put("statusId", statusId);
                transactionKeyAttributes.put("assetactivity", assetactivity);
                transactionKeyAttributes.put("departmentCode", departmentCode);
                // Scheduled start and completion are stored for editing but not shown.
                transactionKeyAttributes.put("startdate", startdate);
                transactionKeyAttributes.put("enddate", enddate);
                transactionKeyAttributes.put("orderType", orderType);
                transactionKeyAttributes.put("shutdownType", shutdownType);
                transactionKeyAttributes.put("priority", priority);

                //Work order number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   wipEntityName));
                //Reference number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                // The reference row shows the bean's locally entered name, even after a server
                // name has been found.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   oldWipEntityName));
                //Asset number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   assetNumber));
                // As in CREATE_WORK_ORDER, the asset instance id and description go only to the
                // key map.
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ASSET_NUMBER",
                                                     assetNumber));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("INSTANCE_ID");
                attributesToLoad.add("DESCRIPTION");
                PubItem assetInfo =
                    new PubItem("EAM_M_ASSET_NUMBERS", primaryKeys,
                                attributesToLoad);
                transactionKeyAttributes.put("instanceId",
                                             assetInfo.getPubItemAttributeValue("INSTANCE_ID"));
                transactionKeyAttributes.put("assetDescription",
                                             assetInfo.getPubItemAttributeValue("DESCRIPTION"));

                // Asset Group
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ASSET_GROUP}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   assetGroup));

                // Activity
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_ACTIVITY}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   assetactivity));

                // Status
                primaryKeys = new ArrayList<PubItemAttribute>();
                // The status description uses the bean's work order status id.
                primaryKeys.add(new PubItemAttribute("STATUS_ID", statusId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("DESCRIPTION");
                PubItem statusWo =
                    new PubItem("EAM_M_WO_STATUSES", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_STATUS_TYPE_DISP}");

                // Same pending rule as the attachment branch: "1" appends " - Pending", and with
                // no transaction id the default "2" does not.
                String pendingFlag = "2";
                if(transactionId !=null && !transactionId.isEmpty()) {
                    pendingFlag = eAMUtility.getLocalApprovalEnabledFlag(transactionId);
                }

                if (pendingFlag.equals("1")) {
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       statusWo.getPubItemAttributeValue("DESCRIPTION") +
                                                                       " - Pending"));
                } else {
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       statusWo.getPubItemAttributeValue("DESCRIPTION")));
                }
                // Owning Department
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_OWNING_DEPARTMENT}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   departmentCode));
                // Type
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                     orderType));
                primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                     "WIP_EAM_WORK_ORDER_TYPE"));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("MEANING");
                PubItem orderTypePi =
                    new PubItem("EAM_M_LOOKUPS", primaryKeys, attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_TYPE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   orderTypePi.getPubItemAttributeValue("MEANING")));
                // Shutdown Type
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("LOOKUP_CODE",
                                                     shutdownType));
                primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                     "BOM_EAM_SHUTDOWN_TYPE"));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("MEANING");
                PubItem shutdownPi =
                    new PubItem("EAM_M_LOOKUPS", primaryKeys, attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_SHUTDOWN_TYPE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   shutdownPi.getPubItemAttributeValue("MEANING")));
                // Priority
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("LOOKUP_CODE", priority));
                primaryKeys.add(new PubItemAttribute("LOOKUP_TYPE",
                                                     "WIP_EAM_ACTIVITY_PRIORITY"));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("MEANING");
                PubItem priorityPi =
                    new PubItem("EAM_M_LOOKUPS", primaryKeys, attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_PRIORITY_VAL}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   priorityPi.getPubItemAttributeValue("MEANING")));

                // Description
                elValue = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_DESCRIPTION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   description));

            } else if (type.equals("TXN_EXPRESS_UPDATE_WORKORDER")) {
                // TXN_EXPRESS_UPDATE_WORKORDER displays organization, work order, reference and
                // status only. No key attributes are stored.
                String oldWipEntityName = woScreen.getWipEntityName();
                String wipEntityName = "";
                // The bean carries the work order id, which the ready-row name lookup below uses.
                String wipEntityId = woScreen.getWipEntityId();
                String description = woScreen.getDescription();
                String mOrgId = woScreen.getOrganizationId();
                String assetNumber = woScreen.getAssetNumber();
                String assetGroup = woScreen.getAssetGroupName();
                String assetactivity = woScreen.getActivityName();
                // This local statusId is the work order status from the bean. The transaction
                // status is read below as this.statusId.
                String statusId = woScreen.getStatusId();
                String departmentCode = woScreen.getDepartmentCode();
                String startdate = woScreen.getScheduledStartDate();
                String enddate = woScreen.getScheduledCompletionDate();
                String orderType = woScreen.getWorkOrderType();
                String shutdownType = woScreen.getShutdownType();
                String priority = woScreen.getPriorityId();
                String responseMessage = getStatusMessage();

                if (getType().equals("TXN_EXPRESS_UPDATE_WORKORDER") &&
                    responseMessage != null) {
                    String[] message = responseMessage.split("!::!");
                    for (int i = 0; i < message.length; i++) {
                        String[] msg = message[i].split(":");
                        if (msg[0].equals("WipEntityName")) {
                            wipEntityName = msg[1];
                            break;
                        }
                    }

                }
                // With a parent, the reference name comes from the parent chain, replacing the
                // bean's own name.
                if (parentTxnId != null && !parentTxnId.equals("")){
                    oldWipEntityName = getTemporaryWipEntityName(getParentTxnId());
                }

                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));

                // A ready row shows the name stored locally for the work order id. Any other
                // status shows the name from the response, which is blank when the response has
                // none.
                if (this.statusId.equals("20")) {
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                         wipEntityId));
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("WIP_ENTITY_NAME");
                    attributesToLoad.add("DESCRIPTION");
                    PubItem wo =
                        new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       wo.getPubItemAttributeValue("WIP_ENTITY_NAME")));

                } else {
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       wipEntityName));
                }

                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   oldWipEntityName));

                // Status
                primaryKeys = new ArrayList<PubItemAttribute>();
                // The status description comes from the bean's work order status, not from the
                // transaction status tested above.
                primaryKeys.add(new PubItemAttribute("STATUS_ID", statusId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("DESCRIPTION");
                PubItem statusWo =
                    new PubItem("EAM_M_WO_STATUSES", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_STATUS_TYPE_DISP}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   statusWo.getPubItemAttributeValue("DESCRIPTION")));

            }
            //express attachment handled above
            else if (type.equals("TXN_EXPRESS_ISSUE_MATERIAL")) {
                // TXN_EXPRESS_ISSUE_MATERIAL takes operation, item and serial from the first
                // material only. The quantity is summed over all materials.
                String mOrgId = woScreen.getOrganizationId();
                String wipEntityId = woScreen.getWipEntityId();
                String oldWipEntityName = woScreen.getWipEntityName();
                String opSeqNum = "";
                String invItemId = "";
                String issuedQuantity = "";
                String selectedSerialNumber = "";
                String temporaryWipEntityName = "";
                String wipEntityName = "";

                // The materials collection must hold at least one entry, since element 0 is read
                // before any check.
                ExpressMaterial[] materials =
                    woScreen.getMaterials().toArray(new ExpressMaterial[0]);
                ExpressMaterial material = new ExpressMaterial();
                material = materials[0];
                if (material != null) {
                    opSeqNum = material.getOperationSeqNumber();
                    invItemId = material.getInventoryItemId();
                    selectedSerialNumber =
                            material.getRebuildSerialNumber();
                }
                // Example: issued quantities "2", "3" and null give "5". A non-integer such as
                // "1.5" makes parseInt throw, and the outer catch keeps only the rows added before
                // it.
                Integer quantity = 0;
                if(materials != null) {
                    for(ExpressMaterial mat :materials) {
                        if(mat.getIssuedQuantity() != null) {
                            quantity = quantity + Integer.parseInt(mat.getIssuedQuantity());
                        }
                    }
                }
                // The total is stored as a decimal string, and it is "0" when no material has a
                // quantity.
                issuedQuantity = quantity.toString();
                transactionKeyAttributes.put("orgId", mOrgId);
                transactionKeyAttributes.put("wipEntityId", wipEntityId);
                transactionKeyAttributes.put("opSeqNum", opSeqNum);
                transactionKeyAttributes.put("invItemId", invItemId);
                transactionKeyAttributes.put("issuedQuantity", issuedQuantity);
                transactionKeyAttributes.put("selectedSerialNumber",
                                             selectedSerialNumber);

                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                List<String> attributesToLoad = new ArrayList<String>();
                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));
                // With a parent, the work order name comes from the parent's response as in
                // POST_QA_PLAN_RESULTS, and the reference from the parent chain. Without one, the
                // name comes from the local table and the reference from the bean.
                if (getParentTxnId() != null) {
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    attributesToLoad = new ArrayList<String>();
                    temporaryWipEntityName =
                            getTemporaryWipEntityName(getParentTxnId());
                    primaryKeys.add(new PubItemAttribute("TRANSACTION_ID",
                                                         getParentTxnId()));
                    attributesToLoad.add("PAYLOAD");
                    attributesToLoad.add("TYPE");
                    attributesToLoad.add("STATUS_MESSAGE");
                    PubItem parentTxn =
                        new PubItem("EAM_M_TRANSACTIONS", primaryKeys,
                                    attributesToLoad);
                    String responseMessage = "";
                    if (parentTxn != null) {
                        parentPayload = parentTxn.getPubItemAttributeValue("PAYLOAD");
                        parentTxnType =
                                parentTxn.getPubItemAttributeValue("TYPE");
                        responseMessage = parentTxn.getPubItemAttributeValue("STATUS_MESSAGE");
                    }

                    primaryKeys = new ArrayList<PubItemAttribute>();
                    // Same parent handling as in POST_QA_PLAN_RESULTS. An added work order parent
                    // gives its name from the response, and an added operation parent gives an id
                    // that is looked up in the local table.
                    if (parentTxnType.equalsIgnoreCase("TXN_EXPRESS_ADD_WORKORDER")) {
                        if (this.statusId.equals("10") || this.statusId.equals("20")) {
                            wipEntityName = "";
                        } else {
                            if (responseMessage != null) {
                                String[] message =
                                    responseMessage.split("!::!");
                                for (int i = 0; i < message.length; i++) {
                                    String[] msg = message[i].split(":");
                                    if (msg[0].equals("WipEntityName")) {
                                        wipEntityName = msg[1];
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (parentTxnType.equalsIgnoreCase("TXN_EXPRESS_ADD_OPERATION")) {
                        if (this.statusId.equals("10") || this.statusId.equals("20")) {
                            wipEntityName = "";
                        } else {
                            if (responseMessage != null) {
                                String[] message =
                                    responseMessage.split("!::!");
                                for (int i = 0; i < message.length; i++) {
                                    String[] msg = message[i].split(":");
                                    if (msg[0].equals("WipEntityId")) {
                                        wipEntityId = msg[1];
                                        break;
                                    }
                                }


                                primaryKeys = new ArrayList<PubItemAttribute>();
                                primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                                     wipEntityId));
                                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                                     mOrgId));
                                attributesToLoad = new ArrayList<String>();
                                attributesToLoad.add("WIP_ENTITY_NAME");
                                PubItem wo =
                                    new PubItem("EAM_M_WORK_ORDERS",
                                                primaryKeys, attributesToLoad);
                                wipEntityName =
                                        wo.getPubItemAttributeValue("WIP_ENTITY_NAME");
                            }
                        }
                    }
                } else {
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                         wipEntityId));
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("WIP_ENTITY_NAME");
                    PubItem wo =
                        new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                    attributesToLoad);

                    // Work order
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                    wipEntityName = wo.getPubItemAttributeValue("WIP_ENTITY_NAME");
                    temporaryWipEntityName = oldWipEntityName;
                }

                // Work order
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   wipEntityName));
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                // Without a parent the reference row shows the bean's own name. With one it shows
                // the name from the parent chain.
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   temporaryWipEntityName));
                // Operation Number
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPERATION_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   opSeqNum));

                primaryKeys = new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("INVENTORY_ITEM_ID",
                                                     invItemId));
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("NAME");
                PubItem matName =
                    new PubItem("EAM_M_INV_MATERIALS", primaryKeys,
                                attributesToLoad);
                // Material
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_MATERIAL}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   matName.getPubItemAttributeValue("NAME")));

                Integer lotControlCode = new Integer(0);
                Integer serialControlCode = new Integer(0);
                if (matName.getPubItemAttributeValue("LOT_CONTROL_CODE") !=
                    null)
                    lotControlCode =
                            Integer.parseInt(matName.getPubItemAttributeValue("LOT_CONTROL_CODE"));
                if (matName.getPubItemAttributeValue("SERIAL_CONTROL_CODE") !=
                    null)
                    serialControlCode =
                            Integer.parseInt(matName.getPubItemAttributeValue("SERIAL_CONTROL_CODE"));

                // Quantity Issued
                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_QUANTITY_ISSUED}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   issuedQuantity));


            } else if (!type.equals("TXN_EXPRESS_ADD_RESOURCE") && !type.equals("TXN_EXPRESS_UPDATE_RESOURCE")) {
                // The enclosing branch takes every type not matched above except
                // TXN_EXPRESS_ADD_RESOURCE and TXN_EXPRESS_UPDATE_RESOURCE, which fall through to
                // the final else. Only the three express types tested inside add rows here. Any
                // other type that reaches this branch adds nothing, so both collections stay empty
                // apart from the status values already published.
                if (type.equals("TXN_EXPRESS_ADD_OPERATION")) {
                    // TXN_EXPRESS_ADD_OPERATION uses the first operation only. Resource and
                    // resource instance are optional, and their rows are skipped when absent or
                    // blank.
                    String mOrgId = woScreen.getOrganizationId();
                    String wipEntityId = woScreen.getWipEntityId();
                    woScreen.getWipEntityName();
                    String temporaryWipEntityName = "";
                    String wipEntityName = "";
                    String departmentId = "";
                    // The operations collection must hold at least one entry, since element 0 is
                    // read before the null test.
                    Operation[] operations = 
                        woScreen.getOperations().toArray(new Operation[0]);
                    Operation operation = new Operation();
                    String opSeqNum = "";
                    String departmentCode =
                        woScreen.getDepartmentCode();
                    String resourceId = "";
                    String resourceCode = "";
                    String resourceSequence = "";
                    String instanceId = "";
                    String resourceType = "";
                    operation = operations[0];
                    if (operation != null) {
                        opSeqNum =
                                operation.getOperationSeqNumber();
                        departmentId = operation.getDepartmentId();
                        Resource resource = operation.getResource();
                        // A missing resource leaves resource id, code, sequence and type empty, so
                        // the resource and instance rows below are skipped.
                        if (resource != null) {
                            resourceId = resource.getResourceId();
                            resourceCode = resource.getResourceCode();
                            resourceSequence =
                                    resource.getResourceSeqNumber();
                            resourceType = resource.getResourceType();
                            ResourceInstance resInst =
                                resource.getResourceInstance();
                            if (resInst != null) {
                                instanceId =
                                        resInst.getInstanceId();
                            }
                        }
                    }
                    List<PubItemAttribute> primaryKeys =
                        new ArrayList<PubItemAttribute>();
                    List<String> attributesToLoad =
                        new ArrayList<String>();
                    String responseMessage = "";
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    attributesToLoad.add("ORGANIZATION_CODE");
                    PubItem org =
                        new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       org.getPubItemAttributeValue("ORGANIZATION_CODE")));
                    // With a parent, the reference row is added before the work order number. Here
                    // that order differs from the other branches.
                    if (getParentTxnId() != null && !getParentTxnId().equals("")) {
                        primaryKeys = new ArrayList<PubItemAttribute>();
                        attributesToLoad = new ArrayList<String>();
                        responseMessage = "";
                        primaryKeys.add(new PubItemAttribute("TRANSACTION_ID",
                                                             getParentTxnId()));
                        attributesToLoad.add("PAYLOAD");
                        attributesToLoad.add("TYPE");
                        attributesToLoad.add("STATUS_MESSAGE");
                        PubItem parentTxn =
                            new PubItem("EAM_M_TRANSACTIONS", primaryKeys,
                                        attributesToLoad);
                        if (parentTxn != null) {
                            parentPayload = parentTxn.getPubItemAttributeValue("PAYLOAD");
                            parentTxnType =
                                    parentTxn.getPubItemAttributeValue("TYPE");
                            responseMessage = parentTxn.getPubItemAttributeValue("STATUS_MESSAGE");
                        }

                        temporaryWipEntityName =
                                getTemporaryWipEntityName(getParentTxnId());
                        // Work order reference
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           temporaryWipEntityName));

                        primaryKeys = new ArrayList<PubItemAttribute>();
                        if (parentTxnType.equalsIgnoreCase("TXN_EXPRESS_ADD_WORKORDER")) {
                            if (this.statusId.equals("10") || this.statusId.equals("20")) {
                                wipEntityName = "";
                            } else {
                                if (responseMessage != null) {
                                    String[] message =
                                        responseMessage.split("!::!");
                                    for (int i = 0;
                                             i < message.length; i++) {
                                        String[] msg =
                                            message[i].split(":");
                                        if (msg[0].equals("WipEntityName")) {
                                            wipEntityName =
                                                    msg[1];
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (parentTxnType.equalsIgnoreCase("TXN_EXPRESS_ADD_OPERATION")) {
                            if (this.statusId.equals("10") || this.statusId.equals("20")) {
                                wipEntityName = "";
                            } else {
                                if (responseMessage != null) {
                                    String[] message =
                                        responseMessage.split("!::!");
                                    for (int i = 0;
                                             i < message.length; i++) {
                                        String[] msg =
                                            message[i].split(":");
                                        if (msg[0].equals("WipEntityId")) {
                                            wipEntityId =
                                                    msg[1];
                                            break;
                                        }
                                    }


                                    primaryKeys =
                                            new ArrayList<PubItemAttribute>();
                                    primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                                         wipEntityId));
                                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                                         mOrgId));
                                    attributesToLoad =
                                            new ArrayList<String>();
                                    attributesToLoad.add("WIP_ENTITY_NAME");
                                    PubItem wo =
                                        new PubItem("EAM_M_WORK_ORDERS",
                                                    primaryKeys,
                                                    attributesToLoad);
                                    wipEntityName =
                                            wo.getPubItemAttributeValue("WIP_ENTITY_NAME");
                                }
                            }
                        }
                    } else {
                        // Without a parent the name is read from the local table by the bean's id
                        // and organization.
                        primaryKeys = new ArrayList<PubItemAttribute>();
                        primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                             wipEntityId));
                        primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                             mOrgId));
                        attributesToLoad = new ArrayList<String>();
                        attributesToLoad.add("WIP_ENTITY_NAME");
                        PubItem wo =
                            new PubItem("EAM_M_WORK_ORDERS", primaryKeys,
                                        attributesToLoad);
                        wipEntityName = wo.getPubItemAttributeValue("WIP_ENTITY_NAME");
                    }

                    // Work order
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       wipEntityName));

                    // Department
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    // The department shown is looked up from the operation's department id, while
                    // the key map stores the bean's own department code.
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    primaryKeys.add(new PubItemAttribute("DEPARTMENT_ID",
                                                         departmentId));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("DEPARTMENT_CODE");
                    PubItem department =
                        new PubItem("EAM_M_DEPARTMENTS", primaryKeys,
                                    attributesToLoad);
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_DEPARTMENT}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       department.getPubItemAttributeValue("DEPARTMENT_CODE")));

                    // Operation Number
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPERATION_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       opSeqNum));

                    // Resource
                    if (resourceCode != null && !resourceCode.equals("")) {
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_RESOURCE}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           resourceCode));
                    }

                    // Resource Instance
                    if (instanceId != null && !instanceId.equals("")) {
                        // The instance name is keyed by organization, department, resource and
                        // instance id together.
                        primaryKeys = new ArrayList<PubItemAttribute>();
                        primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                             mOrgId));
                        primaryKeys.add(new PubItemAttribute("DEPARTMENT_ID",
                                                             departmentId));
                        primaryKeys.add(new PubItemAttribute("RESOURCE_ID",
                                                             resourceId));
                        primaryKeys.add(new PubItemAttribute("INSTANCE_ID",
                                                             instanceId));
                        attributesToLoad = new ArrayList<String>();
                        attributesToLoad.add("INSTANCE_NAME");
                        PubItem resourceInstance =
                            new PubItem("EAM_M_RESOURCE_INSTANCES",
                                        primaryKeys, attributesToLoad);
                        // The instance row label depends on resource type: "1" uses the person
                        // instance label and "2" the equipment instance label. Any other type adds
                        // no instance row.
                        if (resourceType != null &&
                            resourceType.equals("1"))
                        {
                            elValue =
                                    (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_RESOURCE_PERSON_INSTANCE}");
                            transactionAttributes.add(new TransactionAttribute(elValue,
                                                                               resourceInstance.getPubItemAttributeValue("INSTANCE_NAME")));
                        } else if (resourceType != null &&
                                   resourceType.equals("2")) {
                            elValue =
                                    (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_RESOURCE_EQUIPMENT_INSTANCE}");
                            transactionAttributes.add(new TransactionAttribute(elValue,
                                                                               resourceInstance.getPubItemAttributeValue("INSTANCE_NAME")));
                        }
                    }

                    // Adding values to transactionKeyAttributes to pick when edit is done 
                    transactionKeyAttributes.put("orgId", mOrgId);
                    // wipEntityId may have been replaced by the parent's WipEntityId segment
                    // above. In that case the stored key is the id from the response, not the
                    // bean's.
                    transactionKeyAttributes.put("wipEntityId", wipEntityId);
                    transactionKeyAttributes.put("opSeqNum", opSeqNum);
                    transactionKeyAttributes.put("departmentCode",
                                                 departmentCode);
                    transactionKeyAttributes.put("resourceCode", resourceCode);
                    // Resource id, instance id and resource type only drive the display rows and
                    // are not stored.
                    transactionKeyAttributes.put("resourceSeqNumber",
                                                 resourceSequence);
                } else if (type.equals("TXN_EXPRESS_UPDATE_OPERATION")) {
                    // TXN_EXPRESS_UPDATE_OPERATION shows the bean's values directly, with no name
                    // or department lookup except the organization code.
                    String mOrgId = woScreen.getOrganizationId();
                    String wipEntityId = woScreen.getWipEntityId();
                    String wipEntityName = woScreen.getWipEntityName();
                    Operation[] operations = 
                        woScreen.getOperations().toArray(new Operation[0]);
                    Operation operation = new Operation();
                    String opSeqNum = "";
                    String departmentCode =
                        woScreen.getDepartmentCode();
                    String resourceCode = "";
                    String resourceSequence = "";
                    // The resource of the first operation is read without a null test, so this
                    // type expects both the operation and its resource in the bean.
                    operation = operations[0];
                    if (operation != null) {
                        opSeqNum =
                                operation.getOperationSeqNumber();
                        Resource resource = new Resource();
                        resource = operation.getResource();
                        resourceCode = resource.getResourceCode();
                        resourceSequence =
                                resource.getResourceSeqNumber();

                    }   
       
                    // Adding values to transactionKeyAttributes to pick when edit is done 
                    transactionKeyAttributes.put("orgId", mOrgId);
                    transactionKeyAttributes.put("wipEntityId", wipEntityId);
                    transactionKeyAttributes.put("opSeqNum", opSeqNum);
                    transactionKeyAttributes.put("departmentCode", departmentCode);
                    transactionKeyAttributes.put("resourceCode", resourceCode);
                    transactionKeyAttributes.put("resourceSeqNumber", resourceSequence);


                    List<PubItemAttribute> primaryKeys =
                        new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    List<String> attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("ORGANIZATION_CODE");
                    PubItem org =
                        new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                    attributesToLoad);

                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       org.getPubItemAttributeValue("ORGANIZATION_CODE")));

                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       wipEntityName));

                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPERATION_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       opSeqNum));

                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_DEPARTMENT}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       departmentCode));

                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_RESOURCE}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       resourceCode));

                } else if(type.equals("TXN_EXPRESS_CHARGE_TIME")) {
                    // TXN_EXPRESS_CHARGE_TIME uses the first operation and its resource instance.
                    // Work order name and reference are resolved from the parent, as in the issue
                    // material branch.
                    String mOrgId = woScreen.getOrganizationId();
                    String wipEntityId = woScreen.getWipEntityId();
                    woScreen.getWipEntityName();
                    String temporaryWipEntityName = "";
                    String wipEntityName = "";
                    String departmentId = "";
                    Operation[] operations = 
                        woScreen.getOperations().toArray(new Operation[0]);
                    Operation operation = new Operation();
                    String operationSeq = "";
                    String resourceSeq = "";
                    String departmentCode = woScreen.getDepartmentCode();
                    String resourceCode = "";
                    String quantity = "";
                    String chargeDept = "";
                    
                    // At least one operation is required here, since element 0 is read before any
                    // check.
                    operation = operations[0];
                    String personId = "";
                    String serialNumber = "";
                    if (operation != null) {
                        operationSeq = operation.getOperationSeqNumber();
                        Resource resource = new Resource();
                        resource = operation.getResource();
                        resourceCode = resource.getResourceCode();
                        departmentId = operation.getDepartmentId();
                        resourceSeq =
                                resource.getResourceSeqNumber();
                        quantity = resource.getQuantity();
                        chargeDept = resource.getChargeDept();
                        ResourceInstance resInstance = new ResourceInstance();
                        resInstance = resource.getResourceInstance();
                        // The resource and its instance are read without null tests, so this type
                        // expects both in the bean.
                        personId = resInstance.getPersonId();
                        serialNumber = resInstance.getSerialNumber();

                    }
                    
                     List<PubItemAttribute> primaryKeys =
                           new ArrayList<PubItemAttribute>();
                    // The parent is read without first checking for a parent id. The display
                    // depends on the parent's type and response.
                    primaryKeys.add(new PubItemAttribute("TRANSACTION_ID",
                                                         getParentTxnId()));
                       List<String> attributesToLoad = new ArrayList<String>();
                       attributesToLoad.add("PAYLOAD");
                    attributesToLoad.add("TYPE");
                    attributesToLoad.add("STATUS_MESSAGE");
                       PubItem parentTxn =
                           new PubItem("EAM_M_TRANSACTIONS", primaryKeys,
                                       attributesToLoad);
                        String responseMessage = "";
                        if (parentTxn != null) {
                            parentPayload = parentTxn.getPubItemAttributeValue("PAYLOAD");
                            parentTxnType =
                                    parentTxn.getPubItemAttributeValue("TYPE");
                            responseMessage = parentTxn.getPubItemAttributeValue("STATUS_MESSAGE");
                        }

                        temporaryWipEntityName =
                                getTemporaryWipEntityName(getParentTxnId());
                    primaryKeys = new ArrayList<PubItemAttribute>();
                    primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                         mOrgId));
                    attributesToLoad = new ArrayList<String>();
                    attributesToLoad.add("ORGANIZATION_CODE");
                    PubItem org =
                                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                                attributesToLoad);
                    
                    elValue = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                    transactionAttributes.add(new TransactionAttribute(elValue, 
                                                                       org.getPubItemAttributeValue("ORGANIZATION_CODE")));
                        primaryKeys = new ArrayList<PubItemAttribute>();
                    // Parent types other than the two tested leave the number empty, as in the
                    // other express branches.
                    if (parentTxnType.equalsIgnoreCase("TXN_EXPRESS_ADD_WORKORDER")) {
                        if (this.statusId.equals("10") || this.statusId.equals("20")) {
                            wipEntityName = "";
                        } else {
                            if (responseMessage != null) {
                                String[] message =
                                    responseMessage.split("!::!");
                                for (int i = 0; i < message.length; i++) {
                                    String[] msg = message[i].split(":");
                                    if (msg[0].equals("WipEntityName")) {
                                        wipEntityName = msg[1];
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (parentTxnType.equalsIgnoreCase("TXN_EXPRESS_ADD_OPERATION")) {
                        if (this.statusId.equals("10") || this.statusId.equals("20")) {
                            wipEntityName = "";
                        } else {
                            if (responseMessage != null) {
                                String[] message =
                                    responseMessage.split("!::!");
                                for (int i = 0; i < message.length; i++) {
                                    String[] msg = message[i].split(":");
                                    if (msg[0].equals("WipEntityId")) {
                                        wipEntityId = msg[1];
                                        break;
                                    }
                                }

                                primaryKeys = new ArrayList<PubItemAttribute>();
                                primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                                     wipEntityId));
                                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                                     mOrgId));
                                attributesToLoad = new ArrayList<String>();
                                attributesToLoad.add("WIP_ENTITY_NAME");
                                PubItem wo =
                                    new PubItem("EAM_M_WORK_ORDERS",
                                                primaryKeys, attributesToLoad);
                                wipEntityName =
                                        wo.getPubItemAttributeValue("WIP_ENTITY_NAME");
                            }
                        }
                    }
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue, 
                                                                       wipEntityName));
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_WORK_ORDER_NUMBER_REF}");
                    transactionAttributes.add(new TransactionAttribute(elValue, 
                                                                       temporaryWipEntityName));

                    //operation
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPERATION_NUMBER}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   operationSeq));
                    //Quantity
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_CHARGED_TIME}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       quantity));
                    // Resource
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_RESOURCE}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       resourceCode));

                    // The employee row is added only when the instance has a person id. The serial
                    // row below is added only when it has a serial number.
                    if (personId != null) {
                        // Keyed by operation and resource sequence from the bean and by the work
                        // order id. An added operation parent may have replaced that id with the
                        // one from its response.
                        primaryKeys = new ArrayList<PubItemAttribute>();
                        primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID",
                                                             wipEntityId));
                        primaryKeys.add(new PubItemAttribute("OPERATION_SEQ_NUM",
                                                             operationSeq));
                        primaryKeys.add(new PubItemAttribute("RESOURCE_SEQ_NUM",
                                                             resourceSeq));
                        primaryKeys.add(new PubItemAttribute("PERSON_ID",
                                                             personId));
                        attributesToLoad = new ArrayList<String>();
                        attributesToLoad.add("PERSON_NAME");
                        PubItem opResIns =
                            new PubItem("EAM_M_OP_RES_INSTANCES", primaryKeys,
                                        attributesToLoad);

                        // Employee
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_EMPLOYEE}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           opResIns.getPubItemAttributeValue("PERSON_NAME")));


                    }
                    if(serialNumber != null){
                        elValue =
                                (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_REB_SERIAL_LABEL}");
                        transactionAttributes.add(new TransactionAttribute(elValue,
                                                                           serialNumber));
                    }
                    
                    // The charged department shown is the resource's charge department, not the
                    // bean's department code read earlier.
                    elValue =
                            (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_DEPARTMENT}");
                    transactionAttributes.add(new TransactionAttribute(elValue,
                                                                       chargeDept));
               }
            } else {
                // Final else: TXN_EXPRESS_ADD_RESOURCE and TXN_EXPRESS_UPDATE_RESOURCE. It takes
                // the first operation and its resource from the bean and stores the same keys as
                // the operation branches.
                String mOrgId = woScreen.getOrganizationId();
                String wipEntityId = woScreen.getWipEntityId();
                String wipEntityName = woScreen.getWipEntityName();
                Operation[] operations = 
                    woScreen.getOperations().toArray(new Operation[0]);
                Operation operation = new Operation();
                String opSeqNum = "";
                String departmentCode = woScreen.getDepartmentCode();
                String resourceCode = "";
                String resourceSequence = "";
                // Only the first operation is used, and its resource is read without a null test,
                // so both must be present in the bean.
                operation = operations[0];
                if (operation != null) {
                    opSeqNum = operation.getOperationSeqNumber();
                    Resource resource = new Resource();
                    resource = operation.getResource();
                    resourceCode = resource.getResourceCode();
                    resourceSequence = resource.getResourceSeqNumber();

                }

                // Adding values to transactionKeyAttributes to pick when edit is done
                transactionKeyAttributes.put("orgId", mOrgId);
                transactionKeyAttributes.put("wipEntityId", wipEntityId);
                transactionKeyAttributes.put("opSeqNum", opSeqNum);
                transactionKeyAttributes.put("departmentCode", departmentCode);
                transactionKeyAttributes.put("resourceCode", resourceCode);
                transactionKeyAttributes.put("resourceSeqNumber",
                                             resourceSequence);


                List<PubItemAttribute> primaryKeys =
                    new ArrayList<PubItemAttribute>();
                primaryKeys.add(new PubItemAttribute("ORGANIZATION_ID",
                                                     mOrgId));
                List<String> attributesToLoad = new ArrayList<String>();
                attributesToLoad.add("ORGANIZATION_CODE");
                PubItem org =
                    new PubItem("EAM_M_ORGANIZATIONS", primaryKeys,
                                attributesToLoad);

                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ORGANIZATION}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   org.getPubItemAttributeValue("ORGANIZATION_CODE")));

                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_WIP_ENTITY_NAME}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   wipEntityName));

                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPERATION_NUMBER}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   opSeqNum));

                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_DEPARTMENT}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   departmentCode));

                elValue =
                        (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_RESOURCE}");
                transactionAttributes.add(new TransactionAttribute(elValue,
                                                                   resourceCode));

            }

        } catch (Exception e) {
            // Keys already put also stay in the map, so loadAttributesForEdit may publish a
            // partial set after a failure.
            AppLogger.logError(Transaction.class,
                               "loadTransactionAttributes()",
                               " Exception=" + e.getMessage());
            AppLogger.logException(Transaction.class,
                                   "loadTransactionAttributes()", e);
        }
    }

    /**
     * Returns the locally entered work order name of the nearest transaction up the parent chain
     * that has one. That name is used as the reference shown on child rows before the server
     * assigns a real number.
     */
    public String getTemporaryWipEntityName (String parentTransactionId) {
        String wipEntityName = "";
        String parentPayload = "";
        String parentTxnType = "";
        JSONObject jsonparams = null;
        String responseMessage = "";
        // Holds the parent's own parent id from PARENT_TXN_ID. It is a local that shadows the
        // field of the same name.
        String parentTxnId = "";
        List<PubItemAttribute> primaryKeys =
            new ArrayList<PubItemAttribute>();
        // The lookup is keyed by the id passed in, so each recursive call reads one level higher
        // in the chain.
        primaryKeys.add(new PubItemAttribute("TRANSACTION_ID",
                                             parentTransactionId));
        List<String> attributesToLoad = new ArrayList<String>();
        attributesToLoad.add("PAYLOAD");
        attributesToLoad.add("TYPE");
        attributesToLoad.add("STATUS_MESSAGE");
        attributesToLoad.add("PARENT_TXN_ID");
        PubItem parentTxn =
            new PubItem("EAM_M_TRANSACTIONS", primaryKeys,
                        attributesToLoad);
        if (parentTxn != null) {
            parentPayload = parentTxn.
                    getPubItemAttributeValue("PAYLOAD");
            parentTxnType = parentTxn.
                    getPubItemAttributeValue("TYPE");
            responseMessage = parentTxn.
                    getPubItemAttributeValue("STATUS_MESSAGE");
            parentTxnId = parentTxn.
                    getPubItemAttributeValue("PARENT_TXN_ID");
        }
        WorkOrder woScreen = null;
                try {
                    // The parent payload is expected in the express form: one "param" string
                    // holding WorkOrder JSON.
                    jsonparams = XML.toJSONObject(parentPayload);
                    JSONObject jsontransactionnode = 
                        jsonparams.optJSONObject("transaction");
                    if (jsontransactionnode == null) {
                        jsonparams = 
                                jsonparams.optJSONObject("params");
                    } else {
                        jsonparams = 
                                jsontransactionnode.optJSONObject("params");
                    }
                    String workOrderString = jsonparams.getString("param");
                    woScreen = 
                            (WorkOrder)JSONBeanSerializationHelper.fromJSON(WorkOrder.class, 
                                                                            workOrderString);
                } catch (Exception e) {
                    AppLogger.logError(Transaction.class, 
                                       "loadTransactionAttributes()", 
                                       " Exception=" + 
                                       e.getMessage());
                    AppLogger.logException(Transaction.class, 
                                           "loadTransactionAttributes()", e);
                }
                // woScreen comes from the parent's payload and stays null when that payload is not
                // in the bean form. If there is no name, the lookup moves one level up the chain. It
                // stops once a name is found, the row has no PARENT_TXN_ID, or it equals the id just
                // looked up.
                wipEntityName = woScreen != null ? woScreen.getWipEntityName() : "";
       // walk up to the parent's parent until a name is found
       if ((wipEntityName == null || wipEntityName.isEmpty()) && parentTxnId != null && !parentTransactionId.equals(parentTxnId)){
                    // Example: a child whose parent B has no name, where B's parent A holds
                    // "WO-LOCAL", gets "WO-LOCAL" from the call made for B. The recursion depth
                    // equals the number of consecutive ancestors without a name.
                    wipEntityName = getTemporaryWipEntityName(parentTxnId);
                }
        // Returns "" when no level yields a bean. When a bean exists but its name is null and
        // there is no further parent, null is returned.
        return wipEntityName;
    }

    /**
     * Maps a plan element id to a bundle key name. A null or empty id counts as 0 and returns "".
     * A non-numeric id throws NumberFormatException.
     */
    public String getCharName(String id) {
        int charId = 0;
        if(id != null && !id.equals(""))
        {
            charId = Integer.parseInt(id);
        }
        // The result names a bundle key, not label text, and ids outside the five mapped ones
        // return "".
        if (charId == 162) {
            return "EAM_ASSET_GROUP";
        } else if (charId == 164) {
            return "EAM_ASSET_ACTVITY";
        } else if (charId == 165) {
            return "EAM_WO_WORK_ORDER_NUMBER";
        } else if (charId == 163) {
            return "EAM_ASSET_NUMBER";
        } else if (charId == 199) {
            return "EAM_OPERATION_NUMBER";
        }
        return "";
    }


    /**
     * Only failed (40) and draft (10) rows can be deleted. Every other status returns false.
     */
    public boolean getCanBeDeleted() {

        boolean canDelete = false;
        // Can Delete Failed and draft
        if (getStatusId().equals("40") || getStatusId().equals("10"))
            canDelete =
                    true;
        // Ready transactions cannot be deleted
        if (getStatusId().equals("20"))
            canDelete =
                    false;
        return canDelete;
    }

    /**
     * Only the listed types are deleted here. Other types, such as CREATE_ATTACHMENT or the update
     * operation and update resource express types, are left untouched with no status change.
     */
    public void deleteTransaction() {
        boolean statusOk = true;
        String type = getType();
        if (type.equals("CHARGE_TIME") ||
            type.equals("COMP_UNCOMP_OPERATION") ||
            type.equals("COMPLETE_WORK_ORDER") ||
            type.equals("CREATE_WORK_ORDER") ||
            type.equals("CREATE_WORK_REQUEST") ||
            type.equals("ISSUE_MATERIAL") ||
            type.equals("POST_QA_PLAN_RESULTS") ||
            type.equals("ENTER_METER_READINGS") ||
            type.equals("TXN_EXPRESS_ADD_WORKORDER") ||
            type.equals("TXN_EXPRESS_UPDATE_WORKORDER") ||
            type.equals("TXN_EXPRESS_ISSUE_MATERIAL") ||
            type.equals("TXN_EXPRESS_ADD_RESOURCE") ||
            type.equals("TXN_EXPRESS_ADD_OPERATION") ||
            type.equals("TXN_EXPRESS_CHARGE_TIME")) {
            // The status moves to closed only when the delete reports success. Setting it fires
            // the statusId change event.
            statusOk =
                    OfflineTransaction.deleteTransaction(getTransactionId());
            if (statusOk) {
                // deleted transactions move to closed
                setStatusId("50");
            }
        }
    }

    /**
     * Applies to any type. On success the status is set first and the message cleared second, each
     * firing its own change event.
     */
    public void markForRetry() {
        boolean statusOk = true;
        // The retry result decides whether local state changes. On false, the status and message
        // stay as they were and no event fires.
        statusOk =
                OfflineTransaction.retryTransaction(getTransactionId());
        if (statusOk) {
            // back to ready with the old message cleared
            setStatusId("20");
            setStatusMessage("");
        }
    }


    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * The transaction type string is the bundle key. A missing key, a lookup failure or a null
     * result all give "", and a null type looks up the key "null".
     */
    public String getTypeValue() {
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessageBundle");
        String msgCode = "#{EAMMessageBundle." + type + "}";
        try {
            typeValue =
                    (String)eAMUtility.getValueFromBinding(msgCode, String.class);
        } catch (Exception e) {
            typeValue = "";
        }
        if (typeValue == null) {
            typeValue = "";
        }
        return typeValue;
    }

    /**
     * Replacing the map fires a change event, unlike the direct reassignment inside
     * loadTransactionAttributes.
     */
    public void setTransactionKeyAttributes(Map transactionKeyAttributes) {
        Map oldTransactionKeyAttributes = this.transactionKeyAttributes;
        this.transactionKeyAttributes = transactionKeyAttributes;
        _propertyChangeSupport.firePropertyChange("transactionKeyAttributes",
                                                  oldTransactionKeyAttributes,
                                                  transactionKeyAttributes);
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect what
     * loadAttributesForEdit publishes next.
     */
    public java.util.Map getTransactionKeyAttributes() {
        return transactionKeyAttributes;
    }

    /**
     * Publishes the key map, transaction id and type to pageFlowScope for the edit page. Call it
     * after loadTransactionAttributes, otherwise the map is empty or stale.
     */
    public void loadAttributesForEdit() {
        AppLogger.logInfo(getClass(), "loadAttributesForEdit()", "Start");
        // The map published is whichever came last: the one from the latest
        // loadTransactionAttributes run or the one passed to setTransactionKeyAttributes.
        eAMUtility.setFieldFromValue(transactionKeyAttributes,
                                     "#{pageFlowScope.transactionEditAttributes}");
        eAMUtility.setFieldFromValue(transactionId,
                                     "#{pageFlowScope.editTransactionId}");
        eAMUtility.setFieldFromValue(type,
                                     "#{pageFlowScope.editTransactionType}");
        // The readyTransaction flag is only ever set to true here. For other statuses it is left
        // as it was in the page flow scope.
        if ("20".equals(getStatusId())) {
            eAMUtility.setFieldFromValue(true,
                                         "#{pageFlowScope.readyTransaction}");
        }
        AppLogger.logInfo(getClass(), "loadAttributesForEdit()", "End");
    }

    /**
     * Reloads only the payload from the table, then rebuilds the rows. Status id and message keep
     * their in-memory values.
     */
    public void refreshTransaction() {
        AppLogger.logInfo(getClass(), "refreshTransaction()", "Start");
        try {
            List<PubItemAttribute> primaryKeys =
                new ArrayList<PubItemAttribute>();
            primaryKeys.add(new PubItemAttribute("TRANSACTION_ID",
                                                 this.transactionId));
            List<String> attributesToLoad = new ArrayList<String>();
            attributesToLoad.add("PAYLOAD");
            PubItem transactionInfo =
                new PubItem("EAM_M_TRANSACTIONS", primaryKeys,
                            attributesToLoad);

            // Errors are printed rather than logged, and the rows keep whatever the last
            // successful load left.
            setPayload(transactionInfo.getPubItemAttributeValue("PAYLOAD"));
            // Runs after the payload is replaced, so the rows and key map follow the stored
            // payload. Layouts that depend on status id or message use the in-memory values, which
            // are not re-read.
            loadTransactionAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.logInfo(getClass(), "refreshTransaction()", "End");
    }
    
    /**
     * Turns a server response into the text shown for TXN_, CREATE_WORK_ORDER and
     * CREATE_WORK_REQUEST rows. Responses are "!::!"-separated segments. A "ResponseCode:1" or
     * "ResponseCode:0" segment is followed by the segment holding its message text.
     */
    public String getExpressWOErrorMessage(String errorMessage)
    {
        // Starts empty, so a create type whose text mentions ResponseCode but has neither a
        // "ResponseCode:1" nor a "ResponseCode:0" segment returns "".
        String responseMessage = "";
        
        // For the two create types the text is parsed only when it contains "ResponseCode". A
        // message reading "null" in any case is replaced by the TXN_EXPRESS_NULL_RESPONSE text.
        if(getType().equals("CREATE_WORK_ORDER") && errorMessage.contains("ResponseCode"))
        {
            // Example: "ResponseCode:0!::!Message:Created" splits into two segments, and the first
            // matches at i = 0. The next segment splits into "Message" and "Created", and msg[i +
            // 1], which is msg[1], yields "Created".
            String[] message = errorMessage.split("!::!");
                for (int i = 0; i < message.length; i++) {
                    // A code-1 result with ordinary text does not end the loop, so a later
                    // response code segment replaces it. A null text or a code-0 result stops the
                    // loop at once.
                    if (message[i].equals("ResponseCode:1")) {
        
                        String[] msg = null;
                        // The segment after a response code must exist, so a response code is not
                        // expected as the last segment.
                        msg = message[i + 1].split(":");
                        if(msg[i + 1].equalsIgnoreCase("null"))
                        {
                             responseMessage = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.TXN_EXPRESS_NULL_RESPONSE}");
                                break;
                        }
                        else
                        {
                            responseMessage=  msg[i + 1];
                        }
                    } 
                    else if (message[i].equals("ResponseCode:0")) {
                        String[] msg = message[i +1].split(":");
                                responseMessage = msg[i +1];
                                break;
                        }
                    }
                }
            else if(getType().equals("CREATE_WORK_REQUEST") && errorMessage.contains("ResponseCode")) {
                // Same parsing as the work order case, except that no match ends the loop, so the
                // last recognized response code wins.
                String[] message = errorMessage.split("!::!");
                    for (int i = 0; i < message.length; i++) {
                        if (message[i].equals("ResponseCode:1")) {
            
                            String[] msg = null;
                            msg = message[i + 1].split(":");
                            if(msg[i + 1].equalsIgnoreCase("null"))
                            {
                                 responseMessage = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.TXN_EXPRESS_NULL_RESPONSE}");
                            }
                            else
                            {
                                responseMessage=  msg[i + 1];
                            }
                        } 
                        else if (message[i].equals("ResponseCode:0")) {
                            String[] msg = message[i +1].split(":");
                                    responseMessage = msg[i +1];
                            }
                        } 
            }
    else
    {
        // Every other type, and the create types when the text has no response code, start from
        // the raw message. The type blocks below may replace it.
        responseMessage = errorMessage;
    }
        // Work order add and update messages may contain "&WORKORDER". It is replaced by the
        // WipEntityName segment of the same response.
        if(getType().equals("TXN_EXPRESS_ADD_WORKORDER") || getType().equals("TXN_EXPRESS_UPDATE_WORKORDER"))
        {
            // Parses errorMessage again rather than the text built above. For these two types
            // responseMessage already holds the raw message and changes only when a response code
            // segment is found.
            String[] message = errorMessage.split("!::!");
                for (int i = 0; i < message.length; i++) {
                    if (message[i].equals("ResponseCode:1")) {

                        String[] msg = null;
                        msg = message[i + 1].split(":");
                        if(msg[i + 1].equalsIgnoreCase("null"))
                        {
                             responseMessage = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.TXN_EXPRESS_NULL_RESPONSE}");
                        }
                        else
                        {
                            responseMessage=  msg[i + 1];
                        }
                    } 
                    else if (message[i].equals("ResponseCode:0")) {
                        String[] msg = message[i +1].split(":");
                                responseMessage = msg[i +1];
                                // Example: text "Work order &WORKORDER created" with a segment
                                // "WipEntityName:WO200" becomes "Work order WO200 created".
                                // String.replace changes every occurrence of the marker, and only
                                // the first WipEntityName segment is used.
                                for(int j=0; j<message.length; j++)
                                {
                                    String[] tempMesg= message[j].split(":");
                                    if(tempMesg[0].equals("WipEntityName") && responseMessage.contains("&WORKORDER")){
                                        responseMessage = responseMessage.replace("&WORKORDER", tempMesg[1]);  
                                        break;
                                    }
                                                                      
                                }      
                        }
                    }
                }
        // The status message may hold several responses joined by "!,,!". The caller passes the
        // status message, so reading it again here sees the same text.
        if(getType().equals("TXN_EXPRESS_ADD_OPERATION") || getType().equals("TXN_EXPRESS_ADD_RESOURCE"))
        {
                String[] responseMessages = getStatusMessage().split("!,,!");
                Map<String,String> typeErrorMsgs = new HashMap<String,String>();
                // Each "!,,!" group is parsed on its own, and the message found last in a group is
                // the one recorded for it.
                for(int k=0; k < responseMessages.length; k++) {
                String[] message = responseMessages[k].split("!::!");
                for (int i = 0; i < message.length; i++) {
                    if (message[i].equals("ResponseCode:1")) {

                        String[] msg = null;
                        msg = message[i + 1].split(":");
                        if(msg[i + 1].equalsIgnoreCase("null"))
                        {
                             responseMessage = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.TXN_EXPRESS_NULL_RESPONSE}");
                        }
                        else
                        {
                            responseMessage=  msg[i + 1];
                        }
                    } 
                    else if (message[i].equals("ResponseCode:0")) {
                        String[] msg = message[i +1].split(":");
                                responseMessage = msg[i +1];
                    }
                 }
                    // Each response's last segment names the call it answers and keys that
                    // response's message. A later response with the same last segment replaces an
                    // earlier one.
                    typeErrorMsgs.put(message[message.length-1], responseMessage);
                }
                // The operations result is checked second, so it wins when both the work order and
                // the operations calls responded.
                if(typeErrorMsgs.containsKey("CreateUpdateWorkOrder"))
    {
                responseMessage= typeErrorMsgs.get("CreateUpdateWorkOrder");
            }
            if(typeErrorMsgs.containsKey("CreateUpdateOperations")) {
                responseMessage= typeErrorMsgs.get("CreateUpdateOperations"); 
        }
        }
         // Charge time uses the same parsing without the placeholder step. No match ends the loop,
         // so the last response code segment wins.
         if(getType().equals("TXN_EXPRESS_CHARGE_TIME"))
        {
            String[] message = errorMessage.split("!::!");
                for (int i = 0; i < message.length; i++) {
                    if (message[i].equals("ResponseCode:1")) {

                        String[] msg = null;
                        msg = message[i + 1].split(":");
                        if(msg[i + 1].equalsIgnoreCase("null"))
                        {
                             responseMessage = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.TXN_EXPRESS_NULL_RESPONSE}");
                        }
                        else
                        {
                            responseMessage=  msg[i + 1];
                        }
                    } 
                    else if (message[i].equals("ResponseCode:0")) {
                        String[] msg = message[i +1].split(":");
                                responseMessage = msg[i +1];
                        }
                    }
                }
            // Counts code-1 and code-0 segments across all "!,,!"-joined responses and compares
            // them with the number of responses. Example: three responses with codes 0, 1, 0 give
            // two successes and one failure, so the "some not issued" text is shown.
            if(getType().equals("TXN_EXPRESS_ISSUE_MATERIAL"))
            {
                    // The counts span every group, while each comparison is with the number of
                    // groups, so a group holding two code segments counts twice.
                    String[] responseMessages = getStatusMessage().split("!,,!");
                    int successCount = 0;
                    int failureCount = 0;
                    for(int k=0; k < responseMessages.length; k++) {
                    String[] message = responseMessages[k].split("!::!");
                    for (int i = 0; i < message.length; i++) {
                        if (message[i].equals("ResponseCode:1")) {
                                failureCount += 1;
                            String[] msg = null;
                            msg = message[i + 1].split(":");
                            if(msg[i + 1].equalsIgnoreCase("null"))
                            {
                                 responseMessage = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.TXN_EXPRESS_NULL_RESPONSE}");
                            }
                            else
                            {
                                responseMessage=  msg[i + 1];
                            }
                        } 
                        else if (message[i].equals("ResponseCode:0")) {
                            successCount += 1;
                            String[] msg = message[i +1].split(":");
                                    responseMessage = msg[i +1];
                            }
                            // The summary is recomputed after every segment. The value returned is
                            // the one from the last segment, using the counts accumulated by then.
                            if(failureCount == responseMessages.length)
                            {
                              responseMessage = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_MAT_NOT_ISSUED}");
                            }
                            else if(successCount== responseMessages.length)
                            {
                              responseMessage = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_MAT_ISSUED}");
                            }
                            else
                            {
                              responseMessage = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_SOME_MAT_NOT_ISSUED}");
                            }
                        }
                    }
            }
        // For types with no block of their own, such as TXN_EXPRESS_UPDATE_OPERATION, the result
        // is the raw message from the else branch above.
        return responseMessage;
    }
    /**
     * Parses an ISO-style timestamp from the payload and reformats it for display. Input without
     * milliseconds or a zone offset throws ParseException.
     */
    public String convertDate(String iso8601string) throws ParseException { 
        new GregorianCalendar(); 
        // X accepts "Z" or an offset such as +05, +0530 or +05:30. The ".SSS" part must be
        // present.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX"); 
        // DateFormat.parse(String) starts at the beginning of the text and may stop before its
        // end, so trailing characters after a valid timestamp are ignored.
        Date date = df.parse(iso8601string);
            // HH with "a" gives 24-hour time plus the AM/PM marker, for example "13:05 PM" or
            // "09:30 AM". The output uses the device's default zone and locale.
            String date1 = new SimpleDateFormat("dd/MM/yy HH:mm a").format(date); 
            // The result has no seconds and a two-digit year.
            return date1;
        } 

}
