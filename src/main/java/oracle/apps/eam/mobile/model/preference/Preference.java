/*
 * Groups an Access and a BehaviorChanges object under one holder; both references start null, so
 * code reading through getAccess() or getBehaviorChanges() must handle null before dereferencing.
 */
package oracle.apps.eam.mobile.model.preference;

public class Preference {

    private Access access;
    private BehaviorChanges behaviorChanges;
    
    public void setAccess(Access access) {
        this.access = access;
    }

    public Access getAccess() {
        return access;
    }


    public void setBehaviorChanges(BehaviorChanges behaviorChanges) {
        this.behaviorChanges = behaviorChanges;
    }

    public BehaviorChanges getBehaviorChanges() {
        return behaviorChanges;
    }
}
