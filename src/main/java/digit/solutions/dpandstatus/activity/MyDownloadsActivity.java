/*
 * Shows the user's downloads in a two-tab pager of pictures and videos, opening on the tab given
 * by the "position" extra and keeping the screen on while the activity exists. A Play Core review
 * is requested through requestReview on starts that follow a pause. showRateDialog offers a rate
 * dialog unless the "isRated" preference is true, and it does nothing until onCreate has set the
 * preference fields.
 */
package digit.solutions.dpandstatus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.adapter.TabPagerAdapter;

public class MyDownloadsActivity extends AppCompatActivity {


    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    /**
     * Set to the latest instance in onCreate and not cleared in onDestroy.
     */
    public static MyDownloadsActivity instance;
    Toolbar toolbar;
    TabLayout tabLayout;

    private ReviewManager reviewManager;

    CharSequence tabTitles[] = {"PICTURES", "VIDEOS"};
    Dialog rateDialog;
    SharedPreferences pre;
    SharedPreferences.Editor editor;
    boolean isRated;
    boolean paused;


    /**
     * Returns early until onCreate has set editor, and whenever the stored "isRated" flag is true;
     * it rereads the preference rather than the isRated field, so a flag saved after onCreate is
     * still honoured.
     */
    final void showRateDialog() {
        if (editor == null)
            return;
        if (pre.getBoolean("isRated", false)) {
            return;
        } else {
            rateDialog = new Dialog(this, R.style.CustomDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.rate_dioloug, null);
            rateDialog.setContentView(view);
            view.findViewById(R.id.rlRate).setOnClickListener(new RateClickListener(this));
            view.findViewById(R.id.rlCancel).setOnClickListener(new DismissClickListener(this));
            rateDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_downloads);
        instance = this;
        reviewManager = ReviewManagerFactory.create(this);
        // setStatusBarColor exists only from Lollipop (API 21), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));

        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A failure to set the custom back icon is ignored, leaving the default up arrow.
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
        } catch (Exception e) {

        }


        viewPager = findViewById(R.id.pager);
        // One page per title, so tabTitles.length gives two pages.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabTitles.length, false, "dwgallary");
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabLayout);

        try {
            // The "position" extra picks the starting tab, 0 for pictures and 1 for videos;
            // without it the pictures tab opens.
            viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        } catch (Exception e) {

        }

        // Linking after the current item is set lets the tabs show the page already selected.
        tabLayout.setupWithViewPager(viewPager);
        pre = PreferenceManager.getDefaultSharedPreferences(this);
        isRated = pre.getBoolean("isRated", false);
        editor = pre.edit();



    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Never reset, so once the activity has paused, every later onStart requests a review.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {


        super.onResume();

    }

    @Override
    protected void onStart() {
        // The first start after onCreate skips the review request. Only a return from a pause
        // triggers it.
        if(paused)
            requestReview();
        super.onStart();
    }

    public void requestReview(){
        // The review flow request is asynchronous; ReviewCompleteListener receives its result and
        // this method returns right away.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(this));
    }

}
