/*
 * Deferred task that calls the start screen's openGallery when it runs.
 */
package com.bravetra.weather.activities;

final class StartActivityRunnable implements Runnable {

    final StartActivity startActivity;

    StartActivityRunnable(StartActivity activity) {
        this.startActivity = activity;
    }

    @Override
    public final void run() {
        startActivity.openGallery();
    }
}
