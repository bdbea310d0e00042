/*
 * Stand-in for the android-gif-drawable library's view (not served here): a TextView; its
 * background pictures are shown still.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GifTextView extends TextView {

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
