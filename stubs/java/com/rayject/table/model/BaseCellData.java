// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.rayject.table.model.action.Action;
import com.rayject.table.model.object.CellObject;
import com.rayject.table.model.style.CellStyle;
import com.rayject.table.model.style.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell of a sheet: rich text in one of the sheet's cell styles (the sheet style when none is set), an
 * action for a tap and objects drawn over it. The text wraps to the column width.
 */
public class BaseCellData implements ICellData {
    /** px between the cell's edges and its text */
    private static final int PADDING = 4;

    private final ISheetData sheet;
    private int styleIndex = -1;
    private RichText cellValue;
    private Action action;
    private final List<CellObject> objects = new ArrayList<CellObject>();

    private Layout layout;
    private int layoutWidth = -1;

    public BaseCellData(ISheetData sheet) {
        this.sheet = sheet;
    }

    public ISheetData getSheet() {
        return sheet;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
        layout = null;
    }

    public void setCellValue(RichText cellValue) {
        this.cellValue = cellValue;
        layout = null;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void addObject(CellObject object) {
        objects.add(object);
    }

    /** Height (px) the text needs in a column of the given width, paddings included; 0 without text. */
    public int calcTextHeightByWidth(int width) {
        Layout textLayout = getTextLayout(width);
        return textLayout == null ? 0 : textLayout.getHeight() + 2 * PADDING;
    }

    private CellStyle getStyle() {
        CellStyleManager styles = sheet.getCellStyleManager();
        CellStyle style = styles.getCellStyle(styleIndex);
        return style != null ? style : styles.getCellStyle(sheet.getSheetStyleIndex());
    }

    private Layout getTextLayout(int cellWidth) {
        if (cellValue == null || cellValue.getText() == null) {
            return null;
        }
        if (layout != null && layoutWidth == cellWidth) {
            return layout;
        }
        CellStyle style = getStyle();
        FontManager fonts = sheet.getFontManager();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        int indention = 0;
        if (style != null) {
            Font font = fonts.getFont(style.getFontIndex());
            if (font != null) {
                font.applyTo(paint);
            }
            if (style.getAlignment() == CellStyle.ALIGN_CENTER) {
                alignment = Layout.Alignment.ALIGN_CENTER;
            } else if (style.getAlignment() == CellStyle.ALIGN_RIGHT) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            indention = style.getIndention();
        }
        CharSequence text = cellValue.getText();
        SpannableString spannable = new SpannableString(text);
        for (TextRun run : cellValue.getRuns()) {
            int start = Math.max(0, Math.min(text.length(), run.getStartPos()));
            int end = Math.max(start, Math.min(text.length(), run.getStartPos() + run.getLength()));
            if (start == end) {
                continue;
            }
            Font font = fonts.getFont(run.getFontIndex());
            if (font != null) {
                spannable.setSpan(new ForegroundColorSpan(font.getColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (font.getFontSize() > 0) {
                    spannable.setSpan(new AbsoluteSizeSpan(font.getFontSize()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (run.getBackgroundColor() != 0) {
                spannable.setSpan(new BackgroundColorSpan(run.getBackgroundColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        int width = Math.max(1, cellWidth - 2 * PADDING - indention);
        layout = new StaticLayout(spannable, paint, width, alignment, 1.0f, 0f, false);
        layoutWidth = cellWidth;
        return layout;
    }

    private int textLeft(Rect bounds, CellStyle style) {
        int left = bounds.left + PADDING;
        if (style != null && style.getAlignment() != CellStyle.ALIGN_RIGHT) {
            left += style.getIndention();
        }
        return left;
    }

    private int textTop(Rect bounds, CellStyle style, Layout textLayout) {
        int vertical = style != null ? style.getVerticalAlignment() : CellStyle.VERTICAL_TOP;
        if (vertical == CellStyle.VERTICAL_CENTER) {
            return bounds.top + (bounds.height() - textLayout.getHeight()) / 2;
        } else if (vertical == CellStyle.VERTICAL_BOTTOM) {
            return bounds.bottom - PADDING - textLayout.getHeight();
        }
        return bounds.top + PADDING;
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        CellStyle style = getStyle();
        if (style != null && style.getBgColor() != 0) {
            Paint paint = new Paint();
            paint.setColor(style.getBgColor());
            canvas.drawRect(bounds, paint);
        }
        Layout textLayout = getTextLayout(bounds.width());
        if (textLayout != null) {
            canvas.save();
            canvas.clipRect(bounds);
            canvas.translate(textLeft(bounds, style), textTop(bounds, style, textLayout));
            textLayout.draw(canvas);
            canvas.restore();
        }
        for (CellObject object : objects) {
            object.draw(canvas, object.getBounds(bounds));
        }
    }

    /** Objects first (the last drawn first), then the text run under the tap, then the cell's action. */
    @Override
    public boolean performClick(float x, float y, Rect bounds) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            CellObject object = objects.get(i);
            if (object.getBounds(bounds).contains((int) x, (int) y) && object.performClick()) {
                return true;
            }
        }
        Layout textLayout = getTextLayout(bounds.width());
        if (textLayout != null) {
            CellStyle style = getStyle();
            float lx = x - textLeft(bounds, style);
            float ly = y - textTop(bounds, style, textLayout);
            if (ly >= 0 && ly < textLayout.getHeight()) {
                int line = textLayout.getLineForVertical((int) ly);
                if (lx >= textLayout.getLineLeft(line) && lx <= textLayout.getLineRight(line)) {
                    int offset = textLayout.getOffsetForHorizontal(line, lx);
                    if (offset > textLayout.getLineStart(line) && textLayout.getPrimaryHorizontal(offset) > lx) {
                        offset--;
                    }
                    for (TextRun run : cellValue.getRuns()) {
                        if (run.getAction() != null && offset >= run.getStartPos()
                                && offset < run.getStartPos() + run.getLength()
                                && run.getAction().onAction(this)) {
                            return true;
                        }
                    }
                }
            }
        }
        return action != null && action.onAction(this);
    }
}
