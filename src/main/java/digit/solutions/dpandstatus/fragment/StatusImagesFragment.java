/*
 * Scans the WhatsApp .Statuses folder on external storage for images in a background task and
 * shows them in a three-column grid. Results go into the static allStatuses list, which outlives
 * fragment instances and is cleared before each scan. The tapped position, an index into
 * allStatuses as ordered here, is the only extra passed to WhaspViewImageActivity. The view is
 * inflated and the scan started once per instance.
 */
package digit.solutions.dpandstatus.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.activity.WhaspViewImageActivity;
import digit.solutions.dpandstatus.adapter.ImageListAdapter;
import digit.solutions.dpandstatus.common.LabeledFlag;
import digit.solutions.dpandstatus.utility.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class StatusImagesFragment extends Fragment implements ImageListAdapter.PositionSelectedListener {
    public static StatusImagesFragment  instance;
    public static Snackbar snackbar=null;
    Context context;
    /**
     * Static, so it holds the latest scan's paths across instances. onCreateView clears it before
     * scanning so entries are not added twice.
     */
    public static ArrayList<LabeledFlag> allStatuses = new ArrayList<>();
    RelativeLayout fullLayout;
    TextView emptyView;
    FrameLayout mainLayout;
    private RecyclerView recyclerView;
    private ImageListAdapter adapter;
    private AdView adView;
    LoadImageStatusesTask loadTask;
    View rootView;

    private void updateEmptyView(){
        if(allStatuses.size()>0)
        emptyView.setVisibility(View.GONE);
        else {
            emptyView.setText("You don't have any status...");
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns true only when an active network exists and is connected; a null NetworkInfo gives
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }




    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All setup, including the ad request and the scan, runs once per instance. Later calls
        // return the cached tree.
        if (rootView == null) {


            rootView =  inflater.inflate(R.layout.frag_pictures, container, false);
            // Unlike the video fragments, the static instance is set here, not in
            // onActivityCreated.
            instance = this;
            allStatuses.clear();
            emptyView = rootView.findViewById(R.id.tvLoading);
            mainLayout = rootView.findViewById(R.id.flmain);
            fullLayout = rootView.findViewById(R.id.rlfull);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.addItemDecoration(new SpaceItemDecoration(5));
            adView = rootView.findViewById(R.id.adBanner);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("A8350483D60E00572BFEBD7460A6B570")
                    .build();
            adView.loadAd(adRequest);
            loadTask = new LoadImageStatusesTask();
            // The folder scan reads only device storage, so it runs without a connection too; the
            // "No Network..." text stays until the scan ends.
            if(!isNetworkAvailable()){
                emptyView.setText("No Network...");
                Toast.makeText(getActivity(), "No Network", Toast.LENGTH_SHORT).show();
            }
            // Runs on the thread pool so the scan is not queued behind other AsyncTasks on the
            // serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        }
        return rootView;
    }




    public class LoadImageStatusesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            // There is one path, so the loop's result is that folder's listing. listFiles returns
            // null when the folder is missing or can't be read, which leaves the list empty and
            // shows the empty text.
            String[] paths = new String[]{
                    Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses"
            };
            File[] statusArr = null;
            for (String path : paths) {
                File dir = new File(path);
                statusArr = dir.listFiles(new ImageFileFilter(this));
            }
            if (statusArr != null){
                // Sorted with ImageSortComparator, then the list is reversed below, so the grid
                // shows the comparator's order backwards.
                Arrays.sort(statusArr, new ImageSortComparator(this));
            }

            if (statusArr != null) {
                for (File status : statusArr) {
                    allStatuses.add(new LabeledFlag(status.getAbsolutePath(), true));
                }
            }
            if(!allStatuses.isEmpty()){
                // Reversal covers the whole list, which holds only this scan's entries because it
                // was cleared first.
                Collections.reverse(allStatuses);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The adapter is built on the UI thread after the list is complete, and the fragment
            // is registered to receive taps.
            adapter = new ImageListAdapter(getActivity(), allStatuses, false);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.setSelectionListener(StatusImagesFragment.this);
            updateEmptyView();
            super.onPostExecute(s);
        }
    }




    @Override
    public void onPositionSelected(int position) {
        // Only the position is sent, so it must match the allStatuses order built by the scan.
        Intent imgIntent = new Intent(context, WhaspViewImageActivity.class);
        imgIntent.putExtra("position", position);
        startActivity(imgIntent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //Enable menu options
        setHasOptionsMenu(true);
        //init application context
        context = getActivity().getApplicationContext();
        super.onActivityCreated(savedInstanceState);
    }
}
