/*
 * Pages full-screen videos in a ViewPager. Each page is inflated from a single layout, attached to
 * a NiceVideoPlayer and to the like, follow, comment, share and profile controls, and its root
 * view is kept in mRootViewList, keyed by position, while the page exists. The hosting screen
 * controls playback and refreshes pages through setCurrentIndex, likeVideo, notifyWatchView,
 * updateView and the pause-icon methods, and all of these find a page through that map. Like,
 * follow and watch actions go to the WatchPresenter, while the entities in mList are changed in
 * place so that rebuilt pages show the new state.
 */
package com.quatara.footish.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatara.footish.R;
import com.quatara.footish.activity.LoginActivity;
import com.quatara.footish.activity.user.UserInfoActivity;
import com.quatara.footish.base.BaseActivity;
import com.quatara.footish.dialog.CommentSlideDialog;
import com.quatara.footish.entity.login.LoginEntitiy;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.quatara.footish.fragment.ShareDialogFragment;
import com.quatara.footish.fragment.presenter.WatchPresenter;
import com.quatara.footish.utils.TextConversionUtil;
import com.quatara.footish.widget.player.NiceVideoPlayer;
import com.magic.commonlib.utils.SPUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * 首页播放器适配器
 */

public class VideoPagerAdapter extends PagerAdapter {


    /**
     * Receives watch-count, like and follow requests from the pages.
     */
    private WatchPresenter mWatchPresenter;
    /**
     * The constructor replaces this with the caller's list reference, so the adapter and the
     * caller share the same entity objects.
     */
    private List<VideoDetailEntity> mList = new ArrayList<>();
    private LayoutInflater inflater;

    private Context context;
    /**
     * Set only when the context is a BaseActivity, and stays null otherwise; the share button
     * needs it to reach the fragment manager.
     */
    private BaseActivity mActivity;

    /**
     * Position of the page that starts playing on its own. It is 0 unless the four-argument
     * constructor sets it.
     */
    private int mPlayerIndex = 0;
    /**
     * Cleared once the mPlayerIndex page starts, so if that page is destroyed and rebuilt later it
     * does not start playing again by itself.
     */
    private boolean mFirstStart = true;

    /**
     * Created on the first share tap and reused for all later taps on any page.
     */
    private ShareDialogFragment shareDialogFragment;

    /**
     * Maps position to page root view. Entries are added in initView and removed in destroyItem,
     * so loops over the map only reach pages the ViewPager still holds.
     */
    private SparseArray<View> mRootViewList = new SparseArray<>();

