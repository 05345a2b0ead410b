/*
 * An Application subclass created before any screen, so onCreate stores the single instance that
 * other classes reach through getInstance. It owns the Volley queue, made on the first request,
 * and the AppOpenManager that showAd hands off to. It also keeps public static counters and screen
 * sizes that activities and fragments read and write directly. Two static helpers work without the
 * instance: one checks persisted document access, the other removes a deleted file's rows from the
 * media store.
 */
package digit.solutions.dpandstatus.utility;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.helper.AppOpenManager;

import java.io.File;

/**
 * The application: holds the request queue, the app-open ad manager and the static counters the
 * screens share.
 */
public class AppController extends Application {

    /**
     * Picture-category taps; an ad on every third.
     */
    public static int categoryClickCount;
    /**
     * Opened pictures; every fifth shows an ad.
     */
    public static int dpOpenCount;
    /**
     * Screen width in pixels, set by MainActivity.
     */
    public static int screenWidth;
    /**
     * Screen height in pixels, set by MainActivity.
     */
    public static int screenHeight;
    /**
     * Opened statuses; an ad on every fifth.
     */
    public static int statusOpenCount;
    /**
     * Status-category taps, shared by the Hindi and English tabs; an ad on every third.
     */
    public static int statusCategoryClickCount;

    /**
     * Set in onCreate and never cleared; getInstance returns null if called before the application
     * has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        appOpenManager = new AppOpenManager(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The web API's base URL, ending in "/".
     */
    public String decodeFirstValue() {
        return getString(R.string.api_base_url);
    }

    /**
     * The base URL put in front of each picture's path.
     */
    public String decodeSecondValue() {
        return getString(R.string.image_base_url);
    }

    /**
     * Tags the request, so it can be told apart, and queues it; the queue is made on first use.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        if (mRequestQueue == null) {
            // The application context keeps the queue from holding on to any activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag is what Volley's cancelAll(tag) matches on.
        req.setTag(tag);
        mRequestQueue.add(req);
    }

    public void showAd() {
        appOpenManager.showAdIfAvailable();
    }

    /**
     * True when the app holds persisted document access, so stored paths are content URIs.
     */
    public static boolean hasStoragePermission(Context context) {
        // Any persisted grant counts, whatever tree it covers; the list stays empty until
        // takePersistableUriPermission has been called.
        return !context.getContentResolver().getPersistedUriPermissions().isEmpty();
    }

    /**
     * Deletes the file's rows from the media store; mimeType picks the images or the videos table.
     */
    public static void removeMediaFile(Context context, File file, String mimeType) {
        // A type such as video/mp4 picks the videos table, and everything else, image/gif
        // included, picks the images table; a null mimeType throws.
        Uri uri = mimeType.startsWith("video")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The row is found by its path, then deleted by its id: a media store deletes item URIs.
        try (Cursor rows = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            // query may return null, which the loop treats as no rows and try-with-resources skips
            // closing. Every matching row is deleted, so duplicate rows for one path all go.
            while (rows != null && rows.moveToNext()) {
                context.getContentResolver().delete(ContentUris.withAppendedId(uri, rows.getLong(0)), null, null);
            }
        }
    }
}
