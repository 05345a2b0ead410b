// Stand-in for lifecycle-process's androidx.lifecycle.ProcessLifecycleOwner
// (androidx.lifecycle:lifecycle-process), on lifecycle-common's Lifecycle. The process lifecycle is
// CREATED, goes to STARTED (ON_START) when the application's first activity starts and back to CREATED
// (ON_STOP) when the last started one stops. Observers get the events through their generated adapter
// (<Observer>_LifecycleAdapter, a GeneratedAdapter, as the app's observer has). It hooks the
// activity callbacks of the current application (ActivityThread.currentApplication()) on get(), so it
// needs no init call; a get() under a new application (as each Robolectric test makes) starts afresh.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProcessLifecycleOwner implements LifecycleOwner {

    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private Application application;
    private ProcessLifecycle lifecycle = new ProcessLifecycle(this);
    private int startedCounter;

    private ProcessLifecycleOwner() {
    }

    public static LifecycleOwner get() {
        INSTANCE.attach();
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void attach() {
        Application current = ActivityThread.currentApplication();
        if (current == null || current == application) {
            return;
        }
        application = current;
        lifecycle = new ProcessLifecycle(this);
        startedCounter = 0;
        final Application attachedTo = current;
        current.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (application == attachedTo && ++startedCounter == 1) {
                    // Only ON_START and ON_STOP are sent here; ProcessLifecycleOwner also sends
                    // ON_RESUME and ON_PAUSE as activities resume and pause.
                    lifecycle.handle(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (application == attachedTo && startedCounter > 0 && --startedCounter == 0) {
                    // ON_STOP follows the last stop at once here; ProcessLifecycleOwner waits
                    // about 700 ms, so a configuration change does not stop the process lifecycle.
                    lifecycle.handle(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The process lifecycle: CREATED from the start, STARTED while an activity is started. */
    private static final class ProcessLifecycle extends Lifecycle {

        private final LifecycleOwner owner;
        private final Map<LifecycleObserver, GeneratedAdapter> observers = new LinkedHashMap<>();
        private State state = State.CREATED;

        ProcessLifecycle(LifecycleOwner owner) {
            this.owner = owner;
        }

        /** The observer is brought up to the current state (ON_CREATE, and ON_START if started). */
        @Override
        public void addObserver(LifecycleObserver observer) {
            if (observers.containsKey(observer)) {
                return;
            }
            // Observers without a generated adapter throw here; the real Lifecycle also takes
            // DefaultLifecycleObserver and LifecycleEventObserver.
            GeneratedAdapter adapter = adapterFor(observer);
            observers.put(observer, adapter);
            dispatch(adapter, Event.ON_CREATE);
            if (state.isAtLeast(State.STARTED)) {
                dispatch(adapter, Event.ON_START);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void handle(Event event) {
            state = event.getTargetState();
            for (GeneratedAdapter adapter : new ArrayList<>(observers.values())) {
                dispatch(adapter, event);
            }
        }

        private void dispatch(GeneratedAdapter adapter, Event event) {
            adapter.callMethods(owner, event, false, null);
            adapter.callMethods(owner, event, true, null);
        }

        /** The observer's generated adapter: <observer class>_LifecycleAdapter, constructed with it. */
        private static GeneratedAdapter adapterFor(LifecycleObserver observer) {
            Class<?> type = observer.getClass();
            try {
                Constructor<?> constructor = Class.forName(type.getName() + "_LifecycleAdapter", true,
                        type.getClassLoader()).getDeclaredConstructor(type);
                constructor.setAccessible(true);
                return (GeneratedAdapter) constructor.newInstance(observer);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No generated lifecycle adapter for " + type.getName(), e);
            }
        }
    }
}
