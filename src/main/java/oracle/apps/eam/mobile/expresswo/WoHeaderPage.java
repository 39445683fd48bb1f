/*
 * Declares an empty class with no fields or methods.
 */
package oracle.apps.eam.mobile.expresswo;

public class WoHeaderPage {
}
