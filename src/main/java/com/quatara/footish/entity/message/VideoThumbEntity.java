/*
 * Parcelable pair of a video file path and its thumbnail Bitmap, so both can be sent between
 * Android components together.
 */
package com.quatara.footish.entity.message;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频路径及其缩略图
 */

public class VideoThumbEntity implements Parcelable {
    private Bitmap bitmap;
    private String video_path;

    public VideoThumbEntity(String video_path, Bitmap bitmap) {
        this.video_path = video_path;
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the path first and then the bitmap; the Parcel constructor reads them in the same
        // order. The bitmap is written whole, so large thumbnails make the parcel larger.
        dest.writeString(this.video_path);
        dest.writeParcelable(this.bitmap, flags);
    }

    protected VideoThumbEntity(Parcel in) {
        this.video_path = in.readString();
        // Bitmap's class loader lets readParcelable find the Bitmap creator.
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoThumbEntity> CREATOR = new Parcelable.Creator<VideoThumbEntity>() {
        @Override
        public VideoThumbEntity createFromParcel(Parcel source) {
            return new VideoThumbEntity(source);
        }

        @Override
        public VideoThumbEntity[] newArray(int size) {
            return new VideoThumbEntity[size];
        }
    };
}
