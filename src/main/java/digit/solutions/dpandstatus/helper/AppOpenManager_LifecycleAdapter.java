/*
 * Routes lifecycle events to AppOpenManager. Only ON_START is acted on, calling onStart to show or
 * fetch an ad; every other event and any onAny dispatch is ignored.
 */
package digit.solutions.dpandstatus.helper;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final AppOpenManager manager;

    AppOpenManager_LifecycleAdapter(AppOpenManager manager) {

        this.manager = manager;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // When a logger is given, onStart runs only if the logger approves this call.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();

            }
            return;
        }

    }
}
