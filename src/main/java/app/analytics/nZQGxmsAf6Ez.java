package app.analytics;

import kotlin.Unit;

public final class nZQGxmsAf6Ez {
    public static final Unit JOxdHpa1nWJaXbG = Unit.INSTANCE;
}
