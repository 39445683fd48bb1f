/*
 * Holds one operation row of a work order as bindable properties. Every setter fires a property
 * change event through the shared support object. The row also derives a composite key, a past-due
 * flag and a scheduled duration in hours. It records the completion of the operation in two steps:
 * initCompleteOperationValues fills default actual and shutdown values from the operation dates,
 * then completeOperation validates the user's values and checks mandatory quality plans.
 * completeOperation then builds a positional parameter string and either queues an offline
 * transaction or posts it through a REST call.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.el.MethodExpression;

import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.offline.PubItem;
import oracle.apps.eam.mobile.offline.PubItemAttribute;
import oracle.apps.eam.mobile.qa.ListOfPlansVORow;
import oracle.apps.eam.mobile.utils.APIResponse;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Row type exposed through ParentRow, so simple search identifies it by getEBSPrimaryKey, which
 * delegates to getOperationKey. Most fields are package-private and read or written both directly
 * and through setters. Direct writes bypass the change events that the setters fire.
 */
public class WoOperationsVORow implements ParentRow
{
    /**
     * Parent offline transaction id. In completeOperation, any value other than the empty string
     * makes the offline completion a child transaction of this id. An empty string starts a new
     * top-level transaction.
     */
    String transactionId;
    String currentTxnId;
    /**
     * When "Y", the parameter builders send the "##WIP_ENTITY_ID##" placeholder instead of
     * WipEntityId. The quality variant also replaces the work order name inside the quality
     * results with "##WIP_ENTITY_NAME##".
     */
    String tempIdFlag;
    /**
     * First and mandatory part of getOperationKey. If it is null, the key becomes "". Both
     * parameter builders also dereference it without a null check.
     */
    BigInteger OperationSeqNum;
    Integer WipEntityId;
    Integer OrganizationId;
    String StandardOperationCode;
    Integer StandardOperationId;
    Integer DepartmentId;
    String DepartmentCode;
    String Description;
    /**
     * Optional second part of the operation key. A null value contributes nothing to it.
     */
    BigInteger ResourceSeqNum;
    BigDecimal UsageRate;
    BigDecimal AssignedUnits;
    Date ScheduledStartDate;
    Date ScheduledCompletionDate;
    BigDecimal Duration;
    BigDecimal AssignedHours;
    /**
     * OpStartDate and OpEndDate drive getOperationDuration and the defaults set by
     * initCompleteOperationValues. A null in either leaves those defaults partly unset.
     */
    Date OpStartDate;
    Date OpEndDate;
    Date ResStartDate;
    Date ResEndDate;
    BigDecimal ChargedUnits;
    Date InstanceStartDate;
    Date InstanceEndDate;
    /**
     * Optional last part of the operation key, appended as its decimal text.
     */
    Integer instanceId;
    String instanceName;
    String serialNumber;
    String ResourceCode;
    Date ActualStartDate;
    Date ActualEndDate;
    /**
     * Only the value "2" makes initCompleteOperationValues mark the operation as needing shutdown
     * details.
     */
    String ShutdownType;
    /**
     * Starts as "N". It becomes "Y" on a successful completeOperation or when a positive
     * pendingCompleteTxn count is set. getIsPastDue treats any non-null value other than "Y" as
     * not completed.
     */
    String OperationCompleted="N";
    String LongDescription;
    String ResourceType;
    String AutochargeType;
    Integer ResourceId;
    String ReconciliationCode;
    /**
     * Key of the PubItem attached to the offline completion transaction.
     */
    private String operationAccessId;
    /**
     * Count of queued completion transactions. A positive value forces OperationCompleted to "Y"
     * in its setter.
     */
    private Integer pendingCompleteTxn;
    private Integer failedCompleteTxn;

