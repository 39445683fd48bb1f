/*
 * Logs feature activation and deactivation with the current feature id, and on activation also
 * logs JVM heap figures from Runtime, in bytes and in whole megabytes. All messages go through
 * AppLogger.logError whatever their severity.
 */
package oracle.apps.eam.mobile.feature;

import oracle.adfmf.feature.LifeCycleListener;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class FeatureLifeCycleHandler implements LifeCycleListener {

    public void activate() {
        AppLogger.logError(getClass(), "activate()", "Start " + AdfmfJavaUtilities.getFeatureId());

        Runtime runtime = Runtime.getRuntime();

        long free = runtime.freeMemory();
        long total = runtime.totalMemory();
        // Used memory is the allocated heap minus its free part; dividing by 1048576 (2^20)
        // truncates, so 5,000,000 bytes logs as 4 megabytes.
        long used = (total-free);

        AppLogger.logError(getClass(),"activate()","Used memory is bytes: " + used);
        AppLogger.logError(getClass(),"activate()","Used memory is megabytes: " + (used/1048576));
        
        AppLogger.logError(getClass(),"activate()","free memory : " + free);
        
        AppLogger.logError(getClass(),"activate()","free memory megabytes: " + (free/1048576));
        
        
        AppLogger.logError(getClass(),"activate()","total memory : " + total);
        
        AppLogger.logError(getClass(),"activate()","total memory megabytes: " + (total/1048576));


    }

    public void deactivate() {
        AppLogger.logError(getClass(), "deactivate()", "End " + AdfmfJavaUtilities.getFeatureId());
    }
}
