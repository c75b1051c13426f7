/*
 * Carries everything one video upload needs: local video and image paths, an access key id,
 * secret, security token and expiry string, a permission and two titles, and a flag about deleting
 * a temporary file. It implements Parcelable so it can be passed through a Bundle or Intent.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order. The
 * class does no checking or parsing, and every value stays as set.
 */
package com.quatara.footish.entity.video;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadVideoInfoEntity implements Parcelable {

    private String videoPath;
    private String imagePath;

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as a String; nothing here parses or compares it.
     */
    private String expriedTime;

    private String permission;
    private String title;
    private String work_title;
    /**
     * Only stored and parcelled here; acting on it is left to whoever reads isDeleteTempFile.
     */
    private boolean deleteTempFile;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpriedTime() {
        return expriedTime;
    }

    public void setExpriedTime(String expriedTime) {
        this.expriedTime = expriedTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWork_title() {
        return work_title;
    }

    public void setWork_title(String work_title) {
        this.work_title = work_title;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isDeleteTempFile() {
        return deleteTempFile;
    }

    public void setDeleteTempFile(boolean deleteTempFile) {
        this.deleteTempFile = deleteTempFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is videoPath, imagePath, the four credential strings, permission, title,
        // work_title, then the flag. Adding or reordering a field means changing the Parcel
        // constructor to match, or every later read shifts.
        dest.writeString(this.videoPath);
        dest.writeString(this.imagePath);
        dest.writeString(this.accessKeyId);
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.securityToken);
        dest.writeString(this.expriedTime);
        dest.writeString(this.permission);
        dest.writeString(this.title);
        dest.writeString(this.work_title);
        // The boolean is written as one byte, 1 or 0, which the constructor reads back.
        dest.writeByte(this.deleteTempFile ? (byte) 1 : (byte) 0);
    }

    public UploadVideoInfoEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. writeString/readString carry nulls
     * through, so an unset path comes back null.
     */
    protected UploadVideoInfoEntity(Parcel in) {
        this.videoPath = in.readString();
        this.imagePath = in.readString();
        this.accessKeyId = in.readString();
        this.accessKeySecret = in.readString();
        this.securityToken = in.readString();
        this.expriedTime = in.readString();
        this.permission = in.readString();
        this.title = in.readString();
        this.work_title = in.readString();
        // Any nonzero byte counts as true.
        this.deleteTempFile = in.readByte() != 0;
    }

    /**
     * Android finds this static field by reflection when unmarshalling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Parcelable.Creator<UploadVideoInfoEntity> CREATOR = new Parcelable.Creator<UploadVideoInfoEntity>() {
        @Override
        public UploadVideoInfoEntity createFromParcel(Parcel source) {
            return new UploadVideoInfoEntity(source);
        }

        @Override
        public UploadVideoInfoEntity[] newArray(int size) {
            return new UploadVideoInfoEntity[size];
        }
    };
}
