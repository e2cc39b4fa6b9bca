/*
 * Holds a string resource id and resolves it against a given context, so the text follows that
 * context's locale.
 */
package app.analytics;

import android.content.Context;

public final class StringResolver {
    public final int stringRes;

    public StringResolver(int stringRes) {
        this.stringRes = stringRes;
    }

    public String resolve(Context context) {
        return context.getString(stringRes);
    }
}
