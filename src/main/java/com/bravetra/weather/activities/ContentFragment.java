/*
 * Fragment whose entire view is one TextView. Its text comes from the "extra_data" argument, and
 * its top compound drawable uses the resource id in the "DATA_EXTRA_POS" argument.
 */
package com.bravetra.weather.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravetra.weather.R;

public class ContentFragment extends Fragment {


	private TextView titleView;
	private TextView contentView;
	
	private String extraData;

	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the text is null and the position 0.
		extraData = getArguments() != null ? getArguments().getString(
				"extra_data") : null;

		position = getArguments() != null ? getArguments().getInt("DATA_EXTRA_POS") : 0;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = (TextView) inflater
				.inflate(R.layout.fragment_content, container, false);
		contentView.setText(extraData);
		// The position argument is used as a drawable resource id; 0 shows no top drawable.
		contentView.setCompoundDrawablesWithIntrinsicBounds(0,position,0,0);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// titleView is not assigned anywhere in this class, so this guard keeps setText from
		// running on null.
		if (titleView != null && extraData != null) {
			titleView.setText(extraData);

		}

	}

}
