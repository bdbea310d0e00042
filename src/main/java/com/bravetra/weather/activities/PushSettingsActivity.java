/*
 * Shows four push options as checkboxes backed by the preferences s1 to s4 and sends each change
 * to the server. loadSettings sets the boxes from the stored values; a click on box n calls
 * toggleSetting(n), which computes the opposite of the stored value and sends it in a
 * PushSettingsRequest. The stored value is not written in this class; the response listener
 * receives the option number and the new status.
 */
package com.bravetra.weather.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.VolleyHelper;

public class PushSettingsActivity extends BaseActivity implements View.OnClickListener{
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_settings);
		initViews();
	}
	private void initViews() {
		// A separate preferences file named after this class, holding the keys s1 to s4.
		prefs = getSharedPreferences("PushSettingsActivity", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		findViewById(R.id.push_records_btn).setOnClickListener(this);
		checkBox1 = (CheckBox) findViewById(R.id.push_setting1_checkbox);
		checkBox1.setOnClickListener(this);
		checkBox2 = (CheckBox) findViewById(R.id.push_setting2_checkbox);
		checkBox2.setOnClickListener(this);
		checkBox3 = (CheckBox) findViewById(R.id.push_setting3_checkbox);
		checkBox3.setOnClickListener(this);
		checkBox4 = (CheckBox) findViewById(R.id.push_setting4_checkbox);
		checkBox4.setOnClickListener(this);
		findViewById(R.id.btn_backward).setOnClickListener(this);
		loadSettings();
	}
	/**
	 * A missing key reads as 1, so every option starts checked; any stored value other than 1
	 * shows the box unchecked.
	 */
	final void loadSettings(){
		final int s1 = prefs.getInt("s1", 1);
		if (s1==1) {
			checkBox1.setChecked(true);
		} else {
			checkBox1.setChecked(false);
		}
		final int s2 = prefs.getInt("s2", 1);
		if (s2==1) {
			checkBox2.setChecked(true);
		} else {
			checkBox2.setChecked(false);
		}
		final int s3 = prefs.getInt("s3", 1);
		if (s3==1) {
			checkBox3.setChecked(true);
		} else {
			checkBox3.setChecked(false);
		}
		final int s4 = prefs.getInt("s4", 1);
		if (s4==1) {
			checkBox4.setChecked(true);
		} else {
			checkBox4.setChecked(false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_backward:
			finish();
			break;
		case R.id.push_records_btn:
			Intent intent = new Intent(this, PushRecordsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.push_setting1_checkbox:
			toggleSetting(1);
			break;
		case R.id.push_setting2_checkbox:
			toggleSetting(2);
			break;
		case R.id.push_setting3_checkbox:
			toggleSetting(3);
			break;
		case R.id.push_setting4_checkbox:
			toggleSetting(4);
			break;
		}
	}
	/**
	 * Flips the stored value rather than reading the checkbox: a stored 0 becomes 1, and 1, a
	 * missing key or any other value becomes 0. For option 2 stored as 1, the query ?s2=0 is
	 * appended to the push settings URL.
	 */
	private void toggleSetting(int id){
		final ApiUrls apiUrl = ApiUrls.getInstance();
		final String uri = apiUrl.getPushSettingsUrl();
		final int pre = prefs.getInt("s"+id, 1);
		final int status = pre==0?1:0;
		final String url = uri+"?s"+id+"="+status;
		PushSettingsRequest sr = new PushSettingsRequest(this, url,new PushSettingsResponseListener(this, id, status), new PushSettingsErrorListener(this));
		VolleyHelper.getInstance(getApplicationContext()).getRequestQueue().add(sr);
	}
}
