/*
 * Routes lifecycle events to AppOpenManager, calling its onStart for ON_START events and ignoring
 * every other event.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.appopenad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The catch-all pass returns at once, so only the event-specific pass acts.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger the call always happens; with one, onStart runs only when the
            // logger approves it.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
