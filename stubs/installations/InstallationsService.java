package installations;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the installations service, which can't be reached from here: it makes a random token
 * for the app's installation once and gives the same one afterwards.
 */
public final class InstallationsService {
    public static String getToken(Context context) {
        SharedPreferences store = context.getSharedPreferences("installations", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).apply();
        }
        return token;
    }
}
