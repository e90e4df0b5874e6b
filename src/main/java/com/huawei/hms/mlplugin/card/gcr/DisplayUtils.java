package com.huawei.hms.mlplugin.card.gcr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Display size and orientation.
 *
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Whether the display is in landscape orientation
     */
    public static boolean isLandscape(Context context) {
        // Only ORIENTATION_LANDSCAPE counts; portrait and undefined both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Get the display size in pixels
     */
    public static Point getDisplaySize(Context context) {
        // Uses this context's resources, so the size follows that context's configuration.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
