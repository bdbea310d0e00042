/*
 * Stand-in for the Volley copy's ImageLoader: the served loader with an in-memory cache; a(...)
 * fetches an image scaled to at most the given size.
 */
package com.android.volley_merge.toolbox;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley_merge.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    public static class ImageContainer {
        private final Bitmap bitmap;

        ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final com.android.volley.toolbox.ImageLoader loader;

    public ImageLoader(RequestQueue queue) {
        final Map<String, Bitmap> cache = new HashMap<>();
        loader = new com.android.volley.toolbox.ImageLoader(queue, new com.android.volley.toolbox.ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public void a(String url, final ImageListener listener, int maxWidth, int maxHeight) {
        loader.get(url, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                listener.onResponse(new ImageContainer(response.getBitmap()), isImmediate);
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onErrorResponse(new VolleyError(error));
            }
        }, maxWidth, maxHeight);
    }
}
