/*
 * Contract for list rows, exposing the key string that identifies a row.
 */
package oracle.apps.fnd.mobile.common.simpleSearch;

/**
 * A row of a ParentList. The key identifies the row in provider change events.
 */
public interface ParentRow {
    String getEBSPrimaryKey();
}
