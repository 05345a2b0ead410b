/*
 * Array adapter for category rows. Each entry string is split into a hidden id and a visible name,
 * and the name is shown in the Merriweather bold font. Rows are reused through convertView, so
 * every bound field is reset on each call except when the entry is null.
 */
package digit.solutions.dpandstatus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import digit.solutions.dpandstatus.R;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter {

    private Context context;
    private int layoutResId;
    Typeface typeface;
    /**
     * Overwritten for every bound row, so it holds the last entry drawn, not a selected one.
     */
    String currentItem;
    private List<String> items;
    private int selectedPosition = -1;

    public CategoryListAdapter(Context context, int layoutResourceId,
                          List<String> items) {
        // The superclass gets the same list, so getCount and getItem follow its contents.
        super(context, layoutResourceId, items);
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.items = items;
        // The bold font is loaded once per adapter and applied to every row.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Merriweather-Bold.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent ignores the row layout's own root layout parameters,
            // and the list applies defaults instead.
            row = inflater.inflate(layoutResId, null);
        }

        // Both ids must exist in the row layout; otherwise findViewById returns null and the calls
        // below throw.
        TextView listItemText = row.findViewById(R.id.textView);
        TextView listItemHiddenText = row.findViewById(R.id.hidden_value);

        // A null entry leaves whatever text a recycled row already showed.
        if (items.get(position) != null) {
            currentItem = items.get(position);
            listItemText.setTypeface(typeface);
            // Entries split on "]": "7]Hi" stores "7" in the hidden view and shows "Hi"; text
            // after a second "]" is dropped, and an entry without "]" throws.
            listItemHiddenText.setText(currentItem.split("]")[0]);
            listItemText.setText(currentItem.split("]")[1]);
        }

        return row;
    }
}
