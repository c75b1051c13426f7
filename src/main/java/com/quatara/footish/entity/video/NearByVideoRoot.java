package com.quatara.footish.entity.video;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

/**
 * One page of nearby videos; each carries its distance.
 */
public class NearByVideoRoot extends BaseListEntity {

    private List<VideoDetailEntity> works;

    public List<VideoDetailEntity> getWorks() {
        return works;
    }
}
