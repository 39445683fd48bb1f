/*
 * Holds one quality results row as a flat bean whose upper-case fields mirror result columns, each
 * with a plain accessor pair, and derives two behaviours from those fields.
 * getInformationElementValues walks the page's plan element iterator, reads the field named by
 * each flagged element by reflection, formats numeric ones to the element's precision, and joins
 * the values into one display string. setPendingTxnsCount starts the offline path: when the count
 * is positive and the contention flag is "N", accumulateData loads the queued transactions for
 * ACCESS_ID and hands each UPDATE payload to setDataFromPayload, which converts each value by the
 * target property's type and calls its setter. ACCESS_ID and the flag therefore have to be in
 * place before the count arrives.
 */
package oracle.apps.eam.mobile.qa;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.el.ValueExpression;

import oracle.adfmf.beans.Introspector;
import oracle.adfmf.beans.PropertyDescriptor;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.offline.Transaction;
import oracle.apps.eam.mobile.offline.TransactionList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Row bean for one quality results record, with one field per result column under its upper-case
 * column name. getInformationElementValues and setDataFromPayload find fields and properties by
 * these exact names through reflection. Renaming a field or its accessor pair breaks those lookups
 * at run time, not at compile time.
 */
public class ViewResultsVORow {
    /**
     * Key used by accumulateData to find this row's pending offline transactions.
     */
    String ACCESS_ID;
    /**
     * Like every column field here it starts null and changes only through its setter or a payload
     * entry. getInformationElementValues reads the field itself, not the getter, so any logic in a
     * getter is bypassed on that path.
     */
    String ASSET_GROUP;
    /**
     * Identifiers are held as text. If a plan element marks one as data type "2", the text is
     * still parsed as a number, so "12345" with precision 0 shows as "12,345" in an English
     * locale, while text that is not a number drops that element from the display.
     */
    String ASSET_GROUP_ID;
    String ASSET_NUMBER;
    String ASSET_ACTIVITY;
    String ASSET_INSTANCE_NUMBER;
    /**
     * May hold the placeholder that getWORK_ORDER replaces. getInformationElementValues reads this
     * field directly through reflection, so an information element mapped to WORK_ORDER shows the
     * stored text, placeholder included, not the substituted name.
     */
    String WORK_ORDER;
    String MAINTENANCE_OP_SEQ;
    /**
     * CHARACTER1 to CHARACTER30 form the first run of generic result columns, and CHARACTER31 to
     * CHARACTER100 follow further down. A plan element whose VO attribute is "Character5" reaches
     * this run by upper-casing, and a name past CHARACTER100 has no field, so that element is
     * dropped.
     */
    String CHARACTER1;
    String CHARACTER2;
    String CHARACTER3;
    String CHARACTER4;
    String CHARACTER5;
    String CHARACTER6;
    String CHARACTER7;
    String CHARACTER8;
    String CHARACTER9;
    String CHARACTER10;
    String CHARACTER11;
    String CHARACTER12;
    String CHARACTER13;
    String CHARACTER14;
    String CHARACTER15;
    String CHARACTER16;
    String CHARACTER17;
    String CHARACTER18;
    String CHARACTER19;
    String CHARACTER20;
    String CHARACTER21;
    String CHARACTER22;
    String CHARACTER23;
    String CHARACTER24;
    String CHARACTER25;
    String CHARACTER26;
    String CHARACTER27;
    String CHARACTER28;
    String CHARACTER29;
    String CHARACTER30;
    /**
     * One of the few Integer columns. setDataFromPayload parses its payload text in the Integer
     * branch, so "7" sets 7 while "7.0" or "seven" leaves the field unchanged. As an information
     * element its value goes through toString before BigDecimal parsing, so 7 with precision 2
     * shows as "7".
     */
    Integer OCCURRENCE;
    /**
     * Integer like OCCURRENCE, so payload text must be a whole decimal number such as "101" to be
     * applied; anything else leaves the previous value in place.
     */
    Integer PLAN_ID;
    String STATUS;
    String NAME;
    String QA_CREATED_BY_NAME;
    /**
     * Read by bindings through getCOLLECTION_ID. An unset value stays null, and because empty
     * payload text is never written, a payload cannot reset it to null once a number is stored.
     */
    Integer COLLECTION_ID;
    /**
     * Dates in this class are declared String, so a payload value for this column takes the String
     * branch of setDataFromPayload and is stored exactly as sent, without going through parseDate
     * or any time zone change.
     */
    String LAST_UPDATE_DATE;
    String QA_LAST_UPDATE_DATE;
    String LAST_UPDATED_BY;
    String QA_LAST_UPDATED_BY;
    String QA_LAST_UPDATED_BY_NAME;
    String CREATION_DATE;
    String QA_CREATION_DATE;
    String CREATED_BY;
    String QA_CREATED_BY;
    String LAST_UPDATE_LOGIN;
    String REQUEST_ID;
    String PROGRAM_APPLICATION_ID;
    String PROGRAM_ID;
    String PROGRAM_UPDATE_DATE;
    String TRANSACTION_NUMBER;
    String TXN_HEADER_ID;
    String ORGANIZATION_ID;
    String SPEC_ID;
    String DESCRIPTION;
    String PLAN_TYPE;
    String TRANSACTION_ID;
    String DEPARTMENT_ID;
    String DEPARTMENT;
    String TO_DEPARTMENT_ID;
    String TO_DEPARTMENT;
    String RESOURCE_ID;
    String RESOURCE_CODE;
    /**
     * Numeric text kept as a String. Shown as data type "2" with precision 0, "1234.5" becomes
     * "1,234" in an English locale, since the whole-number branch drops the fraction and the
     * formatter adds grouping.
     */
    String QUANTITY;
    String ITEM_ID;
    String UOM;
    String REVISION;
    String SUBINVENTORY;
    String SUB_LOC_TYPE;
    String LOCATOR_ID;
    String LOT_NUMBER;
    String SERIAL_NUMBER;
    String COMP_ITEM_ID;
    String COMP_UOM;
    String COMP_REVISION;
    String COMP_SUBINVENTORY;
    String COMP_SUB_LOC_TYPE;
    String COMP_LOCATOR_ID;
    String COMP_LOT_NUMBER;
    String COMP_SERIAL_NUMBER;
    String WIP_ENTITY_ID;
    String JOB_NAME;
    String LINE_ID;
    String PRODUCTION_LINE;
    String TO_OP_SEQ_NUM;
    String FROM_OP_SEQ_NUM;
    String VENDOR_ID;
    String VENDOR_NAME;
    String RECEIPT_NUM;
    String PO_HEADER_ID;
    String PO_RELEASE_ID;
    String PO_NUMBER;
    String PO_LINE_NUM;
    String PO_SHIPMENT_NUM;
    String PO_RELEASE_NUM;
    String PO_TYPE_LOOKUP;
    String PROJECT_ID;
    String PROJECT_NUMBER;
    String TASK_ID;
    String TASK_NUMBER;
    String CUSTOMER_ID;
    String CUSTOMER_NAME;
    String SO_HEADER_ID;
    String SALES_ORDER;
    String RMA_HEADER_ID;
    String RMA_NUMBER;
    /**
     * Held as text like the other date columns; nothing in this class parses, converts or compares
     * it.
     */
    String TRANSACTION_DATE;
    String LPN_ID;
    String LICENSE_PLATE_NUMBER;
    String CONTRACT_ID;
    String CONTRACT_NUMBER;
    String CONTRACT_LINE_ID;
    String CONTRACT_LINE_NUMBER;
    String DELIVERABLE_ID;
    String DELIVERABLE_NUMBER;
    /**
     * Second run of the CHARACTERn columns, continuing to CHARACTER100. Their place in the
     * declaration order does not matter, because both reflective paths find fields and properties
     * by name only.
     */
    String CHARACTER31;
    String CHARACTER32;
    String CHARACTER33;
    String CHARACTER34;
    String CHARACTER35;
    String CHARACTER36;
    String CHARACTER37;
    String CHARACTER38;
    String CHARACTER39;
    String CHARACTER40;
    String CHARACTER41;
    String CHARACTER42;
    String CHARACTER43;
    String CHARACTER44;
    String CHARACTER45;
    String CHARACTER46;
    String CHARACTER47;
    String CHARACTER48;
    String CHARACTER49;
    String CHARACTER50;
    String CHARACTER51;
    String CHARACTER52;
    String CHARACTER53;
    String CHARACTER54;
    String CHARACTER55;
    String CHARACTER56;
    String CHARACTER57;
    String CHARACTER58;
    String CHARACTER59;
    String CHARACTER60;
    String CHARACTER61;
    String CHARACTER62;
    String CHARACTER63;
    String CHARACTER64;
    String CHARACTER65;
    String CHARACTER66;
    String CHARACTER67;
    String CHARACTER68;
    String CHARACTER69;
    String CHARACTER70;
    String CHARACTER71;
    String CHARACTER72;
    String CHARACTER73;
    String CHARACTER74;
    String CHARACTER75;
    String CHARACTER76;
    String CHARACTER77;
    String CHARACTER78;
    String CHARACTER79;
    String CHARACTER80;
    String CHARACTER81;
    String CHARACTER82;
    String CHARACTER83;
    String CHARACTER84;
    String CHARACTER85;
    String CHARACTER86;
    String CHARACTER87;
    String CHARACTER88;
    String CHARACTER89;
    String CHARACTER90;
    String CHARACTER91;
    String CHARACTER92;
    String CHARACTER93;
    String CHARACTER94;
    String CHARACTER95;
    String CHARACTER96;
    String CHARACTER97;
    String CHARACTER98;
    String CHARACTER99;
    String CHARACTER100;
    /**
     * Stored and returned unchanged. Unlike WORK_ORDER, neither this field nor WORK_ORDER_ID below
     * has placeholder handling in its getter.
     */
    String ASSET_ACTIVITY_ID;
    String WORK_ORDER_ID;
    /**
     * SEQUENCE1 to SEQUENCE15 and COMMENT1 to COMMENT5 are ordinary String columns and follow the
     * same name matching as the CHARACTERn fields, both for plan element attributes and for
     * payload keys.
     */
    String SEQUENCE1;
    String SEQUENCE2;
    String SEQUENCE3;
    String SEQUENCE4;
    String SEQUENCE5;
    String SEQUENCE6;
    String SEQUENCE7;
    String SEQUENCE8;
    String SEQUENCE9;
    String SEQUENCE10;
    String SEQUENCE11;
    String SEQUENCE12;
    String SEQUENCE13;
    String SEQUENCE14;
    String SEQUENCE15;
    String COMMENT1;
    String COMMENT2;
    String COMMENT3;
    String COMMENT4;
    String COMMENT5;
    String PARTY_ID;
    String PARTY_NAME;
    String CSI_INSTANCE_ID;
    String ITEM_INSTANCE;
    String COUNTER_ID;
    String COUNTER_NAME;
    String COUNTER_READING_ID;
    String COUNTER_READING;
    String AHL_MR_ID;
    String MAINTENANCE_REQUIREMENT;
    String CS_INCIDENT_ID;
    String SERVICE_REQUEST;
    String WIP_REWORK_ID;
    String REWORK_JOB;
    String DISPOSITION_SOURCE;
    String DISPOSITION;
    String DISPOSITION_ACTION;
    String DISPOSITION_STATUS;
    String MTI_TRANSACTION_HEADER_ID;
    String MTI_TRANSACTION_INTERFACE_ID;
    String MMT_TRANSACTION_ID;
    String WJSI_GROUP_ID;
    String WMTI_GROUP_ID;
    String WMT_TRANSACTION_ID;
    String RTI_INTERFACE_TRANSACTION_ID;
    String NONCONFORMANCE_SOURCE;
    String NONCONFORM_SEVERITY;
    String NONCONFORM_PRIORITY;
    String NONCONFORMANCE_TYPE;
    String NONCONFORMANCE_CODE;
    String DATE_OPENED;
    String DATE_CLOSED;
    /**
     * Held as given; it is not derived here from DATE_OPENED and DATE_CLOSED, so a payload can
     * change any one of the three without the others following.
     */
    String DAYS_TO_CLOSE;
    String TO_SUBINVENTORY;
    String TO_SUB_LOC_TYPE;
    String TO_LOCATOR_ID;
    String BILL_REFERENCE_ID;
    String ROUTING_REFERENCE_ID;
    String CONCURRENT_REQUEST_ID;
    String LOT_STATUS_ID;
    String LOT_STATUS;
    String SERIAL_STATUS_ID;
    String SERIAL_STATUS;
    String NONCONFORMANCE_STATUS;
    String RCV_TRANSACTION_ID;
    String REQUEST_STATUS;
    String REQUEST_SOURCE;
    String REQUEST_PRIORITY;
    String REQUEST_SEVERITY;
    String ECO_NAME;
    String FOLLOWUP_ACTIVITY_ID;
    String FOLLOWUP_ACTIVITY;
    String XFR_LPN_ID;
    String XFR_LICENSE_PLATE_NUMBER;
    String REPAIR_LINE_ID;
    String REPAIR_ORDER_NUMBER;
    String JTF_TASK_ID;
    String JTF_TASK_NUMBER;
    String ASSET_INSTANCE_ID;
    String PROCESS_BATCH_ID;
    String PROCESS_BATCH_NUM;
    String PROCESS_BATCHSTEP_ID;
    String PROCESS_BATCHSTEP_NUM;
    String PROCESS_OPERATION_ID;
    String PROCESS_OPERATION;
    String PROCESS_ACTIVITY_ID;
    String PROCESS_ACTIVITY;
    String PROCESS_RESOURCE_ID;
    String PROCESS_RESOURCE;
    String PROCESS_PARAMETER_ID;
    String PROCESS_PARAMETER;
    /**
     * Last of the column fields. A new column needs a field named exactly like its upper-cased
     * attribute, plus a matching get and set pair, for both the display path and the payload path
     * to see it.
     */
    String COMP_ITEM;
    /**
     * Null until set; null is treated the same as no pending transactions.
     */
    private Integer pendingTxnsCount;
    /**
     * Defaults to "N", so a row overlays pending updates unless the flag is changed before the
     * count is set.
     */
    private String dataContentionFlag = "N";
    /**
     * Recomputed by every getInformationElementValues call, so a value given to the setter lasts
     * only until the next read.
     */
    String informationElementValues;
    /**
     * Shared by every row and formatted in the default locale. Its maximum fraction digits are
     * changed by each getInformationElementValues call.
     */
    static NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Only pendingTxnsCount and dataContentionFlag report changes through this support; every
     * other setter assigns without notice.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * This property has both a getter and a setter, so setDataFromPayload can write it from an
     * "INFORMATIONELEMENTVALUES" key, but the next read of the getter rebuilds the text and
     * replaces whatever was stored.
     */
    public void setInformationElementValues(String informationElementValues) {
        this.informationElementValues = informationElementValues;
    }

