// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model;

/** A sheet: its rows, columns, cells, styles and frozen panes, as the TableView reads them. */
public interface ISheetData {
    int getFreezedRowCount();

    int getFreezedColCount();

    void updateData();

    int getHorizontalSplitTopRow();

    int getVerticalSplitLeftColumn();

    int getFirstVisibleRow();

    int getFirstVisibleColumn();

    int getRowHeight(int row);

    void setRowHeight(int row, int height);

    int getColumnWidth(int column);

    void setColumnWidth(int column, int width);

    boolean isColumnHidden(int column);

    boolean isRowHidden(int row);

    ICellData getCellData(int row, int column);

    int getLastRow();

    int getLastColumn();

    int getLastColumn(int row);

    int getMaxRowCount();

    int getMaxColumnCount();

    int getMaxColumnCount(int row);

    void setSheetStyleIndex(int styleIndex);

    int getSheetStyleIndex();

    FontManager getFontManager();

    CellStyleManager getCellStyleManager();

    boolean isEmpty();

    int getGridLineColor();

    boolean isFreeze();

    boolean isBlankCell(int row, int column);

    Range inMergedRange(int row, int column, boolean modified);
}
