/*
 * Shows one status text per page in a swipeable ViewPager, starting at the row tapped in
 * statuslistActivity. onCreate reads the start index and category from the Intent and uses the
 * static statuslistActivity.statusList as its data. It then builds a StatusPagerAdapter whose page
 * count is fixed at creation. Each entry is an "<id>]<text>" string; pages show the text, and
 * statusId holds the id of the current page.
 */
package digit.solutions.dpandstatus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.utility.AppController;

import java.util.ArrayList;

public class statusActivity extends AppCompatActivity {
    String categoryId, categoryName, extraText, statusId;
    /**
     * Cleared in onCreate and read by onBackPressed; while it is true, leaving through back shows
     * one ad.
     */
    boolean showAdOnExit;
    ViewPager pager;
    /**
     * StatusPagerAdapter copies itemCount when it is constructed, so itemCount must be set before
     * the adapter is made.
     */
    int itemCount = 0, pageChangeCount, startPosition;
    ArrayList<String> statuses = new ArrayList<>();
    String currentStatus;
    StatusPagerAdapter adapter;
    Cursor cursor = null;
    Typeface typeface;
    ImageView copyButton, shareButton, whatsappButton;
    private AdView adView;

    @Override
    public void onBackPressed() {
        finish();
        if (showAdOnExit) {
            showAdOnExit = false;
            AppController.getInstance().showAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_layout);
        adView = findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A8D4659CE656052B211F3A660124C062")
                .build();
        adView.loadAd(adRequest);
        pageChangeCount = 0;
        showAdOnExit = false;
        // Loaded once here and reused for every page the adapter creates, so it must exist before
        // setAdapter.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Merriweather-Regular.ttf");
        copyButton = findViewById(R.id.imageButtonCopy);
        shareButton = findViewById(R.id.imageButtonShare);
        whatsappButton = findViewById(R.id.imageButtonwhatsup);
        Intent intent = getIntent();
        // Integer.parseInt throws NumberFormatException if the extra is missing or not a number;
        // StatusItemClickListener sends a decimal string such as "3".
        startPosition = Integer.parseInt(intent.getStringExtra("sposition"));
        categoryId = intent.getStringExtra("catid");
        categoryName = intent.getStringExtra("catname");
        getSupportActionBar().setTitle(categoryName);
        // The same list object as statuslistActivity.statusList, not a copy, so indexes match the
        // list screen even after its shuffle.
        statuses = statuslistActivity.statusList;
        // With no entries there is nothing to page through, so the screen closes and return skips
        // the pager setup.
        if (statuses.isEmpty() || statuses.size() == 0) {
            Toast.makeText(getApplicationContext(), "Try again later.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        itemCount = statuses.size();
        pager = findViewById(R.id.myviewpager);
        adapter = new StatusPagerAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(startPosition);
        // Example: a current entry "42]Good morning" gives statusId "42" below.
        currentStatus = statuses.get(pager.getCurrentItem());
        // entries are "<id>]<text>"
        statusId = currentStatus.split("]")[0];
        // Each listener gets this activity instance, so it can reach fields such as pager,
        // statuses and statusId.
        pager.addOnPageChangeListener(new StatusPageChangeListener(this));
        copyButton.setOnClickListener(new CopyClickListener(this));
        whatsappButton.setOnClickListener(new WhatsAppShareListener(this));
        shareButton.setOnClickListener(new StatusShareClickListener(this));
    }

    /**
     * Asks PackageManager for the package's info: NameNotFoundException gives false, and a
     * successful lookup gives true.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button; it closes the screen like back but
        // skips the exit ad.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class StatusPagerAdapter extends PagerAdapter {
        /**
         * Frozen at the list size seen when the adapter was created; the list growing or shrinking
         * later does not change getCount.
         */
        int cachedCount = itemCount;
        private StatusPagerAdapter() {}
        @Override
        public int getCount() {
            return cachedCount;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by the layout object that instantiateItem returns, so
            // comparing identity is enough.
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = statusActivity.this;
            TextView tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(24);
            tv.setTypeface(typeface);
            // Index 1 is the whole text part of "<id>]<text>", even when the text holds ']' or is
            // empty.
            tv.setText(statuses.get(position).split("]", 2)[1]);
            tv.setPadding(8, 8, 8, 8);
            tv.setGravity(Gravity.CENTER);
            tv.setVerticalScrollBarEnabled(true);
            tv.setMovementMethod(new ScrollingMovementMethod());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(tv);
            layout.setOnClickListener(new NoOpClickListener(this));
            container.addView(layout);
            return layout;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}
