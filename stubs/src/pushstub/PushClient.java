// Stand-in for the push service's client SDK: a client id per install, an alias, and local payload delivery (no network).
package pushstub;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {

    public interface PayloadReceiver {
        void onPayload(Context ctx, byte[] payload);
    }

    private static final String PREFS = "push_client";
    private static final String KEY_CLIENT_ID = "client_id";

    private static String sAlias;
    private static PayloadReceiver sReceiver;

    private PushClient() {
    }

    // Made once and kept in the app's preferences, so it stays the same for the install.
    public static synchronized String getClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    public static synchronized boolean bindAlias(Context context, String alias) {
        sAlias = alias;
        return true;
    }

    public static synchronized boolean unBindAlias(Context context, String alias) {
        if (alias != null && alias.equals(sAlias)) {
            sAlias = null;
        }
        return true;
    }

    public static synchronized String getAlias() {
        return sAlias;
    }

    public static synchronized void setReceiver(PayloadReceiver receiver) {
        sReceiver = receiver;
    }

    // Hands a payload to the receiver, as the push service does when a message arrives.
    public static void deliver(Context context, byte[] payload) {
        PayloadReceiver receiver;
        synchronized (PushClient.class) {
            receiver = sReceiver;
        }
        if (receiver != null) {
            receiver.onPayload(context, payload);
        }
    }
}
