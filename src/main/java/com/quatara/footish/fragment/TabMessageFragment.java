/*
 * Message tab that shows unread counts as badges on the fans, zan, at-me and comment entries and
 * on the helper avatar, together with the helper's latest title and time. requestMessageState
 * fetches MessageNewReadStatus when logged in: on resume, when the tab becomes visible to the
 * user, and on pull-to-refresh. updateMessagState stores the result in mMessageEntity, sets each
 * badge and posts the total unread count on the EventBus. Clicks read that stored entity to decide
 * whether to send a ReadMessage request before opening the matching screen, and send logged-out
 * users to login from every entry except the helper.
 */
package com.quatara.footish.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatara.footish.R;
import com.quatara.footish.activity.LoginActivity;
import com.quatara.footish.activity.message.MessageAtMeActivity;
import com.quatara.footish.activity.message.MessageCommentActivity;
import com.quatara.footish.activity.message.MessageFabulousActivity;
import com.quatara.footish.activity.message.MessageFansActivity;
import com.quatara.footish.activity.message.MessageFootishHelperActivity;
import com.quatara.footish.activity.message.MessageSelectFriendActivity;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseFragment;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.message.MainMessageEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 消息页的Fragment，显示粉丝、点赞、@我、评论四类消息入口，还有小足助手消息
 */

