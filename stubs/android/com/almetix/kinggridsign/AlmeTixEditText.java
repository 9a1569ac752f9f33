/*
 * Stand-in for the handwriting SDK's grid edit box (stubs/, named in the README): each captured
 * glyph is a bitmap put into the text as an image span; spaces and line breaks are plain text.
 */
package com.almetix.kinggridsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class AlmeTixEditText extends EditText {

    public static int blank_size = 10;
    public static boolean isFixedWidth = false;
    public static int fixedWidth = 0;
    public static boolean isNeedAddManually = false;
    /** glyphs as written, before scaling, in the order they were inserted */
    private static final List<Bitmap> sources = new ArrayList<Bitmap>();

    private int line_height = 100;

    public AlmeTixEditText(Context context) {
        super(context);
    }

    public static void addInputBitmap(Bitmap source) {
        sources.add(source);
    }

    public void setLine_height(int line_height) {
        this.line_height = line_height;
    }

    public int getLine_height() {
        return line_height;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Inserts the glyph at the cursor, scaled to the line height (or the fixed width). */
    public void insertScaleBitmap(Bitmap bitmap) {
        if (!isNeedAddManually) {
            sources.add(bitmap);
        }
        int target = isFixedWidth ? fixedWidth : line_height;
        Bitmap shown = scaleBitmap(bitmap, (float) target / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        SpannableString glyph = new SpannableString("\uFFFC");
        glyph.setSpan(new ImageSpan(getContext(), shown), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getText().insert(Math.max(0, getSelectionStart()), glyph);
    }

    public void spaceEditText() {
        StringBuilder blank = new StringBuilder();
        for (int i = 0; i < Math.max(1, blank_size / 10); i++) {
            blank.append(' ');
        }
        getText().insert(Math.max(0, getSelectionStart()), blank);
    }

    public void enterEditText() {
        getText().insert(Math.max(0, getSelectionStart()), "\n");
    }

    public void undoEditText() {
        Editable text = getText();
        int end = Math.max(0, getSelectionStart());
        if (end > 0) {
            if (text.charAt(end - 1) == '\uFFFC' && !sources.isEmpty() && !isNeedAddManually) {
                sources.remove(sources.size() - 1);
            }
            text.delete(end - 1, end);
        }
    }

    public void clearEditText() {
        getText().clear();
        sources.clear();
    }

    public boolean isEmpty() {
        return getText().toString().trim().isEmpty();
    }

    public int getCurrentCursorLine() {
        return getLayout() == null ? 0 : getLayout().getLineForOffset(Math.max(0, getSelectionStart()));
    }

    /** The box's content drawn to a bitmap, or null when it is empty. */
    public Bitmap saveEditText() {
        if (isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        clearFocus();
        setCursorVisible(false);
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        setCursorVisible(true);
        return bitmap;
    }

    /** The original glyphs laid out perLine to a row, each in a line-height cell; null when none. */
    public Bitmap getSourceRevisionResult(int perLine) {
        if (sources.isEmpty() || perLine <= 0) {
            return null;
        }
        int rows = (sources.size() + perLine - 1) / perLine;
        Bitmap result = Bitmap.createBitmap(perLine * line_height, rows * line_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < sources.size(); i++) {
            Bitmap s = sources.get(i);
            Bitmap cell = scaleBitmap(s, (float) line_height / Math.max(s.getWidth(), s.getHeight()));
            canvas.drawBitmap(cell, (i % perLine) * line_height, (i / perLine) * line_height, null);
        }
        return result;
    }
}
