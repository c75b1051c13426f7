/*
 * Shows the signed-in user's profile tab: a header with avatar, name, id, age and gender badge,
 * location, constellation, signature and like, follow and fan counts, above a three-column grid of
 * the user's uploaded works. The header is filled by the "UserCenterInfo" request through
 * setUserData. The grid is filled page by page by "UserWorkList", with currentIndex carrying the
 * server's next offset from one call to the next. Pull-to-refresh, login events and profile-modify
 * events all go through loadData, and a logout event clears both the header and the grid. Taps on
 * the header open the edit, settings, invite, follow and fans screens, or the login screen when
 * nobody is logged in.
 */
package com.quatara.footish.fragment;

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
import com.quatara.footish.activity.mine.MyFansActivity;
import com.quatara.footish.activity.mine.MyFollowActivity;
import com.quatara.footish.activity.mine.MyInviteFriendActivity;
import com.quatara.footish.activity.mine.MyModifyActivity;
import com.quatara.footish.activity.mine.MySettingActivity;
import com.quatara.footish.adapter.MyPersonalWorksAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseFragment;
import com.quatara.footish.dialog.MyShowFabulousDialog;
import com.quatara.footish.entity.UserWorkList;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabMyFragment extends BaseFragment {

    @BindView(R.id.common_func_back)
    ImageView mIvBack;
    @BindView(R.id.common_func_invite)
    ImageView mIvInvite;
    @BindView(R.id.common_func_concern)
    ImageView mIvConcern;
    @BindView(R.id.common_func_more)
    ImageView mIvMore;
    @BindView(R.id.common_view)
    View mStatusView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.iv_my_head)
    ImageView mIvHead;
    @BindView(R.id.tv_my_username)
    TextView mTvUsername;
    @BindView(R.id.tv_my_user_id)
    TextView mTvUserId;
    @BindView(R.id.tv_my_age)
    TextView mTvAge;
    @BindView(R.id.tv_my_area)
    TextView mTvArea;
    @BindView(R.id.tv_my_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_my_signature)
    TextView mTvSignature;
    @BindView(R.id.tv_my_fabulous)
    TextView mTvFabulous;
    @BindView(R.id.tv_my_concern)
    TextView mTvConcern;
    @BindView(R.id.tv_my_fans)
    TextView mTvFan;

    @BindView(R.id.rv_my_upload_works)
    RecyclerView mRvWorksList;

    /**
     * Holds the last entity that setUserData displayed. The like-count dialog reads its nickname
     * and like count from here, so that tap does nothing until some data has been shown.
     */
    private LoginEntitiy mUserInfo;

    private  MyPersonalWorksAdapter mWorksAdapter;

    /**
     * Offset sent as "start" in the works request. A full reload resets it to 0, and each
     * successful page replaces it with result.getNext(). For example, the first page is sent with
     * start=0; if the server answers next=20, the following load-more is sent with start=20.
     */
    private int currentIndex = 0;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_tab_my;
    }

    @Override
    public void setTitle() {
        setViewHeight(mStatusView);
        mIvBack.setVisibility(View.GONE);
        mIvInvite.setVisibility(View.GONE);
        mIvConcern.setVisibility(View.GONE);
        mIvMore.setVisibility(View.GONE);
        // Registration happens here, so events posted before setTitle runs do not reach
        // onEventMessage.
        EventBus.getDefault().register(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        super.onEventMessage(message);
        // Events can arrive while the fragment is detached, and getString and the views cannot be
        // used then, so such events are ignored.
        if (message != null && isAdded()){
            // Login and a saved profile change both reload the header and restart the grid from
            // offset 0.
            if (message.getWhat() == EventMessage.MSG_LOGIN_SUCCESS){
                loadData();
            }
            if (message.getWhat() == EventMessage.MSG_MODIFY_SUCCESS){
                loadData();
            }
            if (message.getWhat() == EventMessage.MSG_LOGOUT){
                // Logout resets the header by passing an empty entity, so every field falls back
                // to its empty or default branch. It also empties the works grid.
                setUserData(new LoginEntitiy());
                // Depends on initView having already created the adapter.
                mWorksAdapter.removeAll();
            }
        }
    }

    @Override
    public void initView() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Load-more starts off and is switched on only after a page comes back with at least one
        // work. This way the footer cannot ask for a second page before the first page's offset is
        // known.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Appends from the current offset and leaves the header untouched.
                requestWorkList(2);
            }
        });
        mWorksAdapter = new MyPersonalWorksAdapter(mActivity);

        // The grid passes scroll gestures to its parent instead of scrolling on its own.
        mRvWorksList.setNestedScrollingEnabled(false);
        mRvWorksList.setLayoutManager(new GridLayoutManager(mActivity,3));
        mRvWorksList.setAdapter(mWorksAdapter);

        mWorksAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<UserInfoVideoEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, UserInfoVideoEntity data, int position) {

                // The player is opened with the user's foot love id, so a missing id stops the tap
                // and shows a data-error toast.
                if (TextUtils.isEmpty(getFootLoveId())){
                    ToastUtil.show(getActivity(), getString(R.string.data_error));
                }else {
                    // Every loaded work is copied into a VideoDetailEntity list, so the player
                    // receives the whole grid and starts at the tapped cell. Tapping the third
                    // cell, for example, sends data_int 2.
                    ArrayList<VideoDetailEntity> detailList = new ArrayList<>();
                    for (UserInfoVideoEntity userVideoEntity :mWorksAdapter.getList()) {
                        detailList.add(userVideoEntity);
                    }
                    Intent intent = new Intent(mActivity, PlayerActivity.class);
                    intent.putExtra("data_string",getFootLoveId());
                    intent.putExtra("type",2);
                    intent.putExtra("data_int",position);
                    intent.putParcelableArrayListExtra("data_video_list",detailList);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Nothing is requested when logged out, but a refresh started by the user must still be
        // finished or the spinner would keep turning.
        if(isLoginState()){
            requestData();
            requestWorkList(1);
        }else {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A tab that becomes visible refreshes only the header. The grid keeps its loaded pages
        // and its offset.
        if (isVisibleToUser && isLoginState()){
            requestData();
        }

    }

    private void requestData(){
        if(isLoginState()){
            HttpUtil.getInstance(mActivity).get("UserCenterInfo", null, LoginEntitiy.class, new RequestCallback<LoginEntitiy>() {
                @Override
                public void onSuccess(LoginEntitiy result) {
                    // The server fields are merged into the stored login entity and saved, so the
                    // cached copy stays current. The header itself shows the server result
                    // directly.
                    if (result != null){
                        LoginEntitiy entitiy = getLoginEntity();
                        if (entitiy != null){
                            entitiy.refresh(result);
                            saveLoginEntity(entitiy);
                        }
                        setUserData(result);
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    // On failure the header falls back to the cached login entity, so the last
                    // known values still appear.
                    LoginEntitiy entitiy = getLoginEntity();
                    if (entitiy != null){
                        setUserData(entitiy);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // loadData starts two requests, and each one ends the refresh in its own
                    // onFinish. The spinner stops whichever request finishes first.
                    mRefreshLayout.finishRefresh();
                }
            });
        }
    }

    // refreshType 1 reloads from the start, 2 appends the next page
    private void requestWorkList(final int refreshType){
        if(isLoginState()){
            if(refreshType == 1){
                currentIndex = 0;
            }
            Map<String, String> params = new TreeMap<>();
            params.put("foot_love_id",getFootLoveId());
            params.put("start",currentIndex+"");
            params.put("count","20");
            HttpUtil.getInstance(mActivity).get("UserWorkList", params, UserWorkList.class, new RequestCallback<UserWorkList>() {
                @Override
                public void onSuccess(UserWorkList result) {
                    // Taking the offset from the server keeps paging correct even if a page holds
                    // fewer than 20 items.
                    currentIndex = result.getNext();
                    // Type 1 replaces the adapter's list, and any other type appends to it.
                    if(refreshType == 1){
                        mWorksAdapter.setList(result.getWorks());
                    }else {
                        mWorksAdapter.addList(result.getWorks());
                    }
                    // A null or empty page turns load-more off, and it stays off until a later
                    // full reload returns works again.
                    if(result.getWorks() != null && result.getWorks().size() > 0){
                        mRefreshLayout.setEnableLoadMore(true);
                    }else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish can run after the view bindings are gone, so the refresh layout is
                    // checked before use.
                    if(mRefreshLayout != null){
                        if(refreshType == 1){
                            mRefreshLayout.finishRefresh();
                        }else {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * Each field falls back to empty text or no background when its value is missing, so passing a
     * blank entity clears the whole header. The isAdded guard keeps a late network callback from
     * touching a detached fragment.
     */
    private void setUserData(@NonNull LoginEntitiy entitiy){
        if (isAdded()){
            mUserInfo = entitiy;
            //头像
            if (TextUtils.isEmpty(entitiy.getAvatar())){
                mIvHead.setImageResource(R.drawable.icon_default_head_large);
            }else {
                Glide.with(mActivity).load(entitiy.getAvatar()).error(R.drawable.icon_default_head_large).into(mIvHead);
            }
            //用户名称
            setTextCheckNull(mTvUsername,entitiy.getNickname());
            //用户ID
            if (!TextUtils.isEmpty(entitiy.getFoot_love_id())){
                // The label and the colon are shown even when the id is empty, so the row always
                // keeps its caption.
                setTextCheckNull(mTvUserId, getString(R.string.my_modify_id)+ ": " + entitiy.getFoot_love_id());
            }else {
                setTextCheckNull(mTvUserId, getString(R.string.my_modify_id)+ ": " + "");
            }
            //年龄
            if (entitiy.getAge() > 0){
                setTextCheckNull(mTvAge,entitiy.getAge()+"");
            }else {
                mTvAge.setText("");
            }
            //性别，区分背景
            if (1 == entitiy.getGender()){
                mTvAge.setBackgroundResource(R.drawable.icon_my_male);
            }else if (2 == entitiy.getGender()){
                mTvAge.setBackgroundResource(R.drawable.icon_my_female);
            }else {
                mTvAge.setBackgroundResource(0);
            }

            if (!TextUtils.isEmpty(entitiy.getLocation())){
                // Passes a limit of 8 to setTextLimit. The rounded background is applied only when
                // there is text, so an empty location leaves no empty pill behind.
                setTextLimit(mTvArea,entitiy.getLocation(),8);
                mTvArea.setBackgroundResource(R.drawable.shape_my_area_bg);
            }else {
                mTvArea.setText("");
                mTvArea.setBackgroundResource(0);
            }

            // Follows the same rule as location: text and background appear together or not at
            // all.
            if (!TextUtils.isEmpty(entitiy.getConstalletion())){
                setTextCheckNull(mTvConstellation , entitiy.getConstalletion());
                mTvConstellation.setBackgroundResource(R.drawable.shape_my_constellation_bg);
            }else {
                mTvConstellation.setText("");
                mTvConstellation.setBackgroundResource(0);
            }
            //签名
            setTextCheckNull(mTvSignature, entitiy.getSignature());
            //点赞
            setTextCheckNull(mTvFabulous, TextConversionUtil.conversion(mActivity, entitiy.getLike_count()));
            //关注
            setTextCheckNull(mTvConcern, TextConversionUtil.conversion(mActivity, entitiy.getFollow_count()));
            //粉丝
            setTextCheckNull(mTvFan, TextConversionUtil.conversion(mActivity, entitiy.getFans_count()));
        }
    }

    @OnClick({R.id.common_func_back,R.id.common_func_setting,R.id.common_func_share,R.id.common_func_invite,
            R.id.tv_my_username ,R.id.tv_my_signature ,R.id.tv_my_age ,R.id.tv_my_constellation ,R.id.iv_my_head ,
            R.id.ll_my_fabulous ,R.id.ll_my_concern, R.id.ll_my_fans})
    public void onClick(View v){

        if (v.getId() == R.id.common_func_back){

        }
        // Each guarded action below opens LoginActivity in place of its screen when the user is
        // not logged in.
        if (v.getId() == R.id.common_func_setting){
            if (isLoginState()){
                startDefaultActivity(MySettingActivity.class);
            }else {
                startDefaultActivity(LoginActivity.class);
            }
        }
        if (v.getId() == R.id.common_func_share){
            startDefaultActivity(LoginActivity.class);
        }
        if (v.getId() == R.id.common_func_invite){
            if (isLoginState()){
                startDefaultActivity(MyInviteFriendActivity.class);
            }else {
                startDefaultActivity(LoginActivity.class);
            }
        }
        // Any of these five header views opens the profile editor, which can later post a modify
        // event that reloads this tab.
        if (
            v.getId() == R.id.tv_my_username ||
            v.getId() == R.id.tv_my_signature||
            v.getId() == R.id.tv_my_age||
            v.getId() == R.id.tv_my_constellation||
            v.getId() == R.id.iv_my_head){
            if (isLoginState()){
                startDefaultActivity(MyModifyActivity.class);
            }else {
                startDefaultActivity(LoginActivity.class);
            }
        }
        if (v.getId() == R.id.ll_my_fabulous){
            if (isLoginState()){
                // mUserInfo is null until setUserData has run once, and in that case the tap is
                // ignored.
                if (mUserInfo != null) {
                    MyShowFabulousDialog.show(mActivity, mUserInfo.getNickname() ,TextConversionUtil.conversion(mActivity, mUserInfo.getLike_count()));
                }
            }else {
                startDefaultActivity(LoginActivity.class);
            }
        }

        if (v.getId() == R.id.ll_my_concern){
            if (isLoginState()){
                startDefaultActivity(MyFollowActivity.class);
            }else {
                startDefaultActivity(LoginActivity.class);
            }
        }

        if (v.getId() == R.id.ll_my_fans){
            if (isLoginState()){
                startDefaultActivity(MyFansActivity.class);
            }else {
                startDefaultActivity(LoginActivity.class);
            }
        }
    }
}
