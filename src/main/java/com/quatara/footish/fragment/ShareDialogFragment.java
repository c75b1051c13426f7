/*
 * Shows a bottom sheet that, when share is tapped, grabs the frame the player is currently
 * showing. On an IO thread it stamps a logo, the author ID, a caption and a download-code image
 * onto that frame, then saves the result to local storage. Back on the main thread it shows a
 * success toast and closes; any exception during the capture shows an error toast and closes
 * instead. setData must supply the player and video before share is tapped, because the background
 * work reads both.
 */
package com.quatara.footish.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatara.footish.R;
import com.quatara.footish.application.App;
import com.quatara.footish.entity.video.VideoDetailEntity;
import com.quatara.footish.widget.player.NiceVideoPlayer;
import com.lzy.imagepicker.util.BitmapUtil;
import com.magic.commonlib.utils.FileUtil;
import com.magic.commonlib.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ShareDialogFragment extends BottomSheetDialogFragment {

    private NiceVideoPlayer videoPlayer;
    private VideoDetailEntity videoDetailEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate, not
        // onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Activity_login);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_video_share, container);
        rootView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCrop();
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    /**
     * Only keeps references. Neither value is written to a Bundle, so both are null in an instance
     * the system recreates, and the capture then fails into the error toast.
     */
    public void setData(NiceVideoPlayer niceVideoPlayer, VideoDetailEntity videoDetailEntity) {
        videoPlayer = niceVideoPlayer;
        this.videoDetailEntity = videoDetailEntity;
    }

    /**
     * Steps run in this order: open the retriever on the play URL, take the nearest frame to the
     * player's position, decorate it, emit it, save it, and release the retriever. subscribeOn(io)
     * keeps the decoding off the main thread, and observeOn(mainThread) moves the toast and
     * dismiss back onto it.
     */
    private void startCrop() {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    // The play URL is handed to the retriever with an empty header map; a null
                    // entity or URL throws here and lands in the catch below.
                    mediaMetadataRetriever.setDataSource(videoDetailEntity.getPlay_url(), new HashMap<String, String>());
                    // Player position is in milliseconds, the retriever expects microseconds
                    Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(videoPlayer.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                    // getShareBitmap returns null once the fragment is detached. The stream then
                    // completes with no item, so neither toast appears and dismiss is not called.
                    Bitmap bitmap = getShareBitmap(frameAtTime);
                    if (bitmap != null) {
                        // The bitmap is emitted before it is saved, so the success toast and
                        // dismiss can run on the main thread while saveToLocal is still working on
                        // this IO thread.
                        e.onNext(bitmap);
                        FileUtil.saveToLocal(getActivity(), bitmap, "fade");
                    } else {
                        e.onComplete();
                    }
                } catch (Exception ex) {
                    // After detachment getActivity can return null, so the error toast is only
                    // posted while the fragment is still added; the stack trace is printed either
                    // way.
                    if (isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(App.mAppContext, R.string.crop_window_error);
                                dismiss();
                            }
                        });
                    }
                    ex.printStackTrace();
                } finally {
                    try {
                        // Sits in finally so the retriever is released on success, on the null
                        // branch and after an exception. A RuntimeException from release is
                        // printed and swallowed.
                        mediaMetadataRetriever.release();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // Runs on the main thread for the single emitted bitmap and closes the
                        // sheet afterwards.
                        ToastUtil.show(App.mAppContext, R.string.crop_window_ok);
                        dismiss();
                    }
                });
    }

    /**
     * Builds the image in four passes, each taking the previous pass's bitmap: logo at top left,
     * author ID text at top left, caption at bottom right, then the download-code image at bottom
     * right. The numeric arguments go to BitmapUtil unchanged. It returns null when the fragment
     * is not added.
     */
    private Bitmap getShareBitmap(Bitmap bitmap) {
        Bitmap shareBitmap = null;
        // getActivity and getString need an attached fragment, so all the drawing is skipped when
        // it is not added.
        if (isAdded()) {
            Bitmap shareLogo = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_share_logo);
            Bitmap downloadCode = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_down_erweima);

            Bitmap withLogo = BitmapUtil.createWaterMaskLeftTop(getActivity(), bitmap, shareLogo, 18, 18);
            // Plain concatenation: a uid of "42" gives "ID: 42", and a null uid gives "ID: null".
            String authorId = "ID: " + videoDetailEntity.getAuthor_uid();
            Bitmap withAuthorId = BitmapUtil.drawTextToLeftTop(getActivity(), withLogo, authorId, 12, Color.WHITE, 58, 30);
            String desc = getString(R.string.down_app);
            Bitmap withText = BitmapUtil.drawTextToRightBottom(getActivity(), withAuthorId, desc, 12, Color.WHITE, 15, 10);
            shareBitmap = BitmapUtil.createWaterMaskRightBottom(getActivity(), withText, downloadCode, 28, 28);
        }
        return shareBitmap;
    }
}
