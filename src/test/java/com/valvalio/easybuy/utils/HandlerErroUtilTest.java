/*
 * Checks how HandlerErroUtil judges an AJAX status and a reply header, where true means "error".
 * Robolectric's toast shadow shows whether a message was displayed.
 */
package com.valvalio.easybuy.utils;

import static org.junit.Assert.*;

import android.app.Activity;

import com.androidquery.callback.AjaxStatus;
import com.valvalio.gx.mapp.model.GXCHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandlerErroUtilTest {

    /**
     * Builds a header with only the code and the message set.
     */
    private static GXCHeader header(String code, String msg) {
        GXCHeader h = new GXCHeader();
        h.setRespCode(code);
        h.setRespMsg(msg);
        return h;
    }

    @Test
    public void httpStatusOtherThan200IsAnError() {
        // A fully set-up Activity is passed as the context for the toast.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(HandlerErroUtil.handlerStatus(a, new AjaxStatus().code(200), true));
        assertNull(ShadowToast.getLatestToast());
        // A NETWORK_ERROR status counts as an error and shows the fixed network text.
        assertTrue(HandlerErroUtil.handlerStatus(a, new AjaxStatus().code(AjaxStatus.NETWORK_ERROR), true));
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerCodesDecideErrorSuccessAndSession() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(HandlerErroUtil.handlerHeader(a, header("0000", "成功"), true));
        // A null header counts as no error and shows no toast.
        assertFalse(HandlerErroUtil.handlerHeader(a, null, true));
        assertNull(ShadowToast.getLatestToast());

        assertTrue(HandlerErroUtil.handlerHeader(a, header("1003", "用户名或密码错误"), true));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // an expired session is no error for the caller: the request is dropped without a message
        ShadowToast.reset();
        assertFalse(HandlerErroUtil.handlerHeader(a, header("0001", "会话失效"), true));
        assertNull(ShadowToast.getLatestToast());
    }
}
