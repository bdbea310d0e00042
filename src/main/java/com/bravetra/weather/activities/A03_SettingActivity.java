/*
 * Settings screen that wires rows to their actions: feedback, opening a web page, notification
 * settings, an update check and two donation dialogs. A checkbox shows a boolean stored in the
 * "userInfo" preferences and reports changes to HideAddressCheckListener. checkUpdate sends a
 * Volley request whose reply goes to VersionResponseListener, while showUpdateDialog builds the
 * new-version dialog once and shows it again on later calls. The back button and the back key both
 * close the screen with the same slide-out transition.
 */
package com.bravetra.weather.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.AppUtils;
import com.bravetra.weather.helper.VolleyHelper;

/**
 * 设置
 */
public class A03_SettingActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a03_layout);
		feedbackView=findViewById(R.id.feedbackView);
		donateView=findViewById(R.id.donateView);
		donateView2=findViewById(R.id.donateView2);
		findViewById(R.id.checkUpdateView).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.protoclView).setOnClickListener(this);
		findViewById(R.id.checkNotifyView).setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		donateView.setOnClickListener(this);
		donateView2.setOnClickListener(this);

		CheckBox checkBox = (CheckBox) findViewById(R.id.hideAddressView);
		// The checkbox state lives in the "userInfo" preferences under SP_HIDE_SECOND_ADDRESS.
		SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);

		// The box starts unchecked when nothing has been saved.
		checkBox.setChecked(prefs.getBoolean(
				"SP_HIDE_SECOND_ADDRESS", false));
		checkBox.setOnCheckedChangeListener(new HideAddressCheckListener(this));

		((TextView) findViewById(R.id.versionTextView)).setText("天气家 weatherist 3.0.0.1");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedbackView:
			com.instabug.library.a_2.a().b(getString(R.string.suggestion_title)).d();
			// FeedbackRunnable runs 500 ms later, posted on the clicked row.
			v.postDelayed(new FeedbackRunnable(A03_SettingActivity.this), 500);
			break;

		case R.id.protoclView:
			// Opens a fixed web page through AppUtils.openUrl.
			AppUtils.openUrl(A03_SettingActivity.this,
					"http://v.qq.com/boke/page/w/0/a/w0161bqysda.html");
			break;

		case R.id.btnBack:
			finish();
			// Plays the slide-out transition on close, just as the back key does in onKeyDown.
			overridePendingTransition(R.anim.no_slide_in_anim,
					R.anim.slide_out_anim);
			break;

		case R.id.checkNotifyView:
			Intent intent = new Intent(this, PushSettingsActivity.class);
			// Starts the notification settings in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.checkUpdateView:
			// 检查更新
			if (AppUtils.isNetworkAvailable(this)) {
				showToast("正在检测...");
				checkUpdate();
			} else {
				showToast(getString(R.string.err_net_offline));
			}
			break;

		case R.id.donateView2: {
			final View dialogView0 = LayoutInflater.from(this).inflate(
					R.layout.dialog_donate2, null);

			// Taps on the dialog content go to CancelDialogListener, which gets this activity.
			dialogView0.setOnClickListener(new CancelDialogListener(this));

			// Each tap builds a new dialog and stores it in the shared dialog field, replacing any
			// earlier reference.
			dialog = new Dialog(this,
					R.style.dialog_translucent);
			dialog.setContentView(dialogView0);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}

			break;
		case R.id.donateView:
			final View dialogView1 = LayoutInflater.from(this).inflate(
					R.layout.dialog_donate, null);

			// The first donation dialog uses CloseDialogListener instead, and is likewise stored
			// in the dialog field.
			dialogView1.setOnClickListener(new CloseDialogListener(this));

			dialog = new Dialog(this,
					R.style.dialog_translucent);
			dialog.setContentView(dialogView1);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			break;

		default:
			break;
		}

	}

	/**
	 * The response listener also gets the request URL, and failures go to VersionErrorListener.
	 */
	void checkUpdate() {
		ApiUrls.getInstance();
		String url = ApiUrls.getVersionUrl();
		VolleyHelper requestManager = VolleyHelper.getInstance(this);
		JsonObjectRequest versionRequest = new JsonObjectRequest(url,
				new VersionResponseListener(this, url),
				new VersionErrorListener(this));
		requestManager.getRequestQueue().add(versionRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.no_slide_in_anim,
					R.anim.slide_out_anim);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds whichever donation dialog was shown last.
	 */
	Dialog dialog;
	private View feedbackView;
	private View donateView;
	private View donateView2;
	/** 版本更新对话框 **/
	Dialog updateDialog;

	/**
	 * The dialog is built only on the first call, so the version text and share URL from that call
	 * stay in place; a later call with other values just shows the same dialog again. Touches
	 * outside it do not close it.
	 */
	final void showUpdateDialog(String version, String url) {
		if (null == updateDialog) {
			final View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_new_version, null);

			updateDialog = new Dialog(this, R.style.dialog2);
			updateDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			updateDialog.setCanceledOnTouchOutside(false);
			((TextView) dialogView.findViewById(R.id.newVersionView))
					.setText("最新版本：" + version);

			dialogView.findViewById(R.id.confirmButton).setOnClickListener(
					new ConfirmClickListener(this));
			dialogView.findViewById(R.id.shareButton).setOnClickListener(
					new ShareClickListener(this, url));
		}

		updateDialog.show();
	}

}
