/*
 * Shows the messages of one type, given by the serialized CG0031Response.MessageType in the "data"
 * extra. LogoActivity.goMessage sends such an extra. The type name becomes the title and the type
 * id picks the fragment's content. It also clears the launcher badge and reloads the fragment
 * after a session refresh.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MessageCenterFragment2;
import com.valvalio.easybuy.fragment.MessageCenterFragment2Builder;
import com.valvalio.easybuy.utils.ShortCutBadgeUtil;
import com.valvalio.gx.mapp.model.rsp.CG0031Response;

public class MessageListActivity extends BaseActivity {

    private MessageCenterFragment2 fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithProgress(R.layout.content_frame);
        // The "data" extra must hold a MessageType; its name and id are used right away.
        CG0031Response.MessageType typeData = (CG0031Response.MessageType) getIntent().getSerializableExtra("data");
        setTitle(typeData.getTypeName());
        fragment = MessageCenterFragment2Builder.newMessageCenterFragment2(typeData.getTypeId());
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        ShortCutBadgeUtil.shortCutBadger2Zero();
    }

    @Override
    protected void onUpdateSessionSuccess() {
        super.onUpdateSessionSuccess();
        // Marks the session as ready and loads data at once, without waiting for the next resume.
        mHasLogin = true;
        fragment.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on each resume only once mHasLogin is true, so a resume before login does
        // not call initData.
        if (mHasLogin) {
            fragment.initData();
        }
    }
}
