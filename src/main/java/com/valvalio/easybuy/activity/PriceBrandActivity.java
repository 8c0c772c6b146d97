/*
 * Shows a brand's price comparison as a scrolling table: the first row lists models, the first
 * column lists shops, and each inner cell lists one shop's quotes for one model. The first CG0094
 * call loads page one of both. Pulling past the right edge pages in more models, and pulling past
 * the bottom pages in more shops; each matched sku result that has quotes then triggers a CG0096
 * call, whose reply fills in that cell's activity line. Replies land in modelList, shopInfoList
 * and skuInfoArray, indexed by load order, while cells holds the rendered rows that the inner
 * SheetData serves to the TableView. Pinning a shop moves its row inside cells, so code that goes
 * from a shop index to a table row passes through getTableRow. After each load the cheapest quote
 * per column is recomputed and its cell rebuilt with a badge.
 */
package com.valvalio.easybuy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ai.views.ptr.PtrClassicFrameLayout;
import com.ai.views.ptr.PtrDefaultHandler;
import com.ai.views.ptr.PtrFrameLayout;
import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToTopTableViewHelper;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0094Request;
import com.valvalio.gx.mapp.model.req.CG0094Request.SpuInfo;
import com.valvalio.gx.mapp.model.req.CG0096Request;
import com.valvalio.gx.mapp.model.rsp.CG0091Response.ActivityInfo;
import com.valvalio.gx.mapp.model.rsp.CG0091Response.QuotationInfo;
import com.valvalio.gx.mapp.model.rsp.CG0094Response;
import com.valvalio.gx.mapp.model.rsp.CG0096Response;
import com.rayject.table.model.BaseCellData;
import com.rayject.table.model.CellStyleManager;
import com.rayject.table.model.FontManager;
import com.rayject.table.model.ICellData;
import com.rayject.table.model.ISheetData;
import com.rayject.table.model.Range;
import com.rayject.table.model.RichText;
import com.rayject.table.model.TextRun;
import com.rayject.table.model.action.Action;
import com.rayject.table.model.object.CellObject;
import com.rayject.table.model.object.DrawableObject;
import com.rayject.table.model.object.TextObject;
import com.rayject.table.model.style.CellStyle;
import com.rayject.table.model.style.Font;
import com.rayject.table.util.TableViewConfigure;
import com.rayject.table.view.TableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceBrandActivity extends BasePriceActivity implements View.OnClickListener {
    private static final boolean TEST = false;
    /**
     * Query type sent when paging in more shops for the models already shown; QUERY_TYPE_MODEL is
     * sent when paging in more models for the shops already shown. The first load sets no query
     * type.
     */
    private static final String QUERY_TYPE_SHOP = "1";
    private static final String QUERY_TYPE_MODEL = "2";

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.table_view)
    TableView mTableView;
    @BindView(R.id.brand_name)
    TextView brandView;
    @BindView(R.id.time)
    TextView timeView;

    /**
     * Shops per page. It also divides the table height into the minimum row height, so ten rows at
     * that height span the table's height.
     */
    private int shopSize = 10;
    /**
     * Models per page, used both for the first load and for model paging.
     */
    private int spuSize = 3;
    private String brandId;
    private SheetData sheet;
    /**
     * Rendered rows: index 0 is the header and each later index is one shop row. Within a row, key
     * 0 holds the title or shop cell and key c + 1 holds the cell for model c. Row order stops
     * matching shopInfoList once a shop is pinned.
     */
    private List<SparseArray<BaseCellData>> cells;
    /**
     * A quarter of the table's width, set in the layout listener. It is 0 until the first changed
     * layout, so columns added before then get width 0 until that layout resizes every column.
     */
    private int colWidth;
    /**
     * Table height divided by shopSize; every row except the header is at least this tall. It is 0
     * until the first changed layout.
     */
    private int minRowHeight;
    /**
     * Indexes returned by the sheet's style and font managers. Cells and text runs refer to styles
     * and fonts by these indexes, not by object.
     */
    private int firstRowCellStyleIndex;
    private int skuCellStyleIndex;
    private int skuEmptyCellStyleIndex;
    private int priceFontIndex;
    private int activityFontIndex;
    private int lowestPriceFontIndex;
    private int onTopFontIndex;
    private int baseFontSize;
    private ToTopTableViewHelper toTopTableViewHelper;
    /**
     * Models in load order: model i is drawn in table column i + 1. New pages are appended, so
     * earlier indexes keep their position.
     */
    private List<CG0094Response.ModelInfo> modelList;
    /**
     * Shops in load order: shop i has origin index i + 1 in its ShopCell, whatever table row
     * pinning has moved it to.
     */
    private List<CG0094Response.ShopInfo> shopInfoList;
    /**
     * row,col : SkuInfoResult
     */
    private SparseArray<SparseArray<CG0094Response.SkuInfoResult>> skuInfoArray;
    /*
     * 置顶店铺位置集合
     * */
    private List<Integer> topPosArray;
    /**
     * Counters for the test data builders, which number synthetic models and shops from them and
     * raise them after each batch. The locals of the same names in updateLowestPrice and
     * rebuildSkuCell shadow these.
     */
    int modelCount = 6;
    int shopCount = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_brand);
        setTitle("品牌比价单");
        // getStringExtra gives null when the extra is absent; the value is passed as-is to every
        // CG0094 request.
        brandId = getIntent().getStringExtra("brandId");
        // init must run first, because it builds the sheet and the table that the response
        // callback writes into.
        init();
        request0094(true);
    }

    private void init() {
        // Read before initTable, because the SheetData constructor and the header font both size
        // their text with it.
        baseFontSize = (int) getResources().getDimension(R.dimen.smaller_textsize);
        modelList = new ArrayList<>();
        shopInfoList = new ArrayList<>();
        skuInfoArray = new SparseArray<>();
        topPosArray = new ArrayList<>();
        // Pulling past the right edge loads more model columns, and pulling past the bottom loads
        // more shop rows. Each request callback ends the pull with refreshComplete.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBeginRight(PtrFrameLayout frame) {
                requestMoreModel();
            }

            @Override
            public void onRefreshBeginBottom(PtrFrameLayout frame) {
                requestMoreShop();
            }
        });
        View toTopView = findViewById(R.id.to_top);
        toTopTableViewHelper = new ToTopTableViewHelper(mTableView, toTopView);
        initTable();
    }

    private void initTable() {
        // Runs when the table's bounds change. Every column becomes a quarter of the width, so
        // four columns show at once, and minRowHeight becomes height / shopSize; for example, 800
        // px tall gives 80 px. Row heights are then recomputed, because wrapped text depends on
        // column width, and cached layout is cleared.
        mTableView.setLayoutChagneListener(new TableView.LayoutChagneListener() {
            @Override
            public void onLayoutChange(View v, boolean changed, int left, int top, int right, int bottom) {
                if (changed) {
                    int width = mTableView.getWidth();
                    colWidth = width / 4;
                    minRowHeight = mTableView.getHeight() / shopSize;
                    SheetData sheetData = (SheetData) mTableView.getSheet();
                    for (int col = 0; col < sheetData.getMaxColumnCount(); col++) {
                        sheetData.setColumnWidth(col, colWidth);
                    }
                    calcRowHeights(sheetData);
                    mTableView.clearCacheData();
                }
            }
        });
        // The sheet is created here, after baseFontSize is set, because its constructor reads that
        // field.
        TableViewConfigure configure = new TableViewConfigure();
        cells = new ArrayList<>();
        sheet = new SheetData();

        // Header style with white text at the base size on a solid fill, used for the title cell
        // and every model cell.
        CellStyle firstRowCellStyle = new CellStyle();
        firstRowCellStyle.setBgColor(0xFFFF8C5D);
        firstRowCellStyle.setAlignment(2);
        firstRowCellStyle.setVerticalAlignment(1);
        Font font = new Font();
        font.setColor(0xFFFFFFFF);
        font.setFontSize(baseFontSize);
        firstRowCellStyle.setFontIndex(sheet.getFontManager().addFont(font));
        firstRowCellStyleIndex = sheet.getCellStyleManager().addCellStyle(firstRowCellStyle);
        // Style for quote cells: indented text in the smaller sku font.
        CellStyle skuCellStyle = new CellStyle();
        int padding = (int) getResources().getDimension(R.dimen.indent_sku_cell);
        skuCellStyle.setIndention(padding);
        skuCellStyle.setVerticalAlignment(1);

        Font skuFont = new Font();
        skuFont.setFontSize((int) getResources().getDimension(R.dimen.small_textsize2));
        skuFont.setColor(0xFF000000);
        skuCellStyle.setFontIndex(sheet.getFontManager().addFont(skuFont));
        skuCellStyleIndex = sheet.getCellStyleManager().addCellStyle(skuCellStyle);
        // Style for the dash placeholder cell.
        CellStyle skuEmptyCellStyle = new CellStyle();
        skuEmptyCellStyle.setAlignment(2);
        skuEmptyCellStyle.setVerticalAlignment(1);
        Font skuEmptyFont = new Font();
        skuEmptyFont.setFontSize((int) getResources().getDimension(R.dimen.body_textsize));
        skuEmptyFont.setColor(getResources().getColor(R.color.color_fda72d));
        skuEmptyCellStyle.setFontIndex(sheet.getFontManager().addFont(skuEmptyFont));
        skuEmptyCellStyleIndex = sheet.getCellStyleManager().addCellStyle(skuEmptyCellStyle);

        // The next four fonts are not tied to cell styles. Text runs and the pin label pick them
        // by index to colour prices, activity names, the lowest-price badge and the pin text.
        Font priceFont = new Font();
        priceFont.setColor(getResources().getColor(R.color.color_fda72d));
        priceFontIndex = sheet.getFontManager().addFont(priceFont);

        Font activityFont = new Font();
        activityFont.setColor(getResources().getColor(R.color.white));
        activityFont.setFontSize((int) getResources().getDimension(R.dimen.smallist_textsize));
        activityFontIndex = sheet.getFontManager().addFont(activityFont);

        Font lowestPriceFont = new Font();
        lowestPriceFont.setColor(getResources().getColor(R.color.white));
        lowestPriceFont.setFontSize((int) getResources().getDimension(R.dimen.smallist_textsize));
        lowestPriceFontIndex = sheet.getFontManager().addFont(lowestPriceFont);

        Font onTopFont = new Font();
        onTopFont.setColor(getResources().getColor(R.color.white));
        onTopFont.setFontSize((int) getResources().getDimension(R.dimen.smallist_textsize));
        onTopFontIndex = sheet.getFontManager().addFont(onTopFont);

        // The sheet reads the outer cells list directly, so rows added later appear once the table
        // refreshes.
        mTableView.setSheetData(sheet);
        mTableView.setConfigure(configure);
    }

    @Override
    protected void onReload() {
        // Rebuilds every quote cell and re-marks the cheapest quotes. buildSkuCell and
        // updateLowestPrice read the login state, which decides whether getGdsPrice or
        // getGuidePrice is shown and whether activities appear.
        rebuildSkuCell();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more) {
            int modelIndex = (Integer) v.getTag();
        }
    }

    private void request0094(boolean showProgress) {
        // First load asks for page 1 of shops and page 1 of models, with no query type. On success
        // the header views and the table are filled and every column's lowest price is marked;
        // errors are ignored.
        CG0094Request request = new CG0094Request();
        request.setBrandId(brandId);
        request.setShopPage(1);
        request.setShopSize(shopSize);
        request.setSpuPage(1);
        request.setSpuSize(spuSize);
        mJsonService.requestCG0094(this, request, showProgress, new JsonService.CallBack<CG0094Response>() {
            @Override
            public void oncallback(CG0094Response result) {
                updateData(result);
                updateLowestPrice(0);
            }

            @Override
            public void onErro(GXCHeader gxcHeader) {

            }
        });
    }

    private void requestMoreShop() {
        CG0094Request request = new CG0094Request();
        // Sends every loaded model as a SpuInfo, so the reply carries quotes for the new shops
        // across the existing columns.
        List<SpuInfo> spuInfos = new ArrayList<>();
        for (CG0094Response.ModelInfo modelInfo : modelList) {
            SpuInfo spuInfo = new SpuInfo();
            spuInfo.setSpuId(modelInfo.getSpuType());
            spuInfo.setSystemStandard(modelInfo.getSystemStandard());
            spuInfo.setMemory(modelInfo.getMemory());
            spuInfos.add(spuInfo);
        }
        request.setBrandId(brandId);
        request.setQueryType(QUERY_TYPE_SHOP);
        request.setSpuInfos(spuInfos);
        // Pages are 1-based and page 1 came with the first load, so at least page 2 is requested.
        // With 10 shops loaded this gives page 2, with 20 page 3, and with 0 it gives 1, raised to
        // 2. With 15 shops it gives page 3.
        int shopPage = Math.max((shopInfoList.size() + shopSize - 1) / shopSize + 1, 2);
        request.setShopPage(shopPage);
        request.setShopSize(shopSize);
        // No progress dialog is shown because the pull header is the indicator, so each outcome,
        // including a network error, calls refreshComplete. All columns are rescanned, because a
        // new shop can undercut any of them.
        mJsonService.requestCG0094(this, request, false, new JsonService.CallBack<CG0094Response>() {
            @Override
            public void oncallback(CG0094Response result) {
                ptrClassicFrameLayout.refreshComplete();
                updateBrandData(result);
                updateLowestPrice(0);
            }

            @Override
            public void onErro(GXCHeader gxcHeader) {
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            protected boolean getNetWorkError() {
                ptrClassicFrameLayout.refreshComplete();
                return super.getNetWorkError();
            }
        });
    }

    private void requestMoreModel() {
        CG0094Request request = new CG0094Request();
        // Sends every loaded shop id, so the reply carries quotes for the new models across the
        // existing rows.
        List<String> shopIds = new ArrayList<>();
        for (CG0094Response.ShopInfo shopInfo : shopInfoList) {
            shopIds.add(shopInfo.getShopId());
        }
        request.setBrandId(brandId);
        request.setQueryType(QUERY_TYPE_MODEL);
        request.setShopIds(shopIds);
        // Same paging rule with spuSize 3: 3 models loaded gives page 2, 6 gives page 3, and 7
        // gives page 4.
        int spuPage = Math.max((modelList.size() + spuSize - 1) / spuSize + 1, 2);
        request.setSpuPage(spuPage);
        request.setSpuSize(spuSize);
        mJsonService.requestCG0094(this, request, false, new JsonService.CallBack<CG0094Response>() {
            @Override
            public void oncallback(CG0094Response result) {
                ptrClassicFrameLayout.refreshComplete();
                // Read before updateBrandData appends the new models, so updateLowestPrice scans
                // only the new columns; for example, 3 loaded plus 3 new scans columns 3 to 5.
                int oldColCount = modelList.size();
                updateBrandData(result);
                updateLowestPrice(oldColCount);
            }

            @Override
            public void onErro(GXCHeader gxcHeader) {
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            protected boolean getNetWorkError() {
                ptrClassicFrameLayout.refreshComplete();
                return super.getNetWorkError();
            }
        });
    }

    private void updateData(CG0094Response response) {
        // Time and brand name come only from the first load; paging calls updateBrandData
        // directly.
        updateTime(response.getQuotationUpdateTime());
        updateBrandName(response.getBrandName());
        updateBrandData(response);
    }

    private void updateBrandData(CG0094Response response) {
        // Order matters: models and shops must be in modelList and shopInfoList, with their header
        // cells and rows in cells, before updateSkuInfo maps each result to a row and column.
        // updateTable then sizes what was added.
        updateModelInfo(response.getModelList());
        updateShopInfo(response.getShopInfoList());
        updateSkuInfo(response.getSkuInfoResult());
        updateTable();
    }

    private void updateTable() {
        // Gives widths and heights only to columns and rows that have none yet, since
        // SparseIntArray reads a missing key as 0. Sizes already set are kept.
        int colCount = sheet.getMaxColumnCount();
        for (int col = 0; col < colCount; col++) {
            if (sheet.getColumnWidth(col) <= 0) {
                sheet.setColumnWidth(col, colWidth);
            }
        }
        int rowCount = sheet.getMaxRowCount();
        for (int row = 0; row < rowCount; row++) {
            if (sheet.getRowHeight(row) <= 0) {
                calcRowHeight(sheet, row);
            }
        }
        refreshTable();
    }

    private void refreshTable() {
        mTableView.refreshUI();
    }

    /**
     * Marks, in each column from fromColumn on, the cheapest quote across all shops. For each
     * column it records the quote currently flagged isLowestPrice and the cheapest quote found,
     * comparing getGdsPrice when logged in and getGuidePrice otherwise. Where the two differ, the
     * flags are moved and both cells rebuilt. Ties keep the earlier shop, then the earlier quote,
     * because only a strictly lower price replaces the best.
     */
    private void updateLowestPrice(int fromColumn) {
        boolean loggedIn = AppUtility.getInstance().isLogin();
        int colCount = modelList.size() - fromColumn;
        // Per-column record: the old fields tell where the flag sits now, and the new fields hold
        // the cheapest quote seen so far, each with its result object and its shop and model
        // indexes.
        class LowestSkuInfo {
            public int oldRowId;
            public int oldColId;
            public CG0094Response.SkuInfoResult oldLowestSkuResult;
            public QuotationInfo oldLowestSku;

            public int newRowId;
            public int newColId;
            public CG0094Response.SkuInfoResult newLowestSkuResult;
            public QuotationInfo newLowestSku;
        }
        LowestSkuInfo[] lowestSkuInfoArray = new LowestSkuInfo[colCount];
        for (int i = 0; i < colCount; i++) {
            lowestSkuInfoArray[i] = new LowestSkuInfo();
        }
        // Rows and columns are read by shop and model index; shops or models without a result
        // are skipped.
        int rowCount = shopInfoList.size();
        for (int row = 0; row < rowCount; row++) {
            SparseArray<CG0094Response.SkuInfoResult> skuRow = skuInfoArray.get(row);
            if (skuRow == null) {
                continue;
            }
            int skuCount = modelList.size();
            for (int col = fromColumn; col < skuCount; col++) {
                LowestSkuInfo lowestSkuInfo = lowestSkuInfoArray[col - fromColumn];
                CG0094Response.SkuInfoResult skuInfoResult = skuRow.get(col);
                if (skuInfoResult == null) {
                    continue;
                }
                List<QuotationInfo> skuInfoList = skuInfoResult.getSkuInfoList();
                if (CommonUtils.isEmpty(skuInfoList)) {
                    continue;
                }
                QuotationInfo oldLowestSku = null;
                QuotationInfo newLowestSku = null;
                // oldLowestPrice is reused below to hold the cheapest price found in earlier shops
                // of this column, or MAX_VALUE if there is none.
                long oldLowestPrice = Long.MAX_VALUE;
                long newLowestPrice = Long.MAX_VALUE;
                for (QuotationInfo info : skuInfoList) {
                    // The flag comes from a previous pass; a column nobody flagged leaves old
                    // null.
                    if (info.isLowestPrice()) {
                        oldLowestSku = info;
                    }
                    long skuPrice;
                    if (loggedIn) {
                        skuPrice = info.getGdsPrice();
                    } else {
                        skuPrice = info.getGuidePrice();
                    }
                    if (skuPrice < newLowestPrice) {
                        newLowestPrice = skuPrice;
                        newLowestSku = info;
                    }
                }

                // If several quotes in a column carry the flag, the last one scanned is taken as
                // the current holder.
                if (oldLowestSku != null) {
                    lowestSkuInfo.oldLowestSkuResult = skuInfoResult;
                    lowestSkuInfo.oldLowestSku = oldLowestSku;
                    lowestSkuInfo.oldRowId = row;
                    lowestSkuInfo.oldColId = col;
                }
                if (lowestSkuInfo.newLowestSku != null) {
                    if (loggedIn) {
                        oldLowestPrice = lowestSkuInfo.newLowestSku.getGdsPrice();
                    } else {
                        oldLowestPrice = lowestSkuInfo.newLowestSku.getGuidePrice();
                    }
                }
                // Trace for one column: shop 0 quotes 1000 and 1200, and shop 1 quotes 900. Shop 0
                // gives 1000, which beats MAX_VALUE, so it is recorded. Shop 1 gives 900, which
                // beats the recorded 1000, so shop 1's quote wins.
                if (newLowestPrice < oldLowestPrice) {
                    lowestSkuInfo.newLowestSkuResult = skuInfoResult;
                    lowestSkuInfo.newLowestSku = newLowestSku;
                    lowestSkuInfo.newRowId = row;
                    lowestSkuInfo.newColId = col;
                }
            }
        }

        // Skipped when the flag already sits on the cheapest quote, including columns with no
        // quotes, where both are null.
        for (LowestSkuInfo lowestSkuInfo : lowestSkuInfoArray) {
            if (lowestSkuInfo.newLowestSku == lowestSkuInfo.oldLowestSku) {
                continue;
            }
            // Flags are set before rebuilding, because buildSkuCell draws the badge from
            // isLowestPrice.
            lowestSkuInfo.newLowestSku.setLowestPrice(true);
            if (lowestSkuInfo.oldLowestSku != null) {
                lowestSkuInfo.oldLowestSku.setLowestPrice(false);
            }
            BaseCellData newSkuCellData = buildSkuCell(lowestSkuInfo.newLowestSkuResult);
            // Table columns are the sku indexes plus one, because column 0 holds the shop names;
            // the table row is looked up by the shop's origin index, since pinning moves rows.
            cells.get(getTableRow(lowestSkuInfo.newRowId)).put(lowestSkuInfo.newColId + 1, newSkuCellData);
            if (lowestSkuInfo.oldLowestSkuResult != null) {
                BaseCellData oldSkuCellData = buildSkuCell(lowestSkuInfo.oldLowestSkuResult);
                cells.get(getTableRow(lowestSkuInfo.oldRowId)).put(lowestSkuInfo.oldColId + 1, oldSkuCellData);
            }
        }
        refreshTable();
    }

    private void updateTime(String updateTime) {
        timeView.setText(updateTime);
    }

    private void updateBrandName(String brandName) {
        brandView.setText(brandName);
    }

    private void updateModelInfo(List<CG0094Response.ModelInfo> modelList) {
        // A null or empty batch changes nothing, so the header row is built by the first batch
        // that has models.
        if (CommonUtils.isEmpty(modelList)) {
            return;
        }
        if (this.modelList.isEmpty()) {
            // The first batch builds the header row: key 0 holds the shop title cell and key c
            // holds the cell for model c - 1. It is added before any shop row, because index 0 of
            // cells is read as the header.
            SparseArray<BaseCellData> firstRow = new SparseArray<>();
            for (int col = 0; col < modelList.size() + 1; col++) {
                BaseCellData cellData = col == 0 ? buildShopTitleCell() : buildModelCell(modelList.get(col - 1), col);
                firstRow.put(col, cellData);
            }
            cells.add(firstRow);
        } else {
            // Later batches extend the header after the current last column. For example, with 3
            // models loaded, a batch of 3 goes to keys 4, 5 and 6, and getMaxColumnCount grows
            // with the header's size.
            int colCount = this.modelList.size();
            SparseArray<BaseCellData> firstRow = cells.get(0);
            for (int col = 0; col < modelList.size(); col++) {
                BaseCellData cellData = buildModelCell(modelList.get(col), colCount + 1 + col);
                firstRow.put(colCount + 1 + col, cellData);
            }
        }
        this.modelList.addAll(modelList);
    }

    /**
     * Appends one row per shop after every existing row, with the shop cell at key 0. Its origin
     * index is its 1-based position in shopInfoList; with 10 shops loaded, a batch of 5 gets
     * origins 11 to 15.
     */
    private void updateShopInfo(List<CG0094Response.ShopInfo> shopInfoList) {
        if (CommonUtils.isEmpty(shopInfoList)) {
            return;
        }
        if (this.shopInfoList.isEmpty()) {
            for (int row = 0; row < shopInfoList.size(); row++) {
                SparseArray<BaseCellData> toRow = new SparseArray<>();
                BaseCellData cellData = buildShopCell(shopInfoList.get(row), row + 1);
                toRow.put(0, cellData);
                cells.add(toRow);
            }
        } else {
            int rowCount = this.shopInfoList.size();
            for (int row = 0; row < shopInfoList.size(); row++) {
                SparseArray<BaseCellData> toRow = new SparseArray<>();
                BaseCellData cellData = buildShopCell(shopInfoList.get(row), rowCount + 1 + row);
                toRow.put(0, cellData);
                cells.add(toRow);
            }
        }
        this.shopInfoList.addAll(shopInfoList);
    }

    private void updateSkuInfo(List<CG0094Response.SkuInfoResult> skuList) {
        if (CommonUtils.isEmpty(skuList)) {
            return;
        }
        resetActivityInResult(skuList);
        for (CG0094Response.SkuInfoResult skuResult : skuList) {
            // Results are placed by matching ids, not by their position in the reply, and a result
            // naming a shop or model that is not loaded is dropped. A later result for the same
            // cell replaces the earlier one.
            int row = getShopIndex(skuResult);
            int col = getModelIndex(skuResult);
            if (row == -1 || col == -1) {
                continue;
            }
            SparseArray<CG0094Response.SkuInfoResult> skuRow = skuInfoArray.get(row);
            if (skuRow == null) {
                skuRow = new SparseArray<>();
                skuInfoArray.put(row, skuRow);
            }
            skuRow.put(col, skuResult);
            // skuInfoArray keys stay origin indexes, while the cell goes to the shop's current
            // table row, in column col + 1.
            SparseArray<BaseCellData> rowData = cells.get(getTableRow(row));
            BaseCellData cellData = buildSkuCell(skuResult);
            rowData.put(col + 1, cellData);

            // The id encodes the origin indexes, for example "3-1", so updateActivities can find
            // this cell when the reply arrives.
            request0096(row + "-" + col, skuResult);
        }
    }

    /**
     * Asks CG0096 for the activities of every quote in one cell; a cell with no quotes is not
     * queried. Each cell's reply arrives on its own, and errors are ignored.
     */
    private void request0096(String requestId, CG0094Response.SkuInfoResult skuInfo) {
        List<QuotationInfo> skuInfoList = skuInfo.getSkuInfoList();
        if (CommonUtils.isEmpty(skuInfoList)) {
            return;
        }
        CG0096Request request = new CG0096Request();
        request.setRequestId(requestId);
        request.setShopId(skuInfo.getShopId());
        List<CG0096Request.SkuInfo> skuList = new ArrayList<>();
        for (QuotationInfo quotationInfo : skuInfoList) {
            CG0096Request.SkuInfo info = new CG0096Request.SkuInfo();
            info.setSkuId(quotationInfo.getSkuId());
            info.setGdsId(quotationInfo.getGdsId());
            info.setStoreModel(quotationInfo.getStoreModel());
            info.setProvinceCode(quotationInfo.getProvinceCode());
            info.setIsLadder(quotationInfo.getIsLadder());
            skuList.add(info);
        }
        request.setSkuInfoList(skuList);
        mJsonService.requestCG0096(this, request, false, new JsonService.CallBack<CG0096Response>() {
            @Override
            public void oncallback(CG0096Response result) {
                updateActivities(result);
            }

            @Override
            public void onErro(GXCHeader gxcHeader) {

            }

            @Override
            protected boolean getNetWorkError() {
                return true;
            }
        });
    }

    /**
     * Writes the reply's activities into the stored result and redraws that cell. A null list
     * becomes empty, which buildSkuCell treats as having no activities. The echoed request id is
     * split back into origin indexes: "3-1" gives shop 3 and model 1, drawn in table column 2 at
     * whatever row getTableRow finds. Only that row's height is recomputed, since an activity line
     * can make it taller.
     */
    private void updateActivities(CG0096Response response) {
        if (response.getActivityList() == null) {
            response.setActivityList(new ArrayList<ActivityInfo>());
        }
        String[] idArr = response.getRequestId().split("-");
        int row = Integer.parseInt(idArr[0]);
        int col = Integer.parseInt(idArr[1]);
        SparseArray<CG0094Response.SkuInfoResult> skuRow = skuInfoArray.get(row);
        if (skuRow != null) {
            CG0094Response.SkuInfoResult skuInfoResult = skuRow.get(col);
            skuInfoResult.setActivityList(response.getActivityList());
            BaseCellData skuCell = buildSkuCell(skuInfoResult);
            int tableRow = getTableRow(row);
            sheet.setCellData(tableRow, col + 1, skuCell);
            calcRowHeight(sheet, tableRow);
            refreshTable();
        }
    }

    /**
     * Turns empty activity lists into null; lists that are already null stay null.
     */
    private void resetActivityInResult(List<CG0094Response.SkuInfoResult> results) {
        if (CommonUtils.isEmpty(results)) {
            return;
        }
        for (CG0094Response.SkuInfoResult skuInfoResult : results) {
            if (CommonUtils.isEmpty(skuInfoResult.getActivityList())) {
                skuInfoResult.setActivityList(null);
            }
        }
    }

    /**
     * Finds a result's column by matching spu type, system standard and memory, where
     * TextUtils.equals counts two nulls as equal. The first match wins, and -1 means no loaded
     * model matches.
     */
    private int getModelIndex(CG0094Response.SkuInfoResult skuInfoResult) {
        for (int i = 0; i < modelList.size(); i++) {
            CG0094Response.ModelInfo modelInfo = modelList.get(i);
            if (TextUtils.equals(modelInfo.getSpuType(), skuInfoResult.getSpuType()) &&
                    TextUtils.equals(modelInfo.getSystemStandard(), skuInfoResult.getSystemStandard()) &&
                    TextUtils.equals(modelInfo.getMemory(), skuInfoResult.getMemory())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the shop's load-order index by id, taking the first match, or returns -1.
     */
    private int getShopIndex(CG0094Response.SkuInfoResult skuInfoResult) {
        String shopId = skuInfoResult.getShopId();
        for (int i = 0; i < shopInfoList.size(); i++) {
            if (TextUtils.equals(shopInfoList.get(i).getShopId(), shopId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the table row holding the shop at shopIndex, found by its origin index because
     * pinning can move rows.
     */
    private int getTableRow(int shopIndex) {
        // Starts at 1 to skip the header and compares origin indexes, which equal shopIndex + 1.
        // If no ShopCell has that origin, it returns the unmoved position shopIndex + 1. Each
        // lookup scans every row.
        for (int row = 1; row < cells.size(); row++) {
            BaseCellData cellData = cells.get(row).get(0);
            if (cellData instanceof ShopCell && ((ShopCell) cellData).getOriginRowIndex() == shopIndex + 1) {
                return row;
            }
        }
        return shopIndex + 1;
    }

    /**
     * Title cell for key 0 of the header row.
     */
    private BaseCellData buildShopTitleCell() {
        BaseCellData cellData = new CellData(sheet);
        cellData.setStyleIndex(firstRowCellStyleIndex);
        RichText richText = new RichText();
        richText.setText("店铺");
        cellData.setCellValue(richText);
        return cellData;
    }

    private BaseCellData buildModelCell(CG0094Response.ModelInfo modelInfo, final int colId) {
        BaseCellData cellData = new CellData(sheet);
        cellData.setStyleIndex(firstRowCellStyleIndex);
        // Looks up the model by colId - 1 at click time and opens its model page.
        cellData.setAction(new Action() {
            @Override
            public boolean onAction(ICellData cellData) {
                CG0094Response.ModelInfo modelInfo = modelList.get(colId - 1);
                goPriceModel(modelInfo);
                return false;
            }
        });
        // The label joins model name, system standard and memory with single spaces and skips
        // empty parts; name M, standard S and an empty memory give "M S".
        StringBuilder builder = new StringBuilder();
        builder.append(modelInfo.getModelName());
        String systemStandard = modelInfo.getSystemStandard();
        if (!TextUtils.isEmpty(systemStandard)) {
            builder.append(" ").append(systemStandard);
        }
        String memory = modelInfo.getMemory();
        if (!TextUtils.isEmpty(memory)) {
            builder.append(" ").append(memory);
        }
        RichText richText = new RichText();
        richText.setText(builder.toString());
        cellData.setCellValue(richText);
        return cellData;
    }

    /**
     * A shop cell carries the 1-based origin index that getTableRow and setTopTag use to find and
     * restore its row. It also carries a click target that opens the shop's quotation page, and a
     * pin toggle.
     */
    private BaseCellData buildShopCell(CG0094Response.ShopInfo shopInfo, final int rowId) {
        ShopCell cellData = new ShopCell(sheet);
        cellData.setOriginRowIndex(rowId);
        RichText richText = new RichText();
        richText.setText(shopInfo.getShopName());
        cellData.setCellValue(richText);
        cellData.setAction(new Action() {
            @Override
            public boolean onAction(ICellData sourceCell) {
                CG0094Response.ShopInfo shopInfo = shopInfoList.get(rowId - 1);
                goShopQuotation(shopInfo.getShopId());
                return false;
            }
        });
        // The triangle and the label text share one alignment and together form the pin control. A
        // click flips the selection only when setTopTag has moved the row, then reloads, lays out
        // and redraws the table.
        DrawableObject drawableObject = new DrawableObject(cellData, getResources().getDrawable(R.drawable.bg_triangle));
        drawableObject.setAlignment(3);
        drawableObject.setOnClickListener(new CellObject.OnClickListener() {
            @Override
            public boolean onClick(CellObject object) {
                // The new state is the opposite of the current one, and setTopTag receives it
                // before the object is updated.
                boolean selected = !object.isSelected();
                if (setTopTag(selected, object)) {
                    object.setSelected(selected);
                    mTableView.refreshData();
                    mTableView.requestLayout();
                    mTableView.invalidate();
                }
                return true;
            }
        });
        cellData.addObject(drawableObject);
        TextObject textObject = new TextObject(cellData);
        textObject.setText(getResources().getText(R.string.ding));
        textObject.setFontIndex(onTopFontIndex);
        textObject.setAlignment(3);
        textObject.setRightPadding(6);
        textObject.setTopPadding(6);
        cellData.addObject(textObject);
        return cellData;
    }

    /**
     * Builds a quote cell as one RichText. Each quote becomes a line of colour then price, with a
     * price-font run over the price and a click run over the whole line that opens the goods page;
     * the flagged lowest quote gets a space and a badge run. Lines are joined by newlines, with
     * none after the last. A null quote list gives empty text.
     */
    private BaseCellData buildSkuCell(CG0094Response.SkuInfoResult skuInfoResult) {
        List<QuotationInfo> skuInfoList = skuInfoResult.getSkuInfoList();
        int size = 0;
        if (skuInfoList != null) {
            size = skuInfoList.size();
        }
        boolean loggedIn = AppUtility.getInstance().isLogin();
        BaseCellData skuCell = new CellData(sheet);
        skuCell.setStyleIndex(skuCellStyleIndex);
        RichText richText = new RichText();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            QuotationInfo quotationInfo = skuInfoList.get(i);
            // Run offsets index into the finished string: with the colour "Red" on the first line,
            // start is 0 and priceStart is 3.
            int start = sb.length();
            sb.append(quotationInfo.getSkuColor());
            long price;
            if (loggedIn) {
                price = quotationInfo.getGdsPrice();
            } else {
                price = quotationInfo.getGuidePrice();
            }
            int priceStart = sb.length();
            sb.append(MoneyUtils.formatToMoney100NoUnit2(price));
            int end = sb.length();

            TextRun priceRun = new TextRun();
            priceRun.setStartPos(priceStart);
            priceRun.setLength(end - priceStart);
            priceRun.setFontIndex(priceFontIndex);
            richText.addRun(priceRun);
            TextRun clickRun = new TextRun();
            clickRun.setStartPos(start);
            clickRun.setLength(end - start);
            clickRun.setAction(new SkuAction(quotationInfo));
            richText.addRun(clickRun);

            if (quotationInfo.isLowestPrice()) {
                sb.append(" ");
                int lowestStartPos = sb.length();
                sb.append("低");
                int lowestEndPos = sb.length();
                TextRun lowestPriceRun = new TextRun();
                lowestPriceRun.setStartPos(lowestStartPos);
                lowestPriceRun.setLength(lowestEndPos - lowestStartPos);
                lowestPriceRun.setFontIndex(lowestPriceFontIndex);
                lowestPriceRun.setBackgrundColor(getResources().getColor(R.color.red));
                richText.addRun(lowestPriceRun);
            }
            if (i != size - 1) {
                sb.append("\n");
            }
        }
        List<ActivityInfo> activityList = skuInfoResult.getActivityList();
        // When logged in and activities exist, one more line lists activity names separated by a
        // space, each with a coloured background run and a click run.
        if (AppUtility.getInstance().isLogin() && !CommonUtils.isEmpty(activityList)) {
            sb.append("\n");
            // At most two activities are shown; for example, 5 activities show two.
            int activitySize = Math.min(2, activityList.size());
            for (int i = 0; i < activitySize; i++) {
                ActivityInfo activityInfo = activityList.get(i);
                int start = sb.length();
                sb.append(activityInfo.getActivityName());
                int end = sb.length();
                TextRun textRun = new TextRun();
                textRun.setStartPos(start);
                textRun.setLength(end - start);
                textRun.setFontIndex(activityFontIndex);
                textRun.setBackgrundColor(getResources().getColor(R.color.color_fda72d));
                richText.addRun(textRun);
                TextRun clickRun = new TextRun();
                clickRun.setStartPos(start);
                clickRun.setLength(end - start);
                clickRun.setAction(new ActivityAction(activityInfo));
                richText.addRun(clickRun);
                if (i != activitySize - 1) {
                    sb.append(" ");
                }
            }
        }
        richText.setText(sb.toString());
        skuCell.setCellValue(richText);
        return skuCell;
    }

    /**
     * Dash placeholder cell in its own style.
     */
    private BaseCellData buildEmptySkuCell() {
        BaseCellData skuCell = new CellData(sheet);
        skuCell.setStyleIndex(skuEmptyCellStyleIndex);
        RichText richText = new RichText();
        richText.setText("--");
        skuCell.setCellValue(richText);
        return skuCell;
    }

    /**
     * Rebuilds each stored quote cell in place at the shop's current table row, then rescans every
     * column for the lowest price.
     */
    private void rebuildSkuCell() {
        int shopCount = shopInfoList.size();
        for (int row = 0; row < shopCount; row++) {
            SparseArray<CG0094Response.SkuInfoResult> skuRow = skuInfoArray.get(row);
            if (skuRow == null) {
                continue;
            }
            int modelCount = modelList.size();
            SparseArray<BaseCellData> rowData = cells.get(getTableRow(row));
            for (int col = 0; col < modelCount; col++) {
                CG0094Response.SkuInfoResult skuInfoResult = skuRow.get(col);
                if (skuInfoResult == null) {
                    continue;
                }
                BaseCellData cellData = buildSkuCell(skuInfoResult);
                rowData.put(col + 1, cellData);
            }
        }
        updateLowestPrice(0);
    }

    /**
     * Moves a shop row when its pin toggle is clicked and returns whether it moved. The row is
     * found by the identity of its key-0 cell in a copy of cells, then removed. Pinning inserts it
     * at index 1, just below the header. Unpinning scans for the first lower row whose origin
     * index exceeds its own and inserts it there. Trace: rows hdr,1,2,3,4; pinning 3 gives
     * hdr,3,1,2,4, and unpinning finds origin 4 at row 3, restoring hdr,1,2,3,4.
     */
    private boolean setTopTag(final boolean selected, CellObject obj) {
        ShopCell selectBaseCellData = (ShopCell) obj.getCell();
        //取出选中店铺的集合数据
        List<SparseArray<BaseCellData>> list = new ArrayList<>(cells);
        int clickShopIndex = -1;
        SparseArray<BaseCellData> selectData = null;
        for (int n = 0; n < list.size(); n++) {
            SparseArray<BaseCellData> sp = list.get(n);
            BaseCellData baseCellData = sp.get(0);
            if (selectBaseCellData == baseCellData) {
                selectData = sp;
                clickShopIndex = n;
                break;
            }
        }
        if (selectData == null) {
            return false;
        }
        //将要操作的对象从集合中移除
        cells.remove(clickShopIndex);

        int index = selectBaseCellData.getOriginRowIndex();
        //确定移除后移动的位置
        if (!selected) {
            //取消置顶,寻找到原可见集合中，上面元素原始位置大于自己，下面元素orgiIndex的位，插到下面元素集合的位置
            int rowCount = sheet.getMaxRowCount();
            // getMaxRowCount reads cells.size(), so the count already excludes the row removed
            // above. If no later row has a higher origin, index keeps the origin value and is used
            // as the insert position.
            for (int row = sheet.getFreezedRowCount(); row < rowCount; row++) {
                BaseCellData baseCellData = cells.get(row).get(0);
                ShopCell shopCell = (ShopCell) baseCellData;
                if (index < shopCell.getOriginRowIndex()) {
                    index = row;
                    break;
                }
            }

        } else {
            //置顶，插到表头，
            index = 1;
        }
        //插入到全部集合的新位置
        if (index >= sheet.getMaxRowCount()) {
            cells.add(selectData);
        } else {
            cells.add(index, selectData);
        }
        return true;
    }

    /**
     * Recomputes every row, header included, for example after column widths change.
     */
    private void calcRowHeights(SheetData sheetData) {
        int rowCount = sheetData.getMaxRowCount();
        for (int row = 0; row < rowCount; row++) {
            calcRowHeight(sheetData, row);
        }
    }

    /**
     * A row's height is the tallest wrapped text among its cells at their column widths, ignoring
     * cells in zero-width columns. The header takes exactly that height, and other rows take at
     * least minRowHeight: with minRowHeight 80, content of 50 gives 80 and content of 120 gives
     * 120.
     */
    private void calcRowHeight(SheetData sheetData, int row) {
        int colCount = sheetData.getMaxColumnCount();
        int rowHeight = 0;
        for (int col = 0; col < colCount; col++) {
            BaseCellData cellData = (BaseCellData) sheetData.getCellData(row, col);
            if (cellData != null) {
                int colWidth = sheetData.getColumnWidth(col);
                if (colWidth > 0) {
                    rowHeight = Math.max(rowHeight, cellData.calcTextHeightByWidth(colWidth));
                }
            }
        }
        int minHeight = row == 0 ? rowHeight : Math.max(minRowHeight, rowHeight);
        sheetData.setRowHeight(row, minHeight);
    }

    /**
     * Opens the shop quotation page with the shop id under the key "shopId".
     */
    private void goShopQuotation(String shopId) {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        launch(ShopQuotationActivity.class, bundle);
    }

    /**
     * Opens the model page with the three fields that identify a model column.
     */
    private void goPriceModel(CG0094Response.ModelInfo modelInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("spuType", modelInfo.getSpuType());
        bundle.putString("systemStandard", modelInfo.getSystemStandard());
        bundle.putString("memory", modelInfo.getMemory());
        launch(PriceModelActivity.class, bundle);
    }

    /**
     * Builds an in-memory response with modelCount models and shopCount shops. Each pair holds
     * three quotes priced 100000, 100100 and 100200, plus two activities.
     */
    private CG0094Response testData() {
        CG0094Response response = new CG0094Response();
        response.setQuotationUpdateTime("2017-10-10 20:10");
        response.setBrandName("华为");
        List<CG0094Response.ModelInfo> models = new ArrayList<>();
        for (int i = 0; i < modelCount; i++) {
            CG0094Response.ModelInfo modelInfo = new CG0094Response.ModelInfo();
            modelInfo.setModelName("model" + i);
            modelInfo.setSystemStandard("system" + i);
            modelInfo.setMemory("16G");
            modelInfo.setSpuType("spu" + i);
            models.add(modelInfo);
        }
        response.setModelList(models);
        List<CG0094Response.ShopInfo> shops = new ArrayList<>();
        for (int i = 0; i < shopCount; i++) {
            CG0094Response.ShopInfo shopInfo = new CG0094Response.ShopInfo();
            shopInfo.setShopId("shop" + i);
            shopInfo.setShopName("shop" + i);
            shops.add(shopInfo);
        }
        response.setShopInfoList(shops);
        List<CG0094Response.SkuInfoResult> skuResults = new ArrayList<>();
        for (int model = 0; model < modelCount; model++) {
            for (int shop = 0; shop < shopCount; shop++) {
                CG0094Response.SkuInfoResult skuInfoResult = new CG0094Response.SkuInfoResult();
                skuInfoResult.setSpuType("spu" + model);
                skuInfoResult.setShopId("shop" + shop);
                List<QuotationInfo> quotations = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    QuotationInfo quotationInfo = new QuotationInfo();
                    quotationInfo.setGdsPrice(i * 100 + 100000);
                    quotationInfo.setSkuColor("color" + i);
                    quotations.add(quotationInfo);
                }
                skuInfoResult.setSkuInfoList(quotations);
                List<ActivityInfo> activities = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    ActivityInfo activityInfo = new ActivityInfo();
                    activityInfo.setActivityName("activity" + i);
                    activities.add(activityInfo);
                }
                skuInfoResult.setActivityList(activities);
                skuResults.add(skuInfoResult);
            }
        }
        response.setSkuInfoResult(skuResults);
        return response;
    }

    /**
     * Builds three more models numbered on from modelCount, with quotes for every current test
     * shop, then raises modelCount by 3 so the next batch continues the numbering.
     */
    private CG0094Response testDataModel() {
        CG0094Response response = new CG0094Response();
        List<CG0094Response.ModelInfo> models = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            int model = modelCount + i;
            CG0094Response.ModelInfo modelInfo = new CG0094Response.ModelInfo();
            modelInfo.setModelName("model" + model);
            modelInfo.setSystemStandard("system" + model);
            modelInfo.setMemory("16G");
            modelInfo.setSpuType("spu" + model);
            models.add(modelInfo);
        }
        response.setModelList(models);
        List<CG0094Response.SkuInfoResult> skuResults = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            int model = modelCount + i;
            for (int shop = 0; shop < shopCount; shop++) {
                CG0094Response.SkuInfoResult skuInfoResult = new CG0094Response.SkuInfoResult();
                skuInfoResult.setSpuType("spu" + model);
                skuInfoResult.setShopId("shop" + shop);
                List<QuotationInfo> quotations = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    QuotationInfo quotationInfo = new QuotationInfo();
                    quotationInfo.setGdsPrice(j * 100 + 100000);
                    quotationInfo.setSkuColor("color" + j);
                    quotations.add(quotationInfo);
                }
                skuInfoResult.setSkuInfoList(quotations);
                List<ActivityInfo> activities = new ArrayList<>();
                for (int j = 0; j < 2; j++) {
                    ActivityInfo activityInfo = new ActivityInfo();
                    activityInfo.setActivityName("activity" + j);
                    activities.add(activityInfo);
                }
                skuInfoResult.setActivityList(activities);
                skuResults.add(skuInfoResult);
            }
        }
        response.setSkuInfoResult(skuResults);
        modelCount += 3;
        return response;
    }

    /**
     * Builds five more shops numbered on from shopCount, with quotes for every current test model,
     * then raises shopCount by 5.
     */
    private CG0094Response testDataShop() {
        CG0094Response response = new CG0094Response();
        List<CG0094Response.ShopInfo> shops = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int shop = shopCount + i;
            CG0094Response.ShopInfo shopInfo = new CG0094Response.ShopInfo();
            shopInfo.setShopId("shop" + shop);
            shopInfo.setShopName("shop" + shop);
            shops.add(shopInfo);
        }
        response.setShopInfoList(shops);
        List<CG0094Response.SkuInfoResult> skuResults = new ArrayList<>();
        for (int model = 0; model < modelCount; model++) {
            for (int i = 0; i < 5; i++) {
                int shop = shopCount + i;
                CG0094Response.SkuInfoResult skuInfoResult = new CG0094Response.SkuInfoResult();
                skuInfoResult.setSpuType("spu" + model);
                skuInfoResult.setShopId("shop" + shop);
                List<QuotationInfo> quotations = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    QuotationInfo quotationInfo = new QuotationInfo();
                    quotationInfo.setGdsPrice(j * 100 + 100000);
                    quotationInfo.setSkuColor("color" + j);
                    quotations.add(quotationInfo);
                }
                skuInfoResult.setSkuInfoList(quotations);
                List<ActivityInfo> activities = new ArrayList<>();
                for (int j = 0; j < 2; j++) {
                    ActivityInfo activityInfo = new ActivityInfo();
                    activityInfo.setActivityName("activity" + j);
                    activities.add(activityInfo);
                }
                skuInfoResult.setActivityList(activities);
                skuResults.add(skuInfoResult);
            }
        }
        response.setSkuInfoResult(skuResults);
        shopCount += 5;
        return response;
    }

    /**
     * Cell type for every cell other than shop cells, built against the sheet that owns the style
     * and font managers.
     */
    private class CellData extends BaseCellData {
        public CellData(ISheetData iSheetData) {
            super(iSheetData);
        }
    }

    /**
     * Shop cell that remembers its origin index, the shop's 1-based load position, which stays
     * fixed while pinning moves the row.
     */
    private class ShopCell extends CellData {
        private int originRowIndex;

        public ShopCell(ISheetData iSheetData) {
            super(iSheetData);
        }

        public int getOriginRowIndex() {
            return originRowIndex;
        }

        public void setOriginRowIndex(int originRowIndex) {
            this.originRowIndex = originRowIndex;
        }
    }

    /**
     * Click action on an activity name. It opens the goods page with the activity's sku, goods and
     * shop ids, passing the province code in a params map under "shopLocaleCode".
     */
    private class ActivityAction implements Action {
        private ActivityInfo info;

        public ActivityAction(ActivityInfo info) {
            this.info = info;
        }

        @Override
        public boolean onAction(ICellData cellData) {
            Bundle bundle = new Bundle();
            HashMap<String, String> params = new HashMap<>();
            params.put("shopLocaleCode", info.getProvinceCode());
            bundle.putSerializable("params", params);
            bundle.putString("skuId", info.getSkuId());
            bundle.putString("gdsId", info.getGdsId());
            bundle.putString("shopId", info.getShopId());
            launch(GoodsDetailActivity2.class, bundle);
            return true;
        }
    }

    /**
     * Click action on a quote line; it opens the same goods page with that quote's ids.
     */
    private class SkuAction implements Action {
        private QuotationInfo quotationInfo;

        public SkuAction(QuotationInfo info) {
            this.quotationInfo = info;
        }

        @Override
        public boolean onAction(ICellData cellData) {
            Bundle bundle = new Bundle();
            HashMap<String, String> params = new HashMap<>();
            params.put("shopLocaleCode", quotationInfo.getProvinceCode());
            bundle.putSerializable("params", params);
            bundle.putString("skuId", quotationInfo.getSkuId());
            bundle.putString("gdsId", quotationInfo.getGdsId());
            bundle.putString("shopId", quotationInfo.getShopId());
            launch(GoodsDetailActivity2.class, bundle);
            return true;
        }
    }

    /**
     * Sheet model over the outer cells list: the row count is cells.size() and the column count is
     * the header row's size, reported for every row. One frozen row and one frozen column keep the
     * header and shop names in view, and the split and first-visible positions follow those
     * counts. Row heights and column widths live in SparseIntArrays keyed by table index and read
     * as 0 when unset. No row or column is hidden and no cell is merged or blank.
     */
    private class SheetData implements ISheetData {
        private int freezedRowCount = 1;
        private SparseIntArray rowHeights;
        private SparseIntArray colWidths;
        private CellStyleManager cellStyleManager;
        private FontManager fontManager;
        private CellStyle sheetStyle;
        private int styleId;

        /**
         * The default style is registered first and its index kept as the sheet style. Its font
         * uses baseFontSize, so the sheet must be built after init reads that size.
         */
        public SheetData() {
            rowHeights = new SparseIntArray();
            colWidths = new SparseIntArray();
            cellStyleManager = new CellStyleManager();
            fontManager = new FontManager();
            sheetStyle = new CellStyle();
            sheetStyle.setAlignment(2);
            sheetStyle.setVerticalAlignment(1);
            styleId = cellStyleManager.addCellStyle(sheetStyle);
            Font font = Font.createDefault(PriceBrandActivity.this);
            font.setFontSize(baseFontSize);
            font.setColor(0xFF000000);
            sheetStyle.setFontIndex(fontManager.addFont(font));
        }

        @Override
        public int getFreezedRowCount() {
            return freezedRowCount;
        }

        public void setFreezedRowCount(int freezedRowCount) {
            this.freezedRowCount = freezedRowCount;
        }

        @Override
        public int getFreezedColCount() {
            return 1;
        }

        @Override
        public void updateData() {

        }

        @Override
        public int getHorizontalSplitTopRow() {
            return getFreezedRowCount();
        }

        @Override
        public int getVerticalSplitLeftColumn() {
            return getFreezedColCount();
        }

        @Override
        public int getFirstVisibleRow() {
            return getFreezedRowCount();
        }

        @Override
        public int getFirstVisibleColumn() {
            return getFreezedColCount();
        }

        @Override
        public int getRowHeight(int row) {
            return rowHeights.get(row);
        }

        @Override
        public void setRowHeight(int row, int height) {
            rowHeights.put(row, height);
        }

        @Override
        public int getColumnWidth(int column) {
            return colWidths.get(column);
        }

        @Override
        public void setColumnWidth(int column, int width) {
            colWidths.put(column, width);
        }

        @Override
        public boolean isColumnHidden(int column) {
            return false;
        }

        @Override
        public boolean isRowHidden(int row) {
            return false;
        }

        /**
         * A row without a cell at that key yields null.
         */
        @Override
        public ICellData getCellData(int row, int column) {
            SparseArray<BaseCellData> rowArr = cells.get(row);
            return rowArr != null ? rowArr.get(column) : null;
        }

        /**
         * Writes into an existing row; the row must already be in cells.
         */
        public void setCellData(int row, int column, BaseCellData cellData) {
            SparseArray<BaseCellData> rowArr = cells.get(row);
            rowArr.put(column, cellData);
        }

        /**
         * Gives -1 for an empty sheet.
         */
        @Override
        public int getLastRow() {
            return getMaxRowCount() - 1;
        }

        @Override
        public int getLastColumn() {
            return getMaxColumnCount() - 1;
        }

        /**
         * @param row zero-based
         */
        @Override
        public int getLastColumn(int row) {
            return getMaxColumnCount(row) - 1;
        }

        /**
         * @return row count, count from one
         */
        @Override
        public int getMaxRowCount() {
            return cells != null ? cells.size() : 0;
        }

        /**
         * @return col count, count from one
         */
        @Override
        public int getMaxColumnCount() {
            // The column count comes from the header row, so a column exists only once the header
            // has a cell for it.
            if (cells != null && cells.size() > 0) {
                return cells.get(0).size();
            }
            return 0;
        }

        /**
         * @param row zero-based
         * @return col count, count from one
         */
        @Override
        public int getMaxColumnCount(int row) {
            return getMaxColumnCount();
        }

        @Override
        public void setSheetStyleIndex(int styleIndex) {
            styleId = styleIndex;
        }

        @Override
        public int getSheetStyleIndex() {
            return styleId;
        }

        @Override
        public FontManager getFontManager() {
            return fontManager;
        }

        @Override
        public CellStyleManager getCellStyleManager() {
            return cellStyleManager;
        }

        @Override
        public boolean isEmpty() {
            return cells == null || cells.size() == 0;
        }

        @Override
        public int getGridLineColor() {
            return Color.GRAY;
        }

        @Override
        public boolean isFreeze() {
            return true;
        }

        @Override
        public boolean isBlankCell(int row, int column) {
            return false;
        }

        @Override
        public Range inMergedRange(int row, int column, boolean modified) {
            return null;
        }
    }
}
