/*
 * Shows a two-column grid of works from followed authors, paged through the FollowWorkList
 * request, and runs a video publish flow that puts an uploading placeholder at the head of the
 * same grid. Pull-to-refresh, login and follow events call requestData(1), which resets the cursor
 * currentIndex to 0 and replaces the list contents. Load-more calls requestData(2), which appends
 * from the cursor the previous response returned. startPublish uploads the video and cover through
 * the VOD upload client and feeds progress into the placeholder entity; on success, publishVideo
 * registers the work with WorkPublish and reloads the first page. Pull-to-refresh is off while an
 * upload runs and is turned back on by the upload-failure path and by both publish responses.
 */
package com.quatara.footish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.quatara.footish.R;
import com.quatara.footish.activity.PlayerActivity;
import com.quatara.footish.adapter.FollowListAdapter;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.api.RequestCallback;
import com.quatara.footish.base.BaseFragment;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.entity.video.FocusEntity;
import com.quatara.footish.entity.video.UploadVideoEntity;
import com.quatara.footish.entity.video.UploadVideoInfoEntity;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.quatara.footish.utils.LocationUtil;
import com.quatara.footish.widget.EmptyFrameLayout;
import com.magic.commonlib.adapter.CommonBaseRVHolder;
import com.magic.commonlib.adapter.CommonBaseRvAdapter;
import com.magic.commonlib.utils.FileUtil;
import com.magic.commonlib.utils.LogUtil;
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

