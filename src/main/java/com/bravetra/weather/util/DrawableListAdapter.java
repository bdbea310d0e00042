/*
 * Feeds a list view with rows that pair each drawable with the text at the same position, using
 * the item_text_image layout. The row count comes from the drawable list, so the texts array needs
 * at least that many entries. Rows are recycled, and their child views are looked up through
 * ViewHolder's per-row cache.
 */
package com.bravetra.weather.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.weather.R;

import java.util.ArrayList;

public final class DrawableListAdapter extends BaseAdapter {

    private ArrayList<Drawable> drawables;
    String[] texts;
    private LayoutInflater inflater;

    public DrawableListAdapter(Context context, ArrayList<Drawable> drawables,
            String[] texts) {
        this.drawables = drawables;
        this.texts = texts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_text_image, parent, false);
        // Both the icon and the name are set on every call, so a recycled row never keeps an
        // earlier row's content.
        ImageView categoryIconView = ViewHolder.findViewCached(convertView, R.id.iv_city_item_icon);
        categoryIconView.setImageDrawable(drawables.get(position));
        TextView categoryNameView = ViewHolder.findViewCached(convertView, R.id.tv_city_item_name);
        categoryNameView.setText(texts[position]);
        return convertView;
    }
}
