/*
 * Shows the records from the list passed in, one row each with title, content and time of receipt.
 * The list is held by reference, so changes to it appear only after notifyDataSetChanged.
 */
package com.bravetra.weather.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravetra.weather.R;
import com.bravetra.weather.data.PushData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 推送记录列表：标题、内容和收到的时间
 */
public final class PushRecordsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<PushData> records;
	/**
	 * One formatter is reused by every row: month-day and then 24-hour time, two digits each, in
	 * the device time zone.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public PushRecordsAdapter(Context context, ArrayList<PushData> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_push_record, parent, false);
		}
		PushData record = records.get(position);
		((TextView) ViewHolder.findViewCached(convertView, R.id.push_record_title)).setText(record.getTitle());
		((TextView) ViewHolder.findViewCached(convertView, R.id.push_record_content)).setText(record.getContent());
		((TextView) ViewHolder.findViewCached(convertView, R.id.push_record_time)).setText(format.format(new Date(record.getTime())));
		return convertView;
	}
}
