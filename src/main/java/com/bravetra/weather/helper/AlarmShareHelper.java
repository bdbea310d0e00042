package com.bravetra.weather.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bravetra.weather.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享截图: the host supplies the picture through AlarmHelperCallback; the helper saves it as a
 * JPEG and hands it to the system share sheet, directly (share) or from a panel over the host
 * (showSharePanel).
 */
public final class AlarmShareHelper {
	/**
	 * Matched in onActivityResult, so results of other requests pass through untouched.
	 */
	static final int REQUEST_SHARE = 0x5a;

	public interface AlarmHelperCallback {
		/** 截图前隐藏不需要的控件 */
		void hideViews();

		/** 截图后恢复 */
		void restoreViews();

		Bitmap captureBitmap();

		String getSavePath();

		String getFileName();

		/** 分享时的按钮动画 */
		void animateShare();
	}

	private final Activity activity;
	private final AlarmHelperCallback callback;
	private View panel;

	/**
	 * @param flag every host passes false, and nothing gives it a meaning, so it changes nothing
	 */
	public AlarmShareHelper(Activity activity, AlarmHelperCallback callback, boolean flag) {
		this.activity = activity;
		this.callback = callback;
	}

	public AlarmShareHelper(Activity activity, AlarmHelperCallback callback) {
		this(activity, callback, false);
	}

	/** Nothing to take up again when the host comes back. */
	public void onStart() {
	}

	/** A host that leaves the screen closes its panel. */
	public void onStop() {
		hideSharePanel();
	}

	public void onDestroy() {
		// Detaches and forgets the panel, so a later showSharePanel inflates a new one.
		if (panel != null) {
			((ViewGroup) panel.getParent()).removeView(panel);
			panel = null;
		}
	}

	/** The share sheet's result closes the panel; results of other requests are the host's. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SHARE) {
			hideSharePanel();
		}
	}

	public static Bitmap captureView(View view) {
		// The view must already be laid out: createBitmap throws IllegalArgumentException for a
		// width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Captures the host, saves the picture and opens the share sheet; a failed capture or save
	 * is told with a toast, and the hidden views come back either way.
	 */
	public void share() {
		// The button animation starts before the views are hidden for the capture.
		callback.animateShare();
		Bitmap bitmap;
		callback.hideViews();
		try {
			// Only a RuntimeException is caught; a null bitmap returned here takes the same
			// failure path.
			bitmap = callback.captureBitmap();
		} catch (RuntimeException e) {
			Log.e("AlarmShareHelper", e.toString());
			bitmap = null;
		} finally {
			callback.restoreViews();
		}
		// Path and name are read after the capture; an existing file of that name is overwritten.
		File file = new File(callback.getSavePath(), callback.getFileName());
		if (bitmap == null || !save(bitmap, file)) {
			Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/jpeg");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// Started for a result so the chooser's return reaches onActivityResult with REQUEST_SHARE
		// and closes the panel.
		activity.startActivityForResult(Intent.createChooser(send, activity.getString(R.string.share_title)), REQUEST_SHARE);
	}

	private static boolean save(Bitmap bitmap, File file) {
		// The result of mkdirs is not checked; a folder that could not be made shows up as the
		// IOException below.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90; compress returning false counts as a failed save.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Log.e("AlarmShareHelper", e.toString());
			return false;
		}
	}

	public void showSharePanel() {
		if (panel == null) {
			// Inflated once without a parent; later calls reuse the same panel.
			panel = activity.getLayoutInflater().inflate(R.layout.share_panel, null);
			panel.findViewById(R.id.share_panel_share).setOnClickListener(v -> share());
			panel.findViewById(R.id.share_panel_cancel).setOnClickListener(v -> hideSharePanel());
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		// bringToFront keeps it above views added to the content after it.
		panel.setVisibility(View.VISIBLE);
		panel.bringToFront();
	}

	public boolean isSharePanelShowing() {
		return panel != null && panel.getVisibility() == View.VISIBLE;
	}

	public void hideSharePanel() {
		if (panel != null) {
			// GONE keeps the panel attached for reuse; only onDestroy removes it.
			panel.setVisibility(View.GONE);
		}
	}
}
