/*
 * Describes one video as shown to users: id, thumbnail, title, play URL, publish time, author
 * details, like/comment/share counts, a distance string, and whether the viewer follows the author
 * and likes the video. It implements Parcelable, and writeToParcel and the Parcel constructor
 * handle the fourteen fields in one fixed order. The only logic is in setLike_count, which
 * replaces a negative value with zero.
 */
package com.quatara.footish.entity.video;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDetailEntity implements Parcelable {

    private int work_id;
    private String work_thumb;
    private String work_title;
    private String play_url;
    /**
     * Stored as an int; no unit conversion or formatting happens in this class.
     */
    private int publish_time;
    private String author_uid;
    private String author_nickname;
    private String author_avatar;
    private int like_count;
    private int comment_count;
    private int share_count;
    /**
     * Kept as text, so any unit or formatting comes in with the value.
     */
    private String distance;
    private boolean is_followed;
    private boolean is_liked;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getWork_id() {
        return work_id;
    }

    public void setWork_id(int work_id) {
        this.work_id = work_id;
    }

    public String getWork_thumb() {
        return work_thumb;
    }

    public void setWork_thumb(String work_thumb) {
        this.work_thumb = work_thumb;
    }

    public String getWork_title() {
        return work_title;
    }

    public void setWork_title(String work_title) {
        this.work_title = work_title;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(int publish_time) {
        this.publish_time = publish_time;
    }

    public String getAuthor_uid() {
        return author_uid;
    }

    public void setAuthor_uid(String author_uid) {
        this.author_uid = author_uid;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public void setAuthor_nickname(String author_nickname) {
        this.author_nickname = author_nickname;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public int getLike_count() {
        return like_count;
    }

    /**
     * Clamps negatives: setLike_count(-3) stores 0, and setLike_count(5) stores 5. The Parcel
     * constructor assigns the field directly and so keeps whatever int was written.
     */
    public void setLike_count(int like_count) {
        this.like_count = like_count < 0 ? 0 : like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * Stored as given, unlike like_count, so a negative value is kept.
     */
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public boolean isIs_followed() {
        return is_followed;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, thumb, title, url, publish time, author uid, nickname, avatar, three
        // counts, distance, then two flags. The Parcel constructor must read them in the same
        // sequence, so a new field has to go into both at the same position.
        dest.writeInt(this.work_id);
        dest.writeString(this.work_thumb);
        dest.writeString(this.work_title);
        dest.writeString(this.play_url);
        dest.writeInt(this.publish_time);
        dest.writeString(this.author_uid);
        dest.writeString(this.author_nickname);
        dest.writeString(this.author_avatar);
        dest.writeInt(this.like_count);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.share_count);
        dest.writeString(this.distance);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_followed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_liked ? (byte) 1 : (byte) 0);
    }

    public VideoDetailEntity() {
    }

    /**
     * Mirrors writeToParcel read for read; reading an int where a String was written would
     * misalign every later field.
     */
    protected VideoDetailEntity(Parcel in) {
        this.work_id = in.readInt();
        this.work_thumb = in.readString();
        this.work_title = in.readString();
        this.play_url = in.readString();
        this.publish_time = in.readInt();
        this.author_uid = in.readString();
        this.author_nickname = in.readString();
        this.author_avatar = in.readString();
        this.like_count = in.readInt();
        this.comment_count = in.readInt();
        this.share_count = in.readInt();
        this.distance = in.readString();
        this.is_followed = in.readByte() != 0;
        // Any nonzero byte restores true.
        this.is_liked = in.readByte() != 0;
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<VideoDetailEntity> CREATOR = new Parcelable.Creator<VideoDetailEntity>() {
        @Override
        public VideoDetailEntity createFromParcel(Parcel source) {
            return new VideoDetailEntity(source);
        }

        @Override
        public VideoDetailEntity[] newArray(int size) {
            return new VideoDetailEntity[size];
        }
    };
}
