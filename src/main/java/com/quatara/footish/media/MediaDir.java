/*
 * Describes one media directory for listing, with its name, cover thumbnail, file count and ids.
 */
package com.quatara.footish.media;

public class MediaDir {
    public int    type;
    public int    id;
    public String thumbnailUrl;        // 缩略图url
    public int    fileCount;           // 文件个数
    public String dirName;             // 目录名
    public String VideoDirPath;
    public int resId;

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof MediaDir) {
            MediaDir md = (MediaDir) obj;
            // Two directories are equal when their names match, and a null dirName on this object
            // throws NullPointerException.
            isEqual = dirName.equals(md.dirName);
        }
        return isEqual;
    }
}
