package app.analytics;

/** The id type of a dialog sheet's tiles. */
public interface ItemType {
}
