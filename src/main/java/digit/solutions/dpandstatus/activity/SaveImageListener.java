/*
 * Click handler that writes the edit activity's bitmap as a timestamp-named PNG in the dpandstatus
 * folder of external storage, then registers the file with the media store so galleries can find
 * it. Up to KitKat it broadcasts a scan request. Later versions insert a MediaStore row and fall
 * back to the broadcast if that insert throws.
 */
package digit.solutions.dpandstatus.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class SaveImageListener implements View.OnClickListener {
  final EditDpActivity activity;

  SaveImageListener(EditDpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // A null bitmap means nothing has been drawn yet, so only a hint toast is shown.
    if (activity.bitmap != null)
    {
      try {
        Intent mediaScanIntent;
        // The name is the timestamp to the second (yyyyMMddHHmmss) followed by a literal ".png".
        String currentDateandTime = new SimpleDateFormat("yyyyMMddHHmmss'.png'").format(new Date());
        // The dpandstatus folder is not created here; if it is missing, the stream constructor
        // throws and the outer catch shows the retry toast.
        File file = new File(Environment.getExternalStorageDirectory() + "/dpandstatus/" ,currentDateandTime);
        FileOutputStream stream = new FileOutputStream(file);
        // The quality value 90 has no effect for PNG, which is lossless.
        activity.bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
        stream.flush();
        stream.close();
        // Shown as soon as the file is written, before it is registered with the media store.
        Toast.makeText(activity, "Saved...", Toast.LENGTH_SHORT).show();

        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
          mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

          mediaScanIntent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dpandstatus/"+currentDateandTime)));
          activity.sendBroadcast(mediaScanIntent);
        }
        else {
          try {
            ContentValues values = new ContentValues();
            // The row points at the file by its absolute path; DATE_ADDED is in seconds, hence the
            // division of milliseconds by 1000.
            values.put(MediaStore.Images.Media.DATA,Environment.getExternalStorageDirectory() + "/dpandstatus/"+currentDateandTime);
            values.put(MediaStore.Images.Media.MIME_TYPE,"image/png");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);

            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          catch(Exception e)
          {
            mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            mediaScanIntent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dpandstatus/"+currentDateandTime)));
            activity.sendBroadcast(mediaScanIntent);
          }
        }

      }
      catch(Exception e)
              {
                e.printStackTrace();
          Toast.makeText(activity,"Try again later...",Toast.LENGTH_SHORT).show();
              }


    }
    else
    {
      Toast.makeText(activity,"First add text...",Toast.LENGTH_SHORT).show();
    }


  }
}
