package com.bravetra.weather;

import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Short toast; showMessage is the same with the long duration.
	 */
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Like showToast, but stays on screen longer.
	 */
	public void showMessage(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Full screen without a title; must run before setContentView.
	 */
	public void initWindow() {
		// Throws if called after the content view is set, so this must come first in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Closes this screen and every screen below it in the task, then ends the app's process, so
	 * that the next start begins afresh.
	 */
	public void exitApp() {
		finishAffinity();
		// Ending the process also clears static state such as the fields of Mlog.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
