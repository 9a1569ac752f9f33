/*
 * Splits a width-by-height drawing surface into square tiles of DEFAULT_TILE_SIZE pixels, each
 * with its own ARGB_8888 bitmap and a canvas translated so callers draw in whole-surface
 * coordinates. Each draw call finds the tiles its shape's padded bounds touch and replays the same
 * call on only those canvases; drawTo composites every tile at its grid position and clearCanvas
 * wipes them. Tiles sit in one row-major array, index y * tilesX + x, built once by the
 * constructor.
 */
package com.almetix.kinggridsign;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 该类实现了分块绘制的功能
 */
class MyCanvasImpl implements CanvasLite {
    public static final float INVALIDATE_PADDING = 4f;
    /**
     * Read by init and by each Tile when the object is built, so the tile count and bitmap sizes
     * all follow this value.
     */
    private int DEFAULT_TILE_SIZE = 256;
    private int mWidth, mHeight;
    private int tilesX, tilesY;
    private Tile[] mTiles;

    public MyCanvasImpl(int mWidth, int mHeight) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        init();
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        // The tile range is each padded edge divided by the tile size, floored and clamped to the
        // grid. With 256: left 250 gives floor(246 / 256) = 0 and right 260 gives floor(264 / 256)
        // = 1, so columns 0 and 1 both draw it. A shape wholly off the grid gives an empty range
        // and draws nothing.
        int tileLeft = max(0, (int) Math.floor((left - INVALIDATE_PADDING) / DEFAULT_TILE_SIZE));
        int tileTop = max(0, (int) Math.floor((top - INVALIDATE_PADDING) / DEFAULT_TILE_SIZE));
        int tileRight = min(tilesX - 1, (int) Math.floor((right + INVALIDATE_PADDING) / DEFAULT_TILE_SIZE));
        int tileBottom = min(tilesY - 1, (int) Math.floor((bottom + INVALIDATE_PADDING) / DEFAULT_TILE_SIZE));
        for (int y = tileTop; y <= tileBottom; y++) {
            for (int x = tileLeft; x <= tileRight; x++) {
                int index = y * tilesX + x;
                Tile tile = mTiles[index];
                tile.getCanvas().drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        // A circle's bounds are its centre plus or minus the padded radius: cx 300 with radius 10
        // gives 286 to 314, which is column 1 only.
        float inval = radius + INVALIDATE_PADDING;
        int tileLeft = max(0, (int) Math.floor((cx - inval) / DEFAULT_TILE_SIZE));
        int tileTop = max(0, (int) Math.floor((cy - inval) / DEFAULT_TILE_SIZE));
        int tileRight = min(tilesX - 1, (int) Math.floor((cx + inval) / DEFAULT_TILE_SIZE));
        int tileBottom = min(tilesY - 1, (int) Math.floor((cy + inval) / DEFAULT_TILE_SIZE));
        for (int y = tileTop; y <= tileBottom; y++) {
            for (int x = tileLeft; x <= tileRight; x++) {
                int index = y * tilesX + x;
                Tile tile = mTiles[index];
                tile.getCanvas().drawCircle(cx, cy, radius, paint);
            }
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        int tileLeft = max(0, (int) Math.floor((dst.left - INVALIDATE_PADDING) / DEFAULT_TILE_SIZE));
        int tileTop = max(0, (int) Math.floor((dst.top - INVALIDATE_PADDING) / DEFAULT_TILE_SIZE));
        int tileRight = min(tilesX - 1, (int) Math.floor((dst.right + INVALIDATE_PADDING) / DEFAULT_TILE_SIZE));
        int tileBottom = min(tilesY - 1, (int) Math.floor((dst.bottom + INVALIDATE_PADDING) / DEFAULT_TILE_SIZE));
        for (int y = tileTop; y <= tileBottom; y++) {
            for (int x = tileLeft; x <= tileRight; x++) {
                int index = y * tilesX + x;
                Tile tile = mTiles[index];
                tile.getCanvas().drawBitmap(bitmap, src, dst, paint);
            }
        }
    }

    @Override
    public void drawTo(Canvas canvas, float left, float top) {
        Rect destRect = new Rect(0, 0, DEFAULT_TILE_SIZE, DEFAULT_TILE_SIZE);
        canvas.save();
        // After the translate, surface point (left, top) sits at the canvas origin; the clip then
        // trims the last row and column of tiles, which can reach past the surface size.
        canvas.translate(-left, -top);
        canvas.clipRect(0, 0, mWidth, mHeight);
        for (int y = 0; y < tilesY; y++) {
            for (int x = 0; x < tilesX; x++) {
                destRect.offsetTo(x * DEFAULT_TILE_SIZE, y * DEFAULT_TILE_SIZE);
                int index = y * tilesX + x;
                Tile tile = mTiles[index];
                canvas.drawBitmap(tile.getBitmap(), null, destRect, null);
            }
        }
        canvas.restore();
    }

    public void clearCanvas() {
        for (int i = 0; i < mTiles.length; i++) {
            Tile tile = mTiles[i];
            // SRC mode replaces each pixel with transparent; a blending mode would leave the old
            // content unchanged.
            tile.getCanvas().drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        }
    }

    private void init() {
        // Rounds up so a partial strip still gets a tile: width 600 gives 2 full columns plus 1,
        // so 3.
        tilesX = mWidth / DEFAULT_TILE_SIZE + (mWidth % DEFAULT_TILE_SIZE == 0 ? 0 : 1);
        tilesY = mHeight / DEFAULT_TILE_SIZE + (mHeight % DEFAULT_TILE_SIZE == 0 ? 0 : 1);
        mTiles = new Tile[tilesX * tilesY];
        for (int y = 0; y < tilesY; y++) {
            for (int x = 0; x < tilesX; x++) {
                int index = y * tilesX + x;
                Tile tile = new Tile(x, y, 0);
                mTiles[index] = tile;
            }
        }
    }

    private int max(int a, int b) {
        return b > a ? b : a;
    }

    private int min(int a, int b) {
        return b < a ? b : a;
    }

    private class Tile {
        private Bitmap bitmap;
        private Canvas canvas;
        private int x, y;

        public Tile(int x, int y, int color) {
            this.x = x;
            this.y = y;
            init();
        }

        private void init() {
            bitmap = Bitmap.createBitmap(DEFAULT_TILE_SIZE, DEFAULT_TILE_SIZE, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                canvas = new Canvas(bitmap);
                // Shifts the origin so surface point (x * size, y * size) maps to this bitmap's
                // top-left pixel, letting the outer class pass coordinates through unchanged.
                canvas.translate(-x * DEFAULT_TILE_SIZE, -y * DEFAULT_TILE_SIZE);
                canvas.drawBitmap(bitmap, x * DEFAULT_TILE_SIZE, y * DEFAULT_TILE_SIZE, null);
            }
        }

        public Canvas getCanvas() {
            return canvas;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

    }
}
