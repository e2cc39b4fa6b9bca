package app.analytics;

/** Where definitions resolve their own dependencies. */
public interface ComponentScope {
}
