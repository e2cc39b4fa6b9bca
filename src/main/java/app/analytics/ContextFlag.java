/*
 * Names one context flag, SCHEDULE, as its only constant.
 */
package app.analytics;

public enum ContextFlag {
    SCHEDULE
}
