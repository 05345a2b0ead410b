/*
 * Shows saved images full screen in a ViewPager, loading each page with Glide into a PhotoView;
 * the pager's adapter reads the list shared with SavedPicturesFragment.items. The activity listens
 * to its own pager and buttons. Page changes update currentPosition, the title and the share item,
 * and count toward an ad. The slideshow button starts a java.util.Timer task and the pause button
 * cancels it, while the delete button stops any slideshow and opens a confirmation dialog.
 * currentPosition is the state that share, delete and DeleteImageTask read, so it must follow the
 * visible page, and the static instance set in onCreate is used by toggleBars and the adapter.
 */
package digit.solutions.dpandstatus.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.fragment.SavedPicturesFragment;
import digit.solutions.dpandstatus.helper.photoview.PhotoView;
import digit.solutions.dpandstatus.common.LabeledFlag;
import digit.solutions.dpandstatus.utility.AppController;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own page-change and click listener; onCreate registers it on the pager, the delete
 * area and both slideshow buttons.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ViewImageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static ViewImageActivity instance;
    ImagePagerAdapter adapter;
    ViewPager viewPager;
    int currentPosition;
    /**
     * Same list object as SavedPicturesFragment.items when the activity is constructed, not a
     * copy, so changes made through either reference are seen by both and by the adapter's
     * getCount.
     */
    ArrayList<LabeledFlag> images;
    ViewPager.PageTransformer pageTransformer;
    boolean shuffle;
    /**
     * Milliseconds; used as both the first delay and the period of the slideshow timer.
     */
    int slideshowDelay;
    /**
     * Created up front so onDestroy can cancel it even when no slideshow ran. A cancelled Timer
     * cannot schedule again, so each slideshow start replaces it.
     */
    Timer slideshowTimer = new Timer();
    /**
     * Null until the first slideshow start.
     */
    TimerTask slideshowTask;
    FrameLayout slideshowButton;
    FrameLayout pauseButton;
    Toolbar toolbar;
    Random random;
    /**
     * Taken once from images.size() in onCreate; the adapter reads the live size instead.
     */
    int pageCount;
    MenuItem shareItem;
    int screenWidth;
    int screenHeight;
    RelativeLayout bottomBar;
    /**
     * Page changes since the last ad, from 0 to 5.
     */
    int adCounter;
    private boolean deletePending;

    /**
     * Runs before onCreate, so images holds whatever SavedPicturesFragment.items refers to when
     * the activity object is created.
     */
    public ViewImageActivity() {
        pageTransformer = new FadePageTransformer(this);

        this.images = SavedPicturesFragment.items;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is taken as the new current index. Share and delete use it later, so it must be
        // stored before the file name is derived.
        currentPosition = position;

        // Any failure while deriving the name, such as an index outside the list, leaves an empty
        // title instead of crashing.
        try {
            String fileName = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String path = Uri.parse(images.get(currentPosition).label).getPath();
                fileName = new File(path).getName();

            } else
                fileName = new File(images.get(currentPosition).label).getName();

            if (null != shareItem) {
                // An empty file name throws here. The catch below then passes an empty string to
                // setTitle and leaves shareItem unchanged.
                if (!Character.isLetter(fileName.toCharArray()[0])) {
                    // A name not starting with a letter, e.g. "1234.jpg", hides share; "IMG1.jpg"
                    // shows it.
                    shareItem.setVisible(false);
                } else
                    shareItem.setVisible(true);
            }

            getSupportActionBar().setTitle(fileName);

        } catch (Exception e) {

            getSupportActionBar().setTitle("");
        }
        // Show an ad after every sixth page change
        if (adCounter == 5) {
            AppController.getInstance().showAd();
            adCounter = 0;
        } else {
            adCounter++;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 215 while deletePending is set removes the current
        // position from the fragment and closes the viewer; the superclass is called in every
        // case.
        if (requestCode == 215 && resultCode == RESULT_OK) {
            if (deletePending) {
                SavedPicturesFragment.instance.removeItem(currentPosition);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pause: {
                // Both the task and its timer are cancelled, which is why the slideshow branch
                // creates a fresh Timer.
                slideshowTask.cancel();
                slideshowTimer.cancel();
                slideshowButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                break;
            }
            case R.id.btn_slideshow: {

                // toggleBars flips whatever state it finds, so it is called only while the bars
                // are showing, to hide them.
                if (bottomBar.getVisibility() == View.VISIBLE)
                    toggleBars();

                viewPager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                slideshowTimer = new Timer();
                slideshowTask = new SlideshowTask(this);
                // Fixed-rate scheduling on the timer's own background thread. With slideshowDelay
                // 1000, SlideshowTask first runs after one second and then once per second.
                slideshowTimer.scheduleAtFixedRate(slideshowTask, slideshowDelay,
                        slideshowDelay);
                slideshowButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);

                break;
            }
            case R.id.rlDelete: {

                // A visible pause button means a slideshow is running, so it is stopped the same
                // way as with btn_pause before the dialog opens.
                if (pauseButton.getVisibility() == View.VISIBLE) {
                    slideshowTask.cancel();
                    slideshowTimer.cancel();
                    slideshowButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }

                final Dialog dialog = new Dialog(this,
                        R.style.CustomDialogTheme);

                View row = getLayoutInflater().inflate(
                        R.layout.confirm_delete, null);

                dialog.setContentView(row);

                // Looked up inside the dialog's row, so this rlDelete view gets its own listener
                // and is separate from the activity's rlDelete, whose click led here.
                View deleteBtn = row
                        .findViewById(R.id.rlDelete);

                deleteBtn.setOnClickListener(new DeleteImageClickListener(this,dialog));

                View cancelBtn = row
                        .findViewById(R.id.rlCancel);

                cancelBtn.setOnClickListener(new ImageDialogDismissListener(this,dialog));

                dialog.show();

                break;
            }
        }
    }

    /**
     * Runs in AsyncTask order. onPreExecute shows a non-cancelable progress dialog on the UI
     * thread, doInBackground deletes the file off it, and onPostExecute dismisses the dialog,
     * removes the item and closes the activity.
     */
    public class DeleteImageTask extends AsyncTask<Void, Void, Void> {

        String filePath;

        ProgressDialog progressDialog;

        public DeleteImageTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // On Lollipop or later with storage permission, filePath is treated as a document Uri
            // string; otherwise it is treated as a plain file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.hasStoragePermission(getApplicationContext())) {

                DocumentFile.fromSingleUri(
                        getApplicationContext(), Uri.parse(filePath)).delete();
            } else {
                File file = new File(filePath);
                file.delete();
            }

            // The media entry is removed through AppController with a File built from filePath in
            // both branches.
            AppController.removeMediaFile(getApplicationContext(), new File(filePath), "image/*");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // Errors while dismissing are swallowed so the list update and finish still run.
                if (null != progressDialog && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
            }

            // currentPosition is read when the task finishes, so it refers to whatever page was
            // selected then.
            SavedPicturesFragment.instance.removeItem(currentPosition);
            images.remove(filePath);
            finish();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(ViewImageActivity.this);
            progressDialog.setMessage("deleting..");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            super.onPreExecute();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));

        }

        // Must be set before the pager loads pages, since the adapter passes instance to Glide and
        // toggleBars loads animations with it.
        instance = this;

        adCounter = 0;

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
        }

        random = new Random();

        // One second between slides.
        slideshowDelay = 1000;


        // Screen size in pixels bounds each Glide load in the adapter, e.g. a 1080x1920 display
        // requests images at 1080x1820.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        findViewById(R.id.rlDelete).setOnClickListener(this);
        slideshowButton = findViewById(R.id.btn_slideshow);
        slideshowButton.setOnClickListener(this);
        pauseButton = findViewById(R.id.btn_pause);
        pauseButton.setOnClickListener(this);
        pageCount = images.size();

        viewPager = findViewById(R.id.viewPager);

        viewPager.setOnPageChangeListener(this);
        viewPager.setPageTransformer(true, pageTransformer);

        adapter = new ImagePagerAdapter(ViewImageActivity.this);
        viewPager.setAdapter(adapter);

        // Starting page from the "position" extra, 0 when absent; the title below is set directly
        // for this page.
        currentPosition = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(currentPosition);

        bottomBar = findViewById(R.id.rlBottom);

        try {
            String fileName = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String path = Uri.parse(images.get(currentPosition).label).getPath();
                fileName = new File(path).getName();

            } else
                fileName = new File(images.get(currentPosition).label).getName();

            // Names over 15 characters keep their first 15 plus "..", e.g. "abcdefghijklmnopq.jpg"
            // becomes "abcdefghijklmno..".
            if (fileName.length() > 15) {
                fileName = fileName.substring(0, 15) + "..";
            }
            getSupportActionBar().setTitle(fileName);
        } catch (Exception e) {

            getSupportActionBar().setTitle("");
        }

        // The "play" extra starts the slideshow by routing slideshowButton through onClick.
        // bottomBar is bound above because that branch reads it.
        boolean autoPlay = getIntent().getBooleanExtra("play", false);
        if (autoPlay) {
            onClick(slideshowButton);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_picture_view, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling whichever timer is current stops pending slideshow ticks once the activity is
        // gone.
        slideshowTimer.cancel();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
                break;
            }

            case R.id.action_share: {

                Uri fileUri = null;

                // Same choice as in DeleteImageTask: a document Uri on Lollipop or later with
                // storage permission, otherwise a FileProvider Uri under the package's ".provider"
                // authority for the plain path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.hasStoragePermission(getApplicationContext())) {
                    fileUri = DocumentFile.fromSingleUri(
                            getApplicationContext(), Uri.parse(images.get(currentPosition).label)).getUri();
                } else
                    fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider",
                            new File(images.get(currentPosition).label));

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            }
        }

        // Handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    /**
     * Chooses by bottomBar visibility alone and runs the same Animation object on both bottomBar
     * and toolbar. setFillAfter keeps the final alpha after the animation ends.
     */
    public void toggleBars() {
        Animation hideAnimation = AnimationUtils.loadAnimation(instance,
                android.R.anim.fade_out);

        Animation showAnimation = AnimationUtils.loadAnimation(instance,
                android.R.anim.fade_in);

        hideAnimation.setFillAfter(true);
        showAnimation.setFillAfter(true);

        hideAnimation.setAnimationListener(new HideImageAnimationListener(this));

        showAnimation.setAnimationListener(new ShowImageAnimationListener(this));

        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.startAnimation(hideAnimation);
            toolbar.startAnimation(hideAnimation);
        } else {
            bottomBar.startAnimation(showAnimation);
            toolbar.startAnimation(showAnimation);
        }
    }

    /**
     * Builds one PhotoView per page on demand and keys each page by that view itself.
     */
    private class ImagePagerAdapter extends PagerAdapter {


        public ImagePagerAdapter(Context context) {
            super();
        }

        @Override
        public int getCount() {
            // Read from the shared list on each call rather than from pageCount.
            return images.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {

            final String imageUrl = images.get(position).label;
            PhotoView photoView = new PhotoView(
                    ViewImageActivity.this);
            // Glide loads through the static instance, capped at screenWidth by screenHeight minus
            // 100 pixels, without a fade animation.
            final RequestBuilder<Drawable> requestBuilder = Glide.with(instance).load(imageUrl);
            requestBuilder
                    .override(screenWidth, screenHeight - 100)
                    .dontAnimate()
                    .into(photoView);

            ((ViewPager) container).addView(photoView);
            // The view doubles as the page key, matched by identity in isViewFromObject and
            // removed in destroyItem.
            return photoView;

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved across configuration changes.
            return null;
        }

    }
}
