/*
 * Stand-in for the handwriting SDK's writing board (stubs/, named in the README). It records
 * strokes as Points and draws them, but only once setAuthorization's licence check has granted
 * the board: that check goes to the vendor's registration server, whose stand-in (AppRegister)
 * always refuses, so the board never takes ink here and stays empty.
 */
package com.almetix.kinggridsign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.almetix.commonrequestauthority.AppRegister;

import java.util.LinkedList;

public class AlmeTixView extends View {

    private static final int MSG_AUTOSAVE = 2015;

    private final LinkedList<Point> points = new LinkedList<Point>();
    private final LinkedList<LinkedList<Point>> undone = new LinkedList<LinkedList<Point>>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean canDraw = true, licensed = false, locked = false, erasure = false;
    private boolean penOnly = false, saveAllArea = false, saveTopAndBottom = false;
    private RectF saveArea;
    private int penColor = 0xff000000, penType = 0;
    private float penSize = 4f, adjustive = 0f;
    private long autoSaveTime = 1000L;
    private Handler autoSaveHandler;
    private final Runnable autoSave = new Runnable() {
        @Override
        public void run() {
            if (autoSaveHandler == null || points.isEmpty()) {
                return;
            }
            RectF area = saveArea != null ? saveArea : getAdjustiveCoordinatesRect(1);
            if (saveTopAndBottom || saveAllArea) {
                area = new RectF(area.left, 0, area.right, getHeight());
            }
            Bundle data = new Bundle();
            data.putParcelable("bitmap", exportToBitmapArea(area));
            Message msg = autoSaveHandler.obtainMessage(MSG_AUTOSAVE);
            msg.setData(data);
            autoSaveHandler.sendMessage(msg);
            clear();
        }
    };

    public AlmeTixView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Asks the vendor's registration server for this key; only a granted answer enables ink. */
    public void setAuthorization(Activity activity, Activity owner, String copyRight, String product,
                                 String user, String extra, String serverUrl) {
        new AppRegister(activity, user, product, extra, copyRight, serverUrl) {
            @Override
            protected void onPostExecute(SparseArray<String> result) {
                super.onPostExecute(result);
                licensed = AppRegister.isGranted(result);
            }
        };
    }

    public boolean isAuthorized() {
        return licensed;
    }

    public void setCanDraw(boolean canDraw) { this.canDraw = canDraw; }

    public void setSupportEbenT7Mode(boolean penOnly) { this.penOnly = penOnly; }

    public void lockView() { locked = true; }

    public void unLockView() { locked = false; }

    public void setErasureMode(boolean erasure) { this.erasure = erasure; }

    public int getPenColor() { return penColor; }

    public void setPenColor(int color) { penColor = color; }

    public void setPenSize(float size) { penSize = size; }

    public void setPenType(int type) { penType = type; }

    public void setAutoSaveTime(long millis) { autoSaveTime = millis; }

    public void isSaveAllAreaInGrid(boolean saveAllArea, RectF area) {
        this.saveAllArea = saveAllArea;
        this.saveArea = area;
    }

    public void isSaveTopAndBottom(boolean saveTopAndBottom) { this.saveTopAndBottom = saveTopAndBottom; }

    public void setAdjustiveValue(float value) { adjustive = value; }

    public void setCanAutoSaveContent(boolean enabled, Handler handler) {
        autoSaveHandler = enabled ? handler : null;
    }

    public void cancelAutoSaveContent() {
        removeCallbacks(autoSave);
        autoSaveHandler = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw || !licensed || locked
                || (penOnly && event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS)) {
            return false;
        }
        int state = event.getAction() == MotionEvent.ACTION_DOWN ? Point.STATE_START
                : event.getAction() == MotionEvent.ACTION_UP ? Point.STATE_END : Point.STATE_MOVE;
        if (erasure) {
            RectF hit = new RectF(event.getX() - penSize, event.getY() - penSize,
                    event.getX() + penSize, event.getY() + penSize);
            for (LinkedList<Point> stroke : strokes()) {
                for (Point p : stroke) {
                    if (hit.contains(p.getX(), p.getY())) {
                        points.removeAll(stroke);
                        break;
                    }
                }
            }
        } else {
            points.add(new Point(event.getX(), event.getY(), penSize / 2, penColor, state));
            undone.clear();
        }
        removeCallbacks(autoSave);
        if (state == Point.STATE_END && autoSaveHandler != null) {
            postDelayed(autoSave, autoSaveTime);
        }
        invalidate();
        return true;
    }

    public void redrawPoint(Point point, int type, boolean last, float offsetY) {
        if (licensed) {
            points.add(point);
        }
    }

    public boolean isEmpty() { return points.isEmpty(); }

    public LinkedList<Point> getWritePoints() { return new LinkedList<Point>(points); }

    public RectF getCoordinatesRect() {
        RectF r = null;
        for (Point p : points) {
            RectF pr = new RectF(p.getX() - p.getRadius(), p.getY() - p.getRadius(),
                    p.getX() + p.getRadius(), p.getY() + p.getRadius());
            if (r == null) r = pr; else r.union(pr);
        }
        return r == null ? new RectF() : r;
    }

    /** The ink's bounds widened by times the adjustive value, kept inside the board. */
    public RectF getAdjustiveCoordinatesRect(int times) {
        RectF r = getCoordinatesRect();
        r.inset(-adjustive * times, -adjustive * times);
        r.intersect(0, 0, Math.max(getWidth(), r.right), Math.max(getHeight(), r.bottom));
        return r;
    }

    public void undo() {
        LinkedList<LinkedList<Point>> all = strokes();
        if (!all.isEmpty()) {
            LinkedList<Point> last = all.getLast();
            points.removeAll(last);
            undone.add(last);
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            points.addAll(undone.removeLast());
            invalidate();
        }
    }

    public void clear() {
        points.clear();
        undone.clear();
        invalidate();
    }

    public Bitmap exportToBitmapArea(RectF area) {
        int w = Math.max(1, (int) Math.ceil(area.width()));
        int h = Math.max(1, (int) Math.ceil(area.height()));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-area.left, -area.top);
        drawStrokes(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        Point prev = null;
        for (Point p : points) {
            paint.setColor(p.getColor());
            paint.setStrokeWidth(p.getRadius() * 2);
            if (prev != null && prev.getState() != Point.STATE_END && p.getState() != Point.STATE_START) {
                canvas.drawLine(prev.getX(), prev.getY(), p.getX(), p.getY(), paint);
            } else {
                canvas.drawPoint(p.getX(), p.getY(), paint);
            }
            prev = p;
        }
    }

    private LinkedList<LinkedList<Point>> strokes() {
        LinkedList<LinkedList<Point>> all = new LinkedList<LinkedList<Point>>();
        for (Point p : points) {
            if (all.isEmpty() || p.getState() == Point.STATE_START || p.getState() == 5) {
                all.add(new LinkedList<Point>());
            }
            all.getLast().add(p);
        }
        return all;
    }
}
