/*
 * Draws the capture overlay on every pass from the shared MLGcrCapture settings and answers taps
 * on its icons. onDraw calls getScanBox with the current display size each time, so the box
 * follows whatever settings hold at that moment. The icons are decoded once in the constructor and
 * reused for both drawing and hit testing. The torch icon shows the camera manager's torch state,
 * and a tap on it flips that state and forces a redraw.
 */
package com.huawei.hms.mlplugin.card.gcr.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.mlplugin.card.gcr.DisplayUtils;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCapture;
import com.huawei.hms.mlplugin.card.gcr.R;

/**
 * Draws the capture screen over the camera preview: the mask around the scan box, the box
 * corners, the tip, and the back, torch and, in photo mode, photo icons. Taps on the back and
 * torch icons are handled here.
 *
 */
public class ViewfinderView extends View {
    private final CameraManager cameraManager;

    /**
     * When false, onDraw also draws the photo icon at the bottom centre of the display.
     */
    private final boolean previewEnabled;

    private final MLGcrCapture capture = MLGcrCapture.getInstance();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Bitmap backIcon;

    private final Bitmap photoIcon;

    private final Bitmap torchOffIcon;

    private final Bitmap torchOnIcon;

    /**
     * Gap in pixels that sets the icons' distance from the screen edges and the tip's distance
     * below the box.
     */
    private final int margin;

    public ViewfinderView(Context context, CameraManager cameraManager, boolean previewEnabled) {
        super(context);
        this.cameraManager = cameraManager;
        this.previewEnabled = previewEnabled;
        Resources resources = getResources();
        backIcon = BitmapFactory.decodeResource(resources, capture.getBackButtonResId());
        photoIcon = BitmapFactory.decodeResource(resources, capture.getPhotoButtonResId());
        torchOffIcon = BitmapFactory.decodeResource(resources, capture.getTorchOffResId());
        torchOnIcon = BitmapFactory.decodeResource(resources, capture.getTorchOnResId());
        margin = resources.getDimensionPixelSize(R.dimen.mlkit_gcr_torch_margin_top);
    }

    /**
     * Gets the scan box on the display: centred, its width the configured share of the display
     * width, its height that width times the configured aspect ratio.
     */
    public static Rect getScanBox(Point displaySize) {
        MLGcrCapture capture = MLGcrCapture.getInstance();
        // Example: a 1080 by 1920 display with screen ratio 0.8 and aspect ratio 0.63 gives width
        // 864 and height 544, since 544.32 is truncated.
        int width = (int) (displaySize.x * capture.getScreenRatio());
        int height = (int) (width * capture.getAspectRatio());
        // Integer halving centres the box, so the example gives left 108, top 688 and the rect
        // 108, 688, 972, 1232.
        int left = (displaySize.x - width) / 2;
        int top = (displaySize.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Resources resources = getResources();
        Point display = DisplayUtils.getDisplaySize(getContext());
        Rect box = getScanBox(display);

        // Four rectangles shade everything outside the box, and no area is painted twice: a
        // full-width band above it, left and right strips at the box's height, and a full-width
        // band below it.
        paint.setColor(resources.getColor(R.color.mlkit_gcr_viewfinder_mask, null));
        canvas.drawRect(0, 0, getWidth(), box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, paint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), paint);

        paint.setColor(capture.getScanBoxCornerColor());
        // Each corner gets two bars drawn inside the box, each side long and line thick, one along
        // the top or bottom edge and one along the left or right edge.
        int side = resources.getDimensionPixelSize(R.dimen.mlkit_gcr_ele_side_length);
        int line = resources.getDimensionPixelSize(R.dimen.mlkit_gcr_line_width);
        canvas.drawRect(box.left, box.top, box.left + side, box.top + line, paint);
        canvas.drawRect(box.left, box.top, box.left + line, box.top + side, paint);
        canvas.drawRect(box.right - side, box.top, box.right, box.top + line, paint);
        canvas.drawRect(box.right - line, box.top, box.right, box.top + side, paint);
        canvas.drawRect(box.left, box.bottom - line, box.left + side, box.bottom, paint);
        canvas.drawRect(box.left, box.bottom - side, box.left + line, box.bottom, paint);
        canvas.drawRect(box.right - side, box.bottom - line, box.right, box.bottom, paint);
        canvas.drawRect(box.right - line, box.bottom - side, box.right, box.bottom, paint);

        // A configured tip text is used when set; an empty or null one falls back to the
        // front-of-card tip string.
        String tip = TextUtils.isEmpty(capture.getTipText())
                ? resources.getString(R.string.mlkit_gcr_card_front_tips) : capture.getTipText();
        paint.setColor(capture.getTipTextColor());
        paint.setTextSize(resources.getDimension(R.dimen.mlkit_gcr_tips_font_size));
        // With centre alignment the x coordinate is the box centre, and the y coordinate is the
        // text baseline, one text size below the margin under the box, so the text clears the box.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(tip, box.centerX(), box.bottom + margin + paint.getTextSize(), paint);

        canvas.drawBitmap(backIcon, null, getBackRect(), null);
        // The torch icon is chosen from the camera's state at each draw, which is why a torch tap
        // must call invalidate.
        canvas.drawBitmap(cameraManager.isTorchOn() ? torchOnIcon : torchOffIcon, null, getTorchRect(display), null);
        if (!previewEnabled) {
            // The photo icon is centred horizontally, and its bottom sits margin pixels above the
            // bottom of the display.
            canvas.drawBitmap(photoIcon, null, new Rect((display.x - photoIcon.getWidth()) / 2,
                    display.y - margin - photoIcon.getHeight(), (display.x + photoIcon.getWidth()) / 2,
                    display.y - margin), null);
        }
    }

    /**
     * A tap on the back icon cancels the capture; a tap on the torch icon switches the torch.
     * Other taps are left to the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean onBack = getBackRect().contains(x, y);
        boolean onTorch = getTorchRect(DisplayUtils.getDisplaySize(getContext())).contains(x, y);
        // Returning false outside both icons passes the event on. Returning true otherwise, on the
        // down event as well, keeps the later up event coming to this view.
        if (!onBack && !onTorch) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (onBack) {
                // The cancel callback runs before the screen closes. The cast requires that the
                // view was built with an Activity context.
                capture.onCardDetectedCanceled();
                ((Activity) getContext()).finish();
            } else {
                cameraManager.setTorchOn(!cameraManager.isTorchOn());
                // Redraws so that onDraw picks the icon for the new torch state.
                invalidate();
            }
        }
        return true;
    }

    private Rect getBackRect() {
        return new Rect(margin, margin, margin + backIcon.getWidth(), margin + backIcon.getHeight());
    }

    private Rect getTorchRect(Point display) {
        // The hit area uses the torch-off icon's size in either state and sits margin pixels from
        // the top and right edges.
        return new Rect(display.x - margin - torchOffIcon.getWidth(), margin, display.x - margin,
                margin + torchOffIcon.getHeight());
    }
}
