/*
 * Lists stored push messages: on creation it asks the PushDataStore singleton to load, passes its
 * full list to a PushRecordsAdapter for display, and the back button closes the screen.
 */
package com.bravetra.weather.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.R;
import com.bravetra.weather.util.PushRecordsAdapter;
import com.bravetra.weather.data.PushData;
import com.mlog.db.PushDataStore;

import java.util.ArrayList;

/**
 * 推送记录
 *
 */
public class PushRecordsActivity extends BaseActivity implements View.OnClickListener{
	private ListView recordList;
	private PushRecordsAdapter recordAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_records);
		recordList = (ListView) findViewById(R.id.push_records_listview);
		findViewById(R.id.btn_backward).setOnClickListener(this);
		// load runs on the same singleton instance before getAll, so the list is only taken after
		// loading has been asked for.
		PushDataStore.getInstance(this).load();
		ArrayList<PushData> dataList = PushDataStore.getInstance(this).getAll();
		recordAdapter = new PushRecordsAdapter(this,dataList);
		recordList.setAdapter(recordAdapter);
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
		}
	}
	
}
