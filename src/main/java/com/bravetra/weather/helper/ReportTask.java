/*
 * Wraps one Dialog built from the report layout. The constructor fills in the title, the time of
 * construction, the message and the button text; show(), setCloseClickListener() and stop() then
 * act on that same dialog. The button does nothing until a listener is set.
 */
package com.bravetra.weather.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravetra.weather.R;

/**
 * 上报结果对话框：标题、上报时间、消息和一个按钮
 */
public final class ReportTask {
	private final Dialog dialog;

	public ReportTask(Context context, String title, String message, String buttonText) {
		dialog = new Dialog(context, R.style.dialog_translucent);
		dialog.setContentView(R.layout.dialog_report);
		// The back key and taps outside can't close it, so only stop() dismisses it.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.report_dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.report_dialog_time)).setText(TimeFormatter.currentTime());
		((TextView) dialog.findViewById(R.id.report_dialog_message)).setText(message);
		((TextView) dialog.findViewById(R.id.report_dialog_button)).setText(buttonText);
	}

	public void show() {
		dialog.show();
	}

	public void setCloseClickListener(View.OnClickListener listener) {
		dialog.findViewById(R.id.report_dialog_button).setOnClickListener(listener);
	}

	public void stop() {
		dialog.dismiss();
	}
}
