/*
 * Grid adapter for trending images whose items are strings of the form prefix]url. Glide loads the
 * part after the first ']' into a square thumbnail one third of the screen width wide. A spinner
 * per cell is hidden by HideSpinnerListener when the image arrives, and taps go to OpenDpListener
 * with the position plus this adapter's category name and source. setItems replaces the list
 * contents in place.
 */
package digit.solutions.dpandstatus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.ybq.android.spinkit.SpinKitView;

import digit.solutions.dpandstatus.R;

import java.util.ArrayList;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.ImageViewHolder> {
    private Context context;
    ArrayList<String> items;
    String fromActivity;
    int columnWidth;
    String categoryName;

    public TrendingAdapter(Context context, ArrayList<String> data, String from, String catname) {
        this.context = context;
        items = data;
        this.fromActivity = from;
        this.categoryName = catname;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager mWindowManager =
                (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Computed once per adapter with integer division; a 1080 px wide screen gives 360 px
        // columns, and 1081 px also gives 360.
        columnWidth = displayMetrics.widthPixels/3;
    }

    // creates a view holder
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewGroup = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new ImageViewHolder(viewGroup);
    }

    // binds an item to a view holder
    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // split("]")[1] takes the text between the first and second ']', so "7]pic.jpg" loads
        // "pic.jpg". An item without ']' throws ArrayIndexOutOfBoundsException.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(items.get(position).split("]")[1]);
        requestBuilder.listener(new HideSpinnerListener(this, holder));
        requestBuilder.into(holder.thumbnail);
        // A new listener on each bind captures the position for this bind.
        holder.thumbnail.setOnClickListener(new OpenDpListener(this, position));
    }

    public void setItems(ArrayList<String> data) {
        // The new contents are copied into the existing list rather than replacing the reference.
        // Null data keeps the current items but still triggers a redraw.
        if (data != null) {
            items.clear();
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    // item count
    @Override
    public int getItemCount() {
        // Returns 0 when the constructor was given a null list.
        return (items == null) ? 0 : items.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public SpinKitView spinner;
        public ImageView thumbnail;
        public ImageViewHolder(View viewGroup) {
            super(viewGroup);
            thumbnail = viewGroup.findViewById(R.id.grid_image);
            spinner = viewGroup.findViewById(R.id.spin_kit);
            // Square cells of columnWidth on each side; the thumbnail is made clickable so that
            // OpenDpListener receives taps.
            thumbnail.setLayoutParams(new FrameLayout.LayoutParams(columnWidth, columnWidth));
            thumbnail.setClickable(true);
        }
    }
}
