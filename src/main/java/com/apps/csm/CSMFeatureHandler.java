/*
 * Handles lifecycle events for the CSM feature by logging them and notifying the feature's
 * JavaScript side through the container. activate and deactivate each log a message and pass a
 * JavaScript function name to callTimedJSCode, which schedules the call on a background timer
 * after 500 ms. When the container call throws, callTimedJSCodeInternal schedules itself again
 * with a longer delay until its retry limit is reached.
 */
package com.apps.csm;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import oracle.adfmf.feature.LifeCycleListener;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class CSMFeatureHandler implements LifeCycleListener
{
  public CSMFeatureHandler()
  {
    super();
  }


/**
 * Runs on a new daemon Timer thread, so it returns at once and the caller never sees the outcome.
 * It retries while tries is at most 3. Started from callTimedJSCode, this gives up to four calls,
 * with delays of 500, 500, 1000 and 1500 ms. The tries==1 case resets the second delay to 500 ms.
 */
public static void callTimedJSCodeInternal(final String feature, final String api,
                                final Object[] params, final int tries, long delay) {
    Timer t = new Timer(true);
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            try {
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(feature,
                                                                          api,
                                                                          params);
            } catch(Exception e) {
                System.out.println("OMFS:callTimedJSCodeInternal: Try#" + tries +
                                   " to call to feature " + feature +
                                   "'s JS callback failed as " +
                                   e.getMessage());
                if (tries <= 3) {
                    callTimedJSCodeInternal(feature, api, params, tries + 1,
                                            tries == 1 ? 500 : (delay + 500));
                } else
                    System.out.println("OMFS:callTimedJSCodeInternal: Exhausted 3 Tries to call JS ");
            }
        }
    };
    t.schedule(task, delay);
}

    public static void callTimedJSCode(final String feature, final String api,
                                       final Object[] params) {
        callTimedJSCodeInternal( feature, api, params, 1, 500 );
    }

    @Override
  public void activate() {
        Trace.log(Utility.ApplicationLogger, Level.SEVERE, CSMFeatureHandler.class,
                  "activate", "!!!!!!!!!!Feature CSM Activate!!!!!!!!!!");
        callTimedJSCode("CSM", "CSMActivated", new Object[] {});

  }

  @Override
  public void deactivate() {
        Trace.log(Utility.ApplicationLogger, Level.SEVERE, CSMFeatureHandler.class,
                  "deactivate", "!!!!!!!!!!Feature CSM Deactivate!!!!!!!!!!");
        callTimedJSCode("CSM", "CSMDeactivated", new Object[] {});
	}
}
