/*
 * Home screen. On creation it requests runtime permissions, resets shared counters in
 * AppController, creates the app folders on external storage, records the screen size and builds a
 * six-page tabbed pager. The options menu opens the downloads, favorites or WhatsApp status
 * screens; the WhatsApp screen opens only when that package is installed. Back must be pressed
 * twice to leave.
 */
package digit.solutions.dpandstatus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import digit.solutions.dpandstatus.activity.FavoriteActivity;
import digit.solutions.dpandstatus.activity.MyDownloadsActivity;
import digit.solutions.dpandstatus.activity.WhatsappStatusActivity;
import digit.solutions.dpandstatus.fragment.CategoryFragment;
import digit.solutions.dpandstatus.fragment.HindiCategoryFragment;
import digit.solutions.dpandstatus.fragment.LatestFragment;
import digit.solutions.dpandstatus.fragment.GifFragment;
import digit.solutions.dpandstatus.fragment.StatusCategoryFragment;
import digit.solutions.dpandstatus.fragment.TrendingFragment;
import digit.solutions.dpandstatus.utility.AppController;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * onCreate builds the same paths from literal strings rather than reading these fields.
     */
    String baseFolder = "/dpandstatus";
    String videoFolder = "/dpandstatus/video";
    /**
     * Counts presses for the life of this activity instance, and nothing here resets it. The
     * second press exits however long after the first it comes.
     */
    int backPressCount = 0;

    /**
     * Order must match the cases in TabPagerAdapter.getItem(); the array length is also the page count.
     */
    String[] tabTitles = new String[] {"Latest DP", "Categories", "Trending DP", "Gif","Hindi Status","English Status"};

    TabPagerAdapter pagerAdapter;
    TabLayout tabLayout;

    private void requestStoragePermissions() {

        // INTERNET and ACCESS_NETWORK_STATE are normal permissions granted at install; only the
        // two storage entries can prompt the user.
        String[] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Runtime permission requests exist only from API 23 (M); on older versions the manifest
        // entries apply at install and nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // 11111 is the request code that onRequestPermissionsResult checks for.
            requestPermissions(permissions,11111);
        }

    }

    /**
     * Asks PackageManager for the package's info. A NameNotFoundException means it is absent; any
     * successful lookup counts as installed.
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        // Press 1 makes the count 1 and shows a toast; press 2 makes it 2 and runs the default
        // back handling, which finishes the activity.
        if(backPressCount == 2) {
            super.onBackPressed();
        }else {
            Toast.makeText(getApplicationContext(), "Press back again to Exit.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The request returns at once, so the folder creation below does not wait for the user's
        // answer.
        requestStoragePermissions();
        // Both counters start from zero each time this screen is created; OpenDpListener compares
        // dpOpenCount against 5.
        AppController.categoryClickCount = 0;
        AppController.dpOpenCount = 0;

        // Resolves to <external storage>/dpandstatus; mkdirs also creates any missing parents, and
        // its result is not checked.
        File baseDirectory = new File(Environment.getExternalStorageDirectory(), "/dpandstatus");
        if (!baseDirectory.exists()) baseDirectory.mkdirs();

        // Checked on its own; mkdirs on this path would also create the base folder if it were
        // still absent.
        File videoDirectory = new File(Environment.getExternalStorageDirectory(), "/dpandstatus/video");
        if (!videoDirectory.exists()) videoDirectory.mkdirs();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The display's pixel size is stored in AppController so that adapters such as
        // ImageListAdapter can size thumbnails from it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Get screen width and height
        AppController.screenWidth = displaymetrics.widthPixels;
        AppController.screenHeight = displaymetrics.heightPixels;

        // Locate the ViewPager in activity_main.xml
        viewPager = findViewById(R.id.viewpager);
        // Set the ViewPagerAdapter into ViewPager
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The page count comes from tabTitles.length through TabPagerAdapter.getCount.
        viewPager.setAdapter(pagerAdapter);

        // Locate the TabLayout in activity_main.xml
        tabLayout = findViewById(R.id.sliding_tabs);

        // Set the TabLayout with the ViewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button in the toolbar closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_mydw:
                startActivity(new Intent(MainActivity.this,MyDownloadsActivity.class));
                return true;
            case R.id.action_fav:
                startActivity(new Intent(MainActivity.this,FavoriteActivity.class));
                return true;
            case R.id.action_whasp:
                // Uses the PackageManager lookup in isAppInstalled, so a missing WhatsApp gives a
                // toast instead of a launch.
                boolean is_installed = isAppInstalled("com.whatsapp");
                if(is_installed) {
                    startActivity(new Intent(MainActivity.this, WhatsappStatusActivity.class));
                }else{
                    Toast.makeText(MainActivity.this,"Whatsapp not installed...",Toast.LENGTH_LONG).show();
                }
                return true;
        }

        // Any other id falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the request made in requestStoragePermissions are examined.
        if (requestCode == 11111) {
            for (int i = 0; i < grantResults.length; i++) {
                // The loop stops at the first denied entry and nothing else follows either way.
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    return;
                }
            }
        }

    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is called
     * only when a page's fragment does not exist yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // number of pages
        @Override
        public int getCount() {
            // Tied to tabTitles, so titles and pages cannot differ in number.
            return tabTitles.length;
        }

        // title of a page
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        // fragment shown on a page
        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 5 follow tabTitles order; for example, 3 gives GifFragment under the
            // "Gif" tab. A higher position returns null, but getCount keeps the pager below 6.
            switch (position){
                case 0 : return new LatestFragment();
                case 1 : return new CategoryFragment();
                case 2 : return new TrendingFragment();
                case 3 : return new GifFragment();
                case 4 : return new HindiCategoryFragment();
                case 5 : return new StatusCategoryFragment();
            }
            return null;
        }
    }
}
