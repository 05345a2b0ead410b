/*
 * Scans the WhatsApp .Statuses folder on external storage for video files in a background task and
 * shows them in a three-column grid. Unlike the image screen, the list is an instance field that
 * is never cleared. Because rootView is cached, the scan and the ad request run once per fragment
 * instance. A tap sends the video's path and position to WhspVideoactivity.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.activity.WhspVideoactivity;
import digit.solutions.dpandstatus.adapter.VideoGridAdapter;
import digit.solutions.dpandstatus.common.LabeledFlag;
import digit.solutions.dpandstatus.utility.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class StatusVideosFragment extends Fragment implements VideoGridAdapter.SelectionListener {

    public static StatusVideosFragment  instance;
    Context context;
    FrameLayout mainLayout;
    TextView emptyView;
    private RecyclerView recyclerView;
    private VideoGridAdapter adapter;
    private AdView adView;
    LoadVideoStatusesTask loadTask;
    View rootView;
    /**
     * Filled only by the scan task. It is not cleared, so a second scan on the same instance would
     * add entries again.
     */
    ArrayList<LabeledFlag> videos = new ArrayList<>();
    int offset=0;

    private void updateEmptyView(){
        if(videos.size()>0)
        emptyView.setVisibility(View.GONE);
        else {
            emptyView.setText("You don't have any video status...");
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

        // Inflation, the ad request and the scan happen only on the first call for this instance.
        // Later calls return the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_videos, container, false);
            emptyView = rootView.findViewById(R.id.tvLoading);
            mainLayout = rootView.findViewById(R.id.flmain);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.addItemDecoration(new SpaceItemDecoration(5));
            adView = rootView.findViewById(R.id.adBanner);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("A8350483D60E00572BFEBD7460A6B570")
                    .build();
            adView.loadAd(adRequest);
            loadTask = new LoadVideoStatusesTask();
            // As with images, the local scan runs with or without a connection. There is no
            // toast here.
            if(!isNetworkAvailable()){
                emptyView.setText("No Network...");

            }
            // Runs on the thread pool so the scan is not queued behind other AsyncTasks on the
            // serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return rootView;
    }

      public class LoadVideoStatusesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // There is one path, so statusArr is that folder's listing. listFiles returns null
            // when the folder is missing or can't be read, which leaves videos empty and shows the
            // empty text.
            String[] paths = new String[]{
                    Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses"
            };
            File[] statusArr = null;
            for (String path : paths) {
                File dir = new File(path);
                statusArr = dir.listFiles(new VideoFileFilter(this));
            }
            if (statusArr != null){
                // Sorted with VideoSortComparator, then reversed below, so the grid shows the
                // comparator's order backwards.
                Arrays.sort(statusArr, new VideoSortComparator(this));
            }

            if (statusArr != null) {
                for (File status : statusArr) {
                    videos.add(new LabeledFlag(status.getAbsolutePath(), true));
                }
            }
            if(!videos.isEmpty()){
                Collections.reverse(videos);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The adapter is built on the UI thread from the finished list, and this fragment is
            // registered for item taps.
            adapter = new VideoGridAdapter(getActivity(), videos);
            GridLayoutManager manager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(StatusVideosFragment.this);
            updateEmptyView();
            super.onPostExecute(s);
        }
    }

    @Override
        public void onItemClick(int position) {

            String videoPath = videos.get(position).label;
            Intent intent = new Intent(getActivity(), WhspVideoactivity.class);
            intent.putExtra("videoPath", videoPath);
            intent.putExtra("index", position);
            startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only the latest instance is kept in the static field; the application context is stored
        // for later use.
        instance = this;
        //enable menu options
        setHasOptionsMenu(true);
        //Init application context
        context = getActivity().getApplicationContext();
        super.onActivityCreated(savedInstanceState);
    }

}
