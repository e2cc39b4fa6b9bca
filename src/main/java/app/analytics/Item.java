/*
 * Lets a dialog sheet's adapter tell its entries apart by data type.
 */
package app.analytics;

/** An entry of a dialog sheet's list. */
public interface Item {
    int getDataType();
}
