/*
 * Stand-in for the Instabug feedback SDK (not served here): b(text) sets the feedback text, d()
 * opens the device's send screen with that text as the subject.
 */
package com.instabug.library;

import android.app.Application;
import android.content.Intent;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private String text = "";

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 b(String text) {
        this.text = text;
        return this;
    }

    public void d() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(Intent.createChooser(send, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