public class TabMessageFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.status_view)
    View mStatusView;
    @BindView(R.id.common_title)
    TextView mTVCommonTitle;
    @BindView(R.id.iv_back)
    ImageView mIVCommonBack;
    @BindView(R.id.common_func_image)
    ImageView mIVCommonFunc;
    @BindView(R.id.iv_message_item_head)
    ImageView mIvHelperHead;
    @BindView(R.id.tv_message_helper_content)
    TextView mTvMessageHelperContent;
    @BindView(R.id.tv_message_helper_time)
    TextView mTvMessageHelperTime;
    @BindView(R.id.ll_message_tab_fans)
    View mViewFans;
    @BindView(R.id.ll_message_tab_zan)
    View mViewZan;
    @BindView(R.id.ll_message_tab_at_me)
    View mViewAtMe;
    @BindView(R.id.ll_message_tab_comment)
    View mViewComment;
    @BindView(R.id.srf_layout)
    SmartRefreshLayout mRefreshLayout; //下拉刷新
    private Badge mQBFans;
    private Badge mQBZan;
    private Badge mQBAtMe;
    private Badge mQBComment;
    private Badge mQBHelper;

    private MainMessageEntity mMessageEntity;


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_tab_message;
    }

    @Override
    public void setTitle() {

        setViewHeight(mStatusView);
        mIVCommonBack.setVisibility(View.GONE);
        mTVCommonTitle.setText(getString(R.string.message));
    }

    @Override
    public void initView() {

        // Each badge is attached to its entry view once here; later responses only change its
        // number.
        mQBFans = getBadgeView(mViewFans);
        mQBZan = getBadgeView(mViewZan);
        mQBAtMe = getBadgeView(mViewAtMe);
        mQBComment = getBadgeView(mViewComment);
        mQBHelper = getBadgeView(mIvHelperHead);
        //初始化SmartRefreshLayout
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestMessageState();
            }
        });
    }

    private Badge getBadgeView(View view) {
        // Badges sit at the top-start corner of their target with small text and a shadow.
        return new QBadgeView(mActivity)
                .setBadgeTextSize(8, true)
                .setBadgeGravity(Gravity.TOP | Gravity.START)
                .setShowShadow(true)
                .bindTarget(view);

    }

    private void setBadgeView(Badge badgeView, int number) {
        badgeView.setBadgeNumber(number);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched here and in setUserVisibleHint rather than in loadData, so they are
        // requested again each time the tab resumes or becomes visible.
        if (isLoginState()) {
            requestMessageState();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isLoginState()) {
            requestMessageState();
        }
    }

    private void requestMessageState() {
        // Logged-out users get no request, so badges keep whatever values they last had.
        if (!isLoginState()) {
            return;
        }
        HttpUtil.getInstance(mActivity).get("MessageNewReadStatus", null, MainMessageEntity.class, new RequestCallback<MainMessageEntity>() {
            @Override
            public void onSuccess(MainMessageEntity result) {
                // A null result leaves the badges and mMessageEntity unchanged; onFinish closes
                // the pull-to-refresh indicator.
                if (result != null) {
                    updateMessagState(result);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void updateMessagState(MainMessageEntity data) {
        // Kept so the click handlers can tell whether a category had unread items before marking
        // it read.
        mMessageEntity = data;
        //粉丝消息的未读数量
        setBadgeView(mQBFans, data.getFans_msg_num());
        //点赞消息的未读数量
        setBadgeView(mQBZan, data.getLike_msg_num());
        //@我的消息未读数量
        setBadgeView(mQBAtMe, data.getAt_msg_num());
        //评论消息未读数量
        setBadgeView(mQBComment, data.getComment_msg_num());
        //小足助手未读消息数量
        if (data.getHelper_msg_num() > 0) {
            // Any positive helper count maps to -1 and anything else to 0, so the helper badge
            // never carries the actual number; e.g. 7 unread becomes -1.
            setBadgeView(mQBHelper, -1);
        } else {
            setBadgeView(mQBHelper, 0);
        }
        //小足助手内容
        setTextCheckNull(mTvMessageHelperContent, data.getHelper_latest_title());
        //小足助手时间
        setTextCheckNull(mTvMessageHelperTime, data.getHelper_latest_time());
        //更新总未读消息数量
        EventBus.getDefault().post(new EventMessage(EventMessage.MSG_UNREAD, data.getAll_msg_num()));
    }


    /**
     * 设置消息为已读
     *
     * @param type 0:小足助手消息 1:粉丝消息 2:点赞消息 4:@我消息 5:评论消息
     */
    private void readMessageHelper(String type) {
        // The empty onSuccess leaves badges as they are; they change only when the next status
        // response arrives.
        Map<String, String> params = new TreeMap<>();
        params.put("msgtype", type);
        HttpUtil.getInstance(mActivity).get("ReadMessage", params, String.class, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }

    @OnClick({R.id.common_func_image, R.id.fl_footish_helper, R.id.ll_message_tab_fans, R.id.ll_message_tab_at_me, R.id.ll_message_tab_zan, R.id.ll_message_tab_comment})
    @Override
    public void onClick(View v) {
        // Each entry sends ReadMessage only if the last fetched count for that category was
        // positive, so nothing is marked read before the first status response; the screen opens
        // either way. The ids differ, so only one branch matches a click.
        if (v.getId() == R.id.ll_message_tab_fans) {
            if (isLoginState()) {
                if (mMessageEntity != null && mMessageEntity.getFans_msg_num() > 0) {
                    readMessageHelper("1");
                }
                startDefaultActivity(MessageFansActivity.class);
            } else {
                startDefaultActivity(LoginActivity.class);
            }
        }
        if (v.getId() == R.id.ll_message_tab_zan) {
            if (isLoginState()) {
                if (mMessageEntity != null && mMessageEntity.getLike_msg_num() > 0) {
                    readMessageHelper("2");
                }
                startDefaultActivity(MessageFabulousActivity.class);
            } else {
                startDefaultActivity(LoginActivity.class);
            }
        }
        if (v.getId() == R.id.ll_message_tab_at_me) {
            if (isLoginState()) {
                if (mMessageEntity != null && mMessageEntity.getAt_msg_num() > 0) {
                    readMessageHelper("4");
                }
                startDefaultActivity(MessageAtMeActivity.class);
            } else {
                startDefaultActivity(LoginActivity.class);
            }
        }

        if (v.getId() == R.id.ll_message_tab_comment) {
            if (isLoginState()) {
                if (mMessageEntity != null && mMessageEntity.getComment_msg_num() > 0) {
                    readMessageHelper("5");
                }
                startDefaultActivity(MessageCommentActivity.class);
            } else {
                startDefaultActivity(LoginActivity.class);
            }
        }
        // The function icon opens friend selection only for a logged-in user; otherwise it goes to
        // login like the other entries.
        if (v.getId() == R.id.common_func_image) {
            if (isLoginState()) {
            startDefaultActivity(MessageSelectFriendActivity.class);
            } else {
                startDefaultActivity(LoginActivity.class);
            }
        }
        if (v.getId() == R.id.fl_footish_helper) {
            // The helper entry has no login check; it marks helper messages read only when a
            // fetched entity reports some, which needs an earlier logged-in status request.
            if (mMessageEntity != null && mMessageEntity.getHelper_msg_num() > 0) {
                readMessageHelper("0");
            }
            startDefaultActivity(MessageFootishHelperActivity.class);
        }
    }
}
