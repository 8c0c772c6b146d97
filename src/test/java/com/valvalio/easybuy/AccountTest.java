/*
 * Drives the app's account screens end to end under Robolectric, against the mall server that host
 * provides, whose data the tests both seed beforehand and inspect afterwards. Private helpers
 * compose the steps: myTab reaches the 我的 tab, loginScreen, logIn and logOut move between guest
 * and logged-in states, smsCode reads the code the server recorded, and pickPicture feeds a
 * generated image to the app's chooser. Each test starts from host.mainAsGuest or
 * host.mainLoggedIn. Instead of sleeping, each test waits with host.run or runUntil for a
 * condition, because server replies reach the screens asynchronously.
 */
package com.valvalio.easybuy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.activity.ChangePasswdActivity;
import com.valvalio.easybuy.activity.ChangePhoneActivity;
import com.valvalio.easybuy.activity.EditUserInfoActivity;
import com.valvalio.easybuy.activity.FileDisplayActivity;
import com.valvalio.easybuy.activity.LogOffInfoActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.LoginProtocolActivity;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.activity.RegisterViewWebActivity;
import com.valvalio.easybuy.activity.ResetPasswordActivity;
import com.valvalio.easybuy.activity.ScanLoginActivity;
import com.valvalio.easybuy.activity.UserInfoActivity;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.mallserver.MallData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The account jobs: log in and out, register, password, phone, profile, cancellation, scan login, server picker. */
public class AccountTest extends AppHostCase {

    /**
     * Reads the server's live record for test01, so assertions see whatever the app's requests
     * changed on the server side.
     */
    private MallData.User user() {
        return host.server.getData().user("test01");
    }

    /**
     * Switches to the 我的 tab by tapping its label in the indicator; it returns the same activity
     * so it chains onto mainAsGuest or mainLoggedIn.
     */
    private static MainActivity myTab(MainActivity main) {
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        return main;
    }

    /**
     * Opens the login screen from the guest 我的 tab. runUntil can give null on timeout, as other
     * tests assert, so a caller would then fail on first use.
     */
    private LoginActivity loginScreen(MainActivity main) {
        main.findViewById(R.id.to_login_btn).performClick();
        return host.runUntil(LoginActivity.class, 10);
    }

