/*
 * Page of followed users: the users list plus the fields inherited from BaseListEntity.
 */
package com.quatara.footish.entity.account;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

public class UserFollowList extends BaseListEntity {

    private List<UserFollowEntity> users;

    public List<UserFollowEntity> getUsers() {
        return users;
    }

    public void setUsers(List<UserFollowEntity> users) {
        this.users = users;
    }

}
