/*
 * Supplies one row per filter name for a filter strip. Each row shows a downsampled copy of the
 * photo at picturePath, tinted by filter(position). A row's position is its filter index, so names
 * must follow the same order as the cases in filter().
 */
package com.bravetra.weather.util;

import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.weather.R;

/**
 * 滤镜条: each filter's name under a small copy of the photo with that filter on it.
 */
public final class FilterAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final String[] names;
	private final String picturePath;

	public FilterAdapter(LayoutInflater inflater, String[] names, String picturePath) {
		this.inflater = inflater;
		this.names = names;
		this.picturePath = picturePath;
	}

	/**
	 * The colour filter of filter {@code index}: 0 原图 (none), 1 多云 (grey and pale), 2 雨天 (cool
	 * and dark), 3 沙尘 (warm and yellow).
	 */
	public static ColorMatrixColorFilter filter(int index) {
		ColorMatrix matrix = new ColorMatrix();
		switch (index) {
			case 1:
				matrix.setSaturation(0.3f);
				// Applied after the desaturation, this adds 25 to red and green and 30 to blue on
				// the 0..255 scale, e.g. R' = R + 25.
				matrix.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, 25, 0, 1, 0, 0, 25, 0, 0, 1, 0, 30, 0, 0, 0, 1, 0}));
				break;
			case 2:
				// Scales red to 75 %, green to 85 % and blue to 105 %, leaving alpha unchanged.
				matrix.setScale(0.75f, 0.85f, 1.05f, 1);
				break;
			case 3:
				matrix.setSaturation(0.6f);
				// After desaturating to 60 %, red is scaled by 1.1 and raised by 30, green is
				// raised by 15, and blue is scaled to 70 %.
				matrix.postConcat(new ColorMatrix(new float[]{1.1f, 0, 0, 0, 30, 0, 1, 0, 0, 15, 0, 0, 0.7f, 0, 0, 0, 0, 0, 1, 0}));
				break;
			default:
				// Index 0, and any index past 3, gets null. setColorFilter takes null as no
				// filter, so a recycled row drops its previous tint.
				return null;
		}
		return new ColorMatrixColorFilter(matrix);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_filter, parent, false);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at 1/8 of the width and height (1/64 of the pixels), and the file is decoded
		// again on every getView call. If the file can't be decoded, decodeFile returns null and
		// the thumbnail is left empty.
		options.inSampleSize = 8;
		ImageView thumbnail = ViewHolder.findViewCached(convertView, R.id.filter_thumbnail);
		thumbnail.setImageBitmap(BitmapFactory.decodeFile(picturePath, options));
		thumbnail.setColorFilter(filter(position));
		((TextView) ViewHolder.findViewCached(convertView, R.id.filter_name)).setText(names[position]);
		return convertView;
	}
}
