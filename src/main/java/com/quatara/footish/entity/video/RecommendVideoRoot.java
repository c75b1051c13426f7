package com.quatara.footish.entity.video;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

/**
 * One page of videos for the player feeds.
 */
public class RecommendVideoRoot extends BaseListEntity {

    private List<VideoDetailEntity> works;

    public List<VideoDetailEntity> getWorks() {
        return works;
    }
}
