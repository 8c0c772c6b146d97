// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model.object;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.rayject.table.model.BaseCellData;
import com.rayject.table.model.style.Font;

/** A one-line text in one of the sheet's fonts. */
public class TextObject extends CellObject {
    private final BaseCellData cellData;
    private CharSequence text;
    private int fontIndex = -1;

    public TextObject(BaseCellData cell) {
        super(cell);
        this.cellData = cell;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    private TextPaint paint() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Font font = cellData.getSheet().getFontManager().getFont(fontIndex);
        if (font != null) {
            font.applyTo(paint);
        }
        return paint;
    }

    @Override
    protected int getWidth() {
        return text == null ? 0 : (int) Math.ceil(paint().measureText(text, 0, text.length()));
    }

    @Override
    protected int getHeight() {
        Paint.FontMetricsInt fm = paint().getFontMetricsInt();
        return fm.descent - fm.ascent;
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        if (text == null) {
            return;
        }
        TextPaint paint = paint();
        canvas.drawText(text, 0, text.length(), bounds.left, bounds.top - paint.getFontMetricsInt().ascent, paint);
    }
}
