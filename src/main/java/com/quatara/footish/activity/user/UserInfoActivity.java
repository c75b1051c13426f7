/*
 * Shows one user's profile, chosen by the foot_love_id intent extra, with a paged grid of that
 * user's works below it. init sets up the refresh layout and the grid, then fires two requests.
 * requestData loads the profile and passes it to setUserData, which stores it in mUserInfo.
 * requestWorkList pages through the works using the currentIndex cursor. Follow, block, report and
 * likes are click actions that check mUserInfo first, so they do nothing until a profile has
 * loaded; follow and block then re-run requestData so the header matches the server.
 */
package com.quatara.footish.activity.user;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quatara.footish.R;
import com.quatara.footish.activity.LoginActivity;
import com.quatara.footish.activity.PlayerActivity;
import com.quatara.footish.activity.message.MessageReportActivity;
import com.quatara.footish.adapter.MyPersonalWorksAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.dialog.MyShowFabulousDialog;
import com.quatara.footish.dialog.MyShowMoreDialog;
import com.quatara.footish.entity.UserWorkList;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.entity.message.FollowActionEntity;
import com.quatara.footish.entity.video.UserInfoVideoEntity;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.quatara.footish.utils.TextConversionUtil;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.layout_refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_top)
    ImageView mIvHead;
    @BindView(R.id.layout_invite)
    ImageView mIvInvite;
    @BindView(R.id.layout_more)
    ImageView mIvMore;

    @BindView(R.id.tv_name)
    TextView mTvUsername;
    @BindView(R.id.tv_id)
    TextView mTvUserId;
    @BindView(R.id.tv_age)
    TextView mTvAge;

    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;

    @BindView(R.id.tv_signature)
    TextView mTvSignature;

    @BindView(R.id.tv_fabulous)
    TextView mTvFabulous;
    @BindView(R.id.iv_concern)
    ImageView mIvConcern;
    @BindView(R.id.tv_concern)
    TextView mTvConcern;
    @BindView(R.id.tv_fan)
    TextView mTvFan;

    @BindView(R.id.rv_works_list)
    RecyclerView mRvWorksList;

    private MyPersonalWorksAdapter mWorksAdapter;

    /**
     * Id of the profile being shown; empty by default, and getIntentExtra may replace it with
     * null, since getStringExtra returns null when the extra is absent.
     */
    private String mFootLoveId = "";
    /**
     * Paging cursor for the works list: 0 for a fresh load, then the next value the server
     * returned with the last page.
     */
    private int currentIndex = 0;
    /**
     * Last profile loaded; null until the first UserCenterInfo success, and the follow, more, like
     * and block actions check it before acting.
     */
    private LoginEntitiy mUserInfo;
    /**
     * Created on the first tap of the more button and reused after that.
     */
    private MyShowMoreDialog mMoreDialog;

    @Override
    protected int getLayout() {
        return R.layout.my_activity_userinfo;
    }

    /**
     * An empty body replaces BaseActivity's status-bar step for this screen.
     */
    @Override
    protected void initStateBar() {
    }

    @Override
    public void setTitle() {
        super.setTitle();
        // The header icons start hidden so no action is offered before a profile exists.
        mIvInvite.setVisibility(View.GONE);
        mIvConcern.setVisibility(View.GONE);
        mIvMore.setVisibility(View.GONE);
        // setUserData makes the follow button visible again once another user's data loads.
        if (getFootLoveId().equals(mFootLoveId)) {
            mIvConcern.setVisibility(View.GONE);
        }
    }

    @Override
    public void getIntentExtra(Intent intent) {
        super.getIntentExtra(intent);
        if (intent != null) {
            mFootLoveId = intent.getStringExtra("foot_love_id");
        }
    }

    @Override
    protected void init() {
        mTvUsername.setCompoundDrawables(null, null, null, null);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Load-more starts off; requestWorkList turns it on only after a page comes back with
        // works in it.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the profile and restarts the works list from index 0.
                requestData();
                requestWorkList(1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Type 2 appends the next page from currentIndex instead of replacing the list.
                requestWorkList(2);
            }
        });
        mWorksAdapter = new MyPersonalWorksAdapter(mActivity, false);
        mRvWorksList.setNestedScrollingEnabled(false);
        mRvWorksList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvWorksList.setAdapter(mWorksAdapter);
        mWorksAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<UserInfoVideoEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, UserInfoVideoEntity data, int position) {
                // The player takes an ArrayList of VideoDetailEntity, so each adapter item is
                // copied into one; the whole list and the tapped position are sent so playback
                // starts at that item.
                ArrayList<VideoDetailEntity> mDetailList = new ArrayList<>();
                for (UserInfoVideoEntity uploadVideoEntity : mWorksAdapter.getList()) {
                    mDetailList.add(uploadVideoEntity);
                }
                Intent intent = new Intent(mActivity, PlayerActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("data_string", mFootLoveId);
                intent.putExtra("data_int", position);
                intent.putParcelableArrayListExtra("data_video_list", mDetailList);
                startActivity(intent);
            }
        });
        // First load of the profile and the first page; the refresh listener repeats this same
        // pair.
        requestData();
        requestWorkList(1);
    }

    @OnClick({R.id.backView, R.id.iv_concern, R.id.layout_more, R.id.layout_fabulous, R.id.layout_follow, R.id.layout_fans})
    @Override
    public void onClick(View view) {
        // The checks below are separate ifs rather than else-ifs, and each view id matches at most
        // one of them.
        super.onClick(view);
        if (view.getId() == R.id.backView) {
            finish();
        }
        if (view.getId() == R.id.iv_concern && mUserInfo != null) {
            if (isLoginState()) {
                // Toggle: a followed profile (flag 1) sends "0" to unfollow, and any other value
                // sends "1".
                if (mUserInfo.getFollowed() == 1) {
                    setFollowState("0");
                } else {
                    setFollowState("1");
                }
            } else {
                // Users who are not logged in go to the login screen instead of toggling.
                startDefaultActivity(LoginActivity.class);
            }
        }
        if (view.getId() == R.id.layout_more) {
            if (mMoreDialog == null) {
                // Built with mMoreClickListener, so report and block taps come back to this
                // activity.
                mMoreDialog = new MyShowMoreDialog(mActivity, mMoreClickListener);
            }
            // The dialog is shown only after a profile has loaded, and it receives the blocked
            // flag read as getBlocked() == 1.
            if (mUserInfo != null) {
                boolean isBlocked = mUserInfo.getBlocked() == 1;
                mMoreDialog.showParams(isBlocked);
            }
        }
        // The like total is shown only to logged-in users, and only once the profile has loaded.
        if (view.getId() == R.id.layout_fabulous && isLoginState() && mUserInfo != null) {
            MyShowFabulousDialog.show(mActivity, mUserInfo.getNickname(), TextConversionUtil.conversion(mActivity, mUserInfo.getLike_count()));
        }
        if (view.getId() == R.id.layout_follow) {
            // Both list screens receive the same foot_love_id that this profile was opened with.
            Intent intent = new Intent(mActivity, UserFollowsActivity.class);
            intent.putExtra("foot_love_id", mFootLoveId);
            startActivity(intent);
        }
        if (view.getId() == R.id.layout_fans) {
            Intent intent = new Intent(mActivity, UserFansActivity.class);
            intent.putExtra("foot_love_id", mFootLoveId);
            startActivity(intent);
        }
    }

    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMoreDialog != null) {
                // The dialog closes before either action starts.
                mMoreDialog.dismiss();
            }
            // Reporting needs a non-empty id; blocking needs a loaded profile.
            if (v.getId() == R.id.more_report && !TextUtils.isEmpty(mFootLoveId)) {
                Intent intent = new Intent(mActivity, MessageReportActivity.class);
                intent.putExtra("foot_love_id", mFootLoveId);
                startActivity(intent);
            }
            if (v.getId() == R.id.more_pull_black && mUserInfo != null) {
                pullBlackUser();
            }
        }
    };

    /**
     * Sends UserFollowAction for this profile with follow set to "1" or "0", the value onClick
     * picks from the current followed flag.
     */
    private void setFollowState(String follow) {
        Map<String, String> params = new TreeMap<>();
        params.put("to_foot_love_id", mFootLoveId);
        params.put("follow", follow);
        HttpUtil.getInstance(mActivity).get("UserFollowAction", params, FollowActionEntity.class, new RequestCallback<FollowActionEntity>() {
            @Override
            public void onSuccess(FollowActionEntity result) {
                // Re-fetches the profile so the follow icon and counts match the server.
                // MSG_FOLLOW_SUCCESS is posted only when the result reports followed == 1.
                requestData();
                if (result.getFollowed() == 1) {
                    EventBus.getDefault().post(new EventMessage(EventMessage.MSG_FOLLOW_SUCCESS));
                }
            }
        });
    }

    /**
     * Blocks this profile through UserActionBlock, then shows a toast and reloads the profile, so
     * the blocked flag the more dialog reads stays current.
     */
    private void pullBlackUser() {
        Map<String, String> params = new TreeMap<>();
        params.put("block_foot_love_id", mFootLoveId);
        HttpUtil.getInstance(mActivity).get("UserActionBlock", params, String.class, new RequestCallback<String>(mActivity) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(mActivity, getString(R.string.common_operator_success));
                requestData();
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        Map<String, String> params = new TreeMap<>();
        // With an empty or null id, no foot_love_id parameter is added and the request carries no
        // id.
        if (!TextUtils.isEmpty(mFootLoveId)) {
            params.put("foot_love_id", mFootLoveId);
        }
        HttpUtil.getInstance(mActivity).get("UserCenterInfo", params, LoginEntitiy.class, new RequestCallback<LoginEntitiy>(mActivity) {
            @Override
            public void onSuccess(LoginEntitiy result) {
                // A null result leaves the previously shown profile on screen.
                if (result != null) {
                    setUserData(result);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh animation in onFinish; requestWorkList type 1 also calls
                // finishRefresh, so whichever request ends first stops it.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 请求列表
     */
    private void requestWorkList(final int refreshType) {
        // Type 1 restarts from the first item; type 2 continues from the cursor. Example: the
        // first call sends start 0 and count 20; if the server answers next 20, load-more sends
        // start 20, and a refresh resets it to 0.
        if (refreshType == 1) {
            currentIndex = 0;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("foot_love_id", mFootLoveId);
        params.put("start", "" + currentIndex);
        params.put("count", "" + 20);
        HttpUtil.getInstance(mActivity).get("UserWorkList", params, UserWorkList.class, new RequestCallback<UserWorkList>() {
            @Override
            public void onSuccess(UserWorkList result) {
                // The cursor takes the server's next value rather than being advanced by the page
                // size.
                currentIndex = result.getNext();
                if (refreshType == 1) {
                    mWorksAdapter.setList(result.getWorks());
                } else {
                    mWorksAdapter.addList(result.getWorks());
                }
                // A null or empty page turns load-more off, so paging stops at the end of the
                // list.
                if (result.getWorks() != null && result.getWorks().size() > 0) {
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mRefreshLayout != null) {
                    // Closes the animation this request started: refresh for type 1, load-more for
                    // type 2.
                    if (refreshType == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    private void setUserData(@NonNull LoginEntitiy entitiy) {
        // Stored first so the click handlers act on this profile.
        this.mUserInfo = entitiy;
        // With no avatar URL the default head is shown; a URL that fails to load falls back to the
        // same image through Glide's error drawable.
        if (TextUtils.isEmpty(entitiy.getAvatar())) {
            mIvHead.setImageResource(R.drawable.icon_default_head_large);
        } else {
            Glide.with(mActivity).load(entitiy.getAvatar()).error(R.drawable.icon_default_head_large).into(mIvHead);
        }
        setTextCheckNull(mTvUsername, entitiy.getNickname());
        // The id label always appears; when the id is missing, nothing follows the colon.
        if (!TextUtils.isEmpty(entitiy.getFoot_love_id())) {
            setTextCheckNull(mTvUserId, getString(R.string.my_modify_id) + ": " + entitiy.getFoot_love_id());
        } else {
            setTextCheckNull(mTvUserId, getString(R.string.my_modify_id) + ": ");
        }
        // An age of 0 or less is treated as unknown and leaves the text blank.
        if (entitiy.getAge() > 0) {
            setTextCheckNull(mTvAge, entitiy.getAge() + "");
        } else {
            mTvAge.setText("");
        }
        // 1 = male, 2 = female
        if (1 == entitiy.getGender()) {
            mTvAge.setBackgroundResource(R.drawable.icon_my_male);
        } else if (2 == entitiy.getGender()) {
            mTvAge.setBackgroundResource(R.drawable.icon_my_female);
        } else {
            // Resource 0 clears the background, so an unknown gender shows no icon.
            mTvAge.setBackgroundResource(0);
        }
        // Area and constellation get their pill background only when they have text, so an empty
        // field shows nothing at all.
        if (!TextUtils.isEmpty(entitiy.getLocation())) {
            // The location passes through setTextLimit with 8 as its limit.
            setTextLimit(mTvArea, entitiy.getLocation(), 8);
            mTvArea.setBackgroundResource(R.drawable.shape_my_area_bg);
        } else {
            mTvArea.setText("");
            mTvArea.setBackgroundResource(0);
        }
        if (!TextUtils.isEmpty(entitiy.getConstalletion())) {
            setTextCheckNull(mTvConstellation, entitiy.getConstalletion());
            mTvConstellation.setBackgroundResource(R.drawable.shape_my_constellation_bg);
        } else {
            mTvConstellation.setText("");
            mTvConstellation.setBackgroundResource(0);
        }
        setTextCheckNull(mTvSignature, entitiy.getSignature());
        // The like, follow and fan counts are formatted by TextConversionUtil before they are
        // shown.
        setTextCheckNull(mTvFabulous, TextConversionUtil.conversion(mActivity, entitiy.getLike_count()));
        setTextCheckNull(mTvConcern, TextConversionUtil.conversion(mActivity, entitiy.getFollow_count()));
        setTextCheckNull(mTvFan, TextConversionUtil.conversion(mActivity, entitiy.getFans_count()));
        // The follow button becomes visible only after another user's profile has loaded.
        mIvConcern.setVisibility(getFootLoveId().equals(mFootLoveId) ? View.GONE : View.VISIBLE);
        // The icon follows the same followed flag that onClick reads to choose between follow and
        // unfollow.
        if (1 == entitiy.getFollowed()) {
            mIvConcern.setImageResource(R.drawable.icon_my_concern_selected);
        } else {
            mIvConcern.setImageResource(R.drawable.icon_my_concern_normal);
        }
    }

    /**
     * Opens this screen for the given id under the foot_love_id key that getIntentExtra reads.
     */
    public static void start(Context context, String footLoveId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("foot_love_id", footLoveId);
        context.startActivity(intent);
    }
}
