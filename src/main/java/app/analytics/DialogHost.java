/*
 * Pairs a DialogConfig with a Services bundle taken from it, so dialog buttons reach the analytics
 * tracker and the dialog manager.
 */
package app.analytics;

import bitpit.launcher.dialog.DialogManager;

/** Where a dialog shows, with the services its buttons use. */
public final class DialogHost {
    public final Services services;
    public final DialogConfig config;

    public DialogHost(DialogConfig config) {
        this.config = config;
        this.services = new Services(config.analytics, config.dialogManager);
    }

    public static final class Services {
        public final AnalyticsTracker tracker;
        /**
         * Holds the DialogManager passed in.
         */
        public final DialogManager context;

        public Services(AnalyticsTracker tracker, DialogManager context) {
            this.tracker = tracker;
            this.context = context;
        }
    }
}
