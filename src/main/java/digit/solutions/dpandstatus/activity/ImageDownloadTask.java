/*
 * Saves the current status image into a dpandstatus folder on external storage, registers it with
 * the media library and sends a GET carrying the status id to the server. onPreExecute creates the
 * folder, derives the file name and shows a progress dialog held by the activity. doInBackground
 * copies the image, and onPostExecute closes the dialog and either shows a retry toast or
 * registers the file and calls shareToTarget. activity.currentItem must hold an "id]url" string
 * before execute and keep it until the task ends, since each stage splits it again.
 */
package digit.solutions.dpandstatus.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import digit.solutions.dpandstatus.utility.AppController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ImageDownloadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Starts true and is cleared only when the direct-URL fallback fails, so a failure is reported
     * only if both download paths fail.
     */
    boolean downloadSucceeded;
    final dpActivity activity;
    File directory;
    String fileName;

    ImageDownloadTask(dpActivity activity){
        super();
        this.activity = activity;
        downloadSucceeded = true;
    }

    protected Void doInBackground(Void... params) {
        try {
            // Fetches the image through Glide's disk cache at its original size (Integer.MIN_VALUE
            // is Glide's original-size value); get() blocks this background thread until the file
            // is ready or throws.
            File f = Glide
                    .with(this.activity)
                    .downloadOnly().load(activity.currentItem.split("]")[1])
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();


            FileInputStream ism = new FileInputStream(f);
            // FileOutputStream truncates any existing file of the same name, so saving the same
            // URL again overwrites the earlier copy, and a partial copy is rewritten by the
            // fallback.
            FileOutputStream os = new FileOutputStream(Environment.getExternalStorageDirectory() + "/dpandstatus/" + fileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = ism.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            ism.close();
            os.flush();
            os.close();
            // Only this path sends the media-mounted broadcast. Newer versions refuse it to apps,
            // which must not undo the saved copy. Returning here skips the direct download.
            try {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/dpandstatus/"+fileName)));
            } catch (SecurityException e) {
            }

            return null;
        }catch (Exception e){
        }
        // Fall back to reading the URL directly when the cached copy is unavailable
        try {
            URL url = new URL(activity.currentItem.split("]")[1]);
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/dpandstatus/" + fileName);
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            // Any failure here, from a malformed URL to a network or write error, leaves
            // downloadSucceeded false for onPostExecute.
            downloadSucceeded = false;
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (!downloadSucceeded){
            Toast.makeText(activity.getApplicationContext(), "Try again later...", Toast.LENGTH_SHORT).show();
        } else {

            // Up to KitKat (API 19) the media scanner broadcast registers the file; later versions
            // insert a MediaStore row instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanFileIntent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dpandstatus/" + fileName)));
                activity.sendBroadcast(scanFileIntent);
            } else {
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, Environment.getExternalStorageDirectory() + "/dpandstatus/" + fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                    // DATE_ADDED is in seconds, so a time of 5000 ms is stored as 5.
                    values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    // If the insert throws, the scan broadcast is used just as on older versions.
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanFileIntent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dpandstatus/" + fileName)));
                    activity.sendBroadcast(scanFileIntent);
                }
            }

            activity.updateUrl = AppController.getInstance().decodeFirstValue() + "dpdwupdate.php?statusid=" + activity.currentItem.split("]")[0];

            StringRequest downloadUpdateRequest = new StringRequest(Request.Method.GET,
                    activity.updateUrl, new EmptyResponseListener(this),
                    new LogErrorListener(this));
            AppController.getInstance().addToRequestQueue(downloadUpdateRequest, activity.requestTag);
            // The share, save message or editor waits for the saved file.
            activity.shareToTarget();
        }
    }

    protected void onPreExecute() {
        directory = new File(Environment.getExternalStorageDirectory() + "/dpandstatus");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String[] filenameArray = activity.currentItem.split("]")[1].split("/");
        fileName = filenameArray[filenameArray.length-1];
        // A new dialog replaces the activity's previous one on each run; onPostExecute dismisses
        // whichever one is stored there.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Downloading...");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setMax(100);
        activity.progressDialog.show();
        super.onPreExecute();
    }
}
