/*
 * Carries one media item's path, thumbnail, type, title, duration and add time.
 */
package com.quatara.footish.media;

public class MediaInfo {
    public int    id;
    public int    type;
    public String filePath;      // 文件路径
    public String thumbnailPath;
    public String title;
    public String mimeType;       // 媒体类型
    public boolean isSquare;      //是不是正方形的
    public int     duration;      // 时长
    public long    addTime;


    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof MediaInfo) {
            MediaInfo info = (MediaInfo) obj;
            // Identity is the id alone, so two items with different paths but the same id are
            // equal, and List.contains or remove treats them as one.
            isEqual = this.id == info.id;
        }
        return isEqual;
    }
}
