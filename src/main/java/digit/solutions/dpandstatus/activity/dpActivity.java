/*
 * Full-screen pager over image statuses taken from a static list on another screen, chosen in
 * onCreate by the fromActivity extra. Each entry is a ']'-separated string of id, image URL and
 * download count, and each page's image is loaded with Glide. onCreate also queues one view-count
 * request for the starting entry and wires the share, download, edit and favorite buttons.
 * shareToTarget turns the shareTarget code into an action on the file saved under the external
 * dpandstatus folder. downloadIfMissing calls shareToTarget directly, or starts ImageDownloadTask
 * when the file is absent.
 */
package digit.solutions.dpandstatus.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.common.FavoriteStore;
import digit.solutions.dpandstatus.fragment.LatestFragment;
import digit.solutions.dpandstatus.fragment.GifFragment;
import digit.solutions.dpandstatus.fragment.TrendingFragment;
import digit.solutions.dpandstatus.utility.AppController;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class dpActivity extends AppCompatActivity {

    public static final String logTag = AppController.class.getSimpleName();
    /**
     * Static flag that onBackPressed checks and clears so the ad is shown once.
     */
    static boolean adPending;
    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    int currentIndex;
    int defaultMode = 1;

    int pageChangeCount = 0;
    FavoriteStore favoriteStore;
    AdView adView;
    /**
     * Action code read by shareToTarget: 0 shows a toast only, 1 opens the system chooser, 2, 3
     * and 4 each target a fixed app package, and 5 opens the edit screen. Any other value does
     * nothing.
     */
    int shareTarget;
    ImageView whatsappButton;
    ImageView facebookButton;
    ImageView instagramButton;
    ImageView shareButton;
    ImageView downloadButton;
    ImageView favButton;
    ImageView editButton;
    CardView editCard;
    String favTag;
    ProgressDialog progressDialog;
    SpinKitView spinner;
    String categoryName;
    /**
     * Raw entry 'id]url]count' of the page shown when the screen opens. shareToTarget takes its
     * file name from the URL field.
     */
    String currentItem;
    /**
     * currentItem cut down to 'id]url', the form looked up in the favorite store.
     */
    String currentEntry;
    String sourceActivity;
    String updateUrl;
    int startPosition;
    int pageCount = 0;
    /**
     * onCreate replaces this with the same list object another screen holds, not a copy. It stays
     * empty when fromActivity matches no known source.
     */
    ArrayList<String> statusList = new ArrayList<>();
    String requestTag = "dpdwupdate_req";


    /**
     * Returns true when the package manager can find the package. NameNotFoundException means it
     * is not installed; it is logged and false is returned.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Starts ImageDownloadTask for this activity. Running it on THREAD_POOL_EXECUTOR lets it
     * proceed alongside other AsyncTasks rather than waiting behind them on the default serial
     * executor.
     */
    @SuppressLint("StaticFieldLeak")
    private void downloadImage() {
        ImageDownloadTask downloadTask = new ImageDownloadTask(dpActivity.this);
        //always use thread pool executor
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Linear scan of the stored favorites using exact string equality, so the argument must be in
     * the same 'id]url' form. A null list counts as not a favorite.
     */
    public boolean isFavorite(String tempEntry) {

        List<String> favoriteList = favoriteStore.getFavorites(this);
        if (favoriteList != null) {
            Iterator it = favoriteList.iterator();
            while (it.hasNext()) {
                if (it.next().equals(tempEntry)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Only the last '/' segment of the URL names the local file. For example, '.../img/a.jpg' is
     * kept as dpandstatus/a.jpg, so two URLs ending in the same name share one file.
     */
    public void downloadIfMissing(String imageUrl) {

        File dir = new File(Environment.getExternalStorageDirectory() +
                "/dpandstatus");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String[] filenameArray = imageUrl.split("/");

        File file = new File(Environment.getExternalStorageDirectory() +
                "/dpandstatus", filenameArray[filenameArray.length - 1]);

        // A missing file is shared by the download task once it is saved.
        if (file.exists()) {
            shareToTarget();
        } else {
            downloadImage();
        }

    }


    /**
     * finish runs before the ad, so the screen is already closing when the ad appears. The flag is
     * cleared first so the ad shows only once.
     */
    @Override
    public void onBackPressed() {
        finish();

        if (adPending) {
            adPending = false;
            AppController.getInstance().showAd();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_layout);


        adView = findViewById(R.id.adBanner);
        AdRequest adRequest;

        adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


        // The flag is static, so any value left by an earlier instance is cleared here.
        adPending = false;

        favoriteStore = new FavoriteStore();

        whatsappButton = findViewById(R.id.imgbtnwhatsapp);
        facebookButton = findViewById(R.id.imageFB);
        instagramButton = findViewById(R.id.imageInsta);
        shareButton = findViewById(R.id.imgbtnShare);
        downloadButton = findViewById(R.id.imgbtndownload);
        favButton = findViewById(R.id.imgbtnfav);
        editButton = findViewById(R.id.imgbtnedit);
        editCard = findViewById(R.id.cardEdit);
        spinner = findViewById(R.id.spin_kit);


        // Replaces this thread's StrictMode policy with one that permits every operation, so disk
        // or network work on the main thread is not reported.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Intent intent = getIntent();


        // sposition must be a decimal string. A missing or non-numeric extra makes parseInt throw
        // NumberFormatException.
        startPosition = Integer.parseInt(intent.getStringExtra("sposition"));
        categoryName = intent.getStringExtra("catname");
        sourceActivity = intent.getStringExtra("fromActivity");

        getSupportActionBar().setTitle(categoryName);

        //get category list depending on source activity
        if (sourceActivity.equals("CATEGORYLIST")) {
            // Each branch reuses the other screen's list object. A null sourceActivity throws on
            // equals, and an unknown value keeps the initial empty list.
            statusList = dplistActivity.categoryItems;
        } else if (sourceActivity.equals("LATESTLIST")) {
            statusList = LatestFragment.cachedStatuses;
        } else if (sourceActivity.equals("GIFLIST")) {
            statusList = GifFragment.cachedStatuses;
        } else if (sourceActivity.equals("FAVORITELIST")) {
            statusList = FavoriteActivity.favorites;
        } else if (sourceActivity.equals("TOPDOWNLOADEDLIST")) {
            statusList = TrendingFragment.cachedItems;
        }

        // An empty list closes the screen after a toast. Everything else sits in the else branch,
        // so no pager, request or listener is set up in that case.
        if (statusList.isEmpty() || statusList.size() == 0) {
            Toast.makeText(getApplicationContext(), "Try again later.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Must be set before the adapter is built, because the adapter copies it once into
            // pageTotal.
            pageCount = statusList.size();

            viewPager = findViewById(R.id.myviewpager);
            pagerAdapter = new ImagePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPosition);
            viewPager.setPageTransformer(true, new FadePageTransformer(null));

            currentIndex = viewPager.getCurrentItem();
            currentItem = statusList.get(currentIndex);

            // indexOf > 0 means a ']' follows at least one id character. In that case the first
            // two fields are rejoined, so '7]u.jpg]30' becomes '7]u.jpg'; otherwise the whole
            // entry is used.
            if (currentItem.indexOf("]") > 0) {
                currentEntry = currentItem.split("]")[0] + "]" + currentItem.split("]")[1];
            } else {
                currentEntry = currentItem;
            }


            // Built from the first field only. For example, id '7' gives a URL ending
            // 'dpviewupdate.php?statusid=7'; here it is sent for the starting entry.
            updateUrl = AppController.getInstance().decodeFirstValue() + "dpviewupdate.php?statusid="
                    + currentItem.split("]")[0];

            StringRequest viewUpdateRequest = new StringRequest(Request.Method.GET,
                    updateUrl,
                    new StatusResponseListener(dpActivity.this),
                    new StatusErrorListener(dpActivity.this));

// Add the request to the request queue using the singleton class
            AppController.getInstance().addToRequestQueue(viewUpdateRequest, requestTag);


            // The tag mirrors the icon as 'red' or 'grey', so the current state can be read back
            // from the button.
            if (isFavorite(currentEntry)) {
                favButton.setImageResource(R.drawable.ic_heart_red);
                favButton.setTag("red");
            } else {
                favButton.setImageResource(R.drawable.ic_heart_grey);
                favButton.setTag("grey");
            }

            // Any '.gif' anywhere in the id or URL hides the edit card.
            if (currentEntry.contains(".gif")) {
                editCard.setVisibility(View.GONE);
            } else {
                editCard.setVisibility(View.VISIBLE);
            }

            // These listeners are attached only on the non-empty path.
            downloadButton.setOnClickListener(new ImageSaveClickListener(this));

            editButton.setOnClickListener(new FeedSaveClickListener(this));

            shareButton.setOnClickListener(new ShareClickListener(this));

            whatsappButton.setOnClickListener(new WhatsAppShareClickListener(this));

            favButton.setOnClickListener(new FavoriteClickListener(this));

            facebookButton.setOnClickListener(new FacebookShareListener(this));

            instagramButton.setOnClickListener(new InstagramShareListener(this));

            viewPager.addOnPageChangeListener(new PagerPageChangeListener(this));


        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen like back but skips the ad check in onBackPressed.
        switch (item.getItemId()) {
            // this takes the user 'back', as if within the app heirarchy.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only request code 0 is handled. A grant needs no action here, while a denial or an empty
        // result, as after an interrupted request, shows a toast.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ; // permission was granted
                } else {
                    // permission denied
                    Toast.makeText(getApplicationContext(), "Give permission to app to download pictures.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Names the local file from the last path segment of currentItem's URL field, as
     * downloadIfMissing does, and wraps it in a content URI.
     */
    public void shareToTarget() {

        Uri imageUri;
        Intent intent;

        String[] filenameArray = currentItem.split("]")[1].split("/");
        File imagefile = new File(Environment.getExternalStorageDirectory() +
                "/dpandstatus", filenameArray[filenameArray.length - 1]);

        // getUriForFile needs this authority to match a FileProvider declared in the manifest and
        // the file to lie under one of its configured paths; otherwise it throws
        // IllegalArgumentException.
        imageUri = FileProvider.getUriForFile(dpActivity.this,
                "digit.solutions.dpandstatus.provider",
                imagefile);


        if (shareTarget == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            dpActivity.this.startActivity(Intent.createChooser(intent, "Choose one..."));
        } else if (shareTarget == 5) {
            // The edit screen receives only the file name inside dpandstatus, not a full path or
            // URI.
            intent = new Intent(dpActivity.this, EditDpActivity.class);
            intent.putExtra("dpurl", filenameArray[filenameArray.length - 1]);
            dpActivity.this.startActivity(intent);
        } else {
            String resultString;
            if (shareTarget == 0) {
                resultString = "Downloaded...";
                Toast.makeText(dpActivity.this, resultString, Toast.LENGTH_SHORT).show();
            } else if (shareTarget == 2) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // setFlags overwrites every flag, which is why the read grant is added after it
                // rather than before.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    dpActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    resultString = "Install WhatsApp first";
                    Toast.makeText(dpActivity.this, resultString, Toast.LENGTH_SHORT).show();
                }

            } else if (shareTarget == 3) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.facebook.katana");
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    dpActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    resultString = "Install Facebook First";
                    Toast.makeText(dpActivity.this, resultString, Toast.LENGTH_SHORT).show();
                }

            } else {
                // Codes outside 0 to 5 reach here and return without any action.
                if (shareTarget != 4) {
                    return;
                }
                intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.instagram.android");
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    dpActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    resultString = "Install Instagram first";
                    Toast.makeText(dpActivity.this, resultString, Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    /**
     * Pager adapter that inflates one pager_item view per page and loads that entry's image URL
     * with Glide. The activity's spinner is shown until GlideImageListener handles the load.
     */
    class ImagePagerAdapter extends PagerAdapter {

        /**
         * Snapshot of pageCount taken when the adapter is built; getCount does not see later
         * changes to pageCount or the list.
         */
        int pageTotal = pageCount;
        // The enclosing activity, whose spinner GlideImageListener hides.
        final dpActivity outer = dpActivity.this;

        LayoutInflater inflater;
        String imageUrl;
        private Context context;
        ImageView thumbnailView;
        TextView downloadCountText;


        public ImagePagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return pageTotal;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // thumbnailView and downloadCountText are fields, so after each call they point at the
            // most recently built page, which need not be the visible one.
            View itemView = inflater.inflate(R.layout.pager_item, container, false);

            thumbnailView = itemView.findViewById(R.id.grid_image);
            downloadCountText = itemView.findViewById(R.id.txtdwcount);

            // The spinner belongs to the activity and is shared by all pages.
            spinner.setVisibility(View.VISIBLE);

            if (statusList.get(position) != null) {
                // The pager also builds neighbouring pages, so this page's entry is kept apart
                // from currentItem, the visible one.
                String item = statusList.get(position);
                // Favorite entries skip the count. Entries from other sources need a third ']'
                // field, or split()[2] throws.
                if (!sourceActivity.equals("FAVORITELIST")) {
                    downloadCountText.setText(item.split("]")[2] + " Downloads");
                }
                imageUrl = item.split("]")[1];

                // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on
                // disk, so returning to a page avoids another download.
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
                requestBuilder.listener(new GlideImageListener(this))
                        .into(thumbnailView);


            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs pager_item's root view to be a LinearLayout; any other root throws
            // ClassCastException.
            container.removeView((LinearLayout) object);
        }
    }


}
