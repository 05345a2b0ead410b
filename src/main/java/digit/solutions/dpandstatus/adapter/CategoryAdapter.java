/*
 * Grid adapter that pairs each label with the image resource at the same index. Cells are
 * recycled, and each bind resets only their text and image.
 */
package digit.solutions.dpandstatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import digit.solutions.dpandstatus.R;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be at least as long as labels, because getCount uses labels.length while getView
     * indexes both arrays with the same position.
     */
    private final int[] imageIds;
    private final String[] labels;

    public CategoryAdapter(Context context, String[] labels, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; only positions identify cells.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled view is passed in; a reused view keeps its layout and
        // just gets new text and image below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_category, parent, false);
        }
        
        TextView label = convertView.findViewById(R.id.grid_text);
        label.setText(labels[position]);
        ImageView imageView = convertView.findViewById(R.id.grid_image);
        imageView.setImageResource(imageIds[position]);

        return convertView;
    }
}
