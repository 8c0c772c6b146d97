// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model;

import com.rayject.table.model.style.CellStyle;

import java.util.ArrayList;
import java.util.List;

/** The sheet's cell styles, by index. */
public class CellStyleManager {
    private final List<CellStyle> styles = new ArrayList<CellStyle>();

    /** @return the new style's index */
    public int addCellStyle(CellStyle style) {
        styles.add(style);
        return styles.size() - 1;
    }

    public CellStyle getCellStyle(int index) {
        return index >= 0 && index < styles.size() ? styles.get(index) : null;
    }
}
