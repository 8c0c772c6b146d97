/*
 * Shows the message-type list fragment under the title "消息中心" and clears the launcher badge count.
 * It also swaps the title bar's text right button for a square settings icon that opens
 * MessageSettingActivity.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MessageTypeFragment;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.ShortCutBadgeUtil;
import com.valvalio.easybuy.views.MaskableImageView;

public class MessageCenerActivity extends BaseActivity {

    private MessageTypeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithProgress(R.layout.content_frame);
        setTitle("消息中心");
        setRightButton();
        fragment = MessageTypeFragment.newInstance();
        // replace puts the fragment into content_frame, the container of the layout set just
        // above.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        ShortCutBadgeUtil.shortCutBadger2Zero();
    }

    private void setRightButton() {
        TextView rightButton = mTitleBar.getRightButtonView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        // Setting the width to the height makes the icon button square, matching the title bar's
        // height.
        params.width = params.height;
        params.leftMargin = params.rightMargin = Density.dip2px(5);

        // The text button is removed and an image view put in its place; it keeps the id
        // R.id.right_button, so lookups or layout rules using that id find the icon.
        mTitleBar.removeView(rightButton);
        MaskableImageView rightBtn = new MaskableImageView(this);
        rightBtn.setId(R.id.right_button);
        rightBtn.setLayoutParams(params);
        rightBtn.setImageResource(R.drawable.ic_action_settings);
        // CENTER_INSIDE keeps the settings icon at its own size or smaller inside the square
        // button.
        rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mTitleBar.addView(rightBtn);

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenerActivity.this.launch(MessageSettingActivity.class);
            }
        });
    }

}
