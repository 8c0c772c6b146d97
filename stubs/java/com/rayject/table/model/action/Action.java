// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model.action;

import com.rayject.table.model.ICellData;

/** What a tap on a cell or a text run does; true when the tap is used up. */
public interface Action {
    boolean onAction(ICellData cellData);
}
