// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.util;

/** Options of a TableView (the app sets none). */
public class TableViewConfigure {
}
