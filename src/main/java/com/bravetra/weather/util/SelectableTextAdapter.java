/*
 * Lists text labels as tab-like rows, with at most one selected row drawn on a different
 * background and a city icon on the first nine rows. selectedIndex, -1 for none, changes only
 * through toggleSelection or setSelectedPosition, and each change redraws the list through
 * notifyDataSetChanged.
 */
package com.bravetra.weather.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravetra.weather.R;

public final class SelectableTextAdapter extends BaseAdapter {

    private int selectedIndex;
    private Context context;

    private String[] labels;
    /**
     * Icons are matched to labels by position; rows past the ninth entry show their text without
     * an icon.
     */
    private int[] icons = new int[] { R.drawable.icon_city_head, R.drawable.icon_city_hangzhou,
            R.drawable.icon_city_shanghai, R.drawable.icon_city_taiyuan, R.drawable.icon_city_shenzhen,R.drawable.icon_city_xian,R.drawable.icon_city_zhuhai,R.drawable.icon_city_shenyang,R.drawable.icon_city_guangzhou };

    public SelectableTextAdapter(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
        selectedIndex = -1;
    }

    /**
     * Toggling the selected row clears it: with 2 selected, toggleSelection(2) gives -1, while
     * toggleSelection(4) gives 4.
     */
    public void toggleSelection(int index) {
        if (selectedIndex == index)
            selectedIndex = -1;
        else
            selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Selects the index, even when it is already selected.
     */
    public void setSelectedPosition(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a TextView, since the row is cast to one below; it is
            // inflated without a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.txt_options, null);
        }

        TextView txtView = (TextView) convertView;

        // The background is reset on every row, so a recycled row that was selected is not left
        // highlighted.
        if (selectedIndex == position) {
            txtView.setBackgroundResource(R.drawable.left_tab);
        } else {
            txtView.setBackgroundResource(R.drawable.left_tab_n_bg);
        }
        txtView.setTextColor(context.getResources().getColor(R.color.white));
        // Icon and text are set on every row, so a recycled row shows none of its previous row.
        if (this.icons.length > position) {
            txtView.setCompoundDrawablesWithIntrinsicBounds(this.icons[position], 0, 0, 0);
        } else {
            txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        txtView.setText(labels[position]);
        return convertView;
    }
}
