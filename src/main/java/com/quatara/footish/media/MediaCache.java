/*
 * Pairs one media directory with the list of media items kept for it.
 */
package com.quatara.footish.media;

import java.util.List;

public class MediaCache {
    public MediaDir dir;
    public List<MediaInfo> list;
}
