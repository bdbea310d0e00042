package com.bravetra.weather.activities;

/**
 * Dialog listener that closes the front activity from the b callback. The other callbacks do
 * nothing.
 */
final class FinishListener implements com.a.a.a_2.a_3 {
    final A01_FrontActivity activity;

    FinishListener(A01_FrontActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(com.a.a.a_2 dialog) {
    }

    @Override
    public final void b(com.a.a.a_2 dialog) {
        activity.finish();
    }

    @Override
    public final void a() {
        // Nothing to implement
    }
}
