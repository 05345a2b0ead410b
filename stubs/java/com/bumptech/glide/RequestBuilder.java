// Stand-in for Glide 4's RequestBuilder (com.github.bumptech.glide:glide), with the options the app sets
// on it (in Glide they live on BaseRequestOptions). It reads the model off the main thread - a file path,
// a file://, content:// or android.resource:// Uri, or an http(s) URL (kept in the disk cache unless the
// strategy is NONE) - decodes it with BitmapFactory (a video file gives a frame through
// MediaMetadataRetriever), and on the main thread calls the listener and sets a BitmapDrawable on the
// ImageView. submit(w, h) on a downloadOnly() request for a URL gives the File of the downloaded original.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class RequestBuilder<TranscodeType> {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-source");
        thread.setDaemon(true);
        return thread;
    });
    /** The request each view shows last; an older request finishing late leaves the view alone. */
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v"};

    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private Object model;
    /** 0 until override(): the original size. */
    private int overrideWidth;
    private int overrideHeight;
    private Drawable placeholder;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
    private RequestListener<TranscodeType> listener;

    RequestBuilder(Context context, Class<TranscodeType> transcodeClass) {
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    RequestBuilder<TranscodeType> load(File file) {
        this.model = file;
        return this;
    }

    public RequestBuilder<TranscodeType> load(String string) {
        this.model = string;
        return this;
    }

    /** Decodes to about this size (whole powers of two down from the original), never smaller. */
    public RequestBuilder<TranscodeType> override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    /** Shown on the view while the load runs. */
    public RequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    /** The stand-in keeps no memory cache, so every load reads its source (or the disk cache). */
    public RequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return this;
    }

    /** The stand-in never animates, so this changes nothing. */
    public RequestBuilder<TranscodeType> dontAnimate() {
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        this.listener = requestListener;
        return this;
    }

    /**
     * Shows the placeholder (or nothing) now, loads in the background, then, on the main thread,
     * calls the listener and - unless the listener returns true - sets the image.
     */
    public Target<TranscodeType> into(final ImageView view) {
        // Nothing here checks the thread, unlike Glide's into(ImageView), which throws when called
        // off the main thread; CURRENT is a plain WeakHashMap that the posted result reads on the
        // main thread.
        final Target<TranscodeType> target = new Target<TranscodeType>() { };
        CURRENT.put(view, target);
        view.setImageDrawable(placeholder);
        final Object loadModel = model;
        final RequestListener<TranscodeType> loadListener = listener;
        final DataSource source = isRemote(loadModel) ? DataSource.REMOTE : DataSource.LOCAL;
        EXECUTOR.execute(() -> {
            Drawable drawable = null;
            GlideException error = null;
            try {
                Bitmap bitmap = decode(loadModel);
                if (bitmap == null) {
                    error = new GlideException("Failed to decode " + loadModel, null);
                } else {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                }
            } catch (Exception e) {
                error = new GlideException("Failed to load " + loadModel, e);
            }
            final Drawable result = drawable;
            final GlideException failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (CURRENT.get(view) != target) {
                    return;
                }
                CURRENT.remove(view);
                if (failure != null) {
                    if (loadListener != null) {
                        loadListener.onLoadFailed(failure, loadModel, target, true);
                    }
                    return;
                }
                TranscodeType resource = transcodeClass.cast(result);
                if (loadListener == null
                        || !loadListener.onResourceReady(resource, loadModel, target, source, true)) {
                    view.setImageDrawable(result);
                }
            });
        });
        return target;
    }

    /**
     * For a downloadOnly() request on an http(s) URL, as the app makes it: fetches the original into
     * the disk cache and gives its File. Sizes are ignored. Block on get() off the main thread.
     */
    public Future<TranscodeType> submit(int width, int height) {
        // Only an http(s) String model works here, while Glide's downloadOnly() also accepts files
        // and other models; a File model fails this cast.
        final String url = (String) model;
        FutureTask<TranscodeType> task = new FutureTask<>(() -> transcodeClass.cast(fetchToCache(url)));
        EXECUTOR.execute(task);
        return task;
    }

    private Bitmap decode(Object loadModel) throws Exception {
        if (loadModel instanceof File) {
            return decodeFile((File) loadModel);
        }
        String string = (String) loadModel;
        if (isRemote(string)) {
            return diskCacheStrategy == DiskCacheStrategy.NONE
                    ? decodeBytes(readAll(open(string))) : decodeFile(fetchToCache(string));
        }
        File file = localFile(string);
        if (file != null) {
            return decodeFile(file);
        }
        return decodeBytes(readAll(context.getContentResolver().openInputStream(Uri.parse(string))));
    }

    /** A plain path or a file:// Uri as a File; null for any other Uri. */
    private static File localFile(String string) {
        if (string.startsWith("/")) {
            return new File(string);
        }
        Uri uri = Uri.parse(string);
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        return null;
    }

    private Bitmap decodeFile(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("No such file: " + file);
        }
        // Videos are recognised only by the name's extension, while Glide tries its video decoder
        // on the data itself, so a video with another name or behind a content Uri fails to decode
        // here.
        if (isVideo(file.getName())) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                return retriever.getFrameAtTime();
            } finally {
                retriever.release();
            }
        }
        return decodeBytes(readAll(new FileInputStream(file)));
    }

    private Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (overrideWidth > 0 && overrideHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            // Only whole powers of two are used, without Glide's further exact scaling: a
            // 4000x3000 image with override(500, 500) stops at sample 4 (4000/8 = 500 but 3000/8 =
            // 375 < 500) and decodes to 1000x750.
            while (options.outWidth / (sample * 2) >= overrideWidth
                    && options.outHeight / (sample * 2) >= overrideHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private File fetchToCache(String url) throws IOException {
        File file = cacheFile(url);
        if (file.isFile()) {
            return file;
        }
        // Files here are never trimmed, unlike Glide's disk cache, which evicts past its size
        // limit (250 MB by default).
        File dir = file.getParentFile();
        // Loads run in parallel: another one may make the folder between the two checks.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Cannot create " + dir);
        }
        File part = File.createTempFile("fetch", ".part", dir);
        try (InputStream in = open(url); OutputStream out = new FileOutputStream(part)) {
            in.transferTo(out);
        } catch (IOException e) {
            part.delete();
            throw e;
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("Cannot write " + file);
        }
        return file;
    }

    private File cacheFile(String url) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(url.getBytes("UTF-8"))) {
                name.append(String.format(Locale.ROOT, "%02x", b));
            }
            return new File(new File(context.getCacheDir(), "image_manager_disk_cache"), name + ".0");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStream open(String url) throws IOException {
        // Redirects rest on HttpURLConnection, which does not follow one between http and https,
        // so a leftover 3xx fails the code check; Glide follows redirects itself, and its default
        // timeout is 2500 ms, not 10 s.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection.getInputStream();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("No stream");
        }
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static boolean isRemote(Object loadModel) {
        if (!(loadModel instanceof String)) {
            return false;
        }
        String lower = ((String) loadModel).toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
