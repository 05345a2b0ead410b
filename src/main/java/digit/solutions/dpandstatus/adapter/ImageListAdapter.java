/*
 * RecyclerView adapter for a three-column grid of square thumbnails, loaded by Glide from local
 * files or from URLs, each with a selection toggle. Selection lives in each LabeledFlag's checked
 * flag, while selectedCount, totalCount and allSelected are shared counters updated here and by
 * ToggleListener. Thumbnail taps go through ImageClickListener to the listener given to
 * setSelectionListener, which must be set before a tap. selectAt, clearSelection and
 * toggleSelectAll change selection mode or state for every row and redraw the whole list.
 */
package digit.solutions.dpandstatus.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.common.LabeledFlag;
import digit.solutions.dpandstatus.utility.AppController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    Context context;
    /**
     * Adjusted by ToggleListener (+1 or -1 per toggle), set by toggleSelectAll and zeroed by
     * clearSelection.
     */
    int selectedCount;
    /**
     * Refreshed from items.size() on every getItemCount call, not when the list changes.
     */
    int totalCount;
    List<LabeledFlag> items;
    PositionSelectedListener listener;
    FrameLayout.LayoutParams thumbParams;
    /**
     * Read from AppController when the adapter is created; values below 1 fall back to 720x1280 in
     * the constructor.
     */
    int screenWidth = AppController.screenWidth;
    int screenHeight = AppController.screenHeight;
    /**
     * Applied to every toggle on bind; selectAt and clearSelection change it for all rows at once.
     */
    int checkboxVisibility = View.GONE;
    boolean allSelected;
    boolean useLocalFiles;
    int[] placeholderColors = {-11266746, -7907259, -7921354, -7925197,
            -13495754, -9140842, -8895214, -13474408, -12496285,
            -15259591, -11443580, -15580538};
    /**
     * Chooses a placeholder color from placeholderColors for each remote load.
     */
    Random random;

    public ImageListAdapter(Context context, List<LabeledFlag> data, boolean useLocalFiles) {
        items = data;
        this.context = context;
        screenWidth = (screenWidth < 1) ? 720 : screenWidth;
        screenHeight = (screenHeight < 1) ? 1280 : screenHeight;
        // Three square columns with a small gap: on a 1080 px wide screen, 1080/3 - 5 = 355 px per
        // side.
        thumbParams = new FrameLayout.LayoutParams(screenWidth/3 - 5, screenWidth/3 - 5);
        thumbParams.gravity = Gravity.CENTER;
        this.useLocalFiles = useLocalFiles;
        random = new Random();
    }

    // creates a view holder
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewGroup = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_item_images, parent, false);
        return new ImageViewHolder(viewGroup);
    }

    // binds an item to a view holder
    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        LabeledFlag file = items.get(position);
        RequestBuilder<Drawable> requestBuilder;
        // In local mode the label is a file path, otherwise a URL string. Both are decoded at the
        // thumbnail's square size.
        if (useLocalFiles) {
            requestBuilder = Glide.with(context).load(new File(file.label)).override(thumbParams.width, thumbParams.width);
        } else {
            // Shown again on each bind because a recycled holder may have had it hidden for a
            // previous item.
            holder.progressBar.setVisibility(View.VISIBLE);
            requestBuilder = Glide.with(context).load(file.label)
                    .override(thumbParams.width, thumbParams.width)
                    .placeholder(new ColorDrawable(placeholderColors[random.nextInt(placeholderColors.length)]));
            requestBuilder.listener(new HideProgressListener(this, holder));
        }
        requestBuilder.into(holder.thumbnail);
        // The tag carries the bound position for ToggleListener, which reads it instead of asking
        // the holder.
        holder.checkBox.setTag(position);
        holder.checkBox.setVisibility(checkboxVisibility);
        holder.checkBox.setChecked(items.get(position).checked);
        // A new listener on each bind captures the position for this bind.
        holder.thumbnail.setOnClickListener(new ImageClickListener(this, position));
    }

    public void setSelectionListener(PositionSelectedListener selectionListener) {
        this.listener = selectionListener;
    }

    // item count
    @Override
    public int getItemCount() {
        // Also records the size into totalCount, which ToggleListener and toggleSelectAll compare
        // against.
        totalCount = items.size();
        return totalCount;
    }

    public interface PositionSelectedListener {
        void onPositionSelected(int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        ToggleButton checkBox;
        ProgressBar progressBar;

        public ImageViewHolder(View viewGroup) {
            super(viewGroup);
            thumbnail = viewGroup.findViewById(R.id.ivAlbumThumb);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setLayoutParams(thumbParams);
            checkBox = viewGroup.findViewById(R.id.checkBox1);
            progressBar = viewGroup.findViewById(R.id.pbLoading);
            checkBox.setLayoutParams(thumbParams);
            // One toggle listener per holder; it finds its item through the tag set in
            // onBindViewHolder.
            checkBox.setOnClickListener(new ToggleListener(ImageListAdapter.this, this));
            // The root, the image and the toggle all share the single thumbParams object.
            viewGroup.setLayoutParams(thumbParams);
        }
    }

    /**
     * An index of -1 only changes toggle visibility; any other index also marks that item checked.
     * selectedCount and allSelected are left as they are.
     */
    public void selectAt(int index, int visibility) {
        checkboxVisibility = visibility;
        if (index != -1) items.get(index).checked = true;
        notifyDataSetChanged();
    }

    /**
     * Collects the labels (paths or URLs) of checked items, in list order.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<String>();
        for (LabeledFlag item : items) {
            if (item.checked) selectedPaths.add(item.label);
        }
        return selectedPaths;
    }

    public void removeAt(int index) {
        // notifyItemRemoved animates the removal, and notifyItemRangeChanged rebinds the rows
        // after it so their tags and click positions shift down. For example, removing index 2 of
        // 6 rebinds the old rows 3 to 5 as 2 to 4.
        items.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, items.size());
    }

    public ArrayList<LabeledFlag> getSelectedItems() {
        ArrayList<LabeledFlag> selectedItems = new ArrayList<LabeledFlag>();
        for (LabeledFlag item : items) {
            if (item.checked) selectedItems.add(item);
        }
        return selectedItems;
    }

    public void removeItems(ArrayList<LabeledFlag> selectedItems) {
        // Drops every element equal to one in the argument, then redraws all rows; the counters
        // are not touched.
        items.removeAll(selectedItems);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (LabeledFlag item : items) {
            item.checked = false;
        }
        allSelected = false;
        checkboxVisibility = View.GONE;
        selectedCount = 0;
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        // Flips allSelected and writes the new value into every item; for example, from false
        // every item becomes checked.
        boolean checked = allSelected = !allSelected;
        for (LabeledFlag item : items) {
            item.checked = checked;
        }
        // Relies on totalCount as last computed by getItemCount.
        selectedCount = (checked) ? totalCount : 0;
        notifyDataSetChanged();
    }
}
