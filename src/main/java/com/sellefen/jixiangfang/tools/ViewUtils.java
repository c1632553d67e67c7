/*
 * Renders views to PNG files in the app cache. The layout-id overload inflates a detached layout,
 * measures it at full screen width with unbounded height, and lays it out. It then passes the view
 * to the View overload, which draws it into a bitmap and writes the file. The file is returned so
 * callers can share its path.
 */
package com.sellefen.jixiangfang.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewUtils {

    public static File saveView(Activity activity, int layoutId) {

        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return saveView(activity, view);
    }

    public static File saveView(Activity activity, View view) {

        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // nanoTime in the name gives each render its own file; nothing here deletes older ones.
        File file = new File(activity.getCacheDir(), "share" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
