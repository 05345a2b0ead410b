/*
 * Shared helpers for the Robolectric tests. startServer runs the local ApiServer on the port from
 * the app's api_base_url string, so the app's requests reach it. waitFor polls a condition while
 * draining the main looper. findAll and countImages walk a view tree. Callers usually wrap
 * countImages in waitFor, because pictures arrive asynchronously and only show up after the looper
 * runs the callbacks that deliver them.
 */
package digit.solutions.dpandstatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

/** Shared by the tests and the start: the stand-in server on the app's own setting, and waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in web API on the port of the app's API base URL setting. */
    public static ApiServer startServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uri.getPort returns -1 when the URL names no explicit port, so the setting must include
        // a port for the server to listen where the app connects.
        int port = Uri.parse(app.getString(R.string.api_base_url)).getPort();
        return ApiServer.start(port, ApiServer.defaultData());
    }

    /** Runs the main looper, and lets background work (Volley, Glide) go on, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time from the first call, not Robolectric looper time, so
        // slow background threads count against it.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs callbacks posted to the main thread, so the condition
            // sees their effects. The condition is therefore always checked at least once, even
            // when it is already true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is tested only after the condition, so a condition that turns true on
            // the last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every view of the given type under root, in layout order. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root is added before its children, so the list is pre-order, depth first, with
        // children in index order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findAll(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** The image views under root with the given id; loaded: only those that show a picture. */
    public static int countImages(View root, int id, boolean loaded) {
        int n = 0;
        for (ImageView view : findAll(root, ImageView.class)) {
            // With loaded false, every ImageView with the id counts. With loaded true, views whose
            // drawable is still null are skipped.
            if (view.getId() == id && (!loaded || view.getDrawable() != null)) {
                n++;
            }
        }
        return n;
    }
}
