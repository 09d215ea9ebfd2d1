// Stand-in for the push service and its client SDK: a client id per install, an alias, and payloads pushed to an
// alias, handed to this install's receiver while that alias is bound here and held for the alias until then (no network).
package pushstub;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PushClient {

    public interface PayloadReceiver {
        void onPayload(Context ctx, byte[] payload);
    }

    private static final String PREFS = "push_client";
    private static final String KEY_CLIENT_ID = "client_id";

    private static String sAlias;
    private static PayloadReceiver sReceiver;
    private static final Map<String, List<byte[]>> sHeld = new HashMap<>();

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

    // Binding an alias here hands over what was pushed to it while it was bound nowhere.
    public static synchronized boolean bindAlias(Context context, String alias) {
        sAlias = alias;
        List<byte[]> held = sHeld.remove(alias);
        if (held != null) {
            for (byte[] payload : held) {
                hand(context, payload);
            }
        }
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

    // A payload pushed to an alias: handed to the receiver when the alias is bound here, else held for it.
    public static synchronized void deliver(Context context, String alias, byte[] payload) {
        if (alias.equals(sAlias)) {
            hand(context, payload);
        } else {
            sHeld.computeIfAbsent(alias, k -> new ArrayList<>()).add(payload);
        }
    }

    // On the main thread, as the push service's receiver runs.
    private static void hand(final Context context, final byte[] payload) {
        final PayloadReceiver receiver = sReceiver;
        if (receiver != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    receiver.onPayload(context, payload);
                }
            });
        }
    }
}
