/*
 * Chat-details screen with a title and no setup in init. Its onClick closes the screen on back,
 * opens MessageReportActivity for report, and shows a short toast for the pull-black option.
 */
package com.quatara.footish.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.base.BaseActivity;
import com.magic.commonlib.utils.ToastUtil;

/**
 * 描述: 聊天详情
 */
public class MessageChatDetailActivity extends BaseActivity {
    @BindView(R.id.common_title)
    TextView mTvCommonTitle;

    @Override
    protected int getLayout() {
        return R.layout.message_activity_chat_detail;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        // The title comes from a string resource rather than from any conversation data.
        mTvCommonTitle.setText(getString(R.string.message_chat_detail));
    }


    @Override
    protected void init() {

    }

    @Override
    @OnClick({R.id.common_back, R.id.message_chat_detail_person, R.id.message_chat_detail_report, R.id.message_chat_detail_pull_black})
    public void onClick(View v) {
        super.onClick(v);
        // Each id is tested in a separate if; because the ids differ, only the branch for the
        // clicked view runs.
        if (v.getId() == R.id.common_back) {
            finish();
        }
        if (v.getId() == R.id.message_chat_detail_person) {

        }
        if (v.getId() == R.id.message_chat_detail_report) {
            startActivity(new Intent(this, MessageReportActivity.class));
        }
        if (v.getId() == R.id.message_chat_detail_pull_black) {
            // The toast text is a fixed literal rather than a string resource.
            ToastUtil.show(this, "拉黑");
        }
    }
}
