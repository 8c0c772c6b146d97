// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model;

import com.rayject.table.model.style.Font;

import java.util.ArrayList;
import java.util.List;

/** The sheet's fonts, by index. */
public class FontManager {
    private final List<Font> fonts = new ArrayList<Font>();

    /** @return the new font's index */
    public int addFont(Font font) {
        fonts.add(font);
        return fonts.size() - 1;
    }

    public Font getFont(int index) {
        return index >= 0 && index < fonts.size() ? fonts.get(index) : null;
    }
}
