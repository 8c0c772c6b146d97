// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model;

import android.graphics.Canvas;
import android.graphics.Rect;

/** A cell as the TableView uses it: it draws itself and answers a tap. */
public interface ICellData {
    /** Draws the cell (background, text, objects) into bounds. */
    void draw(Canvas canvas, Rect bounds);

    /** A tap at (x, y) on the cell drawn in bounds; true when something took it. */
    boolean performClick(float x, float y, Rect bounds);
}
