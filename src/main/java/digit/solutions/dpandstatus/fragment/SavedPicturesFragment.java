/*
 * Shows the user's saved pictures in a grid and lets them view, play, share or delete them.
 * onCreateView clears the shared static items list and starts LocalFilesLoadTask. The options menu
 * switches between a default group and an edit group, and editMode records which group is visible.
 * Deleting goes through ConfirmDeleteDialog and DeleteConfirmCallback into the inner
 * DeleteFilesTask, which removes the files and their list entries in the background and then
 * restores the menu and the selection. The last created fragment and the single items list are
 * public static, so code outside the class can reach them.
 */
package digit.solutions.dpandstatus.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.activity.MyDownloadsActivity;
import digit.solutions.dpandstatus.activity.ViewImageActivity;
import digit.solutions.dpandstatus.adapter.ImageListAdapter;
import digit.solutions.dpandstatus.common.LabeledFlag;
import digit.solutions.dpandstatus.utility.AppController;
import digit.solutions.dpandstatus.utility.ConfirmDeleteDialog;
import digit.solutions.dpandstatus.utility.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class SavedPicturesFragment extends Fragment implements ImageListAdapter.PositionSelectedListener {
    /**
     * Set in onCreateView, so it points to the fragment whose view was created most recently.
     */
    public static SavedPicturesFragment instance;
    /**
     * Static, so every instance shares one list; it is cleared each time onCreateView builds the view.
     */
    public static ArrayList<LabeledFlag> items = new ArrayList<>();
    ImageListAdapter adapter;
    Context context;
    RecyclerView recyclerView;
    TextView emptyView;
    /**
     * Captured in onCreateOptionsMenu and used by every handler that switches between the default
     * and edit menu groups.
     */
    Menu menu;
    /**
     * True while the edit menu group is shown; onCreateOptionsMenu reads it so that a rebuilt menu
     * keeps the same group visible.
     */
    boolean editMode;

    /**
     * Hides the message when items has at least one entry and otherwise shows the no-pictures
     * text; it runs after each removal and each return to the default menu, so the message follows
     * the list.
     */
    void updateEmptyView() {
        if (items.size() > 0)
            emptyView.setVisibility(View.GONE);
        else {
            emptyView.setText("You don't have any saved pictures");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Focus is requested on getView() so SavedPicturesBackKeyListener can receive key events; a view without
        // focus gets none.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // A new listener is attached on every resume and replaces the previous one, because a view
        // holds only one key listener.
        getView().setOnKeyListener(new SavedPicturesBackKeyListener(this));

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pictures, container, false);
        instance = this;
        // Empties the shared list before the load task starts, so a recreated view does not keep
        // the entries of the previous one.
        items.clear();
        emptyView = view.findViewById(R.id.tvLoading);

        recyclerView = view.findViewById(R.id.recycler_view);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(5);
        recyclerView.addItemDecoration(itemDecoration);

        AdView adView = view.findViewById(R.id.adBanner);
        AdRequest.Builder builder = new AdRequest.Builder();
        // The banner's request marks one device as a test device before the ad loads.
        builder.addTestDevice("A8D4659CE656052B211F3A660124C062");
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        // The loader runs on the thread pool executor so that it does not wait behind other
        // AsyncTasks on the serial one.
        new LocalFilesLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        return view;
    }

    @Override
    public void onPositionSelected(int position) {
        Intent intent = new Intent(context, ViewImageActivity.class);
        // The tapped grid position reaches ViewImageActivity under the "position" extra.
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private boolean selectionActive;
    private int selectedIndex;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 215 with RESULT_OK is handled; any other result leaves edit mode as it
        // was.
        if (requestCode == 215) {

            if (resultCode == Activity.RESULT_OK) {
                // When selectionActive is set, the adapter's selected items are removed from
                // items; if none are selected, the single entry at selectedIndex is removed
                // instead.
                if (selectionActive) {
                    ArrayList<LabeledFlag> deleted = adapter.getSelectedItems();
                    if (deleted.size() > 0)
                        items.removeAll(deleted);
                    else
                        items.remove(selectedIndex);
                }
                // Leaving edit mode matches the Cancel action: the default group is shown, the
                // edit group hidden and the selection cleared, and then the empty message is
                // re-checked.
                editMode = false;
                menu.setGroupVisible(R.id.defaultMenu, true);
                menu.setGroupVisible(R.id.editedMenu, false);
                adapter.clearSelection();
                updateEmptyView();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        getActivity().getMenuInflater().inflate(R.menu.frag_toolbar, menu);
        this.menu = menu;
        // Picking the groups from editMode keeps the edit controls visible whenever the menu is
        // rebuilt while editing.
        if (!editMode) {
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
        }
        else {
            menu.setGroupVisible(R.id.defaultMenu, false);
            menu.setGroupVisible(R.id.editedMenu, true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case ends in super.onOptionsItemSelected unless it returns true early after showing
        // a toast.
        switch (item.getItemId()) {
            case R.id.item_selectall:

                adapter.toggleSelectAll();
                break;
            case R.id.item_edit:
                // Edit mode needs at least one picture; with an empty list a toast explains this
                // and the event is consumed without switching menus.
                if (items.size() < 1) {
                    Toast.makeText(getActivity(), "There is no items to edit", Toast.LENGTH_SHORT).show();
                    return true;
                }
                else {
                    menu.setGroupVisible(R.id.defaultMenu, false);
                    menu.setGroupVisible(R.id.editedMenu, true);
                    editMode = true;
                    adapter.selectAt(-1, View.VISIBLE);
                }
                break;
            case R.id.item_cancel:
                editMode = false;
                menu.setGroupVisible(R.id.defaultMenu, true);
                menu.setGroupVisible(R.id.editedMenu, false);
                adapter.clearSelection();
                break;

            case R.id.item_delete:
                // Only selected items are deleted, and they go to DeleteConfirmCallback, so
                // nothing is removed until the user confirms in the dialog shown on
                // MyDownloadsActivity.instance.
                ArrayList<LabeledFlag> deleted = adapter.getSelectedItems();
                if (deleted.size() < 1) {
                    Toast.makeText(context, "No items selected to delete", Toast.LENGTH_SHORT).show();
                    return true;
                }
                ConfirmDeleteDialog.show(MyDownloadsActivity.instance, new DeleteConfirmCallback(SavedPicturesFragment.this, deleted));
                break;
            case R.id.item_share:
                // Share needs at least one selected path; with none selected a toast explains this
                // and the event is consumed.
                ArrayList<String> shared = adapter.getSelectedPaths();
                if (shared.size() < 1) {
                    Toast.makeText(context, "Select atLeast one item to share", Toast.LENGTH_SHORT).show();
                    return true;
                } else {

                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction("android.intent.action.SEND_MULTIPLE");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Dp and status pictures share");
                    sharingIntent.setType("image/jpeg");
                    ArrayList<Uri> uriList = new ArrayList<>();
                    for (String path : shared) {
                        Uri resourceUri = Uri.parse(path);
                        Uri contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(resourceUri.getPath()));
                        uriList.add(contentUri);
                    }
                    sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                    // The chooser title counts the URIs, so three selected pictures give "Share 3
                    // pictures using..".
                    sharingIntent = Intent.createChooser(sharingIntent, "Share " + uriList.size() + " pictures using..");
                    startActivity(sharingIntent);
                }
                break;
            case R.id.item_play:
                // Play opens ViewImageActivity with the "play" flag and no position; an empty list
                // stops it with a toast.
                if (items.size() < 1) {
                    Toast.makeText(getActivity(), "There is no items to play", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.putExtra("play", true);
                    startActivity(intent);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setHasOptionsMenu(true);// indicate fragment handle menu
        // context stays null until this runs; onPositionSelected, play and the delete and share toasts use
        // it.
        context = getActivity().getApplicationContext();

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Removes the entry at position through the adapter and then re-checks the empty message
     * against items.
     */
    public void removeItem(int position) {
        adapter.removeAt(position);
        updateEmptyView();
    }

    /**
     * Deletes each target on a background thread while a horizontal progress dialog counts up to
     * the number of targets. onPreExecute creates the dialog, onProgressUpdate advances it, and
     * onPostExecute dismisses it and returns the fragment to the default menu.
     */
    class DeleteFilesTask extends AsyncTask<Void, Integer, Void> {
        ArrayList<LabeledFlag> targets;
        public DeleteFilesTask(ArrayList<LabeledFlag> list) {
            targets = list;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // i counts the targets already processed, so with three targets progress is published
            // as 1, 2 and 3, matching the dialog maximum taken from targets.size().
            int i = 0;
            for (LabeledFlag labeledFlag : targets) {
                File file = new File(labeledFlag.label);
                // Each target's label is used as the file path; the entry leaves items and
                // removeMediaFile runs whatever delete returns.
                file.delete();
                items.remove(labeledFlag);
                AppController.removeMediaFile(context, new File(labeledFlag.label), "image/*" );
                publishProgress(++i);
            }
            return null;
        }
        ProgressDialog progressDialog;
        @Override
        protected void onPostExecute(Void aVoid) {
            // Any exception in these steps is caught and ignored, so the steps after the one that
            // throws are skipped and onPostExecute still completes.
            try {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                editMode = false;
                updateEmptyView();
                // The adapter drops the same targets that doInBackground removed from items, and
                // then its selection is cleared.
                adapter.removeItems(targets);
                adapter.clearSelection();
                menu.setGroupVisible(R.id.defaultMenu, true);
                menu.setGroupVisible(R.id.editedMenu, false);
            }
            catch (Exception x) {

            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            // The dialog belongs to MyDownloadsActivity.instance, the activity that also hosts the
            // confirm dialog, and it cannot be cancelled, so the user waits until every delete has
            // run.
            progressDialog = new ProgressDialog(MyDownloadsActivity.instance);
            progressDialog.setTitle("Deleting");
            progressDialog.setMessage("Deleting files...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            // The maximum is set after show, and the horizontal bar then measures progress against
            // the number of targets.
            progressDialog.setMax(targets.size());
            super.onPreExecute();
        }
    }
}
