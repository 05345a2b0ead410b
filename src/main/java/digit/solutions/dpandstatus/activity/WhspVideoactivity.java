/*
 * Plays one status video from the path in the intent, with a seek bar, an elapsed time, a
 * play/pause toggle, a download button and a ShareTask that sends the video through a chooser.
 * onCreate wires the views, starts a background thumbnail task and hands the path to the
 * VideoView. Once the video is prepared, playback starts and a handler updates the seek bar and
 * time every second until onDestroy removes it. The download task copies the same-named file from
 * the WhatsApp statuses folder into the app's video folder behind a progress dialog.
 */
package digit.solutions.dpandstatus.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.utility.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public class WhspVideoactivity extends AppCompatActivity
        implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static WhspVideoactivity instance;
    /**
     * Ignores its parameters and reads the videoPath field, so it must run after onCreate has set
     * that field.
     */
    public class ThumbnailTask  extends AsyncTask<String, Object, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... params) {
            // May return null for an unreadable video, in which case the image view is cleared.
            return ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread, so setting the image here is allowed.
            thumbnailView.setImageBitmap(result);
        }

    }

    /**
     * Copies the video on a background thread while a modal dialog blocks the screen; the failed
     * flag carries the outcome to onPostExecute.
     */
    class DownloadVideoTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            String[] separated = videoPath.split("/");
            String name = separated[separated.length -1];
            try{
                // Only the file name is kept, so the source is always looked up in the statuses
                // folder, whatever folder videoPath names.
                FileInputStream in=new FileInputStream(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/"+name);



                FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/dpandstatus/video/"+name);


                byte[] buff = new byte[1024];
                int read = 0;

                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
                in.close();
                out.flush();
                out.close();

            }catch(FileNotFoundException fe){

                Log.e("tag",fe.getMessage());
                failed = true;

            }
            catch(Exception e)
            {
                Log.e("tag",e.getMessage());
                failed = true;

            }

            // Runs whether or not the copy succeeded, with the original path and a video MIME
            // type.
            AppController.removeMediaFile(WhspVideoactivity.this,new File(videoPath),"video/*");
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(WhspVideoactivity.this);
            progressDialog.setMessage("Downloadig..");
            // The dialog is not cancelable, so the user waits for the copy to end.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL );
            progressDialog.show();
            progressDialog.setMax(1);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try{
                // Errors while dismissing are swallowed, so the result toast still shows.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            catch(Exception e)
            {

            }
            // Shown whenever the task finishes, telling a failed copy apart.
            Toast.makeText(WhspVideoactivity.this,failed ? "Try again later..." : "Download Complete...",Toast.LENGTH_LONG).show();

            super.onPostExecute(aVoid);
        }

        ProgressDialog progressDialog;
        boolean failed;
    }

    /**
     * Shares the status video through the FileProvider, from a chooser.
     */
    class ShareTask extends AsyncTask<Void, Void, Uri> {
        @Override
        protected Uri doInBackground(Void... voids) {
            // Needs a FileProvider declared with the package name plus ".provider" as its
            // authority and a path rule covering the video; otherwise getUriForFile throws.
            return FileProvider.getUriForFile(WhspVideoactivity.this, getPackageName() + ".provider", new File(videoPath));
        }

        @Override
        protected void onPostExecute(Uri uri) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the chosen app read the content URI without any storage permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share Video using"));
        }
    }
    ImageButton playButton;

    ImageView thumbnailView;
    ImageView downloadButton;

    RelativeLayout videoLayout;
    TextView startTimeText, endTimeText;

    VideoView videoView;

    SeekBar seekBar;


    /**
     * Replaced from the intent in onCreate before anything reads it; a missing extra makes it
     * null.
     */
    String videoPath = "";
    String extension;
    boolean wasPlaying = false;
 int duration = 0;

            int videoIndex;

            /**
             * Created with the activity on the main thread, so posted runnables run on the UI
             * thread.
             */
            Handler handler = new Handler();
            /**
             * Lets the error listener retry start only once.
             */
            boolean firstLoad = true;

     @SuppressLint({"NewApi", "DefaultLocale"})
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public static String formatDuration(long duration) throws ParseException {
         // Prints whole minutes and leftover seconds: 125000 ms gives "02:05". Minutes are not
         // capped, so 3700000 ms gives "61:40".
         return String.format("%02d:%02d",
                         TimeUnit.MILLISECONDS.toMinutes(duration  ),
                         TimeUnit.MILLISECONDS.toSeconds(duration ) -
                                 TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration  ))
                         );
    }


    /**
     * Initialize all views
     */
    private void initViews(){
            videoView = findViewById(R.id.vvScreen);
            thumbnailView = findViewById(R.id.ivScreen);
            downloadButton = findViewById(R.id.btndw);
            downloadButton.setVisibility(View.VISIBLE);
            findViewById(R.id.btnshare).setVisibility(View.VISIBLE);
            findViewById(R.id.btnshare).setOnClickListener(new ShareTaskClickListener(this));
            
            seekBar = findViewById(R.id.sbVideo);
            seekBar.setOnSeekBarChangeListener(this);

            startTimeText = findViewById(R.id.tvStartVideo);
            endTimeText = findViewById(R.id.tvEndVideo);

            videoLayout = findViewById(R.id.flVideoView);
            // The video area and the play button share one toggle listener.
            videoLayout.setOnClickListener(clickListener);
            
            playButton = findViewById(R.id.btnPlayVideo);
            playButton.setOnClickListener(clickListener);
            
         videoPath = getIntent().getStringExtra("videoPath");
    }

    
    View.OnClickListener clickListener = new View.OnClickListener()
    {


		@Override
		public void onClick(View v) {
            // Pausing shows the thumbnail and a play icon and cancels any pending hide; starting
            // hides the thumbnail, shows a pause icon and hides the button after 3 seconds.
            if (v.getId() == R.id.btnPlayVideo || v.getId() == R.id.flVideoView)
                if (videoView.isPlaying()){
                    videoView.pause();
                    thumbnailView.setAlpha(1.0f);
                    thumbnailView.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.drawable.play);
                    playButton.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(hideControlsRunnable);
                }
                else{
                    videoView.start();
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.drawable.pause);
                    thumbnailView.setVisibility(View.GONE);
                    handler.postDelayed(hideControlsRunnable, 3000);
                }
		}
    };

    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // Only the play button is hidden; a tap on the video area pauses playback and brings
            // it back.
            playButton.setVisibility(View.GONE);
        }
    };

    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

                // The position and the seek bar are both in milliseconds, since onPrepared sets
                // the maximum to the duration.
                int currentPosition = videoView.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                try {
                    startTimeText.setText (""+ formatDuration(currentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reschedules itself each second until onDestroy removes it.
                handler.postDelayed(progressRunnable, 1000);

        }
    };

	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		 // Seeks to where the user released the thumb and shows that time right away.
		 int targetPosition = seekBar.getProgress();
           videoView.seekTo(targetPosition);
		   try {
            startTimeText.setText (""+ formatDuration(targetPosition));
		   } catch (ParseException e) {
		       e.printStackTrace();
		   }

		   // wasPlaying starts false and resumes playback only when it is true.
		   if (wasPlaying)
			   videoView.start();
	}

	@Override
	public void onBackPressed() {
		
		// Pauses first, so audio stops before the activity closes.
		if (videoView != null && videoView.isPlaying())
			videoView.pause();
		
		super.onBackPressed();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_view_activity);
        instance = this;
        
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videoPath");
        videoIndex = intent.getIntExtra("index", 0);
        
        // initViews needs the layout set above, since it looks up every view.
        initViews();

        // Takes the text after the last dot, such as "mp4" for "a.mp4"; with no dot, lastIndexOf
        // gives -1 and the whole path is kept.
        extension = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        
        firstLoad = true;
         // Started before the video is set, so the thumbnail can cover the view while the video
         // prepares.
         new ThumbnailTask().execute();
        
        videoView.setVideoPath(videoPath);
        
        seekBar.setProgress(0);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
           getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         getWindow().setStatusBarColor(Color.BLACK);
            // finally change the color
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }

        try{
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        catch(Exception e)
        {

        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is made on each tap, since an AsyncTask can run only once.
                new DownloadVideoTask().execute();


            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {


                // On the first error only, playback is tried once more.
                if (firstLoad)
                {
                    videoView.start();
                    firstLoad = false;
                }


                // Returning false lets the default error handling run, which per MediaPlayer ends
                // in the completion listener.
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The seek bar's range is the duration in milliseconds.
                        seekBar.setMax(videoView.getDuration());
                        // Starts the once-a-second progress loop and plays without waiting for a
                        // tap.
                        handler.postDelayed(progressRunnable, 1000);
						videoView.start();


                    }
                });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                    // Resets the bar and icon for a replay and hides the button 3 seconds later.
                    seekBar.setProgress(0);
                playButton.setImageResource(R.drawable.play);
                  handler.postDelayed(hideControlsRunnable,3000);
            }
        });

}


    @SuppressLint("NewApi")
	@Override
    protected void onDestroy()  {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // suspend runs only when the view's activated state is set.
        if (videoView.isActivated())
        {
            videoView.suspend();
            videoView.destroyDrawingCache();
        }
        // Stops the progress loop, so it no longer touches this activity's views.
        handler.removeCallbacks(progressRunnable);
        instance = null;
        super.onDestroy();
        
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            // The up arrow goes through onBackPressed, which pauses playback first.
            this.onBackPressed();
        }
		return super.onOptionsItemSelected(item);
	}

 

    
}
