// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model.style;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;

/** Colour and size (px; 0 keeps the size it is laid over) of a text. */
public class Font {
    private int color = 0xFF000000;
    private int fontSize;

    /** Black, 14sp. */
    public static Font createDefault(Context context) {
        Font font = new Font();
        font.setFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        return font;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getColor() {
        return color;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void applyTo(TextPaint paint) {
        paint.setColor(color);
        if (fontSize > 0) {
            paint.setTextSize(fontSize);
        }
    }
}
