/*
 * Shows two friend lists, recent and followed, each with its own MessageSelectFriendRVAdapter on a
 * vertical LinearLayoutManager. init fills both from one fixed three-entry list built in place; no
 * request is made. Only the recent list gets an item click handler, which toasts the tapped
 * friend's title. The title back button finishes the screen.
 */
package com.quatara.footish.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.adapter.MessageSelectFriendRVAdapter;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.entity.message.MessageFriendEntity;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageSelectFriendActivity extends BaseActivity {
    @BindView(R.id.common_title)
    TextView mTvCommonTitle;
    @BindView(R.id.rv_friend_concern_list)
    RecyclerView mRvConcernList;
    @BindView(R.id.rv_friend_recent_list)
    RecyclerView mRvRecentList;

    /**
     * Two separate adapters so each RecyclerView has its own, even though both receive the same
     * data.
     */
    private MessageSelectFriendRVAdapter mRecentRVAdapter, mConcernRVAdapter;

    @Override
    protected int getLayout() {
        return R.layout.message_activity_select_friend;
    }

    @Override
    protected void initStateBar() {

    }

    @Override
    public void setTitle() {
        mTvCommonTitle.setText(getString(R.string.message_select_friend));
    }

    @Override
    protected void init() {

        mRecentRVAdapter = new MessageSelectFriendRVAdapter(this);
        mRecentRVAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<MessageFriendEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, MessageFriendEntity data, int position) {
                // Toasts the title of the MessageFriendEntity tapped; no selection is stored or
                // returned.
                ToastUtil.show(mActivity, data.getTitle());
            }
        });
        mRvRecentList.setLayoutManager(new LinearLayoutManager(this));
        mRvRecentList.setAdapter(mRecentRVAdapter);

        mConcernRVAdapter = new MessageSelectFriendRVAdapter(this);
        // No click listener is set on this adapter, unlike the recent one.
        mRvConcernList.setLayoutManager(new LinearLayoutManager(this));
        mRvConcernList.setAdapter(mConcernRVAdapter);

        // A single list instance is passed to both adapters below.
        List<MessageFriendEntity> datas = new ArrayList<>();
        datas.add(new MessageFriendEntity("不知道起啥名儿"));
        datas.add(new MessageFriendEntity("阿姆斯特懒"));
        datas.add(new MessageFriendEntity("刘德华"));
        mRecentRVAdapter.setList(datas);
        mConcernRVAdapter.setList(datas);

    }

    @Override
    @OnClick(R.id.btn_title_back)
    public void onClick(View view) {
        super.onClick(view);
        // Only the title back button finishes this activity.
        if (view.getId() == R.id.btn_title_back) {
            finish();
        }
    }
}
