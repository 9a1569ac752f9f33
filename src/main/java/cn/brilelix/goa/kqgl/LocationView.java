/*
 * Draws a resource bitmap scaled to fit the view and centered, then one labeled box for each
 * LocationItem over the image. onDraw first works out where the image landed (image_left,
 * image_top, image_width, image_height). It then uses those values to map each item's coordinates,
 * given in bitmap pixels, into view pixels. The box is blue for online items and yellow for
 * offline ones, and sized to the item's name text plus 20 px padding on each side. setImageId
 * triggers a redraw; setList only stores the reference, so new or changed items show up on the
 * next draw.
 */
package cn.brilelix.goa.kqgl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class LocationView extends View {

    private Bitmap bitmap;
    private Matrix matrix;
    /**
     * Held by reference and read on every draw; it is read again at the next draw and not copied.
     */
    private List<LocationItem> list;
    private Paint ret_paint;
    private Paint name_paint;

    /**
     * Bounds of the drawn image inside the view, recomputed on each draw that has a bitmap. The
     * marker loop uses them as the origin and scale.
     */
    private float image_width = 0;
    private float image_height = 0;
    private float image_top = 0;
    private float image_left = 0;
    private int onLine_color = Color.BLUE;
    private int offLine_color = Color.YELLOW;

    public void setImageId(int id) {
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    public void setList(List<LocationItem> list) {
        this.list = list;
    }

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        ret_paint = new Paint();
        ret_paint.setStyle(Paint.Style.FILL);
        ret_paint.setColor(Color.YELLOW);

        name_paint = new Paint();
        name_paint.setColor(Color.BLACK);
        // Text size is in pixels, and the box height is derived from this paint's font metrics.
        name_paint.setTextSize(40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != bitmap) {
            if (null == matrix) {
                matrix = new Matrix();
            }

            float width = this.getWidth();
            float height = this.getHeight();
            float imageWidth = bitmap.getWidth();
            float imageHeight = bitmap.getHeight();

            float ratioWidth = width / imageWidth;
            float ratioHeight = height / imageHeight;

            // Scale the image to fit inside the view and center it
            float ratio = ratioWidth > ratioHeight ? ratioHeight : ratioWidth;
            // When width has the larger ratio, the height fills the view and the image is centered
            // horizontally; otherwise the width fills and it is centered vertically.
            if (ratioWidth > ratioHeight) {
                image_height = getHeight();
                image_width = bitmap.getWidth() * ratio;
                image_top = 0;
                image_left = (getWidth() - bitmap.getWidth() * ratio) / 2;

                Rect rect = new Rect(
                        (int) (getWidth() - bitmap.getWidth() * ratio) / 2,
                        0,
                        (int) ((getWidth() - bitmap.getWidth() * ratio) / 2 + bitmap.getWidth() * ratio),
                        getHeight());
                // The whole bitmap is the source, scaled into the destination rect.
                canvas.drawBitmap(bitmap, null, rect, new Paint());
            } else {
                image_width = getWidth();
                image_height = bitmap.getHeight() * ratio;
                image_left = 0;
                image_top = (getHeight() - bitmap.getHeight() * ratio) / 2;

                Rect rect = new Rect(
                        0,
                        (int) (getHeight() - bitmap.getHeight() * ratio) / 2,
                        getWidth(),
                        (int) ((getHeight() - bitmap.getHeight() * ratio) / 2 + bitmap.getHeight() * ratio));
                canvas.drawBitmap(bitmap, null, rect, new Paint());
            }
        }


        for (LocationItem item : list) {

            // Items with a null or empty name are skipped, so they get neither box nor text.
            if (null == item.getName() || item.getName().isEmpty()) {
                continue;
            }

            // Scales the item's bitmap-space coordinate by the drawn image size; image_left and
            // image_top are added later to move it into view space.
            float x = item.getX() / bitmap.getWidth() * image_width;
            float y = item.getY() / bitmap.getHeight() * image_height;
            Paint.FontMetrics fontMetrics = name_paint.getFontMetrics();
            // Full text height from the top metric (negative, above the baseline) to the bottom
            // metric. The box spans this height plus 20 px above and below.
            float height = -fontMetrics.top + fontMetrics.bottom;
            float textWidth = name_paint.measureText(item.getName());

            float rect_left = x - 20 - textWidth / 2 + image_left;
            float rect_right = x + 20 + textWidth / 2 + image_left;
            float rect_top = y - height / 2 - 20 + image_top;
            float rect_bottom = y + height / 2 + 20 + image_top;

            if (item.isOnLine()) {
                ret_paint.setColor(onLine_color);
            } else {
                ret_paint.setColor(offLine_color);
            }

            canvas.drawRect(rect_left, rect_top, rect_right, rect_bottom, ret_paint);

            // Center alignment makes the x passed to drawText the middle of the text, matching the
            // box centered on x.
            name_paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(item.getName(),
                    x + image_left,
                    y - fontMetrics.bottom / 2 - fontMetrics.top / 2 + image_top,
                    name_paint);
        }
    }
}
