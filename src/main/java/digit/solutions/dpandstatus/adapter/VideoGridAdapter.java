/*
 * Binds a list of video entries to a three-column grid of square thumbnails and supports a
 * multi-select mode. Each LabeledFlag supplies the thumbnail source in label, which Glide loads,
 * and the selection state in checked. The adapter keeps the caller's list object, so removals made
 * here also change the caller's list. In selection mode, one checkbox visibility setting for the
 * whole adapter is applied to every cell on bind. setCheckBoxVisibility enters the mode,
 * clearSelection leaves it, and toggleSelectAll checks or unchecks every entry.
 */
package digit.solutions.dpandstatus.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.common.LabeledFlag;
import digit.solutions.dpandstatus.utility.AppController;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {

    Context context;
    /**
     * itemCount is refreshed only in getItemCount, and toggleSelectAll reads it to set
     * selectedCount.
     */
    int screenWidth, screenHeight, itemCount, selectedCount;
    /**
     * One visibility value shared by every cell; it is View.GONE outside selection mode.
     */
    int checkBoxVisibility = View.GONE;
    boolean allSelected;
    List<LabeledFlag> videos;
    FrameLayout.LayoutParams layoutParams;
    SelectionListener itemClickListener;

    public VideoGridAdapter(Context inContext, List<LabeledFlag> inVideos) {

        this.screenWidth = AppController.screenWidth;
        this.screenHeight = AppController.screenHeight;

        this.videos = inVideos;
        this.context = inContext;

        // Sizes below 1 are replaced with 720 wide and 1280 high. With a width of 720, each cell
        // is 720 / 3 - 5 = 235 px on each side.
        if (this.screenWidth < 1) {
            this.screenWidth = 720;
        }

        if (this.screenHeight < 1) {
            this.screenHeight = 1280;
        }

        // three square cells per row
        this.layoutParams = new FrameLayout.LayoutParams((screenWidth / 3) - 5, (screenWidth / 3) - 5);
        this.layoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void onBindViewHolder(VideoGridAdapter.VideoViewHolder vHolder, int position) {
        // Each bind redraws the checkbox from the entry's checked flag, so the selection survives
        // view recycling.
        LabeledFlag vObject = videos.get(position);
        Glide.with(this.context).load(vObject.label).into(vHolder.thumbnail);
        vHolder.checkBox.setVisibility(this.checkBoxVisibility);
        vHolder.checkBox.setChecked(vObject.checked);

    }

    @Override
    public int getItemCount() {
        itemCount = videos.size();
        return itemCount;
    }

    public void setOnItemClickListener(SelectionListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * removeAll compares with equals, so every entry equal to one in checkedVideos is removed, and
     * then the whole grid is redrawn.
     */
    public void removeItems(ArrayList<LabeledFlag> checkedVideos) {
        videos.removeAll(checkedVideos);
        notifyDataSetChanged();
    }

    @Override
    public VideoGridAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_video_item_main, parent, false);

        return new VideoViewHolder(view);
    }

    /**
     * Sets the checkbox visibility for every cell. A pos of -1 changes no entry; any other pos
     * must be a valid index and also marks that entry as checked.
     */
    public void setCheckBoxVisibility(int pos, int visibility) {
        this.checkBoxVisibility = visibility;
        if (pos != -1) {
            this.videos.get(pos).checked = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of the checked entries in grid order; this is the form removeItems takes.
     */
    public ArrayList<LabeledFlag> getCheckedVideos() {
        ArrayList<LabeledFlag> checkedVideos = new ArrayList<>();
        for (LabeledFlag vObject : videos) {
            if (vObject.checked) {
                checkedVideos.add(vObject);
            }
        }
        return checkedVideos;
    }

    /**
     * notifyItemRemoved animates the removal, and notifyItemRangeChanged rebinds the cells from
     * pos onward so their positions stay current.
     */
    public void removeItem(int pos) {
        videos.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, videos.size());
    }

    /**
     * Leaves selection mode: it unchecks every entry, hides all checkboxes and resets the
     * selection counters.
     */
    public void clearSelection() {
        for (LabeledFlag vObject : videos) {
            vObject.checked = false;
        }
        allSelected = false;
        this.checkBoxVisibility = View.GONE;
        this.selectedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Each call switches between all checked and none checked, whatever the individual selections
     * were. For example, if getItemCount last returned 6, the first call checks all six and sets
     * selectedCount to 6, and the second unchecks them and sets it to 0.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        for (LabeledFlag vObject : videos) {
            vObject.checked = allSelected;
        }
        this.selectedCount = allSelected ? this.itemCount : 0;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of a tapped cell. setOnItemClickListener stores it in
     * itemClickListener.
     */
    public interface SelectionListener {
        public void onItemClick(int position);
    }

    /**
     * An inner class so it can read the adapter's layoutParams; the thumbnail, the checkbox and
     * the cell root all get the same square size.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ToggleButton checkBox;

        public VideoViewHolder(View itemView) {
            super(itemView);

            this.thumbnail = itemView.findViewById(R.id.ivImage);
            this.thumbnail.setLayoutParams(layoutParams);

            this.checkBox = itemView.findViewById(R.id.checkBox1);
            this.checkBox.setLayoutParams(layoutParams);
            // Both click listeners are given this adapter and this holder.
            this.checkBox.setOnClickListener(new CheckBoxClickListener(VideoGridAdapter.this, this));

            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(new CardClickListener(VideoGridAdapter.this, this));

        }

    }

}
