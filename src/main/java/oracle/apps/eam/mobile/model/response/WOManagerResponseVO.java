/*
 * Wraps a list of WOManagerResponseVORow items; the list starts as an empty ArrayList, so
 * getResponseItems() is non-null until setResponseItems is given null.
 */
package oracle.apps.eam.mobile.model.response;

import java.util.ArrayList;
import java.util.List;

public class WOManagerResponseVO {
    
    public WOManagerResponseVO() {
        super();
    }
    List<WOManagerResponseVORow> responseItems= new ArrayList();

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setResponseItems(List<WOManagerResponseVORow> responseItems) {
        this.responseItems = responseItems;
    }

    public List<WOManagerResponseVORow> getResponseItems() {
        return responseItems;
    }
}
