/*
 * Stand-in for the GPUImage library's view (not served here): an ImageView. setImage(file) shows
 * the photo; capture() returns a mutable bitmap of the view as it is shown, at the view's size,
 * with its colour filter applied.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

public class GPUImageView extends ImageView {

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(File file) {
        setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    public Bitmap capture() throws InterruptedException {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() <= 0) {
            throw new InterruptedException("no photo shown");
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