    /**
     * Builds the display text for this row from the plan elements flagged as information elements,
     * in iterator order. Each value is read from the field named by the element's VO attribute,
     * and numeric values are formatted to the element's precision. The result replaces the cached
     * informationElementValues on every call.
     */
    public String getInformationElementValues() {
            // Resolved on every call against the current EL context, so every row read on a page
            // uses the same plan element list, whatever its own PLAN_ID holds; nothing here
            // compares the elements with this row.
            ValueExpression ve =
                AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
            // The binding must resolve in the current page binding context. If it resolves to
            // null, getIterator throws outside the per-element try, and the exception leaves this
            // getter.
            AmxAccessorIteratorBinding iterElement =
                (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
            BasicIterator biterElement = iterElement.getIterator();
 
            List elementList = new ArrayList();
            String tmpInformationElemValues="";
            // getDeclaredField looks only at the runtime class, not its superclasses. An instance
            // of a subclass would therefore find none of these fields, and every element would be
            // dropped through the catch.
            Class c = getClass(); 
            // setCurrentIndex moves the iterator's current row. After the loop it rests on the
            // last plan element; with an empty list it is never moved.
            for (int i = 0; i < biterElement.getTotalRowCount(); i++) {
                // getDataProvider below reads the row at the position set here, so the two calls
                // stay paired inside each iteration.
                biterElement.setCurrentIndex(i);
                // The cast sits outside the per-element try, so a row that is not a
                // PlanElementsVORow throws ClassCastException out of this getter instead of
                // dropping just that element.
                PlanElementsVORow petmp =
                    (PlanElementsVORow)biterElement.getDataProvider();
                // Everything from the flag test to adding the value is guarded, so a bad element
                // costs only its own value and the loop goes on to the next index.
                try{
                    // Only elements flagged "1" are shown. A null flag, attribute name or data
                    // type throws inside the try, is logged, and drops just that element.
                    if(petmp.getInformationFlag().equals("1")){
                        // VO attribute names are matched by upper-casing, so "Character5" and
                        // "character5" both map to the field CHARACTER5. A name with no matching
                        // field throws NoSuchFieldException, which is logged, and that element is
                        // dropped. Plain get works without changing accessibility because the
                        // fields are package-private and are read from inside this class.
                        Field element = c.getDeclaredField(petmp.getVoAttr().toUpperCase());
                        // An unset field yields null. A null from a non-numeric element is still
                        // added to the list and later contributes no text.
                        Object obj= element.get(this);
                        // Data type "2" is formatted as a number. The text must parse as a
                        // BigDecimal: "12.5" works, while "abc" or a null field throws, and that
                        // element is left out.
                        if (petmp.getDataType().equals("2")){
                            // obj.toString() lets any field type reach the parser, so an Integer
                            // column such as OCCURRENCE and a numeric String column parse the same
                            // way. Surrounding spaces, as in " 12", make the constructor throw and
                            // the element is dropped.
                            BigDecimal num = new BigDecimal(obj.toString());
                            // Without a configured precision, the value is shown with no fraction
                            // digits.
                            int decimalPrecision=0;
                            // This if controls only the next assignment. The indented lines after
                            // it run for every numeric element, so a null precision still resets
                            // the shared formatter, to zero fraction digits.
                            if(petmp.getDecimalPrecision()!=null)
                                decimalPrecision=petmp.getDecimalPrecision();   
                                // The shared formatter is reset just before each use, so no row
                                // relies on digits left by another row. Grouping and the decimal
                                // mark follow the default locale. For example, "1234.567" with
                                // precision 2 shows as "1,234.57" in an English locale, after
                                // passing through a double.
                                numberFormat.setMaximumFractionDigits(decimalPrecision);
                                // Only a positive precision keeps fraction digits; zero and
                                // negative values take the whole-number branch.
                                if(decimalPrecision>0){
                                    // format(double) passes the value through binary floating
                                    // point, so values beyond about fifteen significant digits can
                                    // lose their last digits. Trailing zeros are not padded,
                                    // because the formatter's minimum fraction digits stay at
                                    // zero: "12.5" with precision 2 shows as "12.5".
                                    obj= numberFormat.format(num.doubleValue()); 
                                }else{
                                    // With a precision of zero or less, the value goes through
                                    // longValue, which drops the fraction without rounding. For
                                    // example, "12.9" shows as "12" and "-12.9" as "-12".
                                    obj= numberFormat.format(num.longValue());    
                                }
                        }
                        // obj is now either the raw field value or a formatted String. Both reach
                        // the output through string concatenation, so a raw value shows through
                        // its toString.
                        elementList.add(obj);
                    }
                }catch(Exception e){
                    // The exception is logged under this method's name and not rethrown, so a
                    // misconfigured element shows only in the log and as a missing entry in the
                    // text.
                    AppLogger.logException(getClass(),"getInformationElementValues()",e);
                }
            }
            // Values are joined in plan-element order with " , ", so "A" and "B" give "A , B".
            // Null entries contribute no text.
            Iterator itr=elementList.iterator();
            while(itr.hasNext()){
                Object element=itr.next();
                if(element!=null){
                    tmpInformationElemValues+=element;
                    if(itr.hasNext())
                        tmpInformationElemValues+=" , ";
                }
                
            }
            // With no flagged elements, or an empty iterator, the result is the empty string,
            // never null.
            informationElementValues = tmpInformationElemValues;
        // Returns the field just written, so the cached value and the returned text match right
        // after every read.
        return informationElementValues;
    }

    /**
     * Setters like this one only assign, with no conversion and no event. setDataFromPayload finds
     * them through the bean descriptors and calls them reflectively, so renaming one stops payload
     * updates for that column without any compile error.
     */
    public void setASSET_GROUP(String ASSET_GROUP) {
        this.ASSET_GROUP = ASSET_GROUP;
    }

    /**
     * Getters like this one serve EL bindings and bean introspection. getInformationElementValues
     * does not call them; it reads the fields directly.
     */
    public String getASSET_GROUP() {
        return ASSET_GROUP;
    }

    public void setASSET_GROUP_ID(String ASSET_GROUP_ID) {
        this.ASSET_GROUP_ID = ASSET_GROUP_ID;
    }

    public String getASSET_GROUP_ID() {
        return ASSET_GROUP_ID;
    }

    public void setASSET_NUMBER(String ASSET_NUMBER) {
        this.ASSET_NUMBER = ASSET_NUMBER;
    }

    public String getASSET_NUMBER() {
        return ASSET_NUMBER;
    }

    public void setASSET_ACTIVITY(String ASSET_ACTIVITY) {
        this.ASSET_ACTIVITY = ASSET_ACTIVITY;
    }

    public String getASSET_ACTIVITY() {
        return ASSET_ACTIVITY;
    }

    public void setASSET_INSTANCE_NUMBER(String ASSET_INSTANCE_NUMBER) {
        this.ASSET_INSTANCE_NUMBER = ASSET_INSTANCE_NUMBER;
    }

    public String getASSET_INSTANCE_NUMBER() {
        return ASSET_INSTANCE_NUMBER;
    }

    /**
     * Accepts the placeholder as ordinary text, and a payload value for WORK_ORDER arrives here
     * the same way; substitution happens only when getWORK_ORDER is read.
     */
    public void setWORK_ORDER(String WORK_ORDER) {
        this.WORK_ORDER = WORK_ORDER;
    }

    /**
     * Only the exact placeholder text is replaced, and the field keeps the placeholder.
     * setWORK_ORDER and this getter therefore do not round-trip, and a null field returns null.
     * The substitute is whatever the page flow holds at the moment of the call.
     */
    public String getWORK_ORDER() {
        // The placeholder stands for the work order currently open in the page flow
        if(WORK_ORDER !=null && WORK_ORDER.equals("##WIP_ENTITY_NAME##")){
            return (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_workOrderName}", String.class);
        }else return this.WORK_ORDER;
    }

    public void setMAINTENANCE_OP_SEQ(String MAINTENANCE_OP_SEQ) {
        this.MAINTENANCE_OP_SEQ = MAINTENANCE_OP_SEQ;
    }

    public String getMAINTENANCE_OP_SEQ() {
        return MAINTENANCE_OP_SEQ;
    }

    public void setCHARACTER1(String CHARACTER1) {
        this.CHARACTER1 = CHARACTER1;
    }

    public String getCHARACTER1() {
        return CHARACTER1;
    }

    public void setCHARACTER2(String CHARACTER2) {
        this.CHARACTER2 = CHARACTER2;
    }

    public String getCHARACTER2() {
        return CHARACTER2;
    }

    public void setCHARACTER3(String CHARACTER3) {
        this.CHARACTER3 = CHARACTER3;
    }

    public String getCHARACTER3() {
        return CHARACTER3;
    }

    public void setCHARACTER4(String CHARACTER4) {
        this.CHARACTER4 = CHARACTER4;
    }

    public String getCHARACTER4() {
        return CHARACTER4;
    }

    public void setCHARACTER5(String CHARACTER5) {
        this.CHARACTER5 = CHARACTER5;
    }

    public String getCHARACTER5() {
        return CHARACTER5;
    }

    public void setCHARACTER6(String CHARACTER6) {
        this.CHARACTER6 = CHARACTER6;
    }

    public String getCHARACTER6() {
        return CHARACTER6;
    }

    public void setCHARACTER7(String CHARACTER7) {
        this.CHARACTER7 = CHARACTER7;
    }

    public String getCHARACTER7() {
        return CHARACTER7;
    }

    public void setCHARACTER8(String CHARACTER8) {
        this.CHARACTER8 = CHARACTER8;
    }

    public String getCHARACTER8() {
        return CHARACTER8;
    }

    public void setCHARACTER9(String CHARACTER9) {
        this.CHARACTER9 = CHARACTER9;
    }

    public String getCHARACTER9() {
        return CHARACTER9;
    }

    public void setCHARACTER10(String CHARACTER10) {
        this.CHARACTER10 = CHARACTER10;
    }

    public String getCHARACTER10() {
        return CHARACTER10;
    }

    public void setCHARACTER11(String CHARACTER11) {
        this.CHARACTER11 = CHARACTER11;
    }

    public String getCHARACTER11() {
        return CHARACTER11;
    }

    public void setCHARACTER12(String CHARACTER12) {
        this.CHARACTER12 = CHARACTER12;
    }

    public String getCHARACTER12() {
        return CHARACTER12;
    }

    public void setCHARACTER13(String CHARACTER13) {
        this.CHARACTER13 = CHARACTER13;
    }

    public String getCHARACTER13() {
        return CHARACTER13;
    }

    public void setCHARACTER14(String CHARACTER14) {
        this.CHARACTER14 = CHARACTER14;
    }

    public String getCHARACTER14() {
        return CHARACTER14;
    }

    public void setCHARACTER15(String CHARACTER15) {
        this.CHARACTER15 = CHARACTER15;
    }

    public String getCHARACTER15() {
        return CHARACTER15;
    }

    public void setCHARACTER16(String CHARACTER16) {
        this.CHARACTER16 = CHARACTER16;
    }

    public String getCHARACTER16() {
        return CHARACTER16;
    }

    public void setCHARACTER17(String CHARACTER17) {
        this.CHARACTER17 = CHARACTER17;
    }

    public String getCHARACTER17() {
        return CHARACTER17;
    }

    public void setCHARACTER18(String CHARACTER18) {
        this.CHARACTER18 = CHARACTER18;
    }

    public String getCHARACTER18() {
        return CHARACTER18;
    }

    public void setCHARACTER19(String CHARACTER19) {
        this.CHARACTER19 = CHARACTER19;
    }

    public String getCHARACTER19() {
        return CHARACTER19;
    }

    public void setCHARACTER20(String CHARACTER20) {
        this.CHARACTER20 = CHARACTER20;
    }

    public String getCHARACTER20() {
        return CHARACTER20;
    }

    public void setCHARACTER21(String CHARACTER21) {
        this.CHARACTER21 = CHARACTER21;
    }

    public String getCHARACTER21() {
        return CHARACTER21;
    }

    public void setCHARACTER22(String CHARACTER22) {
        this.CHARACTER22 = CHARACTER22;
    }

    public String getCHARACTER22() {
        return CHARACTER22;
    }

    public void setCHARACTER23(String CHARACTER23) {
        this.CHARACTER23 = CHARACTER23;
    }

    public String getCHARACTER23() {
        return CHARACTER23;
    }

    public void setCHARACTER24(String CHARACTER24) {
        this.CHARACTER24 = CHARACTER24;
    }

    public String getCHARACTER24() {
        return CHARACTER24;
    }

    public void setCHARACTER25(String CHARACTER25) {
        this.CHARACTER25 = CHARACTER25;
    }

    public String getCHARACTER25() {
        return CHARACTER25;
    }

    public void setCHARACTER26(String CHARACTER26) {
        this.CHARACTER26 = CHARACTER26;
    }

    public String getCHARACTER26() {
        return CHARACTER26;
    }

    public void setCHARACTER27(String CHARACTER27) {
        this.CHARACTER27 = CHARACTER27;
    }

    public String getCHARACTER27() {
        return CHARACTER27;
    }

    public void setCHARACTER28(String CHARACTER28) {
        this.CHARACTER28 = CHARACTER28;
    }

    public String getCHARACTER28() {
        return CHARACTER28;
    }

    public void setCHARACTER29(String CHARACTER29) {
        this.CHARACTER29 = CHARACTER29;
    }

    public String getCHARACTER29() {
        return CHARACTER29;
    }

    public void setCHARACTER30(String CHARACTER30) {
        this.CHARACTER30 = CHARACTER30;
    }

    public String getCHARACTER30() {
        return CHARACTER30;
    }

    /**
     * Takes an Integer, so the descriptor type for OCCURRENCE is Integer and setDataFromPayload
     * parses payload text into a number before calling here.
     */
    public void setOCCURRENCE(Integer OCCURRENCE) {
        this.OCCURRENCE = OCCURRENCE;
    }

    public Integer getOCCURRENCE() {
        return OCCURRENCE;
    }

    /**
     * Same Integer path as setOCCURRENCE: a payload value such as "101" reaches this setter as the
     * number 101, and "101.5" never reaches it.
     */
    public void setPLAN_ID(Integer PLAN_ID) {
        this.PLAN_ID = PLAN_ID;
    }

    public Integer getPLAN_ID() {
        return PLAN_ID;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getNAME() {
        return NAME;
    }

    public void setQA_CREATED_BY_NAME(String QA_CREATED_BY_NAME) {
        this.QA_CREATED_BY_NAME = QA_CREATED_BY_NAME;
    }

    public String getQA_CREATED_BY_NAME() {
        return QA_CREATED_BY_NAME;
    }

    /**
     * Integer setter; payload text that does not parse as a whole number is skipped before this
     * call, leaving the previous value.
     */
    public void setCOLLECTION_ID(Integer COLLECTION_ID) {
        this.COLLECTION_ID = COLLECTION_ID;
    }

    public Integer getCOLLECTION_ID() {
        return COLLECTION_ID;
    }

    public void setLAST_UPDATE_DATE(String LAST_UPDATE_DATE) {
        this.LAST_UPDATE_DATE = LAST_UPDATE_DATE;
    }

    public String getLAST_UPDATE_DATE() {
        return LAST_UPDATE_DATE;
    }

    public void setQA_LAST_UPDATE_DATE(String QA_LAST_UPDATE_DATE) {
        this.QA_LAST_UPDATE_DATE = QA_LAST_UPDATE_DATE;
    }

    public String getQA_LAST_UPDATE_DATE() {
        return QA_LAST_UPDATE_DATE;
    }

    public void setLAST_UPDATED_BY(String LAST_UPDATED_BY) {
        this.LAST_UPDATED_BY = LAST_UPDATED_BY;
    }

    public String getLAST_UPDATED_BY() {
        return LAST_UPDATED_BY;
    }

    public void setQA_LAST_UPDATED_BY(String QA_LAST_UPDATED_BY) {
        this.QA_LAST_UPDATED_BY = QA_LAST_UPDATED_BY;
    }

    public String getQA_LAST_UPDATED_BY() {
        return QA_LAST_UPDATED_BY;
    }

    public void setQA_LAST_UPDATED_BY_NAME(String QA_LAST_UPDATED_BY_NAME) {
        this.QA_LAST_UPDATED_BY_NAME = QA_LAST_UPDATED_BY_NAME;
    }

    public String getQA_LAST_UPDATED_BY_NAME() {
        return QA_LAST_UPDATED_BY_NAME;
    }

    public void setCREATION_DATE(String CREATION_DATE) {
        this.CREATION_DATE = CREATION_DATE;
    }

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public void setQA_CREATION_DATE(String QA_CREATION_DATE) {
        this.QA_CREATION_DATE = QA_CREATION_DATE;
    }

    public String getQA_CREATION_DATE() {
        return QA_CREATION_DATE;
    }

    public void setCREATED_BY(String CREATED_BY) {
        this.CREATED_BY = CREATED_BY;
    }

    public String getCREATED_BY() {
        return CREATED_BY;
    }

    public void setQA_CREATED_BY(String QA_CREATED_BY) {
        this.QA_CREATED_BY = QA_CREATED_BY;
    }

    public String getQA_CREATED_BY() {
        return QA_CREATED_BY;
    }

    public void setLAST_UPDATE_LOGIN(String LAST_UPDATE_LOGIN) {
        this.LAST_UPDATE_LOGIN = LAST_UPDATE_LOGIN;
    }

    public String getLAST_UPDATE_LOGIN() {
        return LAST_UPDATE_LOGIN;
    }

    public void setREQUEST_ID(String REQUEST_ID) {
        this.REQUEST_ID = REQUEST_ID;
    }

    public String getREQUEST_ID() {
        return REQUEST_ID;
    }

    public void setPROGRAM_APPLICATION_ID(String PROGRAM_APPLICATION_ID) {
        this.PROGRAM_APPLICATION_ID = PROGRAM_APPLICATION_ID;
    }

    public String getPROGRAM_APPLICATION_ID() {
        return PROGRAM_APPLICATION_ID;
    }

    public void setPROGRAM_ID(String PROGRAM_ID) {
        this.PROGRAM_ID = PROGRAM_ID;
    }

    public String getPROGRAM_ID() {
        return PROGRAM_ID;
    }

    public void setPROGRAM_UPDATE_DATE(String PROGRAM_UPDATE_DATE) {
        this.PROGRAM_UPDATE_DATE = PROGRAM_UPDATE_DATE;
    }

    public String getPROGRAM_UPDATE_DATE() {
        return PROGRAM_UPDATE_DATE;
    }

    public void setTRANSACTION_NUMBER(String TRANSACTION_NUMBER) {
        this.TRANSACTION_NUMBER = TRANSACTION_NUMBER;
    }

    public String getTRANSACTION_NUMBER() {
        return TRANSACTION_NUMBER;
    }

    public void setTXN_HEADER_ID(String TXN_HEADER_ID) {
        this.TXN_HEADER_ID = TXN_HEADER_ID;
    }

    public String getTXN_HEADER_ID() {
        return TXN_HEADER_ID;
    }

    public void setORGANIZATION_ID(String ORGANIZATION_ID) {
        this.ORGANIZATION_ID = ORGANIZATION_ID;
    }

    public String getORGANIZATION_ID() {
        return ORGANIZATION_ID;
    }

    public void setSPEC_ID(String SPEC_ID) {
        this.SPEC_ID = SPEC_ID;
    }

    public String getSPEC_ID() {
        return SPEC_ID;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setPLAN_TYPE(String PLAN_TYPE) {
        this.PLAN_TYPE = PLAN_TYPE;
    }

    public String getPLAN_TYPE() {
        return PLAN_TYPE;
    }

    public void setTRANSACTION_ID(String TRANSACTION_ID) {
        this.TRANSACTION_ID = TRANSACTION_ID;
    }

    public String getTRANSACTION_ID() {
        return TRANSACTION_ID;
    }

    public void setDEPARTMENT_ID(String DEPARTMENT_ID) {
        this.DEPARTMENT_ID = DEPARTMENT_ID;
    }

    public String getDEPARTMENT_ID() {
        return DEPARTMENT_ID;
    }

    public void setDEPARTMENT(String DEPARTMENT) {
        this.DEPARTMENT = DEPARTMENT;
    }

    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public void setTO_DEPARTMENT_ID(String TO_DEPARTMENT_ID) {
        this.TO_DEPARTMENT_ID = TO_DEPARTMENT_ID;
    }

    public String getTO_DEPARTMENT_ID() {
        return TO_DEPARTMENT_ID;
    }

    public void setTO_DEPARTMENT(String TO_DEPARTMENT) {
        this.TO_DEPARTMENT = TO_DEPARTMENT;
    }

    public String getTO_DEPARTMENT() {
        return TO_DEPARTMENT;
    }

    public void setRESOURCE_ID(String RESOURCE_ID) {
        this.RESOURCE_ID = RESOURCE_ID;
    }

    public String getRESOURCE_ID() {
        return RESOURCE_ID;
    }

    public void setRESOURCE_CODE(String RESOURCE_CODE) {
        this.RESOURCE_CODE = RESOURCE_CODE;
    }

    public String getRESOURCE_CODE() {
        return RESOURCE_CODE;
    }

    public void setQUANTITY(String QUANTITY) {
        this.QUANTITY = QUANTITY;
    }

    public String getQUANTITY() {
        return QUANTITY;
    }

    public void setITEM_ID(String ITEM_ID) {
        this.ITEM_ID = ITEM_ID;
    }

    public String getITEM_ID() {
        return ITEM_ID;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public String getUOM() {
        return UOM;
    }

    public void setREVISION(String REVISION) {
        this.REVISION = REVISION;
    }

    public String getREVISION() {
        return REVISION;
    }

    public void setSUBINVENTORY(String SUBINVENTORY) {
        this.SUBINVENTORY = SUBINVENTORY;
    }

    public String getSUBINVENTORY() {
        return SUBINVENTORY;
    }

    public void setSUB_LOC_TYPE(String SUB_LOC_TYPE) {
        this.SUB_LOC_TYPE = SUB_LOC_TYPE;
    }

    public String getSUB_LOC_TYPE() {
        return SUB_LOC_TYPE;
    }

    public void setLOCATOR_ID(String LOCATOR_ID) {
        this.LOCATOR_ID = LOCATOR_ID;
    }

    public String getLOCATOR_ID() {
        return LOCATOR_ID;
    }

    public void setLOT_NUMBER(String LOT_NUMBER) {
        this.LOT_NUMBER = LOT_NUMBER;
    }

    public String getLOT_NUMBER() {
        return LOT_NUMBER;
    }

    public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
        this.SERIAL_NUMBER = SERIAL_NUMBER;
    }

    public String getSERIAL_NUMBER() {
        return SERIAL_NUMBER;
    }

    public void setCOMP_ITEM_ID(String COMP_ITEM_ID) {
        this.COMP_ITEM_ID = COMP_ITEM_ID;
    }

    public String getCOMP_ITEM_ID() {
        return COMP_ITEM_ID;
    }

    public void setCOMP_UOM(String COMP_UOM) {
        this.COMP_UOM = COMP_UOM;
    }

    public String getCOMP_UOM() {
        return COMP_UOM;
    }

    public void setCOMP_REVISION(String COMP_REVISION) {
        this.COMP_REVISION = COMP_REVISION;
    }

    public String getCOMP_REVISION() {
        return COMP_REVISION;
    }

    public void setCOMP_SUBINVENTORY(String COMP_SUBINVENTORY) {
        this.COMP_SUBINVENTORY = COMP_SUBINVENTORY;
    }

    public String getCOMP_SUBINVENTORY() {
        return COMP_SUBINVENTORY;
    }

    public void setCOMP_SUB_LOC_TYPE(String COMP_SUB_LOC_TYPE) {
        this.COMP_SUB_LOC_TYPE = COMP_SUB_LOC_TYPE;
    }

    public String getCOMP_SUB_LOC_TYPE() {
        return COMP_SUB_LOC_TYPE;
    }

    public void setCOMP_LOCATOR_ID(String COMP_LOCATOR_ID) {
        this.COMP_LOCATOR_ID = COMP_LOCATOR_ID;
    }

    public String getCOMP_LOCATOR_ID() {
        return COMP_LOCATOR_ID;
    }

    public void setCOMP_LOT_NUMBER(String COMP_LOT_NUMBER) {
        this.COMP_LOT_NUMBER = COMP_LOT_NUMBER;
    }

    public String getCOMP_LOT_NUMBER() {
        return COMP_LOT_NUMBER;
    }

    public void setCOMP_SERIAL_NUMBER(String COMP_SERIAL_NUMBER) {
        this.COMP_SERIAL_NUMBER = COMP_SERIAL_NUMBER;
    }

    public String getCOMP_SERIAL_NUMBER() {
        return COMP_SERIAL_NUMBER;
    }

    public void setWIP_ENTITY_ID(String WIP_ENTITY_ID) {
        this.WIP_ENTITY_ID = WIP_ENTITY_ID;
    }

    public String getWIP_ENTITY_ID() {
        return WIP_ENTITY_ID;
    }

    public void setJOB_NAME(String JOB_NAME) {
        this.JOB_NAME = JOB_NAME;
    }

    public String getJOB_NAME() {
        return JOB_NAME;
    }

    public void setLINE_ID(String LINE_ID) {
        this.LINE_ID = LINE_ID;
    }

    public String getLINE_ID() {
        return LINE_ID;
    }

    public void setPRODUCTION_LINE(String PRODUCTION_LINE) {
        this.PRODUCTION_LINE = PRODUCTION_LINE;
    }

    public String getPRODUCTION_LINE() {
        return PRODUCTION_LINE;
    }

    public void setTO_OP_SEQ_NUM(String TO_OP_SEQ_NUM) {
        this.TO_OP_SEQ_NUM = TO_OP_SEQ_NUM;
    }

    public String getTO_OP_SEQ_NUM() {
        return TO_OP_SEQ_NUM;
    }

    public void setFROM_OP_SEQ_NUM(String FROM_OP_SEQ_NUM) {
        this.FROM_OP_SEQ_NUM = FROM_OP_SEQ_NUM;
    }

    public String getFROM_OP_SEQ_NUM() {
        return FROM_OP_SEQ_NUM;
    }

    public void setVENDOR_ID(String VENDOR_ID) {
        this.VENDOR_ID = VENDOR_ID;
    }

    public String getVENDOR_ID() {
        return VENDOR_ID;
    }

    public void setVENDOR_NAME(String VENDOR_NAME) {
        this.VENDOR_NAME = VENDOR_NAME;
    }

    public String getVENDOR_NAME() {
        return VENDOR_NAME;
    }

    public void setRECEIPT_NUM(String RECEIPT_NUM) {
        this.RECEIPT_NUM = RECEIPT_NUM;
    }

    public String getRECEIPT_NUM() {
        return RECEIPT_NUM;
    }

    public void setPO_HEADER_ID(String PO_HEADER_ID) {
        this.PO_HEADER_ID = PO_HEADER_ID;
    }

    public String getPO_HEADER_ID() {
        return PO_HEADER_ID;
    }

    public void setPO_RELEASE_ID(String PO_RELEASE_ID) {
        this.PO_RELEASE_ID = PO_RELEASE_ID;
    }

    public String getPO_RELEASE_ID() {
        return PO_RELEASE_ID;
    }

    public void setPO_NUMBER(String PO_NUMBER) {
        this.PO_NUMBER = PO_NUMBER;
    }

    public String getPO_NUMBER() {
        return PO_NUMBER;
    }

    public void setPO_LINE_NUM(String PO_LINE_NUM) {
        this.PO_LINE_NUM = PO_LINE_NUM;
    }

    public String getPO_LINE_NUM() {
        return PO_LINE_NUM;
    }

    public void setPO_SHIPMENT_NUM(String PO_SHIPMENT_NUM) {
        this.PO_SHIPMENT_NUM = PO_SHIPMENT_NUM;
    }

    public String getPO_SHIPMENT_NUM() {
        return PO_SHIPMENT_NUM;
    }

    public void setPO_RELEASE_NUM(String PO_RELEASE_NUM) {
        this.PO_RELEASE_NUM = PO_RELEASE_NUM;
    }

    public String getPO_RELEASE_NUM() {
        return PO_RELEASE_NUM;
    }

    public void setPO_TYPE_LOOKUP(String PO_TYPE_LOOKUP) {
        this.PO_TYPE_LOOKUP = PO_TYPE_LOOKUP;
    }

    public String getPO_TYPE_LOOKUP() {
        return PO_TYPE_LOOKUP;
    }

    public void setPROJECT_ID(String PROJECT_ID) {
        this.PROJECT_ID = PROJECT_ID;
    }

    public String getPROJECT_ID() {
        return PROJECT_ID;
    }

    public void setPROJECT_NUMBER(String PROJECT_NUMBER) {
        this.PROJECT_NUMBER = PROJECT_NUMBER;
    }

    public String getPROJECT_NUMBER() {
        return PROJECT_NUMBER;
    }

    public void setTASK_ID(String TASK_ID) {
        this.TASK_ID = TASK_ID;
    }

    public String getTASK_ID() {
        return TASK_ID;
    }

    public void setTASK_NUMBER(String TASK_NUMBER) {
        this.TASK_NUMBER = TASK_NUMBER;
    }

    public String getTASK_NUMBER() {
        return TASK_NUMBER;
    }

    public void setCUSTOMER_ID(String CUSTOMER_ID) {
        this.CUSTOMER_ID = CUSTOMER_ID;
    }

    public String getCUSTOMER_ID() {
        return CUSTOMER_ID;
    }

    public void setCUSTOMER_NAME(String CUSTOMER_NAME) {
        this.CUSTOMER_NAME = CUSTOMER_NAME;
    }

    public String getCUSTOMER_NAME() {
        return CUSTOMER_NAME;
    }

    public void setSO_HEADER_ID(String SO_HEADER_ID) {
        this.SO_HEADER_ID = SO_HEADER_ID;
    }

    public String getSO_HEADER_ID() {
        return SO_HEADER_ID;
    }

    public void setSALES_ORDER(String SALES_ORDER) {
        this.SALES_ORDER = SALES_ORDER;
    }

    public String getSALES_ORDER() {
        return SALES_ORDER;
    }

    public void setRMA_HEADER_ID(String RMA_HEADER_ID) {
        this.RMA_HEADER_ID = RMA_HEADER_ID;
    }

    public String getRMA_HEADER_ID() {
        return RMA_HEADER_ID;
    }

    public void setRMA_NUMBER(String RMA_NUMBER) {
        this.RMA_NUMBER = RMA_NUMBER;
    }

    public String getRMA_NUMBER() {
        return RMA_NUMBER;
    }

    public void setTRANSACTION_DATE(String TRANSACTION_DATE) {
        this.TRANSACTION_DATE = TRANSACTION_DATE;
    }

    public String getTRANSACTION_DATE() {
        return TRANSACTION_DATE;
    }

    public void setLPN_ID(String LPN_ID) {
        this.LPN_ID = LPN_ID;
    }

    public String getLPN_ID() {
        return LPN_ID;
    }

    public void setLICENSE_PLATE_NUMBER(String LICENSE_PLATE_NUMBER) {
        this.LICENSE_PLATE_NUMBER = LICENSE_PLATE_NUMBER;
    }

    public String getLICENSE_PLATE_NUMBER() {
        return LICENSE_PLATE_NUMBER;
    }

    public void setCONTRACT_ID(String CONTRACT_ID) {
        this.CONTRACT_ID = CONTRACT_ID;
    }

    public String getCONTRACT_ID() {
        return CONTRACT_ID;
    }

    public void setCONTRACT_NUMBER(String CONTRACT_NUMBER) {
        this.CONTRACT_NUMBER = CONTRACT_NUMBER;
    }

    public String getCONTRACT_NUMBER() {
        return CONTRACT_NUMBER;
    }

    public void setCONTRACT_LINE_ID(String CONTRACT_LINE_ID) {
        this.CONTRACT_LINE_ID = CONTRACT_LINE_ID;
    }

    public String getCONTRACT_LINE_ID() {
        return CONTRACT_LINE_ID;
    }

    public void setCONTRACT_LINE_NUMBER(String CONTRACT_LINE_NUMBER) {
        this.CONTRACT_LINE_NUMBER = CONTRACT_LINE_NUMBER;
    }

    public String getCONTRACT_LINE_NUMBER() {
        return CONTRACT_LINE_NUMBER;
    }

    public void setDELIVERABLE_ID(String DELIVERABLE_ID) {
        this.DELIVERABLE_ID = DELIVERABLE_ID;
    }

    public String getDELIVERABLE_ID() {
        return DELIVERABLE_ID;
    }

    public void setDELIVERABLE_NUMBER(String DELIVERABLE_NUMBER) {
        this.DELIVERABLE_NUMBER = DELIVERABLE_NUMBER;
    }

    public String getDELIVERABLE_NUMBER() {
        return DELIVERABLE_NUMBER;
    }

    public void setCHARACTER31(String CHARACTER31) {
        this.CHARACTER31 = CHARACTER31;
    }

    public String getCHARACTER31() {
        return CHARACTER31;
    }

    public void setCHARACTER32(String CHARACTER32) {
        this.CHARACTER32 = CHARACTER32;
    }

    public String getCHARACTER32() {
        return CHARACTER32;
    }

    public void setCHARACTER33(String CHARACTER33) {
        this.CHARACTER33 = CHARACTER33;
    }

    public String getCHARACTER33() {
        return CHARACTER33;
    }

    public void setCHARACTER34(String CHARACTER34) {
        this.CHARACTER34 = CHARACTER34;
    }

    public String getCHARACTER34() {
        return CHARACTER34;
    }

    public void setCHARACTER35(String CHARACTER35) {
        this.CHARACTER35 = CHARACTER35;
    }

    public String getCHARACTER35() {
        return CHARACTER35;
    }

    public void setCHARACTER36(String CHARACTER36) {
        this.CHARACTER36 = CHARACTER36;
    }

    public String getCHARACTER36() {
        return CHARACTER36;
    }

    public void setCHARACTER37(String CHARACTER37) {
        this.CHARACTER37 = CHARACTER37;
    }

    public String getCHARACTER37() {
        return CHARACTER37;
    }

    public void setCHARACTER38(String CHARACTER38) {
        this.CHARACTER38 = CHARACTER38;
    }

    public String getCHARACTER38() {
        return CHARACTER38;
    }

    public void setCHARACTER39(String CHARACTER39) {
        this.CHARACTER39 = CHARACTER39;
    }

    public String getCHARACTER39() {
        return CHARACTER39;
    }

    public void setCHARACTER40(String CHARACTER40) {
        this.CHARACTER40 = CHARACTER40;
    }

    public String getCHARACTER40() {
        return CHARACTER40;
    }

    public void setCHARACTER41(String CHARACTER41) {
        this.CHARACTER41 = CHARACTER41;
    }

    public String getCHARACTER41() {
        return CHARACTER41;
    }

    public void setCHARACTER42(String CHARACTER42) {
        this.CHARACTER42 = CHARACTER42;
    }

    public String getCHARACTER42() {
        return CHARACTER42;
    }

    public void setCHARACTER43(String CHARACTER43) {
        this.CHARACTER43 = CHARACTER43;
    }

    public String getCHARACTER43() {
        return CHARACTER43;
    }

    public void setCHARACTER44(String CHARACTER44) {
        this.CHARACTER44 = CHARACTER44;
    }

    public String getCHARACTER44() {
        return CHARACTER44;
    }

    public void setCHARACTER45(String CHARACTER45) {
        this.CHARACTER45 = CHARACTER45;
    }

    public String getCHARACTER45() {
        return CHARACTER45;
    }

    public void setCHARACTER46(String CHARACTER46) {
        this.CHARACTER46 = CHARACTER46;
    }

    public String getCHARACTER46() {
        return CHARACTER46;
    }

    public void setCHARACTER47(String CHARACTER47) {
        this.CHARACTER47 = CHARACTER47;
    }

    public String getCHARACTER47() {
        return CHARACTER47;
    }

    public void setCHARACTER48(String CHARACTER48) {
        this.CHARACTER48 = CHARACTER48;
    }

    public String getCHARACTER48() {
        return CHARACTER48;
    }

    public void setCHARACTER49(String CHARACTER49) {
        this.CHARACTER49 = CHARACTER49;
    }

    public String getCHARACTER49() {
        return CHARACTER49;
    }

    public void setCHARACTER50(String CHARACTER50) {
        this.CHARACTER50 = CHARACTER50;
    }

    public String getCHARACTER50() {
        return CHARACTER50;
    }

    public void setCHARACTER51(String CHARACTER51) {
        this.CHARACTER51 = CHARACTER51;
    }

    public String getCHARACTER51() {
        return CHARACTER51;
    }

    public void setCHARACTER52(String CHARACTER52) {
        this.CHARACTER52 = CHARACTER52;
    }

    public String getCHARACTER52() {
        return CHARACTER52;
    }

    public void setCHARACTER53(String CHARACTER53) {
        this.CHARACTER53 = CHARACTER53;
    }

    public String getCHARACTER53() {
        return CHARACTER53;
    }

    public void setCHARACTER54(String CHARACTER54) {
        this.CHARACTER54 = CHARACTER54;
    }

    public String getCHARACTER54() {
        return CHARACTER54;
    }

    public void setCHARACTER55(String CHARACTER55) {
        this.CHARACTER55 = CHARACTER55;
    }

    public String getCHARACTER55() {
        return CHARACTER55;
    }

    public void setCHARACTER56(String CHARACTER56) {
        this.CHARACTER56 = CHARACTER56;
    }

    public String getCHARACTER56() {
        return CHARACTER56;
    }

    public void setCHARACTER57(String CHARACTER57) {
        this.CHARACTER57 = CHARACTER57;
    }

    public String getCHARACTER57() {
        return CHARACTER57;
    }

    public void setCHARACTER58(String CHARACTER58) {
        this.CHARACTER58 = CHARACTER58;
    }

    public String getCHARACTER58() {
        return CHARACTER58;
    }

    public void setCHARACTER59(String CHARACTER59) {
        this.CHARACTER59 = CHARACTER59;
    }

    public String getCHARACTER59() {
        return CHARACTER59;
    }

    public void setCHARACTER60(String CHARACTER60) {
        this.CHARACTER60 = CHARACTER60;
    }

    public String getCHARACTER60() {
        return CHARACTER60;
    }

    public void setCHARACTER61(String CHARACTER61) {
        this.CHARACTER61 = CHARACTER61;
    }

    public String getCHARACTER61() {
        return CHARACTER61;
    }

    public void setCHARACTER62(String CHARACTER62) {
        this.CHARACTER62 = CHARACTER62;
    }

    public String getCHARACTER62() {
        return CHARACTER62;
    }

    public void setCHARACTER63(String CHARACTER63) {
        this.CHARACTER63 = CHARACTER63;
    }

    public String getCHARACTER63() {
        return CHARACTER63;
    }

    public void setCHARACTER64(String CHARACTER64) {
        this.CHARACTER64 = CHARACTER64;
    }

    public String getCHARACTER64() {
        return CHARACTER64;
    }

    public void setCHARACTER65(String CHARACTER65) {
        this.CHARACTER65 = CHARACTER65;
    }

    public String getCHARACTER65() {
        return CHARACTER65;
    }

    public void setCHARACTER66(String CHARACTER66) {
        this.CHARACTER66 = CHARACTER66;
    }

    public String getCHARACTER66() {
        return CHARACTER66;
    }

    public void setCHARACTER67(String CHARACTER67) {
        this.CHARACTER67 = CHARACTER67;
    }

    public String getCHARACTER67() {
        return CHARACTER67;
    }

    public void setCHARACTER68(String CHARACTER68) {
        this.CHARACTER68 = CHARACTER68;
    }

    public String getCHARACTER68() {
        return CHARACTER68;
    }

    public void setCHARACTER69(String CHARACTER69) {
        this.CHARACTER69 = CHARACTER69;
    }

    public String getCHARACTER69() {
        return CHARACTER69;
    }

    public void setCHARACTER70(String CHARACTER70) {
        this.CHARACTER70 = CHARACTER70;
    }

    public String getCHARACTER70() {
        return CHARACTER70;
    }

    public void setCHARACTER71(String CHARACTER71) {
        this.CHARACTER71 = CHARACTER71;
    }

    public String getCHARACTER71() {
        return CHARACTER71;
    }

    public void setCHARACTER72(String CHARACTER72) {
        this.CHARACTER72 = CHARACTER72;
    }

    public String getCHARACTER72() {
        return CHARACTER72;
    }

    public void setCHARACTER73(String CHARACTER73) {
        this.CHARACTER73 = CHARACTER73;
    }

    public String getCHARACTER73() {
        return CHARACTER73;
    }

    public void setCHARACTER74(String CHARACTER74) {
        this.CHARACTER74 = CHARACTER74;
    }

    public String getCHARACTER74() {
        return CHARACTER74;
    }

    public void setCHARACTER75(String CHARACTER75) {
        this.CHARACTER75 = CHARACTER75;
    }

    public String getCHARACTER75() {
        return CHARACTER75;
    }

    public void setCHARACTER76(String CHARACTER76) {
        this.CHARACTER76 = CHARACTER76;
    }

    public String getCHARACTER76() {
        return CHARACTER76;
    }

    public void setCHARACTER77(String CHARACTER77) {
        this.CHARACTER77 = CHARACTER77;
    }

    public String getCHARACTER77() {
        return CHARACTER77;
    }

    public void setCHARACTER78(String CHARACTER78) {
        this.CHARACTER78 = CHARACTER78;
    }

    public String getCHARACTER78() {
        return CHARACTER78;
    }

    public void setCHARACTER79(String CHARACTER79) {
        this.CHARACTER79 = CHARACTER79;
    }

    public String getCHARACTER79() {
        return CHARACTER79;
    }

    public void setCHARACTER80(String CHARACTER80) {
        this.CHARACTER80 = CHARACTER80;
    }

    public String getCHARACTER80() {
        return CHARACTER80;
    }

    public void setCHARACTER81(String CHARACTER81) {
        this.CHARACTER81 = CHARACTER81;
    }

    public String getCHARACTER81() {
        return CHARACTER81;
    }

    public void setCHARACTER82(String CHARACTER82) {
        this.CHARACTER82 = CHARACTER82;
    }

    public String getCHARACTER82() {
        return CHARACTER82;
    }

    public void setCHARACTER83(String CHARACTER83) {
        this.CHARACTER83 = CHARACTER83;
    }

    public String getCHARACTER83() {
        return CHARACTER83;
    }

    public void setCHARACTER84(String CHARACTER84) {
        this.CHARACTER84 = CHARACTER84;
    }

    public String getCHARACTER84() {
        return CHARACTER84;
    }

    public void setCHARACTER85(String CHARACTER85) {
        this.CHARACTER85 = CHARACTER85;
    }

    public String getCHARACTER85() {
        return CHARACTER85;
    }

    public void setCHARACTER86(String CHARACTER86) {
        this.CHARACTER86 = CHARACTER86;
    }

    public String getCHARACTER86() {
        return CHARACTER86;
    }

    public void setCHARACTER87(String CHARACTER87) {
        this.CHARACTER87 = CHARACTER87;
    }

    public String getCHARACTER87() {
        return CHARACTER87;
    }

    public void setCHARACTER88(String CHARACTER88) {
        this.CHARACTER88 = CHARACTER88;
    }

    public String getCHARACTER88() {
        return CHARACTER88;
    }

    public void setCHARACTER89(String CHARACTER89) {
        this.CHARACTER89 = CHARACTER89;
    }

    public String getCHARACTER89() {
        return CHARACTER89;
    }

    public void setCHARACTER90(String CHARACTER90) {
        this.CHARACTER90 = CHARACTER90;
    }

    public String getCHARACTER90() {
        return CHARACTER90;
    }

    public void setCHARACTER91(String CHARACTER91) {
        this.CHARACTER91 = CHARACTER91;
    }

    public String getCHARACTER91() {
        return CHARACTER91;
    }

    public void setCHARACTER92(String CHARACTER92) {
        this.CHARACTER92 = CHARACTER92;
    }

    public String getCHARACTER92() {
        return CHARACTER92;
    }

    public void setCHARACTER93(String CHARACTER93) {
        this.CHARACTER93 = CHARACTER93;
    }

    public String getCHARACTER93() {
        return CHARACTER93;
    }

    public void setCHARACTER94(String CHARACTER94) {
        this.CHARACTER94 = CHARACTER94;
    }

    public String getCHARACTER94() {
        return CHARACTER94;
    }

    public void setCHARACTER95(String CHARACTER95) {
        this.CHARACTER95 = CHARACTER95;
    }

    public String getCHARACTER95() {
        return CHARACTER95;
    }

    public void setCHARACTER96(String CHARACTER96) {
        this.CHARACTER96 = CHARACTER96;
    }

    public String getCHARACTER96() {
        return CHARACTER96;
    }

    public void setCHARACTER97(String CHARACTER97) {
        this.CHARACTER97 = CHARACTER97;
    }

    public String getCHARACTER97() {
        return CHARACTER97;
    }

    public void setCHARACTER98(String CHARACTER98) {
        this.CHARACTER98 = CHARACTER98;
    }

    public String getCHARACTER98() {
        return CHARACTER98;
    }

    public void setCHARACTER99(String CHARACTER99) {
        this.CHARACTER99 = CHARACTER99;
    }

    public String getCHARACTER99() {
        return CHARACTER99;
    }

    public void setCHARACTER100(String CHARACTER100) {
        this.CHARACTER100 = CHARACTER100;
    }

    public String getCHARACTER100() {
        return CHARACTER100;
    }

    public void setASSET_ACTIVITY_ID(String ASSET_ACTIVITY_ID) {
        this.ASSET_ACTIVITY_ID = ASSET_ACTIVITY_ID;
    }

    public String getASSET_ACTIVITY_ID() {
        return ASSET_ACTIVITY_ID;
    }

    /**
     * Stores the id as given; nothing here ties it to WORK_ORDER or to the placeholder
     * substitution in getWORK_ORDER.
     */
    public void setWORK_ORDER_ID(String WORK_ORDER_ID) {
        this.WORK_ORDER_ID = WORK_ORDER_ID;
    }

    public String getWORK_ORDER_ID() {
        return WORK_ORDER_ID;
    }

    public void setSEQUENCE1(String SEQUENCE1) {
        this.SEQUENCE1 = SEQUENCE1;
    }

    public String getSEQUENCE1() {
        return SEQUENCE1;
    }

    public void setSEQUENCE2(String SEQUENCE2) {
        this.SEQUENCE2 = SEQUENCE2;
    }

    public String getSEQUENCE2() {
        return SEQUENCE2;
    }

    public void setSEQUENCE3(String SEQUENCE3) {
        this.SEQUENCE3 = SEQUENCE3;
    }

    public String getSEQUENCE3() {
        return SEQUENCE3;
    }

    public void setSEQUENCE4(String SEQUENCE4) {
        this.SEQUENCE4 = SEQUENCE4;
    }

    public String getSEQUENCE4() {
        return SEQUENCE4;
    }

    public void setSEQUENCE5(String SEQUENCE5) {
        this.SEQUENCE5 = SEQUENCE5;
    }

    public String getSEQUENCE5() {
        return SEQUENCE5;
    }

    public void setSEQUENCE6(String SEQUENCE6) {
        this.SEQUENCE6 = SEQUENCE6;
    }

    public String getSEQUENCE6() {
        return SEQUENCE6;
    }

    public void setSEQUENCE7(String SEQUENCE7) {
        this.SEQUENCE7 = SEQUENCE7;
    }

    public String getSEQUENCE7() {
        return SEQUENCE7;
    }

    public void setSEQUENCE8(String SEQUENCE8) {
        this.SEQUENCE8 = SEQUENCE8;
    }

    public String getSEQUENCE8() {
        return SEQUENCE8;
    }

    public void setSEQUENCE9(String SEQUENCE9) {
        this.SEQUENCE9 = SEQUENCE9;
    }

    public String getSEQUENCE9() {
        return SEQUENCE9;
    }

    public void setSEQUENCE10(String SEQUENCE10) {
        this.SEQUENCE10 = SEQUENCE10;
    }

    public String getSEQUENCE10() {
        return SEQUENCE10;
    }

    public void setSEQUENCE11(String SEQUENCE11) {
        this.SEQUENCE11 = SEQUENCE11;
    }

    public String getSEQUENCE11() {
        return SEQUENCE11;
    }

    public void setSEQUENCE12(String SEQUENCE12) {
        this.SEQUENCE12 = SEQUENCE12;
    }

    public String getSEQUENCE12() {
        return SEQUENCE12;
    }

    public void setSEQUENCE13(String SEQUENCE13) {
        this.SEQUENCE13 = SEQUENCE13;
    }

    public String getSEQUENCE13() {
        return SEQUENCE13;
    }

    public void setSEQUENCE14(String SEQUENCE14) {
        this.SEQUENCE14 = SEQUENCE14;
    }

    public String getSEQUENCE14() {
        return SEQUENCE14;
    }

    public void setSEQUENCE15(String SEQUENCE15) {
        this.SEQUENCE15 = SEQUENCE15;
    }

    public String getSEQUENCE15() {
        return SEQUENCE15;
    }

    public void setCOMMENT1(String COMMENT1) {
        this.COMMENT1 = COMMENT1;
    }

    public String getCOMMENT1() {
        return COMMENT1;
    }

    public void setCOMMENT2(String COMMENT2) {
        this.COMMENT2 = COMMENT2;
    }

    public String getCOMMENT2() {
        return COMMENT2;
    }

    public void setCOMMENT3(String COMMENT3) {
        this.COMMENT3 = COMMENT3;
    }

    public String getCOMMENT3() {
        return COMMENT3;
    }

    public void setCOMMENT4(String COMMENT4) {
        this.COMMENT4 = COMMENT4;
    }

    public String getCOMMENT4() {
        return COMMENT4;
    }

    public void setCOMMENT5(String COMMENT5) {
        this.COMMENT5 = COMMENT5;
    }

    public String getCOMMENT5() {
        return COMMENT5;
    }

    public void setPARTY_ID(String PARTY_ID) {
        this.PARTY_ID = PARTY_ID;
    }

    public String getPARTY_ID() {
        return PARTY_ID;
    }

    public void setPARTY_NAME(String PARTY_NAME) {
        this.PARTY_NAME = PARTY_NAME;
    }

    public String getPARTY_NAME() {
        return PARTY_NAME;
    }

    public void setCSI_INSTANCE_ID(String CSI_INSTANCE_ID) {
        this.CSI_INSTANCE_ID = CSI_INSTANCE_ID;
    }

    public String getCSI_INSTANCE_ID() {
        return CSI_INSTANCE_ID;
    }

    public void setITEM_INSTANCE(String ITEM_INSTANCE) {
        this.ITEM_INSTANCE = ITEM_INSTANCE;
    }

    public String getITEM_INSTANCE() {
        return ITEM_INSTANCE;
    }

    public void setCOUNTER_ID(String COUNTER_ID) {
        this.COUNTER_ID = COUNTER_ID;
    }

    public String getCOUNTER_ID() {
        return COUNTER_ID;
    }

    public void setCOUNTER_NAME(String COUNTER_NAME) {
        this.COUNTER_NAME = COUNTER_NAME;
    }

    public String getCOUNTER_NAME() {
        return COUNTER_NAME;
    }

    public void setCOUNTER_READING_ID(String COUNTER_READING_ID) {
        this.COUNTER_READING_ID = COUNTER_READING_ID;
    }

    public String getCOUNTER_READING_ID() {
        return COUNTER_READING_ID;
    }

    public void setCOUNTER_READING(String COUNTER_READING) {
        this.COUNTER_READING = COUNTER_READING;
    }

    public String getCOUNTER_READING() {
        return COUNTER_READING;
    }

    public void setAHL_MR_ID(String AHL_MR_ID) {
        this.AHL_MR_ID = AHL_MR_ID;
    }

    public String getAHL_MR_ID() {
        return AHL_MR_ID;
    }

    public void setMAINTENANCE_REQUIREMENT(String MAINTENANCE_REQUIREMENT) {
        this.MAINTENANCE_REQUIREMENT = MAINTENANCE_REQUIREMENT;
    }

    public String getMAINTENANCE_REQUIREMENT() {
        return MAINTENANCE_REQUIREMENT;
    }

    public void setCS_INCIDENT_ID(String CS_INCIDENT_ID) {
        this.CS_INCIDENT_ID = CS_INCIDENT_ID;
    }

    public String getCS_INCIDENT_ID() {
        return CS_INCIDENT_ID;
    }

    public void setSERVICE_REQUEST(String SERVICE_REQUEST) {
        this.SERVICE_REQUEST = SERVICE_REQUEST;
    }

    public String getSERVICE_REQUEST() {
        return SERVICE_REQUEST;
    }

    public void setWIP_REWORK_ID(String WIP_REWORK_ID) {
        this.WIP_REWORK_ID = WIP_REWORK_ID;
    }

    public String getWIP_REWORK_ID() {
        return WIP_REWORK_ID;
    }

    public void setREWORK_JOB(String REWORK_JOB) {
        this.REWORK_JOB = REWORK_JOB;
    }

    public String getREWORK_JOB() {
        return REWORK_JOB;
    }

    public void setDISPOSITION_SOURCE(String DISPOSITION_SOURCE) {
        this.DISPOSITION_SOURCE = DISPOSITION_SOURCE;
    }

    public String getDISPOSITION_SOURCE() {
        return DISPOSITION_SOURCE;
    }

    public void setDISPOSITION(String DISPOSITION) {
        this.DISPOSITION = DISPOSITION;
    }

    public String getDISPOSITION() {
        return DISPOSITION;
    }

    public void setDISPOSITION_ACTION(String DISPOSITION_ACTION) {
        this.DISPOSITION_ACTION = DISPOSITION_ACTION;
    }

    public String getDISPOSITION_ACTION() {
        return DISPOSITION_ACTION;
    }

    public void setDISPOSITION_STATUS(String DISPOSITION_STATUS) {
        this.DISPOSITION_STATUS = DISPOSITION_STATUS;
    }

    public String getDISPOSITION_STATUS() {
        return DISPOSITION_STATUS;
    }

    public void setMTI_TRANSACTION_HEADER_ID(String MTI_TRANSACTION_HEADER_ID) {
        this.MTI_TRANSACTION_HEADER_ID = MTI_TRANSACTION_HEADER_ID;
    }

    public String getMTI_TRANSACTION_HEADER_ID() {
        return MTI_TRANSACTION_HEADER_ID;
    }

    public void setMTI_TRANSACTION_INTERFACE_ID(String MTI_TRANSACTION_INTERFACE_ID) {
        this.MTI_TRANSACTION_INTERFACE_ID = MTI_TRANSACTION_INTERFACE_ID;
    }

    public String getMTI_TRANSACTION_INTERFACE_ID() {
        return MTI_TRANSACTION_INTERFACE_ID;
    }

    public void setMMT_TRANSACTION_ID(String MMT_TRANSACTION_ID) {
        this.MMT_TRANSACTION_ID = MMT_TRANSACTION_ID;
    }

    public String getMMT_TRANSACTION_ID() {
        return MMT_TRANSACTION_ID;
    }

    public void setWJSI_GROUP_ID(String WJSI_GROUP_ID) {
        this.WJSI_GROUP_ID = WJSI_GROUP_ID;
    }

    public String getWJSI_GROUP_ID() {
        return WJSI_GROUP_ID;
    }

    public void setWMTI_GROUP_ID(String WMTI_GROUP_ID) {
        this.WMTI_GROUP_ID = WMTI_GROUP_ID;
    }

    public String getWMTI_GROUP_ID() {
        return WMTI_GROUP_ID;
    }

    public void setWMT_TRANSACTION_ID(String WMT_TRANSACTION_ID) {
        this.WMT_TRANSACTION_ID = WMT_TRANSACTION_ID;
    }

    public String getWMT_TRANSACTION_ID() {
        return WMT_TRANSACTION_ID;
    }

    public void setRTI_INTERFACE_TRANSACTION_ID(String RTI_INTERFACE_TRANSACTION_ID) {
        this.RTI_INTERFACE_TRANSACTION_ID = RTI_INTERFACE_TRANSACTION_ID;
    }

    public String getRTI_INTERFACE_TRANSACTION_ID() {
        return RTI_INTERFACE_TRANSACTION_ID;
    }

    public void setNONCONFORMANCE_SOURCE(String NONCONFORMANCE_SOURCE) {
        this.NONCONFORMANCE_SOURCE = NONCONFORMANCE_SOURCE;
    }

    public String getNONCONFORMANCE_SOURCE() {
        return NONCONFORMANCE_SOURCE;
    }

    public void setNONCONFORM_SEVERITY(String NONCONFORM_SEVERITY) {
        this.NONCONFORM_SEVERITY = NONCONFORM_SEVERITY;
    }

    public String getNONCONFORM_SEVERITY() {
        return NONCONFORM_SEVERITY;
    }

    public void setNONCONFORM_PRIORITY(String NONCONFORM_PRIORITY) {
        this.NONCONFORM_PRIORITY = NONCONFORM_PRIORITY;
    }

    public String getNONCONFORM_PRIORITY() {
        return NONCONFORM_PRIORITY;
    }

    public void setNONCONFORMANCE_TYPE(String NONCONFORMANCE_TYPE) {
        this.NONCONFORMANCE_TYPE = NONCONFORMANCE_TYPE;
    }

    public String getNONCONFORMANCE_TYPE() {
        return NONCONFORMANCE_TYPE;
    }

    public void setNONCONFORMANCE_CODE(String NONCONFORMANCE_CODE) {
        this.NONCONFORMANCE_CODE = NONCONFORMANCE_CODE;
    }

    public String getNONCONFORMANCE_CODE() {
        return NONCONFORMANCE_CODE;
    }

    public void setDATE_OPENED(String DATE_OPENED) {
        this.DATE_OPENED = DATE_OPENED;
    }

    public String getDATE_OPENED() {
        return DATE_OPENED;
    }

    public void setDATE_CLOSED(String DATE_CLOSED) {
        this.DATE_CLOSED = DATE_CLOSED;
    }

    public String getDATE_CLOSED() {
        return DATE_CLOSED;
    }

    public void setDAYS_TO_CLOSE(String DAYS_TO_CLOSE) {
        this.DAYS_TO_CLOSE = DAYS_TO_CLOSE;
    }

    public String getDAYS_TO_CLOSE() {
        return DAYS_TO_CLOSE;
    }

    public void setTO_SUBINVENTORY(String TO_SUBINVENTORY) {
        this.TO_SUBINVENTORY = TO_SUBINVENTORY;
    }

    public String getTO_SUBINVENTORY() {
        return TO_SUBINVENTORY;
    }

    public void setTO_SUB_LOC_TYPE(String TO_SUB_LOC_TYPE) {
        this.TO_SUB_LOC_TYPE = TO_SUB_LOC_TYPE;
    }

    public String getTO_SUB_LOC_TYPE() {
        return TO_SUB_LOC_TYPE;
    }

    public void setTO_LOCATOR_ID(String TO_LOCATOR_ID) {
        this.TO_LOCATOR_ID = TO_LOCATOR_ID;
    }

    public String getTO_LOCATOR_ID() {
        return TO_LOCATOR_ID;
    }

    public void setBILL_REFERENCE_ID(String BILL_REFERENCE_ID) {
        this.BILL_REFERENCE_ID = BILL_REFERENCE_ID;
    }

    public String getBILL_REFERENCE_ID() {
        return BILL_REFERENCE_ID;
    }

    public void setROUTING_REFERENCE_ID(String ROUTING_REFERENCE_ID) {
        this.ROUTING_REFERENCE_ID = ROUTING_REFERENCE_ID;
    }

    public String getROUTING_REFERENCE_ID() {
        return ROUTING_REFERENCE_ID;
    }

    public void setCONCURRENT_REQUEST_ID(String CONCURRENT_REQUEST_ID) {
        this.CONCURRENT_REQUEST_ID = CONCURRENT_REQUEST_ID;
    }

    public String getCONCURRENT_REQUEST_ID() {
        return CONCURRENT_REQUEST_ID;
    }

    public void setLOT_STATUS_ID(String LOT_STATUS_ID) {
        this.LOT_STATUS_ID = LOT_STATUS_ID;
    }

    public String getLOT_STATUS_ID() {
        return LOT_STATUS_ID;
    }

    public void setLOT_STATUS(String LOT_STATUS) {
        this.LOT_STATUS = LOT_STATUS;
    }

    public String getLOT_STATUS() {
        return LOT_STATUS;
    }

    public void setSERIAL_STATUS_ID(String SERIAL_STATUS_ID) {
        this.SERIAL_STATUS_ID = SERIAL_STATUS_ID;
    }

    public String getSERIAL_STATUS_ID() {
        return SERIAL_STATUS_ID;
    }

    public void setSERIAL_STATUS(String SERIAL_STATUS) {
        this.SERIAL_STATUS = SERIAL_STATUS;
    }

    public String getSERIAL_STATUS() {
        return SERIAL_STATUS;
    }

    public void setNONCONFORMANCE_STATUS(String NONCONFORMANCE_STATUS) {
        this.NONCONFORMANCE_STATUS = NONCONFORMANCE_STATUS;
    }

    public String getNONCONFORMANCE_STATUS() {
        return NONCONFORMANCE_STATUS;
    }

    public void setRCV_TRANSACTION_ID(String RCV_TRANSACTION_ID) {
        this.RCV_TRANSACTION_ID = RCV_TRANSACTION_ID;
    }

    public String getRCV_TRANSACTION_ID() {
        return RCV_TRANSACTION_ID;
    }

    public void setREQUEST_STATUS(String REQUEST_STATUS) {
        this.REQUEST_STATUS = REQUEST_STATUS;
    }

    public String getREQUEST_STATUS() {
        return REQUEST_STATUS;
    }

    public void setREQUEST_SOURCE(String REQUEST_SOURCE) {
        this.REQUEST_SOURCE = REQUEST_SOURCE;
    }

    public String getREQUEST_SOURCE() {
        return REQUEST_SOURCE;
    }

    public void setREQUEST_PRIORITY(String REQUEST_PRIORITY) {
        this.REQUEST_PRIORITY = REQUEST_PRIORITY;
    }

    public String getREQUEST_PRIORITY() {
        return REQUEST_PRIORITY;
    }

    public void setREQUEST_SEVERITY(String REQUEST_SEVERITY) {
        this.REQUEST_SEVERITY = REQUEST_SEVERITY;
    }

    public String getREQUEST_SEVERITY() {
        return REQUEST_SEVERITY;
    }

    public void setECO_NAME(String ECO_NAME) {
        this.ECO_NAME = ECO_NAME;
    }

    public String getECO_NAME() {
        return ECO_NAME;
    }

    public void setFOLLOWUP_ACTIVITY_ID(String FOLLOWUP_ACTIVITY_ID) {
        this.FOLLOWUP_ACTIVITY_ID = FOLLOWUP_ACTIVITY_ID;
    }

    public String getFOLLOWUP_ACTIVITY_ID() {
        return FOLLOWUP_ACTIVITY_ID;
    }

    public void setFOLLOWUP_ACTIVITY(String FOLLOWUP_ACTIVITY) {
        this.FOLLOWUP_ACTIVITY = FOLLOWUP_ACTIVITY;
    }

    public String getFOLLOWUP_ACTIVITY() {
        return FOLLOWUP_ACTIVITY;
    }

    public void setXFR_LPN_ID(String XFR_LPN_ID) {
        this.XFR_LPN_ID = XFR_LPN_ID;
    }

    public String getXFR_LPN_ID() {
        return XFR_LPN_ID;
    }

    public void setXFR_LICENSE_PLATE_NUMBER(String XFR_LICENSE_PLATE_NUMBER) {
        this.XFR_LICENSE_PLATE_NUMBER = XFR_LICENSE_PLATE_NUMBER;
    }

    public String getXFR_LICENSE_PLATE_NUMBER() {
        return XFR_LICENSE_PLATE_NUMBER;
    }

    public void setREPAIR_LINE_ID(String REPAIR_LINE_ID) {
        this.REPAIR_LINE_ID = REPAIR_LINE_ID;
    }

    public String getREPAIR_LINE_ID() {
        return REPAIR_LINE_ID;
    }

    public void setREPAIR_ORDER_NUMBER(String REPAIR_ORDER_NUMBER) {
        this.REPAIR_ORDER_NUMBER = REPAIR_ORDER_NUMBER;
    }

    public String getREPAIR_ORDER_NUMBER() {
        return REPAIR_ORDER_NUMBER;
    }

    public void setJTF_TASK_ID(String JTF_TASK_ID) {
        this.JTF_TASK_ID = JTF_TASK_ID;
    }

    public String getJTF_TASK_ID() {
        return JTF_TASK_ID;
    }

    public void setJTF_TASK_NUMBER(String JTF_TASK_NUMBER) {
        this.JTF_TASK_NUMBER = JTF_TASK_NUMBER;
    }

    public String getJTF_TASK_NUMBER() {
        return JTF_TASK_NUMBER;
    }

    public void setASSET_INSTANCE_ID(String ASSET_INSTANCE_ID) {
        this.ASSET_INSTANCE_ID = ASSET_INSTANCE_ID;
    }

    public String getASSET_INSTANCE_ID() {
        return ASSET_INSTANCE_ID;
    }

    public void setPROCESS_BATCH_ID(String PROCESS_BATCH_ID) {
        this.PROCESS_BATCH_ID = PROCESS_BATCH_ID;
    }

    public String getPROCESS_BATCH_ID() {
        return PROCESS_BATCH_ID;
    }

    public void setPROCESS_BATCH_NUM(String PROCESS_BATCH_NUM) {
        this.PROCESS_BATCH_NUM = PROCESS_BATCH_NUM;
    }

    public String getPROCESS_BATCH_NUM() {
        return PROCESS_BATCH_NUM;
    }

    public void setPROCESS_BATCHSTEP_ID(String PROCESS_BATCHSTEP_ID) {
        this.PROCESS_BATCHSTEP_ID = PROCESS_BATCHSTEP_ID;
    }

    public String getPROCESS_BATCHSTEP_ID() {
        return PROCESS_BATCHSTEP_ID;
    }

    public void setPROCESS_BATCHSTEP_NUM(String PROCESS_BATCHSTEP_NUM) {
        this.PROCESS_BATCHSTEP_NUM = PROCESS_BATCHSTEP_NUM;
    }

    public String getPROCESS_BATCHSTEP_NUM() {
        return PROCESS_BATCHSTEP_NUM;
    }

    public void setPROCESS_OPERATION_ID(String PROCESS_OPERATION_ID) {
        this.PROCESS_OPERATION_ID = PROCESS_OPERATION_ID;
    }

    public String getPROCESS_OPERATION_ID() {
        return PROCESS_OPERATION_ID;
    }

    public void setPROCESS_OPERATION(String PROCESS_OPERATION) {
        this.PROCESS_OPERATION = PROCESS_OPERATION;
    }

    public String getPROCESS_OPERATION() {
        return PROCESS_OPERATION;
    }

    public void setPROCESS_ACTIVITY_ID(String PROCESS_ACTIVITY_ID) {
        this.PROCESS_ACTIVITY_ID = PROCESS_ACTIVITY_ID;
    }

    public String getPROCESS_ACTIVITY_ID() {
        return PROCESS_ACTIVITY_ID;
    }

    public void setPROCESS_ACTIVITY(String PROCESS_ACTIVITY) {
        this.PROCESS_ACTIVITY = PROCESS_ACTIVITY;
    }

    public String getPROCESS_ACTIVITY() {
        return PROCESS_ACTIVITY;
    }

    public void setPROCESS_RESOURCE_ID(String PROCESS_RESOURCE_ID) {
        this.PROCESS_RESOURCE_ID = PROCESS_RESOURCE_ID;
    }

    public String getPROCESS_RESOURCE_ID() {
        return PROCESS_RESOURCE_ID;
    }

    public void setPROCESS_RESOURCE(String PROCESS_RESOURCE) {
        this.PROCESS_RESOURCE = PROCESS_RESOURCE;
    }

    public String getPROCESS_RESOURCE() {
        return PROCESS_RESOURCE;
    }

    public void setPROCESS_PARAMETER_ID(String PROCESS_PARAMETER_ID) {
        this.PROCESS_PARAMETER_ID = PROCESS_PARAMETER_ID;
    }

    public String getPROCESS_PARAMETER_ID() {
        return PROCESS_PARAMETER_ID;
    }

    public void setPROCESS_PARAMETER(String PROCESS_PARAMETER) {
        this.PROCESS_PARAMETER = PROCESS_PARAMETER;
    }

    public String getPROCESS_PARAMETER() {
        return PROCESS_PARAMETER;
    }


    public void setCOMP_ITEM(String COMP_ITEM) {
        this.COMP_ITEM = COMP_ITEM;
    }

    public String getCOMP_ITEM() {
        return COMP_ITEM;
    }

    /**
     * Always returns the empty string and has no setter, so setDataFromPayload never writes this
     * property.
     */
    public String getInformationElements() {
        return "";
    }
    /**
     * Set ACCESS_ID before pendingTxnsCount. Changing it afterwards does not rerun accumulateData,
     * so an overlay that already ran used the key held at that moment, possibly null.
     */
    public void setACCESS_ID(String ACCESS_ID) {
        this.ACCESS_ID = ACCESS_ID;
    }

    /**
     * Serves bindings; accumulateData reads the field directly, not through this getter.
     */
    public String getACCESS_ID() {
        return ACCESS_ID;
    }

    /**
     * Stores the count and reports the change, then may overlay pending offline updates onto the
     * fields through accumulateData.
     */
    public void setPendingTxnsCount(Integer pendingTxnsCount) {
        // The previous count is captured before the assignment so the change event can carry both
        // the old and the new value.
        Integer oldPendingTxnsCount = this.pendingTxnsCount;
        this.pendingTxnsCount = pendingTxnsCount;
        // The event fires before accumulation, so listeners see the new count while the fields
        // still hold their earlier values. Fields later changed by accumulateData fire no events,
        // because the plain setters have no change support.
        _propertyChangeSupport.firePropertyChange("pendingTxnsCount", oldPendingTxnsCount, pendingTxnsCount);
        
        // Accumulation runs only when the count is positive and the contention flag is exactly
        // "N". A null, zero or negative count, or any other flag value, leaves the fields as they
        // are. Setting the same positive count again repeats the overlay. A null flag makes equals
        // throw here, after the count and its event have already been applied.
        if ((this.pendingTxnsCount != null) && (this.pendingTxnsCount > 0) && (getDataContentionFlag().equals("N"))) {
            // Runs synchronously inside the setter, so the setter returns only after every queued
            // transaction has been loaded and applied, or the first failure has ended the pass.
            accumulateData();
        }
    }

    /**
     * Listeners registered here receive only pendingTxnsCount and dataContentionFlag events.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // The support object was created with this row as its source, so each event a listener
        // receives names this row as the source.
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    /**
     * Counterpart of addPropertyChangeListener; count and flag events fired after removal no
     * longer reach that listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Returns null until a count has been set; setPendingTxnsCount treats that like zero and skips
     * accumulation.
     */
    public Integer getPendingTxnsCount() {
        return pendingTxnsCount;
    }

    /**
     * Changing the flag neither triggers nor undoes accumulation. It only affects the next
     * setPendingTxnsCount call, so set it first when both values arrive together.
     */
    public void setDataContentionFlag(String dataContentionFlag) {
        // Captured before the assignment so the event carries both the old and the new flag value.
        String oldDataContentionFlag = this.dataContentionFlag;
        this.dataContentionFlag = dataContentionFlag;
        // Fires after the assignment, so a listener that calls getDataContentionFlag during the
        // event already sees the new value.
        _propertyChangeSupport.firePropertyChange("dataContentionFlag", oldDataContentionFlag, dataContentionFlag);
    }

    /**
     * Starts as "N" and returns whatever was last set, null included.
     */
    public String getDataContentionFlag() {
        return dataContentionFlag;
    }
    
    /**
     * Overlays pending offline changes onto this row's fields. The transactions queued for
     * "EAM_M_QA_RESULTS" under this row's ACCESS_ID are loaded, and each UPDATE payload is copied
     * onto matching properties. Any exception stops the work silently. Fields already written by
     * earlier transactions keep their new values; the rest are left as they were.
     */
    public void accumulateData() {
        TransactionList txns;
        try {
            // A new list is created on every call, and nothing about the queue is kept on the row
            // between calls.
            txns = new TransactionList();
            
            // The lookup uses this row's ACCESS_ID, so ACCESS_ID has to be set before
            // pendingTxnsCount triggers this method.
            txns.initTransactionsForAccumulation("EAM_M_QA_RESULTS", ACCESS_ID);
            String serials = "";
            String lots = "";
            // Transactions are applied in array order. When two UPDATEs carry the same field, the
            // one later in the array wins.
            Transaction[] txnArray = txns.getTransactionList();
            
            // A null or empty array leaves every field unchanged.
            if (txnArray != null && txnArray.length > 0) {
                // A single try wraps this loop, so an exception while loading or applying one
                // transaction also skips every transaction after it in the array.
                for (int i = 0;  i < txnArray.length; i++) {
                    
                    Transaction txn = txnArray[i];
                    // Attributes are loaded on the transaction first and then read below through
                    // getTransactionKeyAttributes from the same object.
                    txn.loadTransactionAttributes();
                    // This same map, including its "action" entry, is handed to
                    // setDataFromPayload. "action" matches no property there and is skipped like
                    // any other unknown key.
                    Map attrs = txn.getTransactionKeyAttributes();
                    
                    if (attrs != null && attrs.size() > 0) {
                        // Only payloads whose action is exactly "UPDATE" are applied, and the
                        // match is case-sensitive. Other actions, and transactions with a null or
                        // empty attribute map, are passed over. An action value that is not a
                        // String throws ClassCastException here, which ends the loop for every
                        // remaining transaction.
                        if (attrs.get("action") != null && ((String)attrs.get("action")).equals("UPDATE")) {
                            // Payload values go through the row's setters, so fields this payload
                            // names take the pending values, while fields it omits keep what the
                            // row already had from earlier transactions or the server.
                            setDataFromPayload(attrs);
                        }
                    }
                }
            }           
        } catch (Exception e) {}
    }    
    
    // Copies each payload entry onto the bean property whose upper-cased name matches the key
    public void setDataFromPayload(Map attrs) {
        Method fdsw;

        // A null or empty map changes nothing.
        if (attrs != null) {
            if (attrs.size() > 0) {
                // Each key must equal an upper-cased bean property name, such as "CHARACTER5" or
                // "WORK_ORDER". The key itself is not upper-cased, so "character5" finds no
                // descriptor. The lookup then yields null, getWriteMethod throws, and the catch
                // below skips that entry with no trace.
                for (Object name : attrs.keySet()) {
                    // Keys are matched by their text, so a non-String key works when its toString
                    // gives the upper-cased property name.
                    String mapkey = name.toString();
                    // The value is read before the per-entry try. A key that maps to null gives a
                    // null value, which no branch below writes.
                    String mapvalue = attrs.get(name) == null ? null : attrs.get(name).toString();
                    
                    // Each key and value is printed to standard output before conversion,
                    // including entries that are later skipped.
                    System.out.println(mapkey + " " + mapvalue);
                    try {
                        // The descriptor table depends only on the class, so every entry sees the
                        // same name-to-property mapping.
                        PropertyDescriptor[] fds = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
                        // Built fresh for each entry from the descriptor array above and discarded
                        // after the single lookup.
                        Hashtable<String, PropertyDescriptor> aht = new Hashtable<String, PropertyDescriptor>();
                        
                        for (int j = 0; j < fds.length; j++) {
                            // If two property names upper-case to the same text, the one visited
                            // later replaces the earlier one in the table.
                            aht.put(fds[j].getName().toUpperCase(), fds[j]);
                        }

                        PropertyDescriptor pd = aht.get(mapkey);
                        // A property with a getter but no setter, such as informationElements, has
                        // no write method. Invoking it fails and only that entry is skipped.
                        fdsw = pd.getWriteMethod();
                        // The descriptor's property type picks the branch below. For this class's
                        // own columns the declared type is String or Integer.
                        Class fdsType = pd.getPropertyType();
                        
                            // Dispatch is on the exact declared property type. Only Date, String,
                            // Integer, BigInteger and BigDecimal are written; properties of any
                            // other type are left untouched. An empty string is never written for
                            // any type, so a payload cannot blank out a field that already has a
                            // value.
                            if (fdsType == Date.class) {
                                // A one-element array because Method.invoke takes the setter's
                                // arguments as an Object array; the cast makes this array the
                                // argument list rather than a single argument.
                                Date[] values = new Date[1];
                                Date value;
                                String dbValue = mapvalue;
                                
                                if (dbValue != null && !(dbValue.equals(""))) {
                                    value = parseDate(dbValue);
                                    values[0] = value;                            
                                    // parseDate returns null when conversion fails, and that null
                                    // is still passed to the setter.
                                    fdsw.invoke(this, (Object[])values); 
                                }
                            } else {
                                if (fdsType == String.class) {
                                    String[] values = new String[1];
                                    String value;
                                    String dbValue = mapvalue;
                                    
                                    if (dbValue != null && !(dbValue.equals(""))) {
                                        value = dbValue;
                                        values[0] = value;                            
                                        // Strings are stored exactly as received, without
                                        // trimming.
                                        fdsw.invoke(this, (Object[])values); 
                                    }
                                } else {
                                    if (fdsType == Integer.class) {
                                        // Among the columns this branch covers OCCURRENCE, PLAN_ID
                                        // and COLLECTION_ID.
                                        Integer[] values = new Integer[1];
                                        Integer value;
                                        String dbValue = mapvalue;
                                        
                                        if (dbValue != null && !(dbValue.equals(""))) {
                                            // Only whole decimal text parses. "42" sets 42, while
                                            // "42.0" throws NumberFormatException and only this
                                            // entry is skipped.
                                            value = new Integer(dbValue);
                                            values[0] = value;                            
                                            // If the setter itself throws, invoke wraps it in
                                            // InvocationTargetException, which the catch below
                                            // also swallows, so that entry is skipped without a
                                            // trace.
                                            fdsw.invoke(this, (Object[])values); 
                                        }
                                    } else {
                                        if (fdsType == BigInteger.class) {
                                            BigInteger[] values = new BigInteger[1];
                                            BigInteger value;
                                            String dbValue = mapvalue;
                                            
                                            if (dbValue != null && !(dbValue.equals(""))) {
                                                // Whole numbers of any length are accepted; a
                                                // fraction or exponent throws, and the entry is
                                                // skipped.
                                                value = new BigInteger(dbValue);
                                                values[0] = value;                            
                                                fdsw.invoke(this, (Object[])values); 
                                            }
                                        } else {
                                            if (fdsType == BigDecimal.class) {
                                                BigDecimal[] values = new BigDecimal[1];
                                                BigDecimal value;
                                                String dbValue = mapvalue;
                                                
                                                if (dbValue != null && !(dbValue.equals(""))) {
                                                    // Plain and exponent notation are both accepted, and
                                                    // the given scale is kept, so "2.50" stays 2.50
                                                    // rather than 2.5.
                                                    value = new BigDecimal(dbValue);
                                                    values[0] = value;                            
                                                    fdsw.invoke(this, (Object[])values); 
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                    } catch (Exception e) {}
                }
            }
        }
    }
    
    /**
     * Reads the text as an EBS date and converts it to the device's default time zone. A failure
     * is logged together with the input and returns null instead of throwing.
     */
    private Date parseDate(String str) {
        Date date;

        try {
            // The source zone is always "PST", whatever zone the device uses; only the target zone
            // follows the device.
            date = EBSDateUtility.EbsDateToLocalDate(str, "PST", TimeZone.getDefault().getID());
            return date;                        
        } catch (Exception e) {
            // The raw input text is logged with the message, so a malformed value can be found in
            // the log.
            AppLogger.logError(getClass(), "Error parsing date string", str);
            return null;
        }
    }
}
