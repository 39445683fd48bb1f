/*
 * Holds one hour slot of an operations schedule: an hour string, start and end times, the
 * operations in this hour, the operations for the whole day, start and end indexes, and next and
 * previous operation strings. Callers fill operationsList through addToList or setOperationsList
 * and set the day list, then call calculateOverlappingInCurrentHour to count the day operations
 * that overlap this hour's first operation. Most setters fire property change events. The date,
 * day-list and overlap setters do not.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class HourBean {
    public HourBean() {
    }
    
    /**
     * Source of the events fired by the setters; listeners register through
     * addPropertyChangeListener.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    private String hourString;
    private java.util.List<WorkOrderAssignedOperVORow> operationsList = new ArrayList<WorkOrderAssignedOperVORow>();
    private int startIndex;
    private int endIndex;
    /**
     * Set only through setOperationsCount and read back only through getOperationsCount1;
     * getOperationsCount ignores it and counts the list instead.
     */
    private int operationsCount;
    /**
     * These start as ">" and "<" and change only through their setters.
     */
    private String nextOperation = ">";
    private String previousOperation = "<";
    private int OperationCountIncudingOverlapping;
    private List<WorkOrderAssignedOperVORow> operationsListForEntireDay = new ArrayList<WorkOrderAssignedOperVORow>();
    private Date startDateTime;
    private Date endDateTime;
    private int sumOfColumnSpan;

    public void setOperationsCount(int operationsCount) {
        int oldOperationsCount = this.operationsCount;
        this.operationsCount = operationsCount;
        _propertyChangeSupport.firePropertyChange("operationsCount", oldOperationsCount, operationsCount);
    }

    public void setHourString(String hourString) {
        String oldHourString = this.hourString;
        this.hourString = hourString;
        _propertyChangeSupport.firePropertyChange("hourString", oldHourString, hourString);
    }

    public String getHourString() {
        return hourString;
    }

    public void setOperationsList(List<WorkOrderAssignedOperVORow> operationsList) {
        List<WorkOrderAssignedOperVORow> oldOperationsList = this.operationsList;
        this.operationsList = operationsList;
        _propertyChangeSupport.firePropertyChange("operationsList", oldOperationsList, operationsList);
    }

    /**
     * Adds to the live list, so the new row also appears in views already returned by
     * getOperationsList; no event is fired.
     */
    public void addToList(WorkOrderAssignedOperVORow s) {
        operationsList.add(s);
    }

    public List<WorkOrderAssignedOperVORow> getOperationsList() {
        // Callers get a read-only view, so changes have to go through addToList or
        // setOperationsList.
        return Collections.unmodifiableList(operationsList);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public int getOperationsCount() {
        // Reports the current size of operationsList, or 0 when it has been set to null.
        return operationsList != null ? operationsList.size() : 0;
    }

    public void setStartIndex(int startIndex) {
        int oldStartIndex = this.startIndex;
        this.startIndex = startIndex;
        _propertyChangeSupport.firePropertyChange("startIndex", oldStartIndex, startIndex);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setEndIndex(int endIndex) {
        int oldEndIndex = this.endIndex;
        this.endIndex = endIndex;
        _propertyChangeSupport.firePropertyChange("endIndex", oldEndIndex, endIndex);
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setNextOperation(String nextOperation) {
        String oldNextOperation = this.nextOperation;
        this.nextOperation = nextOperation;
        _propertyChangeSupport.firePropertyChange("nextOperation", oldNextOperation, nextOperation);
    }

    public String getNextOperation() {
        return nextOperation;
    }

    public void setPreviousOperation(String previousOperation) {
        String oldPreviousOperation = this.previousOperation;
        this.previousOperation = previousOperation;
        _propertyChangeSupport.firePropertyChange("previousOperation", oldPreviousOperation, previousOperation);
    }

    public String getPreviousOperation() {
        return previousOperation;
    }

    /**
     * Private and fires no event, so the count changes only through
     * calculateOverlappingInCurrentHour.
     */
    private void setOperationCountIncudingOverlapping(int OperationCountIncudingOverlapping) {
        this.OperationCountIncudingOverlapping = OperationCountIncudingOverlapping;
    }

    public void calculateOverlappingInCurrentHour() {
        int countOperationsInDay = getOperationsListForEntireDay().size();
        int overlaps = 0;
        List<WorkOrderAssignedOperVORow> opl = getOperationsList();
        // An hour with no operations gets a count of 0 without the day list being read.
        if (opl.size() <= 0) {
            setOperationCountIncudingOverlapping(0);
            return;
        }
        Date firsOperStart = opl.get(0).getOpResInstanceStartDate();
        Date firsOperEnd = opl.get(0).getOpResInstanceCompletionDate();
        for (int i = 0; i < countOperationsInDay; i++) {
            WorkOrderAssignedOperVORow oper = getOperationsListForEntireDay().get(i);
            // The comparisons are strict: a day operation counts only if its start or its
            // completion lies strictly inside the first operation's span. If the first operation
            // runs from 9:00 to 10:00, one running from 9:30 to 11:00 counts, but one ending at
            // exactly 9:00 does not.
            if ((oper.getOpResInstanceStartDate().after(firsOperStart) &&
                 oper.getOpResInstanceStartDate().before(firsOperEnd)) ||
                (oper.getOpResInstanceCompletionDate().after(firsOperStart) &&
                 oper.getOpResInstanceCompletionDate().before(firsOperEnd))) {
                overlaps++;
            }
        }
        // The strict comparisons never match the first operation against itself, so one is added
        // for it; finding one overlap gives 2.
        setOperationCountIncudingOverlapping(overlaps + 1);
    }

    public int getOperationCountIncudingOverlapping() {
        return OperationCountIncudingOverlapping;
    }

    public void setOperationsListForEntireDay(List<WorkOrderAssignedOperVORow> operationsListForEntireDay) {
        this.operationsListForEntireDay = operationsListForEntireDay;
    }

    public List<WorkOrderAssignedOperVORow> getOperationsListForEntireDay() {
        return operationsListForEntireDay;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public int getOperationsCount1() {
        return operationsCount;
    }

    public void setSumOfColumnSpan(int sumOfColumnSpan) {
        int oldSumOfColumnSpan = this.sumOfColumnSpan;
        this.sumOfColumnSpan = sumOfColumnSpan;
        _propertyChangeSupport.firePropertyChange("sumOfColumnSpan", oldSumOfColumnSpan, sumOfColumnSpan);
    }

    public int getSumOfColumnSpan() {
        return sumOfColumnSpan;
    }
}