    public VideoPagerAdapter(WatchPresenter watchPresenter, List<VideoDetailEntity> list, Context context) {
        this.mWatchPresenter = watchPresenter;
        this.mList = list;
        this.context = context;
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Works like the other constructor but lets the caller choose which page starts playing; for
     * example, playerIndex 3 opens the feed playing its fourth video.
     */
    public VideoPagerAdapter(WatchPresenter watchPresenter, List<VideoDetailEntity> list, Context context, int playerIndex) {
        this.mWatchPresenter = watchPresenter;
        this.mList = list;
        this.context = context;
        this.mPlayerIndex = playerIndex;
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * instantiateItem returns the page's root view as its key, so checking identity is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry keeps setCurrentIndex, notifyIconView and the pause-icon loops away
        // from views that are no longer attached.
        if (mRootViewList.get(position) != null) {
            mRootViewList.remove(position);
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without being attached and then added by hand, so the same view is
        // both the child and the returned key.
        View view = inflater.inflate(R.layout.include_layout_video, container, false);
        initView(view, mList.get(position), position);
        container.addView(view);
        return view;
    }

    /**
     * Binds one page to its entity and installs its click handlers. The handlers capture data, so
     * they change the entity object held in mList.
     */
    private void initView(View view, final VideoDetailEntity data, int position) {
        // A video is the user's own when the user is logged in and the stored login entity's id
        // equals the author uid. Such a video gets no follow icon and shows a "more" icon in place
        // of the share label.
        boolean isSelfVideo = false;
        final SPUtil spUtil = SPUtil.getInstance(context);
        LoginEntitiy loginEntitiy = spUtil.getObject("login_entity", LoginEntitiy.class);
        if (spUtil.isLoginState()) {
            if ((loginEntitiy != null) && loginEntitiy.getFoot_love_id().equals(data.getAuthor_uid())) {
                isSelfVideo = true;
            }
        }

        ImageView iv_cover = view.findViewById(R.id.iv_cover);
        // The first frame is read off the main thread and set as the cover's background, and the
        // cover is also handed to the player.
        setVideoThumbnail(iv_cover, data.getPlay_url());

        final NiceVideoPlayer niceVideoPlayer = view.findViewById(R.id.videoPlayer);
        niceVideoPlayer.setBgImageView(iv_cover);
        niceVideoPlayer.setUp(data.getPlay_url(), null);

        // The page is registered before the auto-start check so that later index-based calls can
        // find it.
        mRootViewList.put(position, view);

        // Example: with mPlayerIndex 2, building pages 1, 2 and 3 starts only page 2, and a later
        // rebuild of page 2 does not start it because mFirstStart is then false.
        if (position == mPlayerIndex && mFirstStart) {
            mFirstStart = false;
            niceVideoPlayer.start(0);
            // A watch is counted here and in setCurrentIndex, each time a page is started.
            mWatchPresenter.addWatchCount(data.getWork_id());
        }

        final ImageView iv_avatar = view.findViewById(R.id.iv_avatar);
        final TextView tv_likeCount = view.findViewById(R.id.tv_like);
        final TextView tv_commentCount = view.findViewById(R.id.tv_comment);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_title = view.findViewById(R.id.tv_content);
        final ImageView iv_like = view.findViewById(R.id.iv_like);
        final TextView tv_share = view.findViewById(R.id.tv_share);
        final ImageView iv_focus = view.findViewById(R.id.iv_focus);

        // The follow icon is shown only for an author not yet followed, and never on the user's
        // own video.
        if (!data.isIs_followed() && !isSelfVideo) {
            iv_focus.setVisibility(View.VISIBLE);
            iv_focus.setImageResource(R.drawable.home_avatar_focus);
        } else {
            iv_focus.setVisibility(View.INVISIBLE);
        }

        iv_cover.setVisibility(View.VISIBLE);

        Glide.with(context).load(data.getAuthor_avatar()).placeholder(R.drawable
                .icon_default_head_small).into(iv_avatar);

        if (data.isIs_liked()) {
            iv_like.setImageResource(R.drawable.home_like_selected);
        } else {
            iv_like.setImageResource(R.drawable.home_like_normal);
        }

        // Both counts go through TextConversionUtil, which the like and comment handlers also use
        // when they update the counts.
        tv_likeCount.setText(TextConversionUtil.conversion(context, data.getLike_count()));
        tv_commentCount.setText(TextConversionUtil.conversion(context, data.getComment_count()));

        Drawable drawable;
        if (isSelfVideo) {
            drawable = context.getResources().getDrawable(R.drawable.icon_video_more);
            tv_share.setText("");
        } else {
            drawable = context.getResources().getDrawable(R.drawable.home_share);
            tv_share.setText(context.getString(R.string.share));
        }
        // setCompoundDrawables needs bounds set beforehand; here the drawable's minimum size is
        // used, and the drawable sits above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_share.setCompoundDrawables(null, drawable, null, null);


        tv_name.setText("@" + data.getAuthor_nickname());
        tv_title.setText(data.getWork_title());

        iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to the login screen, and nothing else
                // changes.
                if (!spUtil.isLoginState()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Nothing happens if the author is already followed. Otherwise every entity in
                    // mList by the same author is marked followed, notifyIconView hides the icon
                    // on every built page for that author, and then the presenter gets the follow
                    // request.
                    if (!data.isIs_followed()) {
                        for (VideoDetailEntity videoDetailEntity : mList) {
                            // Entities with an empty author uid are skipped, so they never count
                            // as the same author.
                            if (!TextUtils.isEmpty(videoDetailEntity.getAuthor_uid()) && videoDetailEntity
                                    .getAuthor_uid().equals(data.getAuthor_uid())) {
                                videoDetailEntity.setIs_followed(true);
                            }
                        }
                        notifyIconView();
                        mWatchPresenter.onFocus(data.getAuthor_uid(), true);
                    }
                }
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mActivity must be non-null here, which means the context given to the
                // constructor must be a BaseActivity.
                if (shareDialogFragment == null) {
                    shareDialogFragment = new ShareDialogFragment();
                }
                // The reused dialog is given this page's player and entity on every tap, so it
                // always acts on the page that was tapped.
                shareDialogFragment.setData(niceVideoPlayer, data);
                shareDialogFragment.show(mActivity.getSupportFragmentManager(), "share");
            }
        });

