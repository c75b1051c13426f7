/*
 * Chat-room screen that sets a fixed title and shows a "more" icon in the shared function-image
 * slot of the title bar. Tapping that icon opens MessageChatDetailActivity, and the back button
 * finishes the screen. init performs no setup.
 */
package com.quatara.footish.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.base.BaseActivity;

/**
 * 描述: 聊天页面
 */
public class MessageChatRoomActivity extends BaseActivity {
    @BindView(R.id.common_title)
    TextView mTvCommonTitle;
    @BindView(R.id.common_func_image)
    ImageView mIvCommonFunc;

    @Override
    protected int getLayout() {
        return R.layout.message_activity_chat_room;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        // The title is a fixed literal, not the name of a chat partner.
        mTvCommonTitle.setText("聊天人");

        // The function image must be made visible first, since this screen uses it as the entry to
        // the chat details.
        mIvCommonFunc.setVisibility(View.VISIBLE);
        mIvCommonFunc.setImageResource(R.drawable.icon_message_more);
    }

    @Override
    protected void init() {

    }

    @Override
    @OnClick({R.id.common_back, R.id.common_func_image})
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_back) {
            finish();
        }
        // The details screen is opened without any extras.
        if (v.getId() == R.id.common_func_image) {
            startActivity(new Intent(this, MessageChatDetailActivity.class));
        }
    }
}
