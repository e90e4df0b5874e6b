package com.huawei.hms.mlplugin.card.icr.vn;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Screen size, orientation and the scan box of the camera screen.
 */
public final class ScreenUtils {
    /**
     * The share of the screen width taken by the scan box.
     */
    private static final float BOX_SCREEN_RATIO = 0.8f;

    private ScreenUtils() {
    }

    /**
     * Gets the screen size in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Gets the screen orientation, a Configuration.ORIENTATION_ value.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Gives the scan box: centred, 0.8 of the screen width, its height the width times the ratio.
     * The box is the same in either orientation.
     */
    public static Rect calculateFramingRect(Point screenSize, float ratio, int orientation) {
        // For example, a 1080x1920 screen with ratio 0.63 gives width 864, height 544, left 108
        // and top 688.
        int width = (int) (screenSize.x * BOX_SCREEN_RATIO);
        int height = (int) (width * ratio);
        int left = (screenSize.x - width) / 2;
        int top = (screenSize.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Converts density-independent pixels to pixels.
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest: 10 dp at density 2.75 is 27.5, which gives 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
