/*
 * Plain stand-in for MobPush (push service, not served here; it needs the vendor's servers). It keeps
 * the receivers and the alias the app sets; no push arrives unless something on this machine hands one
 * to the receivers.
 */
package com.mob.pushsdk;

import android.content.Context;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobPush {
    static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();
    private static String alias;

    public static void addPushReceiver(MobPushReceiver receiver) {
        receivers.add(receiver);
    }

    /** Test hook: hands a notification the user opened to the registered receivers, as the push service does. */
    public static void openNotification(Context context, MobPushNotifyMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageOpenedReceive(context, message);
        }
    }

    public static void setAlias(String newAlias) {
        // Only stores the alias; unlike the real service, no receiver's onAliasCallback is called.
        alias = newAlias;
    }
}
