/*
 * Page of a user's videos: the works list plus the fields inherited from BaseListEntity.
 */
package com.quatara.footish.entity;

import com.quatara.footish.entity.video.UserInfoVideoEntity;

import java.util.List;

/**
 * 用户视频列表
 */

public class UserWorkList extends BaseListEntity {
    private List<UserInfoVideoEntity> works;

    public List<UserInfoVideoEntity> getWorks() {
        return works;
    }

    public void setWorks(List<UserInfoVideoEntity> works) {
        this.works = works;
    }
}
