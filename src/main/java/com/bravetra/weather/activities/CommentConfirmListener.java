/*
 * Handles the dialog's confirm button. An empty comment only shows a toast and leaves the dialog
 * open. Otherwise the dialog is dismissed, the address is saved with the typed text as comment,
 * and the outcome is passed to the confirm callback.
 */
package com.bravetra.weather.activities;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bravetra.weather.data.PoiInfo;

final class CommentConfirmListener implements View.OnClickListener {
	final EditText input;
	final Context context;
	final Dialog dialog;
	final AddAddressHelper.ConfirmCallback callback;
	final PoiInfo info;

	CommentConfirmListener(EditText input, Context context, Dialog dialog, AddAddressHelper.ConfirmCallback callback, PoiInfo info) {
		this.input = input;
		this.context = context;
		this.dialog = dialog;
		this.callback = callback;
		this.info = info;
	}

	@Override
	public final void onClick(View view) {
		// This local shadows the field, so from here on input means the typed text, not the
		// EditText.
		final String input = this.input.getText().toString();
		if (TextUtils.isEmpty(input)) {
			AddAddressHelper.showToast(context, "您还未输入哦!");
		} else {
			dialog.dismiss();
			callback.onConfirm(AddAddressHelper.addAddress(context, info, input));
		}
	}
}