    /** Types a user and password on the login screen and logs in; true when back on the main screen logged in. */
    private boolean logIn(LoginActivity login, String user, String password) {
        // The user and password are typed and login is clicked; the wait that follows stops on
        // success or on a refusal dialog.
        type(login, R.id.username_edit, user);
        type(login, R.id.passwd_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        // until on the main screen logged in, or the refusal shows
        host.run(30, () -> AppUtility.getInstance().isLogin() && host.current instanceof MainActivity || AppHost.dialog() != null);
        // The condition is checked again because run also returns on the refusal dialog or on
        // timeout; on false, that dialog stays open for the caller to read and close.
        return AppUtility.getInstance().isLogin() && host.current instanceof MainActivity;
    }

    /**
     * Confirms the logout dialog, then waits until the app holds a fresh guest session and shows
     * the login button, so the next step starts as a guest.
     */
    private void logOut(MainActivity main) {
        main.findViewById(R.id.logout).performClick();
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        // the guest login that follows
        host.run(20, () -> !AppUtility.getInstance().isLogin() && AppUtility.getInstance().getSessionId() != null
                && main.findViewById(R.id.to_login_btn).isShown());
    }

    /**
     * Taps a get-code button and answers the code that the server sent (no SMS here: it keeps what it sent), once
     * the screen has its token: the button waits out its count-down.
     */
    private String smsCode(View getCode) {
        // The list is the server's own, so it grows when the request lands, and index before is
        // the entry this click caused. With 1 code already sent, before is 1 and the new code is
        // sent.get(1).
        List<MallData.Sms> sent = host.server.getData().sms;
        int before = sent.size();
        getCode.performClick();
        // A disabled button means the count-down has begun; the assert then demands exactly one
        // new code, so no code or a double send fails.
        host.run(10, () -> !getCode.isEnabled());
        assertEquals("one code sent", before + 1, sent.size());
        return sent.get(before).code;
    }

    /**
     * Builds a code that always differs from the real one: add 1, wrap at a million and pad to six
     * digits, so "000123" gives "000124" and "999999" gives "000000".
     */
    private static String otherCode(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    /**
     * Waits up to 15 for a dialog holding the text, then asserts both, naming the current screen
     * in the failure so a wrong turn shows.
     */
    private void waitForDialog(String text) {
        host.run(15, () -> AppHost.dialog() != null && AppHost.find(AppHost.dialog().getWindow().getDecorView(), text) != null);
        assertNotNull("dialog " + text + ", at " + host.current, AppHost.dialog());
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains(text));
    }

    /**
     * Only the latest toast is compared, so a toast of the same text left from an earlier step
     * would pass at once.
     */
    private void waitForToast(String text) {
        host.run(10, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** In the picture pop-up the user picks 我的相册; the gallery answers a picture. */
    private void pickPicture(Activity screen) throws Exception {
        // The pop-up is found as the application's latest popup window, and its 我的相册 entry is
        // tapped.
        assertTrue(AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "我的相册"));
        // The app asks for a result through a chooser intent; the test answers that request itself
        // below.
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A real 40x30 PNG is written to the cache directory so the app decodes and uploads an
        // actual image from the file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id_card.png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", picture);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    // ------------------------------------------------------------------ job 1: log in, target, log out

    @Test
    public void guestOpensUserInfoLogsInIsTakenThereAndLogsOutAgain() {
        // mainAsGuest starts without a login, so tapping 个人信息 must pass through login and then go
        // on to UserInfoActivity.
        MainActivity main = myTab(host.mainAsGuest());
        // 个人信息 needs a login: the login screen comes first, with the screen as its target
        assertTrue(AppHost.tap(main.getWindow().getDecorView(), "个人信息"));
        LoginActivity login = host.runUntil(LoginActivity.class, 10);
        assertNotNull(login);
        type(login, R.id.username_edit, "test01");
        type(login, R.id.passwd_edit, "Passw0rd!");
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull("target opened after login, at " + host.current, host.runUntil(UserInfoActivity.class, 30));
        assertTrue(AppUtility.getInstance().isLogin());
        // the password is remembered for the next login
        assertEquals("test01", PrefUtility.get("username", ""));
        assertNotEquals("", PrefUtility.get("password", ""));

        // Back from user info returns to the same MainActivity instance, which logOut then works
        // on.
        host.back();
        assertSame(main, host.runUntil(MainActivity.class, 10));
        logOut(main);
        assertFalse(AppUtility.getInstance().isLogin());
        assertNotNull("guest session", AppUtility.getInstance().getSessionId());
        assertTrue(main.findViewById(R.id.to_login_btn).isShown());
        // After logout the saved password is the empty string; the default "x" tells an emptied
        // key apart from a missing one.
        assertEquals("", PrefUtility.get("password", "x"));
        // the login screen offers the remembered user name
        assertEquals("test01", text(loginScreen(main), R.id.username_edit));
    }

    /**
     * A fair link and an H5 login request each hold a target that the app opens once the login
     * succeeds.
     */
    @Test
    public void loginGoesOnToTheLinkOrH5PageItWasOpenedFor() {
        // With the fair switched on in the server's meta, the fair link leads to the pager's tab
        // at index 2.
        host.server.getData().meta.fairOn = true;
        MainActivity main = myTab(host.mainAsGuest());
        // a link to the fair needs a login: target_url
        host.openLink("asiainfowoego://m.example/fair/index");
        LoginActivity login = host.runUntil(LoginActivity.class, 10);
        assertNotNull(login);
        assertTrue(logIn(login, "test01", "Passw0rd!"));
        // Waits for the pager to move to the fair tab after login, then asserts it so a timeout
        // fails with a message.
        host.run(5, () -> ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem() == 2);
        assertEquals("the fair's tab", 2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        // an H5 page's base.login with a url: h5_target, opened through the bridge after the login
        logOut(main);
        com.valvalio.easybuy.h5.bridge.json.HRequest request = new com.valvalio.easybuy.h5.bridge.json.HRequest();
        com.valvalio.easybuy.h5.bridge.json.HRequest.Params params = request.new Params();
        params.setUrl("native://PersonDetail");
        request.setParams(params);
        new com.valvalio.easybuy.h5.bridge.action.base.BaseLoginMethod().exec(main, request, null);
        login = host.runUntil(LoginActivity.class, 10);
        type(login, R.id.username_edit, "test01");
        type(login, R.id.passwd_edit, "Passw0rd!");
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull("the page the H5 asked for, at " + host.current, host.runUntil(UserInfoActivity.class, 30));
    }

    /**
     * Empty fields must be caught on the screen itself, with a toast and no server call.
     */
    @Test
    public void emptyUserNameOrPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = loginScreen(myTab(host.mainAsGuest()));
        // The server's call count is recorded so the end can prove that neither click sent a
        // request.
        int calls = host.server.getCallLog().size();
        type(login, R.id.username_edit, "");
        type(login, R.id.passwd_edit, "Passw0rd!");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username_edit, "test01");
        type(login, R.id.passwd_edit, "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // A never-true condition just lets 2 pass, giving a stray request time to reach the server
        // before the count is compared.
        host.run(2, () -> false);
        assertEquals(calls, host.server.getCallLog().size());
        assertSame(login, host.current);
    }

    // ------------------------------------------------------------------ job 2: service agreement

    @Test
    public void serviceAgreementIsSignedAfterLoginAndNotAskedAgain() throws Exception {
        // Flag "0" marks the agreement as unsigned for test01, which brings the prompt up after
        // login.
        user().chnlAgreementFlag = "0";
        MainActivity main = myTab(host.mainAsGuest());
        LoginActivity login = loginScreen(main);
        type(login, R.id.username_edit, "test01");
        type(login, R.id.passwd_edit, "Passw0rd!");
        login.findViewById(R.id.login_btn).performClick();
        // The prompt text comes from the server's meta, so the test follows whatever the server
        // data sets.
        waitForDialog(host.server.getData().meta.txtPrompt);
        AppHost.dialog().findViewById(R.id.btn_positive).performClick();
        LoginProtocolActivity protocol = host.runUntil(LoginProtocolActivity.class, 10);
        assertNotNull(protocol);
        // Waits for cg00140 to show in the call log, then lets 1 more pass so its reply reaches
        // the screen before the link is read.
        host.run(10, () -> host.server.getCallLog().contains("cg00140"));
        host.run(1, () -> false);

        // the agreement's link downloads the document and opens it in the file view
        TextView link = protocol.findViewById(R.id.protocol_text);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // Clicking the first clickable span downloads the document; the file view is titled with
        // its file name.
        FileDisplayActivity file = host.runUntil(FileDisplayActivity.class, 20);
        assertNotNull("file view, at " + host.current, file);
        assertEquals("AGR2024.docx", file.getTitle().toString());
        // The download lands under temp on external storage and must equal the server's file
        // content read as UTF-8.
        File doc = new File(android.os.Environment.getExternalStorageDirectory(), "temp/AGR2024.docx");
        assertEquals(host.server.getData().files.get("AGR2024"), new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8));
        // the reader stand-in has no document kernel
        assertEquals("无法打开该文件", ShadowToast.getTextOfLatestToast());
        // Back from the file view must return to the same agreement screen, not start a new one.
        host.back();

        assertSame(protocol, host.runUntil(LoginProtocolActivity.class, 10));
        // the reader takes the room that is left: the link and 同意 are on screen below it
        View screen = protocol.getWindow().getDecorView();
        // Both the prompt line and 同意 are checked among the shown texts, so a reader that pushed
        // them off screen fails here.
        assertTrue(AppHost.shownTexts(screen).toString(), AppHost.shownTexts(screen).containsAll(List.of("请详细阅读《沃易购服务协议》,并接受相关协议条款", "同意")));
        assertTrue(AppHost.tap(screen, "同意"));
        // Agreeing returns to the same main screen logged in, and the server's flag becomes "1".
        host.run(20, () -> host.current == main && AppUtility.getInstance().isLogin());
        assertSame(main, host.current);
        assertEquals("1", user().chnlAgreementFlag);

        // the next login goes straight on
        logOut(main);
        // On the second login the flag is already "1", so logIn reaches the main screen with no
        // prompt.
        assertTrue(logIn(loginScreen(main), "test01", "Passw0rd!"));
        assertEquals("1", AppUtility.getInstance().getLoginInfo().getChnlAgreementFlag());
    }

    // ------------------------------------------------------------------ job 3: register

    @Test
    public void registerOpensTheSignUpPageThatTheServerServes() throws Exception {
        // 注册 opens a WebView screen whose page must be the server's sign-up page.
        LoginActivity login = loginScreen(myTab(host.mainAsGuest()));
        login.findViewById(R.id.account_btn).performClick();
        RegisterViewWebActivity register = host.runUntil(RegisterViewWebActivity.class, 10);
        assertNotNull(register);
        // The WebView is the first child of the webview container, not the container itself.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) register.findViewById(R.id.webview)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(host.server.getBaseUrl() + "/signup.html", url);
        // Fetches the loaded URL over HTTP to confirm the server serves a real sign-up page at
        // that address.
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<title>注册</title>"));
    }

    // ------------------------------------------------------------------ job 4: lost password

    private ResetPasswordActivity resetScreen() {
        // Typing the user name before forget_password lets the reset screen look up that user's
        // bound phone.
        LoginActivity login = loginScreen(myTab(host.mainAsGuest()));
        type(login, R.id.username_edit, "test01");
        login.findViewById(R.id.forget_password).performClick();
        ResetPasswordActivity reset = host.runUntil(ResetPasswordActivity.class, 10);
        // Waits for the phone field to fill from the server; 138****0001 is 13800000001 with its
        // middle four digits masked.
        host.run(10, () -> text(reset, R.id.phone_edit).length() > 0);
        assertEquals("the bound phone, masked", "138****0001", text(reset, R.id.phone_edit));
        return reset;
    }

    /**
     * The reset works in two SMS steps: first a code to the bound phone, then the new password
     * itself.
     */
    @Test
    public void lostPasswordIsResetBySmsAndTheNewOneLogsIn() {
        ResetPasswordActivity reset = resetScreen();
        String code = smsCode(reset.findViewById(R.id.btn_get_verify_code));
        // sms.get(0) is the first SMS in this test's data, so the code went to test01's bound
        // phone.
        assertEquals("13800000001", host.server.getData().sms.get(0).phone);
        type(reset, R.id.verify_code, code);
        reset.findViewById(R.id.submit).performClick();
        waitForDialog("恭喜您，登录密码重置成功!");
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));

        // the new password came by SMS
        String password = user().password;
        // The server picked a new password, so it must differ from the one seeded in the data.
        assertNotEquals("Passw0rd!", password);
        List<MallData.Sms> sms = host.server.getData().sms;
        // The last SMS carries the new password, since it is sent after the code.
        assertTrue(sms.get(sms.size() - 1).text.contains(password));
        LoginActivity login = host.runUntil(LoginActivity.class, 10);
        assertNotNull(login);
        assertTrue(logIn(login, "test01", password));
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessage() {
        ResetPasswordActivity reset = resetScreen();
        String code = smsCode(reset.findViewById(R.id.btn_get_verify_code));
        // otherCode guarantees a mismatch, so the password must stay Passw0rd! and the screen stay
        // open.
        type(reset, R.id.verify_code, otherCode(code));
        reset.findViewById(R.id.submit).performClick();
        waitForToast("短信验证码错误");
        assertEquals("Passw0rd!", user().password);
        assertSame(reset, host.current);
    }

    // ------------------------------------------------------------------ job 5: change the bound phone

    @Test
    public void boundPhoneIsChangedByAnApplicationWithAPhoto() throws Exception {
        // The phone change starts from the reset screen, as a user who has lost the bound phone
        // would.
        ResetPasswordActivity reset = resetScreen();
        reset.findViewById(R.id.change_phone).performClick();
        ChangePhoneActivity change = host.runUntil(ChangePhoneActivity.class, 10);
        assertNotNull(change);
        type(change, R.id.phone_edit, "13900000009");
        type(change, R.id.reason, "旧号码已停用");
        // The code is requested for this screen after the new phone and reason are typed.
        type(change, R.id.verify_code, smsCode(change.findViewById(R.id.btn_get_verify_code)));
        change.findViewById(R.id.img1_layout).performClick();
        pickPicture(change);
        // The delete button appearing marks the upload as finished and the photo attached.
        host.run(10, () -> change.findViewById(R.id.delete).isShown());
        assertTrue("the uploaded photo shown", change.findViewById(R.id.image).isShown());
        change.findViewById(R.id.submit).performClick();
        waitForDialog("已提交申请");

        // The server keeps the application with its old phone and reason; vfsId points to the
        // uploaded photo, and the server has already set the new phone on the user.
        MallData.PhoneChange applied = host.server.getData().phoneChanges.get(0);
        assertEquals("13800000001", applied.oldPhone);
        assertEquals("旧号码已停用", applied.reason);
        assertNotNull("photo kept", host.server.getData().uploads.get(applied.vfsId));
        assertEquals("13900000009", user().phone);
    }

    /**
     * A failed server delete must not leave the photo on the screen.
     */
    @Test
    public void aPhotoWhoseDeleteFailsOnTheServerIsStillTakenOff() throws Exception {
        ResetPasswordActivity reset = resetScreen();
        reset.findViewById(R.id.change_phone).performClick();
        ChangePhoneActivity change = host.runUntil(ChangePhoneActivity.class, 10);
        change.findViewById(R.id.img1_layout).performClick();
        pickPicture(change);
        host.run(10, () -> change.findViewById(R.id.delete).isShown());
        // From here on the server answers the delete call with HTTP 500 and an empty body.
        host.server.page("upload/deleteImage.do", (server, ex, form) -> com.valvalio.mallserver.MallServer.send(ex, 500, ""));
        change.findViewById(R.id.delete).performClick();
        waitForDialog("确认删除照片?");
        AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定");
        // Waits until the delete button is gone, meaning the photo was taken off despite the
        // error.
        host.run(10, () -> !change.findViewById(R.id.delete).isShown());
        assertFalse(change.findViewById(R.id.delete).isShown());
    }

    // ------------------------------------------------------------------ job 6: change the password

    private ChangePasswdActivity changePasswordScreen(String oldPassword, String newPassword) {
        // Fills every field, including a fresh SMS code and the new password twice, and submits;
        // callers then wait for the outcome.
        MainActivity main = myTab(host.mainLoggedIn());
        assertTrue(AppHost.tap(main.getWindow().getDecorView(), "修改密码"));
        ChangePasswdActivity change = host.runUntil(ChangePasswdActivity.class, 10);
        host.run(10, () -> text(change, R.id.phone_value).length() > 0);
        assertEquals("138****0001", text(change, R.id.phone_value));
        type(change, R.id.pwd_verify_code, smsCode(change.findViewById(R.id.btn_get_verify_code)));
        type(change, R.id.pwd_old_edit, oldPassword);
        type(change, R.id.pwd_new_edit, newPassword);
        type(change, R.id.pwd_repeat_edit, newPassword);
        change.findViewById(R.id.right_button).performClick();
        return change;
    }

    /**
     * After a change, only the new password logs in.
     */
    @Test
    public void passwordIsChangedAndOnlyTheNewOneLogsIn() {
        changePasswordScreen("Passw0rd!", "Woego#2024");
        waitForDialog("密码修改成功");
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        MainActivity main = host.runUntil(MainActivity.class, 10);
        // The server record holds the new password as soon as the success dialog is closed.
        assertEquals("Woego#2024", user().password);

        logOut(main);
        LoginActivity login = loginScreen(main);
        // The old password fails; logIn returns false with the refusal dialog open, which is
        // closed before the new one is tried.
        assertFalse(logIn(login, "test01", "Passw0rd!"));
        waitForDialog("用户名或密码错误");
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertTrue(logIn(login, "test01", "Woego#2024"));
    }

    @Test
    public void wrongOldPasswordOrANewOneOfSixteenCharactersIsRefused() {
        // The old password is wrong, so the server refuses with 原密码错误 and nothing changes.
        ChangePasswdActivity change = changePasswordScreen("Wrong#pass1", "Woego#2024");
        waitForToast("原密码错误");
        assertEquals("Passw0rd!", user().password);
        assertSame(change, host.current);

        type(change, R.id.pwd_old_edit, "Passw0rd!");
        // Woego#2024abcdef has 16 characters, one over the limit of 15, so it is refused and the
        // password stays as seeded.
        type(change, R.id.pwd_new_edit, "Woego#2024abcdef");
        type(change, R.id.pwd_repeat_edit, "Woego#2024abcdef");
        change.findViewById(R.id.right_button).performClick();
        waitForToast("密码长度应该为6-15个字符");
        // Lets 2 pass so any request sent anyway would have reached the server before the password
        // is checked.
        host.run(2, () -> false);
        assertEquals("Passw0rd!", user().password);
    }

    // ------------------------------------------------------------------ job 7: user info and its edit

    private UserInfoActivity userInfo() {
        // Opens user info logged in and waits for line1 to read test01, proving the profile
        // loaded, then checks the channel and hall lines.
        MainActivity main = myTab(host.mainLoggedIn());
        assertTrue(AppHost.tap(main.getWindow().getDecorView(), "个人信息"));
        UserInfoActivity info = host.runUntil(UserInfoActivity.class, 10);
        host.run(10, () -> "test01".equals(text(info, R.id.line1)));
        assertEquals("渠道码：C0001", text(info, R.id.line2));
        assertEquals("东城示例营业厅", text(info, R.id.line3));
        return info;
    }

    @Test
    public void userInfoEditWithANewAvatarIsSavedAndShownAgain() throws Exception {
        // The list starts with the seeded name 张三 before the edit.
        UserInfoActivity info = userInfo();
        assertTrue(AppHost.texts(info.findViewById(R.id.custome_listview)).contains("张三"));
        assertTrue(AppHost.tap(info.getWindow().getDecorView(), "修改"));
        EditUserInfoActivity edit = host.runUntil(EditUserInfoActivity.class, 10);
        assertNotNull(edit);
        assertEquals("张三", text(edit, R.id.et_edit_userinfo_name));
        type(edit, R.id.et_edit_userinfo_name, "李四");
        type(edit, R.id.et_edit_userinfo_mail, "lisi@example.com");
        // Toggling sms_checkbox is what changes noDisturb to the "1|0" asserted at the end.
        edit.findViewById(R.id.sms_checkbox).performClick();
        edit.findViewById(R.id.et_edit_userinfo_avatar).performClick();
        pickPicture(edit);
        // uploaded while the progress shows
        host.run(10, () -> host.server.getData().uploads.size() == 1 && AppHost.dialog() == null);
        // The upload must have finished, with its progress dialog closed, before save, so the
        // avatar id goes into the saved profile.
        edit.findViewById(R.id.btn_editinfo_save).performClick();

        // Saving returns to the same user-info screen, which reloads and shows the new name and
        // mail.
        assertSame(info, host.runUntil(UserInfoActivity.class, 10));
        host.run(10, () -> AppHost.texts(info.findViewById(R.id.custome_listview)).contains("李四"));
        assertTrue(AppHost.texts(info.findViewById(R.id.custome_listview)).contains("lisi@example.com"));
        MallData.User u = user();
        assertEquals("1|0", u.noDisturb);
        // The server stores the avatar as a /img/ path named by the upload's id, and keeps the
        // uploaded file under that id.
        assertEquals("/img/" + u.avatarId, u.avatar);
        assertTrue(host.server.getData().uploads.containsKey(u.avatarId));
    }

    /**
     * Changing the contact phone first needs a code to the old number, then a code to the new one.
     */
    @Test
    public void contactPhoneIsChangedAfterTheOldNumbersCode() {
        UserInfoActivity info = userInfo();
        assertTrue(AppHost.tap(info.getWindow().getDecorView(), "修改"));
        EditUserInfoActivity edit = host.runUntil(EditUserInfoActivity.class, 10);
        // This second 修改 tap, on the edit screen, opens the phone part; pending fragment
        // transactions run so its views exist.
        assertTrue(AppHost.tap(edit.getWindow().getDecorView(), "修改"));
        edit.getSupportFragmentManager().executePendingTransactions();
        assertEquals("13800000001", text(edit, R.id.tv_edit_userinfo_old_phone));
        // first the code sent to the old number
        type(edit, R.id.et_edit_userinfo_smscode, smsCode(edit.findViewById(R.id.btn_editinfo_getcode)));
        edit.findViewById(R.id.btn_editinfo_save).performClick();
        // Once the old number's code is accepted, the new-number field appears and the button
        // reads 保存.
        host.run(10, () -> edit.findViewById(R.id.et_edit_userinfo_new_phone).isShown());
        assertEquals("保存", text(edit, R.id.btn_editinfo_save));
        // then the new number and its own code
        type(edit, R.id.et_edit_userinfo_new_phone, "13900000009");
        type(edit, R.id.et_edit_userinfo_smscode, smsCode(edit.findViewById(R.id.btn_editinfo_getcode)));
        // sms index 1 is this test's second code, the one sent to the new number.
        assertEquals("13900000009", host.server.getData().sms.get(1).phone);
        edit.findViewById(R.id.btn_editinfo_save).performClick();

        assertSame(info, host.runUntil(UserInfoActivity.class, 10));
        host.run(10, () -> AppHost.texts(info.findViewById(R.id.custome_listview)).contains("13900000009"));
        // The server's record and the reloaded list both show the new number.
        assertEquals("13900000009", user().phone);
    }

    // ------------------------------------------------------------------ job 8: account cancellation

    @Test
    public void cancellationNeedsTheBoxTickedAndEndsOnAGuestSession() {
        // Cancellation is reached from the user-info screen.
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.logoff).performClick();
        LogOffInfoActivity logOff = host.runUntil(LogOffInfoActivity.class, 10);
        View apply = logOff.findViewById(R.id.applylogoffbtn);
        // The apply button stays disabled until the consent box is ticked.
        assertFalse("not before the box is ticked", apply.isEnabled());
        logOff.findViewById(R.id.applylogoffcbx).performClick();
        assertTrue(apply.isEnabled());
        apply.performClick();
        // The confirm dialog's button is 注销; the result dialog follows once the server has
        // disabled the account.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "注销"));
        waitForDialog("账号已注销");
        assertTrue(user().disabled);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));

        MainActivity main = host.runUntil(MainActivity.class, 20);
        assertNotNull(main);
        // After cancellation the app runs as a guest again: a session exists, there is no login,
        // and the saved password is empty.
        host.run(10, () -> AppUtility.getInstance().getSessionId() != null);
        assertFalse(AppUtility.getInstance().isLogin());
        assertEquals("", PrefUtility.get("password", "x"));
        // the account logs in no more
        assertFalse(logIn(loginScreen(main), "test01", "Passw0rd!"));
        // A cancelled account gets its own refusal text, not the wrong-password message.
        waitForDialog("该账号已注销");
    }

    // ------------------------------------------------------------------ job 9: scan login

    /** A scanned login link (gopage=check) through the main screen, confirmed; waits for the toast that follows. */
    private ScanLoginActivity confirmScan(String token, String toast) {
        // The token goes in the link's k parameter; the toast text tells success apart from each
        // refusal.
        host.openLink("asiainfowoego://m.example/check/login?k=" + token);
        ScanLoginActivity scan = host.runUntil(ScanLoginActivity.class, 10);
        scan.findViewById(R.id.confirm).performClick();
        waitForToast(toast);
        return scan;
    }

    /**
     * A logged-in user confirms a web login scanned from a QR code.
     */
    @Test
    public void scannedWebLoginIsConfirmed() {
        host.mainLoggedIn();
        ScanLoginActivity scan = confirmScan("QR1001", "扫码登录成功");
        MallData.WebLogin request = host.server.getData().webLogin("QR1001");
        // Status "1" together with usercode test01 shows the server recorded which account
        // confirmed the QR.
        assertEquals("1", request.status);
        assertEquals("test01", request.usercode);
        host.run(10, () -> host.current instanceof MainActivity);
        // After success the scan screen finishes and the main screen is current again.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void usedOrUnknownScanLoginIsRefusedWithTheReason() {
        // QR1001 is marked as already used by another account, so the confirm must leave its
        // usercode alone.
        MallData.WebLogin used = host.server.getData().webLogin("QR1001");
        used.status = "1";
        used.usercode = "other";
        host.mainLoggedIn();
        ScanLoginActivity scan = confirmScan("QR1001", "二维码已使用，请刷新网页后重新扫描");
        assertEquals("other", used.usercode);
        assertSame(scan, host.current);
        // Back leaves the scan screen before the unknown token NOSUCH is tried.
        host.back();
        confirmScan("NOSUCH", "二维码无效，请刷新网页后重新扫描");
    }

    // ------------------------------------------------------------------ job 10: server picker

    @Test
    public void sixteenTapsOpenTheServerPickerWhoseChoiceIsSavedAndTheStateWiped() {
        // Taps on the user block of the 我的 tab are counted, and the picker opens only on the
        // sixteenth.
        MainActivity main = myTab(host.mainLoggedIn());
        View info = main.findViewById(R.id.info_layout);
        Dialog before = AppHost.dialog();
        // Fifteen taps leave the dialog unchanged and the sixteenth opens the picker, so the
        // threshold is exactly 16.
        for (int i = 0; i < 15; i++) {
            info.performClick();
        }
        assertSame("no picker after 15 taps", before, AppHost.dialog());
        info.performClick();
        Dialog picker = AppHost.dialog();
        Spinner choice = picker.findViewById(R.id.url_selector);
        EditText url = picker.findViewById(R.id.dev_url);
        // The picker starts on DEV with the test server's JSON address already filled in.
        assertEquals("DEV", choice.getSelectedItem().toString());
        assertEquals(host.server.getJsonUrl(), url.getText().toString());
        // Position 1 is UAT, which is saved as url_option together with the typed address.
        choice.setSelection(1);
        url.setText("http://127.0.0.1:1/mapp/json.do");
        // The H5 directory must exist beforehand so its deletion can be checked afterwards.
        File h5 = new File(com.valvalio.easybuy.h5.bridge.UpdateH5Utilts.getH5Path());
        assertTrue(h5.isDirectory());

        // the picker ends the process; the test's JVM stays
        SecurityManager keep = System.getSecurityManager();
        // checkPermission allows everything else, so only exit is blocked; the SecurityException
        // turns System.exit into something the test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            AppHost.tap(picker.getWindow().getDecorView(), "确定");
            fail("the process goes on");
        } catch (SecurityException expected) {
            // System.exit(0)
        } finally {
            // The previous manager is restored so later tests run as before.
            System.setSecurityManager(keep);
        }
        assertEquals("UAT", PrefUtility.get("url_option", ""));
        assertEquals("http://127.0.0.1:1/mapp/json.do", PrefUtility.get("dev_url", ""));
        // ShadowProcess records that the app's own pid was killed, the other half of how the
        // picker ends the process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(AppUtility.getInstance().isLogin());
        // A null session id shows the state was wiped, unlike logout, which leaves a guest
        // session.
        assertNull(AppUtility.getInstance().getSessionId());
        assertEquals("", PrefUtility.get("password", "x"));
        assertFalse("H5 files deleted", h5.exists());
    }
}
