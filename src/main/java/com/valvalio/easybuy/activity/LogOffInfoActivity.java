/*
 * Explains account deletion and carries it out once the user confirms. The apply button is only
 * enabled while the checkbox is checked, and clicking it shows a confirm dialog whose confirm
 * action sends a CG0116 request with the stored username as staff id. On code 0, dismissing the
 * server's message runs logout, which resets the saved session, password and agreement flag, push
 * tags and recent records, then logs in as guest and returns to the home page. Any other code only
 * shows the server's message.
 */
package com.valvalio.easybuy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.database.RecentsDBProvider;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LoginValidate;
import com.valvalio.easybuy.utils.ObjectSaveUtil;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0116Request;
import com.valvalio.gx.mapp.model.rsp.CG0116Response;

import java.util.HashSet;

/**
 * 账号注销说明
 */
public class LogOffInfoActivity extends BaseActivity {
    /**
     * Created in onCreate and used by logOff for the deletion request.
     */
    protected JsonService mJsonService;

    private CheckBox checkBox;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logoff_info);

        setTitle("帐号注销");
        mJsonService = new JsonService(this);
        checkBox = (CheckBox) findViewById(R.id.applylogoffcbx);
        button = (Button) findViewById(R.id.applylogoffbtn);
        // Starts disabled; only the checkbox listener turns it on.
        button.setEnabled(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                button.setEnabled(isCheck);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                DialogUtil.showCustomAlertDialogWithMessage(view.getContext(), "温馨提示", "注销账号后将无法登录沃易购并享受服务，请谨慎操作", "注销", "取消", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DialogUtil.dismissDialog();
                                logOff();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DialogUtil.dismissDialog();
                            }
                        });
            }
        });

        // Swipe-back is off so the screen can only be left through normal navigation.
        getSwipeBackLayout().setEnableGesture(false);
    }

    private void logOff() {

        // An empty string is sent when no username is stored.
        String staffId = PrefUtility.get("username", "");

        CG0116Request cg0116Request = new CG0116Request();
        cg0116Request.setStaffId(staffId);

        mJsonService.requestCG0116(LogOffInfoActivity.this, cg0116Request, false, new JsonService.CallBack<CG0116Response>() {
            @Override
            public void oncallback(CG0116Response rsp) {
                // Only code 0 leads to logout; otherwise the user stays signed in.
                if (rsp.getCode() == 0) {

                    DialogUtil.showOkAlertDialog(getThis(), rsp.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogUtil.dismissDialog();
                            logout();
                        }
                    });

                } else {
                    DialogUtil.showOkAlertDialog(getThis(), rsp.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogUtil.dismissDialog();
                        }
                    });
                }
            }

            @Override
            public void onErro(GXCHeader header) {
            }

            @Override
            protected boolean getNetWorkError() {
                return true;
            }
        });
    }

    private void logout() {
        // The instance saved is whatever getInstance returns after the reset, so the stored copy
        // matches the reset state.
        AppUtility.setInstance(null);
        ObjectSaveUtil.saveObj(this, AppUtility.getInstance());

        // The password is cleared and the protocol agreement reset to "0".
        PrefUtility.put("password", "");
        PrefUtility.put("agree_protocol", "0");

        // 注销的时候清空JPush Tags
        HashSet<String> hashSet = new HashSet<>();
        JPushInterface.setTags(this, 1, hashSet);

        // Recent records stored for this account are removed from the local database.
        RecentsDBProvider.getInstance(this).clear();

        loginGuest();
    }


    private void loginGuest() {
        // logout does not clear username, so guest login passes the same stored name with an empty
        // password.
        String guestName = PrefUtility.get("username", "");
        JsonService mJsonService = new JsonService(this);
        LoginValidate loginValidate = new LoginValidate();

        loginValidate.login(this, mJsonService, guestName, "", true, false, false,
                new LoginValidate.LoginCallback() {
                    @Override
                    public void loginsuccess(String userName, String password) {
                        // Success and failure both end on the home page, so the user never stays
                        // on this screen after deletion.
                        exitToHomePage();
                    }

                    @Override
                    public void loginFailed(GXCHeader header) {
                        exitToHomePage();
                    }

                    @Override
                    public void onUpdateSeesion() {

                    }
                });
    }

    private void exitToHomePage() {
        // The activity is finished after navigating so back does not return to the deletion
        // screen.
        gotoHomePage(4);
        finish();
    }


    /**
     * Inside anonymous callbacks this refers to the callback, so dialogs get the activity as
     * context through this method.
     */
    private Context getThis() {
        return this;
    }
}
