// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model;

import java.util.ArrayList;
import java.util.List;

/** The text of a cell with its runs. */
public class RichText {
    private CharSequence text;
    private final List<TextRun> runs = new ArrayList<TextRun>();

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void addRun(TextRun run) {
        runs.add(run);
    }

    CharSequence getText() {
        return text;
    }

    List<TextRun> getRuns() {
        return runs;
    }
}