        // Tapping the name or the avatar opens the author's profile.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoActivity.start(context, data.getAuthor_uid());
            }
        });

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.start(context, data.getAuthor_uid());
            }
        });

        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!spUtil.isLoginState()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The like state flips at once, without waiting for the presenter: the entity,
                    // the icon and the count all change. For example, 99 likes becomes 100 on a
                    // like and goes back to 99 on an unlike.
                    if (!data.isIs_liked()) {
                        mWatchPresenter.onLike(String.valueOf(data.getWork_id()), true);
                        data.setIs_liked(true);
                        iv_like.setImageResource(R.drawable.home_like_selected);
                        data.setLike_count(data.getLike_count() + 1);
                    } else {
                        mWatchPresenter.onLike(String.valueOf(data.getWork_id()), false);
                        data.setIs_liked(false);
                        iv_like.setImageResource(R.drawable.home_like_normal);
                        data.setLike_count(data.getLike_count() - 1);
                    }
                    tv_likeCount.setText(TextConversionUtil.conversion(context, data
                            .getLike_count()));
                }
            }
        });

        tv_commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new comment dialog is made on each tap for this work id.
                CommentSlideDialog dialog = new CommentSlideDialog(context, String.valueOf(data
                        .getWork_id()));
                dialog.setCommendSuccessListener(new CommentSlideDialog.OnCommendSuccessListener() {
                    @Override
                    public void onSuccess() {
                        // Only a successful comment raises the local count, by one.
                        data.setComment_count(data.getComment_count() + 1);
                        tv_commentCount.setText(TextConversionUtil.conversion(context, data
                                .getComment_count()));
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Marks the video at index as liked from outside the page, and only if it is not liked yet, so
     * repeated calls do not count twice. The entity and the presenter are always updated, while
     * the icon and count change only if that page is built.
     */
    public void likeVideo(VideoDetailEntity entity, int index) {
        if (!entity.isIs_liked()) {
            entity.setIs_liked(true);
            mWatchPresenter.onLike(String.valueOf(entity.getWork_id()), true);
            entity.setLike_count(entity.getLike_count() + 1);
            if (mRootViewList.get(index) != null) {
                TextView tv_likeCount = mRootViewList.get(index)
                        .findViewById(R.id.tv_like);
                ImageView iv_like = mRootViewList.get(index).findViewById(R.id.iv_like);
                iv_like.setImageResource(R.drawable.home_like_selected);
                tv_likeCount.setText(TextConversionUtil.conversion(context, entity
                        .getLike_count()));
            }
        }
    }

    /**
     * Gets a frame on the io scheduler and delivers it on the main thread, where view changes must
     * happen.
     */
    private void setVideoThumbnail(final ImageView iv, final String url) {

        //开启子线程处理视频帧

        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // This overload of setDataSource takes a URL together with request headers,
                    // and here it is given none.
                    media.setDataSource(url, new HashMap<String, String>());
                    // getFrameAtTime with no argument may return null, in which case the stream
                    // completes without emitting and the cover keeps its current background.
                    Bitmap bitmap = media.getFrameAtTime();
                    if (bitmap != null) {
                        e.onNext(bitmap);
                    } else {
                        e.onComplete();
                    }
                } catch (IllegalArgumentException e1) {
                    // Errors are printed and then dropped, so the stream neither emits nor fails,
                    // and the subscriber needs no error handler.
                    e1.printStackTrace();
                } catch (RuntimeException r) {
                    r.printStackTrace();
                } finally {
                    // The retriever is released on every path, and any failure while releasing is
                    // also only printed.
                    try {
                        media.release();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                // The activity's resources let the BitmapDrawable scale the frame for the screen's
                // density.
                iv.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
        });
    }

    private void setAttitudeVideo() {

    }


    /**
     * Called when page index becomes current. If that page is built, the covers on all built pages
     * are shown again, its player is started, all pause icons are hidden and a watch is counted;
     * if the page is not built, nothing happens.
     */
    public void setCurrentIndex(int index) {
        View mRootView = mRootViewList.get(index);
        if (mRootView != null) {
            final NiceVideoPlayer niceVideoPlayer = mRootView.findViewById(R
                    .id.videoPlayer);
            // Covers on every built page are shown again, including pages that are not current.
            for (int i = 0; i < mRootViewList.size(); i++) {
                int key = mRootViewList.keyAt(i);
                ImageView mCover = mRootViewList.get(key).findViewById(R.id.iv_cover);
                mCover.setVisibility(View.VISIBLE);
            }
            niceVideoPlayer.start(0);
            dismissAllPauseView();

            // mList.get(index) is safe here because a built page always has a list entry at its
            // position.
            mWatchPresenter.addWatchCount(mList.get(index).getWork_id());
        }
    }

    /**
     * Keys are list positions, so mList.get(key) is the entity of that page. As in initView, the
     * icon is hidden for a followed author and for the user's own video.
     */
    public void notifyIconView() {
        // The login state and the login entity are read once and used for the whole loop.
        SPUtil spUtil = SPUtil.getInstance(context);
        LoginEntitiy loginEntitiy = spUtil.getObject("login_entity", LoginEntitiy.class);
        for (int i = 0; i < mRootViewList.size(); i++) {
            int key = mRootViewList.keyAt(i);
            ImageView iv_focus = mRootViewList.get(key).findViewById(R.id.iv_focus);
            // Example: after the user follows author A from any page, every built page whose
            // entity has A as its author is now marked followed and hides its icon.
            if (mList.get(key).isIs_followed() || (spUtil.isLoginState() && loginEntitiy != null
                    && loginEntitiy.getFoot_love_id().equals(mList.get(key).getAuthor_uid()))) {
                iv_focus.setVisibility(View.INVISIBLE);
            } else {
                iv_focus.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds one to the comment count of the entity at index and shows the new count, but only if
     * that page is built; otherwise the entity is not changed.
     */
    public void notifyWatchView(int index) {
        View rootView = mRootViewList.get(index);
        if (rootView != null) {
            TextView tv_comment = rootView.findViewById(R.id.tv_comment);
            VideoDetailEntity entity = mList.get(index);
            entity.setComment_count(entity.getComment_count() + 1);
            tv_comment.setText(TextConversionUtil.conversion(context, entity.getComment_count()));
        }
    }

    /**
     * Shows or hides the pause icon of page index. Unlike the other index-based methods it has no
     * null check, so index must be a page that is built.
     */
    public void updateView(int index, boolean isShow) {
        ImageView ivPause = mRootViewList.get(index).findViewById(R.id.iv_pause);
        if (isShow) {
            ivPause.setVisibility(View.VISIBLE);
        } else {
            ivPause.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * Returns true if any built page shows its pause icon, and false when none does or when no
     * page is built.
     */
    public boolean getPauseIconVisible() {
        for (int i = 0; i < mRootViewList.size(); i++) {
            int key = mRootViewList.keyAt(i);
            ImageView iv_pause = mRootViewList.get(key).findViewById(R.id.iv_pause);
            if (iv_pause.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
    /**
     * Hides the pause icon on every built page; setCurrentIndex calls this after starting a
     * player.
     */
    public void dismissAllPauseView() {
        for (int i = 0; i < mRootViewList.size(); i++) {
            int key = mRootViewList.keyAt(i);
            ImageView iv_pause = mRootViewList.get(key).findViewById(R.id.iv_pause);
            iv_pause.setVisibility(View.INVISIBLE);
        }
    }

}
