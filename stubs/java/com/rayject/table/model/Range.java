// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model;

/** A merged range of cells (merging is not drawn by this stand-in; ISheetData answers null). */
public class Range {
}
