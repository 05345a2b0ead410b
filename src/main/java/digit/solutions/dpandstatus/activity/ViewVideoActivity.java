/*
 * Plays one video, named by the "videoPath" extra, in a VideoView with a seek bar, start and end
 * time labels and a play button, and lets the user share or delete it from the menu. A thumbnail
 * is extracted on an AsyncTask while the same path is handed to the VideoView. Preparation,
 * completion, errors, play/pause toggling, control hiding and progress updates are delegated to
 * separate listener and Runnable classes that receive this activity. pendingAction turns to 1
 * after share or delete, so leaving by back then shows an ad.
 */
package digit.solutions.dpandstatus.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.fragment.SavedVideosFragment;
import digit.solutions.dpandstatus.utility.AppController;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Only onStopTrackingTouch acts on seek bar events; the other two callbacks are empty.
 */
public class ViewVideoActivity extends androidx.appcompat.app.AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener {

    public static ViewVideoActivity instance;
    VideoView videoView;
    ImageView thumbnail;
    SeekBar seekBar;
    TextView startTime;
    TextView endTime;
    /**
     * 0 on open and 1 once share or delete was chosen; onBackPressed shows an ad only for 1.
     */
    int pendingAction = 0;
    String videoPath = "";
    /**
     * Text after the last '.', e.g. "clip.mp4" gives "mp4"; a path with no dot yields the whole
     * path, since lastIndexOf returns -1 and the substring starts at 0.
     */
    String extension;
    RelativeLayout videoContainer;
    boolean resumeAfterSeek = false;
    /**
     * Index from the "index" extra, 0 when absent; onActivityResult refreshes the fragment only
     * when it is not negative.
     */
    int position;
    int duration = 0;
    /**
     * Created with the activity object on the main thread, so runnables posted to it run there.
     */
    Handler handler = new Handler();
    boolean readyToPlay = true;
    /**
     * One listener serves both the video area and the play button, so a tap on either has the same
     * effect.
     */
    View.OnClickListener toggleClickListener = new ViewVideoPlayPauseClickListener(
            this);
    Runnable hideControlsRunnable = new HideControlsRunnable(this);
    Runnable progressRunnable = new ViewVideoProgressUpdateRunnable(this);
    ImageButton playButton;
    private boolean deleted;

    /**
     * Formats minutes and leftover seconds with two digits each, without wrapping minutes into
     * hours. 125000 ms gives 2 minutes and 125-120=5 seconds, "02:05", and 3725000 ms gives
     * "62:05".
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String formatDuration(long durationMs) throws ParseException {

        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(durationMs),
                TimeUnit.MILLISECONDS.toSeconds(durationMs)
                        - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(durationMs)));
    }

    // This method initializes the activity's widgets.
    private void bindViews() {

        videoView = findViewById(R.id.vvScreen);
        thumbnail = findViewById(R.id.ivScreen);

        seekBar = findViewById(R.id.sbVideo);
        seekBar.setOnSeekBarChangeListener(this);

        startTime = findViewById(R.id.tvStartVideo);
        endTime = findViewById(R.id.tvEndVideo);

        videoContainer = findViewById(R.id.flVideoView);
        videoContainer.setOnClickListener(toggleClickListener);

        playButton = findViewById(R.id.btnPlayVideo);
        playButton.setOnClickListener(toggleClickListener);

        // Reads the same extra that onCreate has already read.
        videoPath = getIntent().getStringExtra("videoPath");

    }

    /**
     * Both dialog buttons get listeners holding the dialog so they can dismiss it.
     */
    private void showDeleteDialog() {

        final Dialog dialog = new Dialog(this,
                R.style.CustomDialogTheme);

        View row = getLayoutInflater().inflate(
                R.layout.confirm_delete, null);

        dialog.setContentView(row);

        View deleteButton = row
                .findViewById(R.id.rlDelete);

        deleteButton.setOnClickListener(new DeleteVideoClickListener(this,dialog));

        View cancelButton = row
                .findViewById(R.id.rlCancel);

        cancelButton.setOnClickListener(new VideoDialogDismissListener(this,dialog));

        dialog.show();
    }

    private void shareVideo() {

        Uri fileUri = null;
        // Mirrors the image viewer: a document Uri on Lollipop or later with storage permission,
        // otherwise a FileProvider Uri for the plain path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.hasStoragePermission(getApplicationContext())) {
            fileUri = androidx.documentfile.provider.DocumentFile
                    .fromSingleUri(getApplicationContext(), Uri.parse(videoPath)).getUri();
        } else
            fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider",
                    new File(videoPath));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(shareIntent, "Share Video using"));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result for request 216 while deleted is set; the superclass still
        // gets every result.
        if (requestCode == 216 && resultCode == RESULT_OK) {
            if (deleted) {
                if (position >= 0)
                    SavedVideosFragment.instance.refreshCurrentItem();
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before pausing and before the superclass finishes the activity.
        if (pendingAction == 1)
            AppController.getInstance().showAd();

        if (null != videoView && videoView.isPlaying())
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
        // The intent must carry "videoPath", since the substring below needs a non-null path.
        videoPath = intent.getStringExtra("videoPath");
        position = intent.getIntExtra("index", 0);

        bindViews();

        extension = videoPath
                .substring(videoPath.lastIndexOf(".") + 1);

        readyToPlay = true;

        // The thumbnail is extracted in the background while the VideoView receives the same path.
        new ThumbnailTask().execute();

        videoView.setVideoPath(videoPath);
        // Each creation starts at zero progress with no pending action.
        seekBar.setProgress(0);
        pendingAction = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
        }
        // Playback callbacks go to separate listener classes built with this activity.
        videoView.setOnErrorListener(new ViewVideoErrorListener(this));
        videoView.setOnPreparedListener(new ViewVideoPreparedListener(this));
        videoView.setOnCompletionListener(new ViewVideoCompletionListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_videocreated, menu);
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Suspends the view only when it is in the activated state.
        if (videoView.isActivated()) {
            videoView.suspend();
            videoView.destroyDrawingCache();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
                break;
            }

            case R.id.action_delete: {
                // Set before the dialog opens, so pressing back after either choice shows an ad
                // even if the delete is cancelled.
                pendingAction = 1;
                showDeleteDialog();
                break;

            }

            case R.id.action_share: {
                pendingAction = 1;
                shareVideo();
                break;
            }
        }
        // Handled items still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is used as milliseconds for both seekTo and the start label, so the bar's range
        // has to be in milliseconds. For example, progress 65000 seeks to 65 s and shows "01:05".
        int targetPosition = seekBar.getProgress();
        videoView.seekTo(targetPosition);
        try {
            startTime.setText(formatDuration(targetPosition) + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Playback restarts only when resumeAfterSeek is set.
        if (resumeAfterSeek)
            videoView.start();
    }

    /**
     * Extracts a MINI_KIND frame off the UI thread and sets it on the thumbnail view.
     * createVideoThumbnail returns null when it cannot decode the file, which leaves the view with
     * no image.
     */
    public class ThumbnailTask extends AsyncTask<String, Object, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {

            return ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            thumbnail.setImageBitmap(result);

        }

    }

}
