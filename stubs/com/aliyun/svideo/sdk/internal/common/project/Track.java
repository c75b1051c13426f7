// Stand-in for the Aliyun short-video SDK's project Track: an ordered list of clips.
package com.aliyun.svideo.sdk.internal.common.project;

import java.util.ArrayList;
import java.util.List;

public class Track {
    private final String type;
    private final List<Clip> clips = new ArrayList<>();

    public Track(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public List<Clip> getClipList() {
        return clips;
    }

    public void addClip(Clip clip) {
        clips.add(clip);
    }

    public void removeAllClip() {
        clips.clear();
    }
}
