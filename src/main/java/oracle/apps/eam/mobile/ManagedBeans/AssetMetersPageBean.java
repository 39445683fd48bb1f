/*
 * Validates and adds a new reading for the meter the user selected in the meter list.
 * invokeAddNewReadings first positions the meterListIterator on the row whose key is
 * viewScope.addMeterReading_counterId. In offline mode it checks the entered reading against the
 * last one; if that check passes or does not apply, it runs the addMeterReading binding. Results
 * are reported through the viewScope values showMessage, status, message and validationFailed.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.text.MessageFormat;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.meters.CounterReadingVORow;
import oracle.apps.eam.mobile.utils.eAMUtility;

public class AssetMetersPageBean
{
    
    public void invokeAddNewReadings(ActionEvent actionEvent) throws AdfInvocationException
  {
    ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{bindings.meterListIterator}", Object.class);
      AmxAccessorIteratorBinding iter = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
      BasicIterator biter = iter.getIterator();
      String key = (String)eAMUtility.getValueFromBinding("#{viewScope.addMeterReading_counterId}", String.class);
      // Moving the current index makes getDataProvider return the selected meter's row rather than
      // whichever row was current before.
      int j = biter.getIndexFromKey (key);
      biter.setCurrentIndex(j);
      CounterReadingVORow crtmp = (CounterReadingVORow) biter.getDataProvider();
      crtmp = (CounterReadingVORow) biter.getDataProvider();
      // The expression #{1==2} evaluates to false, which clears any failure flag left by an
      // earlier attempt before validation starts.
      eAMUtility.setFieldFromBinding("#{1==2}", "#{viewScope.validationFailed}");
      // only a non-empty new reading is added
      if (crtmp.getNewReading() != null)
      {
        // if we are in offline mode, do some checking for data entered:
        // make sure it lines up with readingtype and direction
        if ("Y".equals(eAMAppGlobal.isOfflineMode()))
        {
          // Direction checks apply only to reading type "1"; other types go straight on to the add
          // step.
          if (crtmp.getReadingType() !=null && crtmp.getReadingType().equals("1"))
          {
            if (crtmp.getDirection() !=null && crtmp.getDirection().equals("Ascending"))
            {
              // Example: with a last reading of 100 and a new reading of 90, compareTo is below
              // zero, so an ascending meter rejects it. The descending check below rejects the
              // opposite case.
              if (crtmp.getNewReading() != null && crtmp.getNewReading().compareTo(crtmp.getLastReading()) <0)
              {
                String invalidDirectionTemplate =
                  AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_INVALID_READING_DIRECTION}").toString();
                // The counter name and direction fill the template's {0} and {1} placeholders.
                MessageFormat msgFormat = new MessageFormat(invalidDirectionTemplate);
                Object[] args = { crtmp.getCounterName(), crtmp.getDirection() };
                String msg = msgFormat.format(args);
                // On failure the message is shown with status "false" and validationFailed set,
                // and the method returns before the add binding runs.
                eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
                eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
                eAMUtility.setFieldFromBinding(msg, "#{viewScope.message}");
                eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.validationFailed}");
                return;
              }
            }
            else if (crtmp.getDirection() !=null && crtmp.getDirection().equals("Descending"))
            {
              if (crtmp.getNewReading() != null && crtmp.getNewReading().compareTo(crtmp.getLastReading()) >0)
              {
                String invalidDirectionTemplate =
                  AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_INVALID_READING_DIRECTION}").toString();
                MessageFormat msgFormat = new MessageFormat(invalidDirectionTemplate);
                Object[] args = { crtmp.getCounterName(), crtmp.getDirection() };
                String msg = msgFormat.format(args);
                eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
                eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
                eAMUtility.setFieldFromBinding(msg, "#{viewScope.message}");
                eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.validationFailed}");
                return;
              }
            }
          }
          else if (crtmp.getReadingType() !=null && crtmp.getReadingType().equals("2"))
          {
          }
        }
        // add the new meter reading unless a failed reading is being edited
        MethodExpression me = null;
        String editFailedMeterReading =
          (String)eAMUtility.getValueFromBinding("#{pageFlowScope.editFailedReading}",
                                                 String.class);
        // When a failed reading is being edited, the add binding is skipped, but the message below
        // is still shown from the current binding values.
        if (!"Y".equals(editFailedMeterReading))
        {
            me =
              AdfmfJavaUtilities.getMethodExpression("#{bindings.addMeterReading.execute}",
                                                     Object.class, new Class[]
                                                     { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]
                      { });

        }
        // Status and message are copied from the bindings after the add call, so the page gets
        // whatever those bindings hold at that point.
        eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
        eAMUtility.setFieldFromBinding("#{bindings.status.inputValue}", "#{viewScope.status}");
        eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}", "#{viewScope.message}");
      }
      
  }
}
