/*
 * Handles the dialog's cancel button. It dismisses the dialog, still calls addAddress with a null
 * comment, and passes the result to the callback, so cancelling tries to save the place without a
 * note.
 */
package com.bravetra.weather.activities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bravetra.weather.data.PoiInfo;

final class DismissClickListener implements View.OnClickListener {
	final Dialog dialog;
	final AddAddressHelper.ConfirmCallback callback;
	final Context context;
	final PoiInfo info;

	DismissClickListener(Dialog dialog, AddAddressHelper.ConfirmCallback callback, Context context, PoiInfo info) {
		this.dialog = dialog;
		this.callback = callback;
		this.context = context;
		this.info = info;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		callback.onConfirm(AddAddressHelper.addAddress(context, info, null));
	}
}
