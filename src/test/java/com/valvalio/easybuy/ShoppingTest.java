package com.valvalio.easybuy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.activity.SearchActivityH5;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.gx.mapp.model.GXCDatapackage;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0003Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shopping: search, goods lists and filters, hot sales, catalogue, goods detail, shop page, gift zone. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    // ------------------------------------------------------------------ search

    @Test
    public void searchKeepsHistoryShowsHotWordsAndSuggestionsAndOpensTheListPage() {
        MainActivity main = host.mainLoggedIn();
        main.findViewById(R.id.search_layout).performClick();
        Activity search = host.runUntil(SearchActivityH5.class, 10);
        assertNotNull(search);
        View root = search.getWindow().getDecorView();
        assertTrue(AppHost.texts(root.findViewById(R.id.hot_flowlayout)).containsAll(List.of("华为", "小米", "耳机")));

        // typing asks the server for suggestions
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("华为");
        host.run(5, () -> AppHost.texts(root.findViewById(R.id.suggestion_list)).contains("华为 P60"));
        assertTrue(AppHost.texts(root.findViewById(R.id.suggestion_list)).contains("华为 P60"));

        // the chosen word opens the H5 list page, which gets it when it is ready
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        com.valvalio.easybuy.h5.bridge.BridgeWebView web = search.findViewById(R.id.webview);
        ShadowWebView page = page(web);
        assertTrue(page.getLastLoadedUrl().endsWith("/h5/modules/search/list.html"));
        loaded(web);
        assertTrue(page.getLastEvaluatedJavascript().contains("\"key\":\"华为\""));

        // the page asks the server for goods through the bridge; the answer goes back to the page and the word
        // to the history
        CG0003Request req = new CG0003Request();
        req.setSearchType("1");
        req.setPage(1);
        req.setSize(10);
        Map<String, Object> params = new HashMap<>();
        params.put("fq_searchKey", "华为");
        req.setExpandItem("params", params);
        pageCalls(web, "net", "api", "{\"data\":" + quote(datapackage("cg0003", req)) + "}");
        host.run(5, () -> page.getLastEvaluatedJavascript().startsWith("javascript:callback('7'"));
        assertTrue(page.getLastEvaluatedJavascript().contains("华为 P60 5G 全网通"));
        assertFalse(page.getLastEvaluatedJavascript().contains("小米 14"));
        assertEquals(List.of("华为"), AppHost.texts(root.findViewById(R.id.history_list)));

        // cleared
        root.findViewById(R.id.btn_clear_history).performClick();
        assertTrue(AppHost.texts(root.findViewById(R.id.history_list)).isEmpty());
        assertEquals(View.GONE, root.findViewById(R.id.search_history_layout).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** The browser inside an X5 WebView. */
    private static ShadowWebView page(com.tencent.smtt.sdk.WebView web) {
        return shadowOf((android.webkit.WebView) web.getChildAt(0));
    }

    /** The page that the browser was given has loaded: the app hands it its start data. */
    private void loaded(com.tencent.smtt.sdk.WebView web) {
        android.webkit.WebView browser = (android.webkit.WebView) web.getChildAt(0);
        shadowOf(browser).getWebViewClient().onPageFinished(browser, shadowOf(browser).getLastLoadedUrl());
        host.settle(2, () -> false);
    }

    /** What an H5 page does to call the app: prompt("bridge", {module, method, cbid, params}). */
    private static void pageCalls(com.tencent.smtt.sdk.WebView web, String module, String method, String params) {
        android.webkit.WebView browser = (android.webkit.WebView) web.getChildAt(0);
        String request = "{\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"cbid\":\"7\",\"params\":" + params + "}";
        shadowOf(browser).getWebChromeClient().onJsPrompt(browser, null, "bridge", request, new JsPromptResult(r -> { }));
    }

    /** A business call as a page builds it: the datapackage JSON. */
    private static String datapackage(String bizCode, com.valvalio.gx.mapp.model.GXCBody body) {
        GXCDatapackage p = new GXCDatapackage();
        GXCHeader h = new GXCHeader();
        h.setBizCode(bizCode);
        h.setMode("1");
        p.setHeader(h);
        p.setBody(body);
        return new JsonConverter().writeObjectToJsonString(p);
    }

    private static String quote(String s) {
        return new JsonConverter().writeObjectToJsonString(s);
    }
}
