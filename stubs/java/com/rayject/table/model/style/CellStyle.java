// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model.style;

/**
 * Look of a cell. Alignment as in a spreadsheet: 0 general (left), 1 left, 2 center, 3 right; vertical
 * alignment 0 top, 1 center, 2 bottom. Indention: px kept free before the text.
 */
public class CellStyle {
    public static final int ALIGN_GENERAL = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT = 3;
    public static final int VERTICAL_TOP = 0;
    public static final int VERTICAL_CENTER = 1;
    public static final int VERTICAL_BOTTOM = 2;

    private int bgColor;
    private int alignment = ALIGN_GENERAL;
    private int verticalAlignment = VERTICAL_TOP;
    private int indention;
    private int fontIndex = -1;

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setIndention(int indention) {
        this.indention = indention;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getAlignment() {
        return alignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public int getIndention() {
        return indention;
    }

    public int getFontIndex() {
        return fontIndex;
    }
}
