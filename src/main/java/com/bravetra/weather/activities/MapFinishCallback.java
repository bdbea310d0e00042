/*
 * Confirm callback for the add-address flow that closes the map screen on a true confirmation and
 * leaves it open otherwise.
 */
package com.bravetra.weather.activities;

final class MapFinishCallback implements AddAddressHelper.ConfirmCallback {

    final MapActivity mapActivity;

    MapFinishCallback(MapActivity activity) {
        this.mapActivity = activity;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        if (confirmed) {
            mapActivity.finish();
        }
    }
}
