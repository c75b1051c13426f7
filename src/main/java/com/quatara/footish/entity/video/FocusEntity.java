/*
 * Adds a list of UploadVideoEntity items, called works, to whatever BaseListEntity carries,
 * storing and returning it unchanged.
 */
package com.quatara.footish.entity.video;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

public class FocusEntity extends BaseListEntity {

    private List<UploadVideoEntity> works;

    public List<UploadVideoEntity> getWorks() {
        return works;
    }

    public void setWorks(List<UploadVideoEntity> works) {
        this.works = works;
    }
}
