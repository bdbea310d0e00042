/*
 * Receives the front activity's background image from Volley's ImageLoader and swaps it onto
 * backgroundView, then tells updateHeader whether loading succeeded (true) or failed (false).
 */
package com.bravetra.weather.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class BackgroundImageListener implements ImageLoader.ImageListener {
    final A01_FrontActivity activity;

    BackgroundImageListener(A01_FrontActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer imageResponse, boolean cached) {
        Bitmap bitmap = imageResponse.getBitmap();
        // ImageLoader can deliver a container with a null bitmap while the request is still in
        // flight, so nothing changes until a real bitmap arrives.
        if (bitmap != null) {
            activity.backgroundView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            activity.updateHeader(true);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // On load failure the background is left as it was and the header is updated in its
        // no-image state.
        activity.updateHeader(false);
    }
}
