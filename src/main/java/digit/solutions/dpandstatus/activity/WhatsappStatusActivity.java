/*
 * Hosts a ViewPager filled by TabPagerAdapter, with a TabLayout that mirrors its pages. A black
 * toolbar carries a title and an up arrow that acts as back. It uses the activity_downloads layout
 * and passes false and "whspgallary" to the adapter.
 */
package digit.solutions.dpandstatus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.adapter.TabPagerAdapter;

/**
 * The phone's WhatsApp statuses in two tabs, pictures and videos; the twin of MyDownloadsActivity
 * on the "whspgallary" gallery, without the rate dialog.
 */
public class WhatsappStatusActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    Toolbar toolbar;
    TabLayout tabLayout;

    /**
     * The array sets both the tab labels and, through its length, the page count, so each added
     * title needs a matching page in TabPagerAdapter.
     */
    CharSequence tabTitles[] = {"PICTURES", "VIDEOS"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        toolbar = findViewById(R.id.toolbar);
        // parseColor("#000000") gives the same value as Color.BLACK. Together with the white
        // title, this gives a dark toolbar.
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns a bar only after setSupportActionBar, so these calls must
        // follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        viewPager = findViewById(R.id.pager);
        // One page per title: StatusImagesFragment, then StatusVideosFragment.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabTitles.length, false, "whspgallary");
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow's id. Handling it as back returns to the previous
        // screen instead of launching a parent activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
