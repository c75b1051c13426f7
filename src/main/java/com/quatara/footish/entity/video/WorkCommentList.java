package com.quatara.footish.entity.video;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

/**
 * One page of a work's comments. total is the number of comments on the work.
 */
public class WorkCommentList extends BaseListEntity {

    private int total;
    private List<WorkCommentEntity> comments;

    public int getTotal() {
        return total;
    }

    public List<WorkCommentEntity> getComments() {
        return comments;
    }
}
