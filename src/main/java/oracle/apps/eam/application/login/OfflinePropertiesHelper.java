package oracle.apps.eam.application.login;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class OfflinePropertiesHelper {

    public OfflinePropertiesHelper() {

    }
    
    /**
     * Collects the offline settings from PreferenceStore, the offline users list
     * and the login feature range.
     * @return the List of offline, offlinemode, user list, featureFrom and featureTo
     */
    public List obtainOffLineProperties () {
        // Entries go in a fixed order, so the list is read by position: 0 offline, 1 offline mode,
        // 2 user list, 3 featureFrom, 4 featureTo.
        List properties = new ArrayList();
        String offline = PreferenceStore.getPreference("GLOBAL","CC_LOGIN","oracle.ebs.offline");
        String offlineMode = PreferenceStore.getPreference("GLOBAL","CC_LOGIN","oracle.ebs.offlinemode");
        properties.add(offline);
        properties.add(offlineMode);
        
        String userList = this.obtainUserList();
        properties.add(userList);
       
        String featureFrom = (String) AdfmfJavaUtilities.getELValue("#{applicationScope.Login_featureFrom}");
        // A missing EL value becomes an empty string, so the two feature entries are never null.
        if(featureFrom == null || "".equals(featureFrom)) {
            featureFrom = "";
        }
        String featureTo = (String) AdfmfJavaUtilities.getELValue("#{applicationScope.Login_featureTo}");
        if(featureTo == null || "".equals(featureTo)) {
            featureTo = "";
        }
        properties.add(featureFrom);
        properties.add(featureTo);
        return properties;
    }
    
    /**
     * Retrieves Offline Users List from PreferenceStore.
     * The values of OFFLINE_USERS are joined into a comma separated string.
     * 
     * @return the comma separated list of Offline Users
     */
    public String obtainUserList() {
        String     userList = "";
        String[]   userArray = PreferenceStore.getPreferences("GLOBAL", "EAM", "OFFLINE_USERS", DAOConstants.ENGLISH_LANGUAGE_CODE);
            for (int i =0; i < userArray.length; i++) {
                // The comma goes only between entries: {"a","b","c"} gives "a,b,c", and no users
                // gives "".
                if(!userList.equals("")) {
                    userList += ",";    
                }
                userList += userArray[i];
            }
       
        return userList;
    }

}