  /**
   * initCompleteOperationValues assigns ActualDuration and the three shutdown fields below
   * directly, not through their setters. No change events fire for that initial fill.
   */
  private BigDecimal ActualDuration = null;
  private Date ShutdownStartDate = null;
  private Date ShutdownEndDate = null;
  private BigDecimal ShutdownDuration = null;
  /**
   * "Y" makes completeOperation require a past shutdown end date. It also makes the builders send
   * the three shutdown values; otherwise those are sent blank. Only initCompleteOperationValues
   * and the setter change it.
   */
  private String OpshutdownRequired = "N";
  private String  personId;
  
  
  /**
   * Transient, so it is not part of any serialized state. It is created per row with this row as
   * the event source.
   */
  protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }
  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }
    public void setTempIdFlag(String tempIdFlag)
  {
    String oldTempIdFlag = this.tempIdFlag;
    this.tempIdFlag = tempIdFlag;
    propertyChangeSupport.firePropertyChange("tempIdFlag", (Object)oldTempIdFlag, (Object)tempIdFlag);
  } 
  public String getTempIdFlag()
  {
    return tempIdFlag;
  }

    public void setTransactionId(String transactionId)
  {
    String oldTransactionId = this.transactionId;
    this.transactionId = transactionId;
    propertyChangeSupport.firePropertyChange("transactionId", (Object)oldTransactionId, (Object)transactionId);
  } 

  public String getTransactionId()
  {
    return transactionId;
  }
  public void setCurrentTxnId(String currentTxnId)
  {
    String oldCurrentTxnId = this.currentTxnId;
    this.currentTxnId = currentTxnId;
    propertyChangeSupport.firePropertyChange("currentTxnId", (Object)oldCurrentTxnId, (Object)currentTxnId);
  }
  public String getCurrentTxnId()
  {
    return currentTxnId;
  }

    /**
     * Same string as getOperationKey, including "" when OperationSeqNum is missing.
     */
    @Override
    public String getEBSPrimaryKey() {
        return getOperationKey();
    }

    /**
     * Joins OperationSeqNum, ResourceSeqNum, ResourceCode and instanceId with no separator, and
     * substitutes "" for each optional part that is null. Example: 10, 20, "LAB", 5 gives
     * "1020LAB5". With the resource parts null, it gives "10".
     */
    public String getOperationKey() {
        try {
            String resSeq = getResourceSeqNum() == null ? "" : getResourceSeqNum().toString();
            String resCode = getResourceCode() == null ? "" : getResourceCode();
            String resInst = getInstanceId() == null ? "" : getInstanceId().toString();

            // A null OperationSeqNum throws here. The catch below logs the exception and returns
            // "" instead of a key.
            return getOperationSeqNum().toString() + resSeq + resCode + resInst; 
        }
        catch (Exception e) {
            AppLogger.logException(WoOperationsVORow.class, "getOperationKey()",e);
            return "";
        }
    }

    public void setActualDuration(BigDecimal ActualDuration)
    {
      BigDecimal oldActualDuration = this.ActualDuration;
      this.ActualDuration = ActualDuration;
      propertyChangeSupport.firePropertyChange("ActualDuration", (Object)oldActualDuration, (Object)ActualDuration);
    } 
    public BigDecimal getActualDuration()
    {
      return ActualDuration;
    }

    // Shutdown 'Start Date' Field Get & Set Methods

    public void setShutdownStartDate(Date ShutdownStartDate)
    {
      Date oldShutdownStartDate = this.ShutdownStartDate;
      this.ShutdownStartDate = ShutdownStartDate;
      propertyChangeSupport.firePropertyChange("ShutdownStartDate", (Object)oldShutdownStartDate, (Object)ShutdownStartDate);
    } 
    public Date getShutdownStartDate()
    {
      return ShutdownStartDate;
    } 
    
    // Shutdown 'End Date' Field Get & Set Methods

    public void setShutdownEndDate(Date ShutdownEndDate)
    {
      Date oldShutdownEndDate = this.ShutdownEndDate;
      this.ShutdownEndDate = ShutdownEndDate;
      propertyChangeSupport.firePropertyChange("ShutdownEndDate", (Object)oldShutdownEndDate, (Object)ShutdownEndDate);
    } 
    public Date getShutdownEndDate()
    {
      return ShutdownEndDate;
    } 
    
    // Shutdown 'Duration' Field Get & Set Methods

    public void setShutdownDuration(BigDecimal ShutdownDuration)
    {
      BigDecimal oldShutdownDuration = this.ShutdownDuration;
      this.ShutdownDuration = ShutdownDuration;
      propertyChangeSupport.firePropertyChange("ShutdownDuration", (Object)oldShutdownDuration, (Object)ShutdownDuration);
    } 
    public BigDecimal getShutdownDuration()
    {
      return ShutdownDuration;
    } 
    
    // Shutdown 'Required' Field Get & Set Methods

    public void setOpshutdownRequired(String OpshutdownRequired)
    {
      String oldOpshutdownRequired = this.OpshutdownRequired;
      this.OpshutdownRequired = OpshutdownRequired;
      propertyChangeSupport.firePropertyChange("OpshutdownRequired", (Object)oldOpshutdownRequired, (Object)OpshutdownRequired);
    } 
    public String getOpshutdownRequired()
    {
      return OpshutdownRequired;
    } 
    
    // IsPastDue
    public boolean getIsPastDue(){

      try {
        // The current time is read on every call, so the result can change between two reads of
        // the property without any change event.
        Date now = new Date(); 
        if( now.after(ScheduledCompletionDate) && 
          (getOperationCompleted() != null && (!getOperationCompleted().equals("Y"))) 
          ){
            return true;
        }
          return false;
      }
        catch (Exception e) {
            AppLogger.logException(WoOperationsVORow.class, "getIsPastDue()",e);
            return false;
        }
    }

  public void setOperationSeqNum(BigInteger OperationSeqNum)
  {
    BigInteger oldOperationSeqNum = this.OperationSeqNum;
    this.OperationSeqNum = OperationSeqNum;
    propertyChangeSupport.firePropertyChange("OperationSeqNum", (Object)oldOperationSeqNum, (Object)OperationSeqNum);
  }

  public BigInteger getOperationSeqNum()
  {
    return OperationSeqNum;
  }


  public void setWipEntityId(Integer WipEntityId)
  {
    Integer oldWipEntityId  = this.WipEntityId;
      this.WipEntityId = WipEntityId;
      propertyChangeSupport.firePropertyChange("WipEntityId", (Object)oldWipEntityId, (Object)WipEntityId);
    }
    public Integer getWipEntityId()
    {
      return WipEntityId;
    }

    public void setOrganizationId(Integer OrganizationId)
    {
      Integer oldOrganizationId = this.OrganizationId;
      this.OrganizationId = OrganizationId;
      propertyChangeSupport.firePropertyChange("OrganizationId", (Object)oldOrganizationId, (Object)OrganizationId);
    }
    public Integer getOrganizationId()
    {
      return OrganizationId;
    }

    public void setStandardOperationCode(String StandardOperationCode)
    {
      String oldStandardOperationCode = this.StandardOperationCode;
      this.StandardOperationCode = StandardOperationCode;
      propertyChangeSupport.firePropertyChange("StandardOperationCode", (Object)oldStandardOperationCode, (Object)StandardOperationCode);
    }
    public String getStandardOperationCode()
    {
      return StandardOperationCode;
    }

    public void setStandardOperationId(Integer StandardOperationId)
    {
      Integer oldStandardOperationId = this.StandardOperationId;
      this.StandardOperationId = StandardOperationId;
      propertyChangeSupport.firePropertyChange("standardOperationId", (Object)oldStandardOperationId, (Object)StandardOperationId);
    }
    public Integer getStandardOperationId()
    {
      return StandardOperationId;
    }

    public void setDepartmentId(Integer DepartmentId)
    {
      Integer oldDepartmentId = this.DepartmentId;
      this.DepartmentId = DepartmentId;
      propertyChangeSupport.firePropertyChange("DepartmentId", (Object)oldDepartmentId, (Object)DepartmentId);
    }
    public Integer getDepartmentId()
    {
      return DepartmentId;
    }

    public void setDepartmentCode(String DepartmentCode)
    {
      String oldDepartmentCode = this.DepartmentCode;
      this.DepartmentCode = DepartmentCode;
      propertyChangeSupport.firePropertyChange("DepartmentCode", (Object)oldDepartmentCode, (Object)DepartmentCode);
    }
    public String getDepartmentCode()
    {
      return DepartmentCode;
    }

    public void setDescription(String Description)
    {
      String oldDescription = this.Description;
      this.Description = Description;
      propertyChangeSupport.firePropertyChange("Description", (Object)oldDescription, (Object)Description);
      }
    public String getDescription()
    {
      return Description;
    }

    public void setResourceSeqNum(BigInteger ResourceSeqNum)
    {
      BigInteger oldResourceSeqNum = this.ResourceSeqNum;
      this.ResourceSeqNum = ResourceSeqNum;
      propertyChangeSupport.firePropertyChange("ResourceSeqNum", (Object)oldResourceSeqNum, (Object)ResourceSeqNum);
    }
    public BigInteger getResourceSeqNum()
    {
      return ResourceSeqNum;
    }

    public void setUsageRate(BigDecimal UsageRate)
    {
      BigDecimal oldUsageRate = this.UsageRate;
      this.UsageRate = UsageRate;
      propertyChangeSupport.firePropertyChange("UsageRate", (Object)oldUsageRate, (Object)UsageRate);
    }
    public BigDecimal getUsageRate()
    {
      return UsageRate;
    }

    public void setAssignedUnits(BigDecimal AssignedUnits)
    {
      BigDecimal oldAssignedUnits = this.AssignedUnits;
      this.AssignedUnits = AssignedUnits;
      propertyChangeSupport.firePropertyChange("AssignedUnits", (Object)oldAssignedUnits, (Object)AssignedUnits);
    }
    public BigDecimal getAssignedUnits()
    {
      return AssignedUnits;
    }

    public void setScheduledStartDate(Date ScheduledStartDate)
    {
      Date oldScheduledStartDate = this.ScheduledStartDate;
      this.ScheduledStartDate = ScheduledStartDate;
      propertyChangeSupport.firePropertyChange("ScheduledStartDate", (Object)oldScheduledStartDate, (Object)ScheduledStartDate);
    }
    public Date getScheduledStartDate()
    {
      return ScheduledStartDate;
    }

    public void setScheduledCompletionDate(Date ScheduledCompletionDate)
    {
      Date oldScheduledCompletionDate = this.ScheduledCompletionDate;
      this.ScheduledCompletionDate = ScheduledCompletionDate;
      propertyChangeSupport.firePropertyChange("ScheduledCompletionDate", (Object)oldScheduledCompletionDate, (Object)ScheduledCompletionDate);
    }
    public Date getScheduledCompletionDate()
    {
      return ScheduledCompletionDate;
    }

    public void setDuration(BigDecimal Duration)
    {
      BigDecimal oldDuration = this.Duration;
      this.Duration = Duration;
      propertyChangeSupport.firePropertyChange("Duration", (Object)oldDuration, (Object)Duration);
    }
    public BigDecimal getDuration()
    {
      return Duration;
    }

    public void setAssignedHours(BigDecimal AssignedHours)
    {
      BigDecimal oldAssignedHours = this.AssignedHours;
      this.AssignedHours = AssignedHours;
      propertyChangeSupport.firePropertyChange("AssignedHours", (Object)oldAssignedHours, (Object)AssignedHours);
    }
    public BigDecimal getAssignedHours()
    {
      return AssignedHours;
    }

    public void setOpStartDate(Date OpStartDate)
    {
      Date oldOpStartDate = this.OpStartDate;
      this.OpStartDate = OpStartDate;
      propertyChangeSupport.firePropertyChange("OpStartDate", (Object)oldOpStartDate, (Object)OpStartDate);
    }
    public Date getOpStartDate()
    {
      return OpStartDate;
    }

    public void setOpEndDate(Date OpEndDate)
    {
      Date oldOpEndDate = this.OpEndDate;
      this.OpEndDate = OpEndDate;
      propertyChangeSupport.firePropertyChange("OpEndDate", (Object)oldOpEndDate, (Object)OpEndDate);
    }
    public Date getOpEndDate()
    {
      return OpEndDate;
    }

    public void setResStartDate(Date ResStartDate)
    {
      Date oldResStartDate = this.ResStartDate;
      this.ResStartDate = ResStartDate;
      propertyChangeSupport.firePropertyChange("ResStartDate", (Object)oldResStartDate, (Object)ResStartDate);
    }
    public Date getResStartDate()
    {
      return ResStartDate;
    }

    public void setResEndDate(Date ResEndDate)
    {
      Date oldResEndDate = this.ResEndDate;
      this.ResEndDate = ResEndDate;
      propertyChangeSupport.firePropertyChange("ResEndDate", (Object)oldResEndDate, (Object)ResEndDate);
    }
    public Date getResEndDate()
    {
      return ResEndDate;
    }

    public void setChargedUnits(BigDecimal ChargedUnits)
    {
      BigDecimal oldChargedUnits = this.ChargedUnits;
      this.ChargedUnits = ChargedUnits;
      propertyChangeSupport.firePropertyChange("ChargedUnits", (Object)oldChargedUnits, (Object)ChargedUnits);
    }
    public BigDecimal getChargedUnits()
    {
      return ChargedUnits;
    }

    public void setInstanceStartDate(Date InstanceStartDate)
    {
      Date oldInstanceStartDate = this.InstanceStartDate;
      this.InstanceStartDate = InstanceStartDate;
      propertyChangeSupport.firePropertyChange("InstanceStartDate", (Object)oldInstanceStartDate, (Object)InstanceStartDate);
    }
    public Date getInstanceStartDate()
    {
      return InstanceStartDate;
    }

    public void setInstanceEndDate(Date InstanceEndDate)
    {
      Date oldInstanceEndDate = this.InstanceEndDate;
      this.InstanceEndDate = InstanceEndDate;
      propertyChangeSupport.firePropertyChange("InstanceEndDate", (Object)oldInstanceEndDate, (Object)InstanceEndDate);
         }
    public Date getInstanceEndDate()
    {
      return InstanceEndDate;
    }

    public void setInstanceId(Integer instanceId)
    {
      Integer oldInstanceId = this.instanceId;
      this.instanceId = instanceId;
      propertyChangeSupport.firePropertyChange("instanceId", (Object)oldInstanceId, (Object)instanceId);
    }
    public Integer getInstanceId()
    {
      return instanceId;
    }

    public void setInstanceName(String instanceName)
    {
      String oldInstanceName = this.instanceName;
      this.instanceName = instanceName;
      propertyChangeSupport.firePropertyChange("instanceName", (Object)oldInstanceName, (Object)instanceName);
    }
    public String getInstanceName()
    {
      return instanceName;
    }

    public void setSerialNumber(String serialNumber)
    {
      String oldSerialNumber = this.serialNumber;
      this.serialNumber = serialNumber;
      propertyChangeSupport.firePropertyChange("serialNumber", (Object)oldSerialNumber, (Object)serialNumber);
    }
    public String getSerialNumber()
    {
      return serialNumber;
    }

    public void setResourceCode(String ResourceCode)
    {
      String oldResourceCode = this.ResourceCode;
      this.ResourceCode = ResourceCode;
      propertyChangeSupport.firePropertyChange("ResourceCode", (Object)oldResourceCode, (Object)ResourceCode);
    }
    public String getResourceCode()
    {
      return ResourceCode;
    }

    public void setActualStartDate(Date ActualStartDate)
    {
      Date oldActualStartDate = this.ActualStartDate;
      this.ActualStartDate = ActualStartDate;
      propertyChangeSupport.firePropertyChange("ActualStartDate", (Object)oldActualStartDate, (Object)ActualStartDate);
    }
    public Date getActualStartDate()
    {
      return ActualStartDate;
    }

    public void setActualEndDate(Date ActualEndDate)
    {
      Date oldActualEndDate = this.ActualEndDate;
      this.ActualEndDate = ActualEndDate;
      propertyChangeSupport.firePropertyChange("ActualEndDate", (Object)oldActualEndDate, (Object)ActualEndDate);
    }
    public Date getActualEndDate()
    {
      return ActualEndDate;
    }

    public void setShutdownType(String ShutdownType)
    {
      String oldShutdownType = this.ShutdownType;
      this.ShutdownType = ShutdownType;
      propertyChangeSupport.firePropertyChange("ShutdownType", (Object)oldShutdownType, (Object)ShutdownType);
      }
    public String getShutdownType()
    {
      return ShutdownType;
    }

    public void setOperationCompleted(String OperationCompleted)
    {
      String oldOperationCompleted = this.OperationCompleted;
      this.OperationCompleted = OperationCompleted;
      propertyChangeSupport.firePropertyChange("OperationCompleted", (Object)oldOperationCompleted, (Object)OperationCompleted);
    }
    public String getOperationCompleted()
    {
      return OperationCompleted;
    }
    
    public void setLongDescription(String LongDescription)
    {
      String oldLongDescription = this.LongDescription;
      this.LongDescription = LongDescription;
      propertyChangeSupport.firePropertyChange("LongDescription", (Object)oldLongDescription, (Object)LongDescription);
    }
    public String getLongDescription()
    {
      return LongDescription;
    }

    public void setResourceType(String ResourceType)
    {
      String oldResourceType = this.ResourceType;
      this.ResourceType = ResourceType;
      propertyChangeSupport.firePropertyChange("ResourceType", (Object)oldResourceType, (Object)ResourceType);
      }
    public String getResourceType()
    {
      return ResourceType;
    }

    public void setAutochargeType(String AutochargeType)
    {
      String oldAutochargeType = this.AutochargeType;
      this.AutochargeType = AutochargeType;
      propertyChangeSupport.firePropertyChange("AutochargeType", (Object)oldAutochargeType, (Object)AutochargeType);
    }
    public String getAutochargeType()
    {
      return AutochargeType;
    }

    public void setResourceId(Integer ResourceId)
    {
      Integer oldResourceId = this.ResourceId;
      this.ResourceId = ResourceId;
      propertyChangeSupport.firePropertyChange("ResourceId", (Object)oldResourceId, (Object)ResourceId);
    }
    public Integer getResourceId()
    {
      return ResourceId;
    }

    public void setReconciliationCode(String ReconciliationCode)
    {
      String oldReconciliationCode = this.ReconciliationCode;
      this.ReconciliationCode = ReconciliationCode;
      propertyChangeSupport.firePropertyChange("ReconciliationCode", (Object)oldReconciliationCode, (Object)ReconciliationCode);
    }
    public String getReconciliationCode()
    {
      return ReconciliationCode;
    }
      
    /**
     * Returns the scheduled length from OpStartDate to OpEndDate in hours. Example: 5,400,000 ms
     * becomes 5400 s, then 90.0 minutes, then 1.5 hours. It is negative when the end precedes the
     * start. If either date is null, the exception is logged and 0 is returned.
     */
    public BigDecimal getOperationDuration(){
        double hours = 0;

        try {
            long diff = getOpEndDate().getTime() - getOpStartDate().getTime();
            // The division by 1000 is integer division, so fractions of a second are dropped
            // before the floating-point steps turn seconds into hours.
            hours = diff / 1000 / 60.0 / 60.0;
        }
        catch (Exception e) {
            AppLogger.logException(WoOperationsVORow.class, "getOperationDuration()", e);
        }
        // BigDecimal(double) keeps the full binary expansion of the double, for example for a
        // third of an hour. The parameter builders later format it to three decimals.
        return new BigDecimal(hours);
    }

    public void setOperationAccessId(String operationAccessId)
    {
      String oldOperationAccessId = this.operationAccessId;
      this.operationAccessId = operationAccessId;
      propertyChangeSupport.firePropertyChange("operationAccessId", (Object)oldOperationAccessId, (Object)operationAccessId);
    }
    public String getOperationAccessId()
    {
      return operationAccessId;
    }
    
    /**
     * Fires its own event first. When the count is positive, it then sets OperationCompleted to
     * "Y", which fires a second event.
     */
    public void setPendingCompleteTxn(Integer pendingCompleteTxn) {
    Integer oldPendingCompleteTxn = this.pendingCompleteTxn;
    this.pendingCompleteTxn = pendingCompleteTxn;
    propertyChangeSupport.firePropertyChange("pendingCompleteTxn", (Object)oldPendingCompleteTxn, (Object)pendingCompleteTxn);
    
    // A pending complete/uncomplete transaction marks the operation as completed.
    if(pendingCompleteTxn != null && pendingCompleteTxn > 0){
        // Only moves OperationCompleted forward. A later zero or null count does not set it back
        // to "N".
        this.setOperationCompleted("Y");
    }
  }

  public Integer getPendingCompleteTxn() {
        return this.pendingCompleteTxn;
  }
    
    /**
     * Stored and announced only. Nothing in this row reacts to the failed count.
     */
    public void setFailedCompleteTxn(Integer failedCompleteTxn) {
      Integer oldFailedCompleteTxn = this.failedCompleteTxn;
      this.failedCompleteTxn = failedCompleteTxn;
      propertyChangeSupport.firePropertyChange("failedCompleteTxn", (Object)oldFailedCompleteTxn, (Object)failedCompleteTxn);
    }

    public Integer getFailedCompleteTxn() {
        return this.failedCompleteTxn;
    }


    public void setPersonId(String personId) {
        String oldPersonId = this.personId;
        this.personId = personId;
        propertyChangeSupport.firePropertyChange("personId", (Object)oldPersonId, (Object)personId);
      }
    
      public String getPersonId() {
        return this.personId;
      } 
    
    /**
     * Prefills the completion values from the operation dates and should run before
     * completeOperation is shown its inputs. A null OpStartDate throws after ActualDuration is
     * set. The catch then logs it and leaves the actual dates and shutdown fields as they were.
     */
    public void initCompleteOperationValues(){
      
      // Captured once, so the future-start check and the substituted start time use the same
      // instant.
      Date now = new Date(); 
      try {
        
        // Initialize Acutal Durations
        ActualDuration = getOperationDuration();

        // Initialize Actual Start/End Dates
        if (OpStartDate.after(now))
        {
            // If the operation is scheduled to start later, the actual window starts now and keeps
            // the scheduled length. Example: a 2.5-hour operation prefilled at 14:07:42 ends at
            // 16:37:42, before the seconds step below.
            ActualStartDate = now;
            ActualEndDate = EAMDateUtil.addHours(ActualStartDate, ActualDuration);
        }
        else
        {
            // An operation whose scheduled start is now or past uses its scheduled dates unchanged
            // as actual dates.
            ActualStartDate = OpStartDate;
            ActualEndDate = OpEndDate;
       }
        
        //Round seconds
        ActualStartDate = eAMUtility.getDateWithZeroSeconds(ActualStartDate);
        // Both ends go through getDateWithZeroSeconds after the end has been computed, so the end
        // is derived from the unrounded start.
        ActualEndDate = eAMUtility.getDateWithZeroSeconds(ActualEndDate);

        // Initialize Shutdown details
        if(getShutdownType() != null  && getShutdownType() != "" 
           && getShutdownType().equals("2"))
        {
           // Uses the setter so the UI is notified that shutdown fields apply. The shutdown window
           // is copied from the actual window already computed. Other shutdown types leave
           // OpshutdownRequired at its current value.
           setOpshutdownRequired("Y");
           ShutdownStartDate = ActualStartDate;
           ShutdownDuration = ActualDuration;
           ShutdownEndDate = ActualEndDate;
        }
      }
      catch (Exception e) {
              AppLogger.logException(WoOperationsVORow.class, "initCompleteOperationValues()",e);
      }
      
    }
    
    /**
     * Validates the inputs, then checks every mandatory quality plan, then submits. The result is
     * an APIResponse holding a success flag and a user message. pduration and pshutdownDuration
     * must be non-null, because their doubleValue is read whether or not shutdown is required.
     * OperationCompleted changes only when submission reports success.
     */
    public APIResponse completeOperation(Date pactualStartDate, BigDecimal pduration, Date pactualEndDate, Date pshutdownStartDate, BigDecimal pshutdownDuration, Date pshutdownEndDate, String preconciliationCode, String preference) throws Exception{
        // Get 'start' time
        long millis = System.currentTimeMillis(); 

        boolean statusOk = true;
        String finalMessage = "";
        String params = "";
        AppLogger.logInfo(this.getClass(), "completeOperation()", ">>>>>> Start");
        
        // These lists are passed to the online REST call, which fills them. Only messageList is
        // read afterwards, to build the user message.
        List<String> messageList = new ArrayList<String>();
        List<String> attributeList = new ArrayList<String>();
        List<String> attributeValueList = new ArrayList<String>();
                
        // Loading Xliff properties for using in Java Classes
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle","EAMMessagesBundle");

        // Validations
        if (pactualEndDate == null)
        {
            // The checks form an else-if chain, so only the first failing input check sets the
            // message. The order is: missing end date, future end date, negative duration, missing
            // shutdown end, future shutdown end, negative shutdown duration.
            statusOk = false;
            finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_ACTUAL_END_DATE_NOT_EMPTY}", String.class);    
        }
        else
         if (EAMDateUtil.isFutureDate(pactualEndDate))
        {
            // A future actual end date is rejected even when the actual start date is in the past.
            statusOk = false;
            finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_ACTUAL_END_DATE_NOT_AFTER_TODAY}", String.class);    
        }
        else
         if (pduration.doubleValue() < 0)
        {
            // Zero duration passes; only negative values are refused.
            statusOk = false; 
            finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_ACTUAL_DURATION}", String.class);    
        }
        else
         if (getOpshutdownRequired().equals("Y") && pshutdownEndDate == null)
        {
            // The two shutdown end date checks apply only when OpshutdownRequired is "Y".
            statusOk = false; 
            finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_SHUTDOWN_END_DATE_NOT_EMPTY}", String.class);    
        }  
        else
         if (getOpshutdownRequired().equals("Y") && pshutdownEndDate != null &&
             EAMDateUtil.isFutureDate(pshutdownEndDate))
        {
            statusOk = false; 
            finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_SHUTDOWN_END_DATE_NOT_AFTER_TODAY}", String.class);    
        }
        else
         if (pshutdownDuration.doubleValue() < 0)
        {
            // The shutdown duration is checked even when shutdown is not required, so callers must
            // always pass a value.
            statusOk = false; 
            finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_SHUTDOWN_DURATION}", String.class);    
        }

        // Quality Validation Start

        BasicIterator planList = null;
        // The plan loop runs even after an input check has failed. A plan failure then replaces
        // the input message, so a missing mandatory plan takes precedence in the reply.
        planList = (BasicIterator) AdfmfJavaUtilities.getELValue("#{bindings.planListIterator.iterator}");
        ListOfPlansVORow lptmp = null;
        for (int iterCount = 0; iterCount < planList.getTotalRowCount();iterCount++)
        {
            // Moving the current index is how each row is read. The iterator is left on the last
            // row visited.
            planList.setCurrentIndex(iterCount);
            lptmp = (ListOfPlansVORow) planList.getDataProvider();          
            String mandatory = "";
            String resultsEntered = "";
            if (lptmp.getPlanTypeMeaning() != null) 
                        mandatory = lptmp.getPlanTypeMeaning().toString();
            if (lptmp.getResultsEntered() != null) 
                        resultsEntered = lptmp.getResultsEntered().toString();
            // A plan blocks completion only when its type meaning is "Mandatory" and
            // ResultsEntered is "No", both compared ignoring case. Null values are treated as ""
            // and never block.
            if (mandatory.equalsIgnoreCase("Mandatory") && resultsEntered.equalsIgnoreCase("No"))
            {       
                statusOk = false;
                finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_QUALITY_PLAN_MANDATORY}", String.class);    

                //Break from loop if any mandatory Quality Plan is not completed.
                break;
            }
        }

        // Quality Validation End
        
        if(!statusOk){
            // Nothing is submitted and no row state changes when any validation has failed.
            return new APIResponse(new Boolean(statusOk), finalMessage);
        } else {
        
            String tmpReconc = "";

            // The code "-1" and null both mean no reconciliation code, and an empty string is
            // sent.
            if(preconciliationCode != null && (!preconciliationCode.equals(String.valueOf(-1)))){
                tmpReconc = preconciliationCode;
            }
            // The global flag selects the builder. With quality enabled, the serialized quality
            // results from page flow scope are appended as a twelfth parameter.
            boolean eamQualityEnabled = (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.eamQualityEnabled}", Boolean.class);
            if(eamQualityEnabled ){
                String postResults = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.postResultsString}", String.class);
                 params = obtainParamsforRestCompleteCall2(pactualStartDate, pduration, pactualEndDate, pshutdownStartDate, pshutdownDuration, pshutdownEndDate, tmpReconc, preference, postResults);

            } else {
                params = obtainParamsforRestCompleteCall(pactualStartDate, pduration, pactualEndDate, pshutdownStartDate, pshutdownDuration, pshutdownEndDate, tmpReconc, preference) ;
            }

            // Offline mode queues the request as a local transaction instead of calling the
            // server. Success then means it was recorded, not applied.
            if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
                List<PubItem> premises = new ArrayList<PubItem>();
                List<PubItemAttribute> attributes = new ArrayList<PubItemAttribute>();
                // The transaction touches a single EAM_M_OPERATIONS item keyed by
                // operationAccessId, with an empty attribute list.
                PubItem pubItem = new PubItem("EAM_M_OPERATIONS", this.operationAccessId, attributes);

                premises.add(pubItem);

                if (!"".equals(transactionId)) {
                    // A fresh random UUID gives the child transaction its own id under the parent
                    // transactionId.
                    UUID completOpTransactionIdUUID = UUID.randomUUID();
                    //Set completOpTransaction ID as UUID
                    String completOpTransaction = completOpTransactionIdUUID.toString();
                    statusOk = OfflineTransaction.createChildTransaction(transactionId, completOpTransaction, "COMP_UNCOMP_OPERATION", params.toString(), premises);
                } else {
                    // With an empty transactionId, the completion becomes its own top-level
                    // transaction.
                    statusOk = OfflineTransaction.createTransaction("COMP_UNCOMP_OPERATION", params, premises);
                }

                // The flag is unboxed, so viewScope.fromQComplete must resolve to a non-null
                // Boolean here. When true, the bound operation list is re-initialized so the list
                // reflects the queued change.
                Boolean fromQComplete = (Boolean) eAMUtility.getValueFromBinding("#{viewScope.fromQComplete}", Boolean.class);
                if (fromQComplete) {
                    MethodExpression me =
                        AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderOperationList.execute}", Object.class,
                                                               new Class[] { });
                    // The refresh runs whether or not queuing succeeded.
                    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
                }
                // The offline reply uses fixed bundle messages, while the online reply uses the
                // server's message list.
                if (statusOk) {
                    finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_COMPLETE_OPERATION_SUCCESS}", String.class);
                } else {
                    finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_COMPLETE_OPERATION_GENERIC_ERROR}", String.class);
                }
            } else {
                // Online mode posts the positional parameter string to the REST function. Server
                // messages are collected and joined into the reply text.
                statusOk = EAMRestUtil.invokeOperationRestCall2("/OA_HTML/RF.jsp?function_id=EAM_REST_COMP_UNCOMP_OPERATION", params, messageList, attributeList, attributeValueList);
                finalMessage = eAMUtility.messageListToString(messageList);
            }

            // Marks the row completed only on success, which fires a change event for bound views.
            if(statusOk){
                setOperationCompleted("Y");
            }

            // Get 'end' time
            AppLogger.logInfo(this.getClass(), "completeOperation()", "time=" + (System.currentTimeMillis() - millis) );

            // Logs the outcome and message after the elapsed-time entry.
            AppLogger.logInfo(this.getClass(), "completeOperation()", statusOk + " Message=" + finalMessage);
            AppLogger.logInfo(this.getClass(), "completeOperation()", ">>>>>> End");

            return new APIResponse(new Boolean(statusOk), finalMessage);
       
        }
    } 
    
      /**
       * Builds the twelve positional parameters of the completion call when quality is enabled.
       * The order fixes meaning on the receiving side: org, work order id, operation sequence,
       * actual start, duration, actual end, three shutdown values, reconciliation code,
       * preference, quality results. getWipEntityId is needed unless tempIdFlag is "Y", and
       * getOperationSeqNum is always needed.
       */
      private String obtainParamsforRestCompleteCall2(Date pactualStartDate, BigDecimal pduration, Date pactualEndDate, Date pshutdownStartDate, BigDecimal pshutdownDuration, Date pshutdownEndDate, String preconciliationCode, String preference, String postResults){
          // A US-locale formatter keeps "." as the decimal separator whatever the device locale.
          // "0.000" gives 1.5 as "1.500" and 2.71828 as "2.718".
          NumberFormat numf = DecimalFormat.getInstance(Locale.US);
          DecimalFormat df = (DecimalFormat)numf;
          df.applyPattern("0.000");
          // Falls back to the current maintenance organization when the row has no OrganizationId.
          Param param1 = new Param((this.getOrganizationId() == null ? eAMUtility.getCurrentMaintenanceOrgId(): this.getOrganizationId().toString()));
          Param param2 = null;
          // For temporary ids, a placeholder goes where the real work order id would be.
          if("Y".equals(tempIdFlag)){
              param2 =  new Param("##WIP_ENTITY_ID##");
          } else {
              param2 =  new Param(this.getWipEntityId().toString());
          }

          Param param3 = new Param(this.getOperationSeqNum().toString());
          Param param4 = new Param(EBSDateUtility.localDateToEBSDate(pactualStartDate));
          Param param5 = new Param(df.format(pduration));
          Param param6 = new Param(EBSDateUtility.localDateToEBSDate(pactualEndDate));
          // Shutdown start, duration and end are sent only when OpshutdownRequired is "Y";
          // otherwise each slot is an empty string.
          Param param7 = new Param(this.getOpshutdownRequired().equals("Y") ? EBSDateUtility.localDateToEBSDate(pshutdownStartDate) : "");
          Param param8 = new Param(this.getOpshutdownRequired().equals("Y") ? df.format(pshutdownDuration) : "");
          Param param9 = new Param(this.getOpshutdownRequired().equals("Y") ? EBSDateUtility.localDateToEBSDate(pshutdownEndDate) : "");
          Param param10 =new Param((preconciliationCode == null ? "" : preconciliationCode));
          Param param11 = new Param((preference == null ? "" : preference));
          
          Param param12 = null;
          if(!"Y".equals(tempIdFlag)){
                param12 =  new Param(postResults);
          } else {
              // Replace the work order name in the quality results with a placeholder for temporary ids
              if(!eAMUtility.isEmpty(postResults)){
                // Swaps the value after the first "!!type=1:::165=" marker, up to the next
                // "!!::!!", for the name placeholder. Example: "a!!type=1:::165=WO1!!::!!b" gives
                // parts "a" and "WO1!!::!!b", index 3, and result
                // "a!!type=1:::165=##WIP_ENTITY_NAME##!!::!!b". Non-empty results must contain
                // both markers, or the index or substring call throws.
                String[] parts = postResults.split("!!type=1:::165=");
                  int finalpartIdx = parts[1].indexOf("!!::!!");
                  postResults = parts[0]+"!!type=1:::165="+"##WIP_ENTITY_NAME##"+parts[1].substring(finalpartIdx);
              }
              param12 =  new Param(postResults);
          }

          // Parameters are positional, so the add order below must match the order expected by the
          // receiving side.
          Params params = new Params();
          params.addParam(param1); 
          params.addParam(param2); 
          params.addParam(param3); 
          params.addParam(param4); 
          params.addParam(param5); 
          params.addParam(param6); 
          params.addParam(param7); 
          params.addParam(param8); 
          params.addParam(param9); 
          params.addParam(param10); 
          params.addParam(param11); 
          params.addParam(param12); 
          return params.toString();
    }
      

    /**
     * Builds the same first eleven parameters as the quality variant, without the quality results.
     * Unlike that variant, it has no fallback for the organization, so OrganizationId must be
     * non-null here.
     */
    private String obtainParamsforRestCompleteCall(Date pactualStartDate, BigDecimal pduration, Date pactualEndDate, Date pshutdownStartDate, BigDecimal pshutdownDuration, Date pshutdownEndDate, String preconciliationCode, String preference){
        NumberFormat numf = DecimalFormat.getInstance(Locale.US);
        DecimalFormat df = (DecimalFormat)numf;
        df.applyPattern("0.000");
        Param param1 = new Param(this.getOrganizationId().toString());
        Param param2 = null;
        if("Y".equals(tempIdFlag)){
            param2 =  new Param("##WIP_ENTITY_ID##");
        } else {
            param2 =  new Param(this.getWipEntityId().toString());
        }

        Param param3 = new Param(this.getOperationSeqNum().toString());
        Param param4 = new Param(EBSDateUtility.localDateToEBSDate(pactualStartDate));
        Param param5 = new Param(df.format(pduration));
        Param param6 = new Param(EBSDateUtility.localDateToEBSDate(pactualEndDate));
        Param param7 = new Param(this.getOpshutdownRequired().equals("Y") ? EBSDateUtility.localDateToEBSDate(pshutdownStartDate) : "");
        Param param8 = new Param(this.getOpshutdownRequired().equals("Y") ? df.format(pshutdownDuration) : "");
        Param param9 = new Param(this.getOpshutdownRequired().equals("Y") ? EBSDateUtility.localDateToEBSDate(pshutdownEndDate) : "");
        Param param10 =new Param((preconciliationCode == null ? "" : preconciliationCode));
        Param param11 = new Param((preference == null ? "" : preference));
        
        // Same positional order as the quality variant, ending at the preference.
        Params params = new Params();
        params.addParam(param1); 
        params.addParam(param2); 
        params.addParam(param3); 
        params.addParam(param4); 
        params.addParam(param5); 
        params.addParam(param6); 
        params.addParam(param7); 
        params.addParam(param8); 
        params.addParam(param9); 
        params.addParam(param10); 
        params.addParam(param11); 
        return params.toString();
  }

}
