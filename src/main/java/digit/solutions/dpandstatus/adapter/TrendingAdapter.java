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

import com.bumptech.glide.b_2;
import com.bumptech.glide.l;
import com.github.ybq.android.spinkit.SpinKitView;

import digit.solutions.dpandstatus.R;

import java.util.ArrayList;

/**
 * Three-column image grid over entries split on "]".
 */
public class TrendingAdapter extends RecyclerView.a_2<TrendingAdapter.ImageViewHolder> {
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
        // Integer division into three columns: 1080 px gives 360 px squares.
        columnWidth = displayMetrics.widthPixels/3;
    }

    // creates a view holder
    @Override
    public ImageViewHolder b(ViewGroup parent, int viewType) {
        View viewGroup = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new ImageViewHolder(viewGroup);
    }

    // binds an item to a view holder
    @Override
    public void b(final ImageViewHolder holder, final int position) {
        // Loads the part after the first "]", e.g. "5]pic" loads "pic"; an entry without "]"
        // throws.
        l<Drawable> requestBuilder = b_2.b(context).a(items.get(position).split("]")[1]);
        // A new listener per bind, tied to this holder.
        requestBuilder.b(new HideSpinnerListener(this, holder));
        requestBuilder.a(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new OpenDpListener(this, position));
    }

    /**
     * Copies into the list given to the constructor, so the caller's list changes too; null data
     * keeps the current items.
     */
    public void setItems(ArrayList<String> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
        }
        c();
    }

    // item count
    @Override
    public int a() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

    public class ImageViewHolder extends RecyclerView.x {
        public SpinKitView spinner;
        public ImageView thumbnail;
        public ImageViewHolder(View viewGroup) {
            super(viewGroup);
            thumbnail = (ImageView) viewGroup.findViewById(R.id.grid_image);
            spinner = (SpinKitView) viewGroup.findViewById(R.id.spin_kit);
            // Every thumbnail is a columnWidth square.
            thumbnail.setLayoutParams(new FrameLayout.LayoutParams(columnWidth, columnWidth));
            thumbnail.setClickable(true);
        }
    }
}
