/*
 * Reuses the available serial row's fields, equality and listeners unchanged.
 */
package oracle.apps.eam.mobile.material;

public class AllocatedSerialsVORow extends AvailableSerialsVORow {
    public AllocatedSerialsVORow() {
        super();
    }
}
