// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model;

import com.rayject.table.model.action.Action;

/** A stretch of a RichText [startPos, startPos + length) with its own font, background or action. */
public class TextRun {
    private int startPos;
    private int length;
    private int fontIndex = -1;
    private Action action;
    private int backgroundColor;

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setBackgrundColor(int color) {
        this.backgroundColor = color;
    }

    int getStartPos() {
        return startPos;
    }

    int getLength() {
        return length;
    }

    int getFontIndex() {
        return fontIndex;
    }

    Action getAction() {
        return action;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }
}
