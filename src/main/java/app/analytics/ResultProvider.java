/*
 * A locator definition that builds its value from the scope on each lookup.
 */
package app.analytics;

public interface ResultProvider {
    Object create(ComponentScope componentScope);
}