public class TabFocusFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.srf_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_layout)
    EmptyFrameLayout mEmptyLayout;
    private FollowListAdapter mWorksAdapter;

    /**
     * Paging cursor sent as start: reset to 0 only for a first-page request and replaced by the
     * response's next value after each successful response, so load-more resumes where the last
     * page ended.
     */
    private int currentIndex = 0; //当前下标，第一页为0

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_tab_focus;
    }

    @Override
    public void setTitle() {
        super.setTitle();
        // Registration lets onEventMessage below receive login, logout and follow events on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        super.onEventMessage(message);
        // Events can arrive while the fragment is not attached, and isAdded stops view changes or
        // requests in that state.
        if (message == null || !isAdded()) {
            return;
        }
        // Login and follow both reload the first page, while logout only clears the list and sends
        // no request.
        if (EventMessage.MSG_LOGIN_SUCCESS == message.getWhat()) {
            requestData(1);
        }
        if (EventMessage.MSG_LOGOUT == message.getWhat()) {
            mWorksAdapter.removeAll();
        }
        if (EventMessage.MSG_FOLLOW_SUCCESS == message.getWhat()) {
            requestData(1);
        }

    }

    @Override
    public void initView() {
        mRefreshLayout.setEnableRefresh(true);
        // Load-more can fire even when the first page does not fill the screen, so a short first
        // page still lets the user ask for the next one.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData(2);
            }
        });

        mWorksAdapter = new FollowListAdapter(mActivity);
        mRvList.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRvList.setAdapter(mWorksAdapter);
        mWorksAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<UploadVideoEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, UploadVideoEntity data, int position) {
                // Placeholders for works still uploading cannot be played, so a tap on one does
                // nothing.
                if (data.getIs_uploading()) {
                    return;
                }
                // The player only receives finished items, and items still uploading are left out
                // of this list, so the position is the tapped item's place in it.
                ArrayList<VideoDetailEntity> detailList = new ArrayList<>();
                for (UploadVideoEntity uploadVideoEntity : mWorksAdapter.getList()) {
                    if (!uploadVideoEntity.getIs_uploading()) {
                        detailList.add(uploadVideoEntity);
                    }
                }
                Intent intent = new Intent(mActivity, PlayerActivity.class);
                // indexOf finds the tapped item in the filtered list by equals; e.g. with items
                // [uploading, A, B], tapping B sends data_int 1 alongside the two-item
                // data_video_list.
                intent.putExtra("type", 4);
                intent.putExtra("data_int", detailList.indexOf(data));
                intent.putParcelableArrayListExtra("data_video_list", detailList);
                startActivity(intent);
            }
        });
        mEmptyLayout.hide();
    }

    @Override
    public void loadData() {
        requestData(1);

    }

    // refreshType: 1 = 下拉刷新, 2 = 加载更多
    private void requestData(final int refreshType) {
        // When logged out, no request is sent and the list and empty view stay as they are; a
        // refresh or load-more that started is closed.
        if (!isLoginState()) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        // Load-more leaves the cursor as the previous success set it; only a first-page request
        // starts again from 0.
        if (refreshType == 1) {
            currentIndex = 0;
        }
        Map<String, String> params = new TreeMap<>();
        // A refresh sends start=0 and count=20; if that response's next is 20, the following
        // load-more sends start=20.
        params.put("start", "" + currentIndex);
        params.put("count", "20");
        HttpUtil.getInstance(mActivity).get("FollowWorkList", params, FocusEntity.class, new RequestCallback<FocusEntity>() {
            @Override
            public void onSuccess(FocusEntity result) {
                if (result == null) {
                    return;
                }
                currentIndex = result.getNext();
                if (refreshType == 1) {
                    mWorksAdapter.setList(result.getWorks());
                } else {
                    mWorksAdapter.addList(result.getWorks());
                }

                // Load-more stays enabled only while the latest page returned works; a null or
                // empty works list turns it off until a later response has some.
                if (result.getWorks() != null && result.getWorks().size() > 0) {
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }

                // The empty view depends on the adapter's total count after the merge, not on this
                // page alone, so an empty later page keeps the grid visible.
                if (mWorksAdapter.getItemCount() <= 0) {
                    mEmptyLayout.show(R.drawable.icon_empty_no_work, R.string.empty_no_work);
                    mRvList.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.hide();
                    mRvList.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On failure, items already shown stay; the network-error view appears only when
                // nothing is listed.
                if (mWorksAdapter.getItemCount() <= 0) {
                    mEmptyLayout.showNetworkError();
                    mRvList.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.hide();
                    mRvList.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // refreshType picks the indicator to close, ending the refresh or load-more
                // animation that started this request.
                if (refreshType == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // While mRootView is null the base implementation builds the view; after that the same
        // root is returned again, keeping its list and bound views.
        if (mRootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return mRootView;
    }

    //    <editor-fold desc="发布视频">
    private VODSVideoUploadClientImpl mVodsVideoUploadClient;

    public void startPublish(final UploadVideoInfoEntity videoUpload) {
        // Publishing can start before the layout fields are bound, so the refresh layout is looked
        // up in mRootView directly; the adapter and login entity must still be set.
        if (mRefreshLayout == null) {
            mRefreshLayout = mRootView.findViewById(R.id.srf_layout);
        }
        // Refresh is off so a pull cannot reload the list during the upload; the failure callback
        // and both publish responses turn it back on.
        mRefreshLayout.setEnableRefresh(false);
        // A new client is created and initialised for each publish before uploadWithVideoAndImg is
        // called on it.
        mVodsVideoUploadClient = new VODSVideoUploadClientImpl(mActivity.getApplication());
        mVodsVideoUploadClient.init();

        SvideoInfo sVideoInfo = new SvideoInfo();
        sVideoInfo.setTitle(videoUpload.getTitle());
        final UploadVideoEntity entity = new UploadVideoEntity();
        entity.setProgress(0);
        entity.setIs_uploading(true);
        LoginEntitiy loginEntitiy = getLoginEntity();
        entity.setWork_thumb(videoUpload.getImagePath());
        entity.setAuthor_avatar(loginEntitiy.getAvatar());
        entity.setAuthor_nickname(loginEntitiy.getNickname());
        entity.setWork_title(videoUpload.getWork_title());
        // Publish time is in whole seconds, e.g. 5_250 ms becomes 5.
        entity.setPublish_time((int) (System.currentTimeMillis() / 1000));
        // The placeholder goes to index 0; onUploadProgress updates this entity wherever it is.
        mWorksAdapter.insertToHeader(entity);
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setVideoPath(videoUpload.getVideoPath())
                .setImagePath(videoUpload.getImagePath())
                .setAccessKeyId(videoUpload.getAccessKeyId())
                .setAccessKeySecret(videoUpload.getAccessKeySecret())
                .setSecurityToken(videoUpload.getSecurityToken())
                .setExpriedTime(videoUpload.getExpriedTime())
                .setSvideoInfo(sVideoInfo)
                .build();
        mVodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(String videoId, String imageUrl) {
                // The work is registered with the returned video id and cover URL first, then the
                // local temporary files are removed.
                publishVideo(videoId, imageUrl, videoUpload);
                deleteTempFile(videoUpload);
            }

            @Override
            public void onUploadFailed(String code, String message) {
                // The SDK callback may run off the main thread, so the views are touched on the UI
                // thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(mActivity, getString(R.string.upload_failure));
                        mRefreshLayout.setEnableRefresh(true);
                        requestData(1);
                    }
                });
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
                // The product is taken in long arithmetic before the integer division and cast,
                // e.g. 3_000_000 of 8_000_000 bytes gives 300_000_000 / 8_000_000 = 37.
                final int progress = (int) (100 * uploadedSize / totalSize);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        entity.setProgress(progress);
                        // The whole adapter is redrawn because the placeholder's position is not
                        // tracked.
                        mWorksAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onSTSTokenExpried() {
                // On token expiry the client is given the same credentials that startPublish
                // received; nothing is fetched again here.
                mVodsVideoUploadClient.refreshSTSToken(videoUpload.getAccessKeyId(), videoUpload.getAccessKeySecret(),
                        videoUpload.getSecurityToken(), videoUpload.getExpriedTime());
            }

            @Override
            public void onUploadRetry(String code, String message) {

            }

            @Override
            public void onUploadRetryResume() {

            }
        });
    }

    private void deleteTempFile(UploadVideoInfoEntity videoInfoEntity) {
        // deleteTempFile needs mActivity, so it does nothing once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // The cover image is deleted whenever the fragment is attached; the video is deleted only
        // when isDeleteTempFile is set, otherwise it is passed to FileUtil.scanFile and stays on
        // disk.
        FileUtil.deleteFile(mActivity, videoInfoEntity.getImagePath());
        if (videoInfoEntity.isDeleteTempFile()) {
            FileUtil.deleteFile(mActivity, videoInfoEntity.getVideoPath());
        } else {
            FileUtil.scanFile(mActivity.getApplicationContext(), videoInfoEntity.getVideoPath());
        }
    }

    private void publishVideo(String videoId, String imageUrl, UploadVideoInfoEntity videoUpload) {
        // The location is read before the request so its latitude and longitude go out as
        // gps_latitude and gps_longitude.
        LocationUtil.Location location = LocationUtil.getFineLocation(mActivity);
        // The arguments after the callback alternate parameter names and values.
        HttpUtil.getInstance(mActivity).get("WorkPublish", String.class, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show(mActivity, getString(R.string.upload_success));
                // Success and failure both re-enable refresh and reload the first page, so the
                // grid is fetched again whichever way publishing ends.
                mRefreshLayout.setEnableRefresh(true);
                requestData(1);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                mRefreshLayout.setEnableRefresh(true);
                requestData(1);
                ToastUtil.show(getContext(), getString(R.string.api_error));
            }
        }, "video_id", videoId, "title", videoUpload.getWork_title(), "permission", videoUpload.getPermission(),
                "thumb", imageUrl, "gps_latitude", String.valueOf(location.latitude),
                "gps_longitude", String.valueOf(location.longtitude));
    }
//    </editor-fold>

//    <editor-fold desc="生命周期">

    @Override
    public void onResume() {
        // This and the following lifecycle overrides only add a log line around the base
        // behaviour.
        super.onResume();
        LogUtil.i("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i("onStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("onDestroyView");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i("onStop");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        LogUtil.i("onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);

    }
//    </editor-fold>

}
