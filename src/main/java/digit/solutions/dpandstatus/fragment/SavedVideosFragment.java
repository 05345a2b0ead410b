/*
 * Lists saved videos in a grid and lets the user play them, share one to WhatsApp, and delete
 * several at once in an edit mode. Edit mode is shown by swapping two menu groups. The videos list
 * is shared state: the delete task and onActivityResult remove entries from it. currentIndex marks
 * the last opened item, which share and refreshCurrentItem use. Menu handlers rely on the menu
 * field, which onCreateOptionsMenu stores, so the options menu must exist before they run. A
 * delete is confirmed through ConfirmDeleteDialog, which receives the checked items in a
 * VideoDeleteCallback.
 */
package digit.solutions.dpandstatus.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.activity.MyDownloadsActivity;
import digit.solutions.dpandstatus.activity.ViewVideoActivity;
import digit.solutions.dpandstatus.adapter.VideoGridAdapter;
import digit.solutions.dpandstatus.common.LabeledFlag;
import digit.solutions.dpandstatus.utility.AppController;
import digit.solutions.dpandstatus.utility.ConfirmDeleteDialog;
import digit.solutions.dpandstatus.utility.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class SavedVideosFragment extends Fragment implements VideoGridAdapter.SelectionListener {
    RecyclerView recyclerView;
    private AdView adView;
    VideoGridAdapter adapter;

    TextView emptyView;
    Context context;
    /**
     * When set, a RESULT_OK for request 216 removes the checked videos, or the item at
     * currentIndex if none are checked.
     */
    private boolean pendingDelete;
    /**
     * Set in onActivityCreated() so other screens can reach the current fragment. It holds the latest instance
     * only.
     */
    public static SavedVideosFragment  instance;
    ArrayList<LabeledFlag> videos = new ArrayList<>();
    int currentIndex;
    int offset=0;
    Menu menu;
    /**
     * Lets onCreateOptionsMenu restore the right menu group when the menu is rebuilt.
     */
    boolean editMode;

    /**
     * The message appears only when videos is empty; otherwise the view is hidden.
     */
    final void updateEmptyView(){
        if(videos.size()>0)
        emptyView.setVisibility(View.GONE);
        else{
            emptyView.setText("You don't have any saved videos");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // The view must be focusable and focused for the key listener set below to receive key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout & get views
        View rootView = inflater.inflate(R.layout.frag_videos, container, false);
        emptyView = rootView.findViewById(R.id.tvLoading);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        //Configure recyclerview
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        adView = rootView.findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A8350483D60E00572BFEBD7460A6B570")
                .build();
        adView.loadAd(adRequest);
        //Start videos loader
        new LoadLocalVideosTask(this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    @Override
    public void onItemClick(int position) {

        currentIndex = position;
        String videoPath = videos.get(position).label;
        Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("index", position);
        startActivity(intent);
    }

     /**
      * Shows a progress dialog, deletes the given items on a worker thread, then ends edit mode
      * and restores the default menu on the UI thread.
      */
     class DeleteVideosTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        ArrayList<LabeledFlag> items;
        public DeleteVideosTask(ArrayList<LabeledFlag> items){
            this.items = items;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            int i = 0;
            for (LabeledFlag item : items) {
                // Each item is removed from disk, from videos and through
                // AppController.removeMediaFile. The running count is published, so the third of
                // five items reports 3 against a maximum of 5.
                new File(item.label).delete();
                videos.remove(item);
                AppController.removeMediaFile(context, new File(item.label), "video/*");
                i++;
                publishProgress(i);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed first, then the adapter and menu are reset. Any exception
            // ends this sequence without a message, and later steps are skipped.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                editMode = false;
                updateEmptyView();
                adapter.removeItems(items);
                adapter.clearSelection();
                menu.setGroupVisible(R.id.defaultMenu, true);
                menu.setGroupVisible(R.id.editedMenu, false);
            }catch (Exception e){}
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // progressDialog is created in onPreExecute, which runs before doInBackground, so it
            // is set by the time progress arrives.
            progressDialog.setProgress(values[0]);
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPreExecute() {
            // The dialog uses MyDownloadsActivity's static instance as its context, not this
            // fragment's activity.
            progressDialog = new ProgressDialog(MyDownloadsActivity.instance);
            progressDialog.setTitle("Deleting");
            progressDialog.setMessage("Deleting videos...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // The maximum equals the item count, so the published counts 1..n fill the bar.
            progressDialog.setMax(items.size());
            super.onPreExecute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 216 with RESULT_OK is handled. Either way, edit mode ends, the default menu
        // returns, the selection is cleared and the empty text is updated.
        if(requestCode==216 && resultCode==Activity.RESULT_OK) {
            if(pendingDelete){
                ArrayList<LabeledFlag> items = adapter.getCheckedVideos();
                // Without braces only removeAll depends on the check. With no checked items, the
                // entry at currentIndex is removed instead.
                if(items.size()>0)
                videos.removeAll(items);
                else
                videos.remove(currentIndex);
            }
            editMode = false;
            menu.setGroupVisible(R.id.defaultMenu,true);
            menu.setGroupVisible(R.id.editedMenu, false);
            adapter.clearSelection();
            updateEmptyView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu , MenuInflater inflater) {

        //Inflate the menu
        getActivity().getMenuInflater().inflate(R.menu.frag_toolbar, menu);
        // Kept so the item handlers, onActivityResult and the delete task can switch menu groups
        // later.
        this.menu = menu;
        if(!editMode) {
            //Show default menu
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
        }else{
            //Show edited menu
            menu.setGroupVisible(R.id.defaultMenu, false);
            menu.setGroupVisible(R.id.editedMenu, true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /* Handles the menu item clicked by the user */
        switch (item.getItemId()) {
            case R.id.item_edit:
                // Edit mode is refused when the list is empty.
                if(videos.size()<1){
                    Toast.makeText(getActivity(), "There is no items to edit", Toast.LENGTH_SHORT).show();
                    return true;
                }
                menu.setGroupVisible(R.id.defaultMenu,false);
                menu.setGroupVisible(R.id.editedMenu, true);
                //Set edit mode to true
                editMode = true;
                adapter.setCheckBoxVisibility(-1, View.VISIBLE);
                break;
            case R.id.item_cancel:
                editMode = false;
                menu.setGroupVisible(R.id.defaultMenu,true);
                menu.setGroupVisible(R.id.editedMenu, false);
                adapter.clearSelection();
                break;
            case R.id.item_selectall:
                adapter.toggleSelectAll();
                break;
            case R.id.item_share:
                // currentIndex starts at 0, so an empty list gives 0 >= 0 and shows the toast.
                // Share uses currentIndex, not the checked items.
                if(currentIndex>=videos.size()){
                    Toast.makeText(getActivity(), "There is no items to share", Toast.LENGTH_SHORT).show();
                    return true;
                }
                Uri uri =  null;
                // On Lollipop and later with storage permission, the label is parsed as a URI and
                // wrapped by DocumentFile. Otherwise FileProvider builds a content URI under the
                // authority "<package>.provider", which must match a provider declared in the
                // manifest.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP && AppController.hasStoragePermission(getActivity())){
                        uri = androidx.documentfile.provider.DocumentFile.fromSingleUri(getActivity(), Uri.parse(videos.get(currentIndex).label)).getUri();
                }else {
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(videos.get(currentIndex).label));
                }
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                // Restricting the intent to the WhatsApp package makes startActivity throw
                // ActivityNotFoundException if that app is not installed.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without the read grant, the receiving app could not open the content URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(sendIntent);
                break;
            case R.id.item_play:
                if(videos.size()<1){
                    Toast.makeText(getActivity(), "There is no items to play", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Play always starts from the first video and moves currentIndex there.
                currentIndex = 0;
               String videoPath = videos.get(0).label;
                Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;

            case R.id.item_delete:
                ArrayList<LabeledFlag> items = adapter.getCheckedVideos();
                // Deletion needs at least one checked item; the dialog callback gets exactly the
                // checked list.
                if(items.size()<1){
                    Toast.makeText(context, "No items selected to delete", Toast.LENGTH_SHORT).show();
                    return true;
            }
                ConfirmDeleteDialog.show(MyDownloadsActivity.instance, new VideoDeleteCallback(this, items));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only the latest instance is reachable through the static field. The application context
        // is kept for toasts and the media removal done by the delete task.
        instance = this;
        //Enable menu options
        setHasOptionsMenu(true);
        //Init application context
        context = getActivity().getApplicationContext();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Removes the item at currentIndex from the adapter only, leaving videos unchanged; nothing
     * happens before the adapter is set.
     */
    public void refreshCurrentItem(){
        if(adapter!=null){
            adapter.removeItem(currentIndex);
            updateEmptyView();
        }
    }

}
