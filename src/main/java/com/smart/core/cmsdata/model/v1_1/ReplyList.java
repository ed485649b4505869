/*
 * Response bean whose data pairs a list of items with a single comment. Both use the
 * CommentList.Comment type, so the lone comment and the listed rows share one class.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class ReplyList extends BaseInfo {
    private Replys data;

    public Replys getData() {
        return data;
    }

    public static class Replys implements Serializable {
        private List<CommentList.Comment> items;
        private CommentList.Comment comment;

        public List<CommentList.Comment> getItems() {
            return items;
        }

        public CommentList.Comment getComment() {
            return comment;
        }
    }
}
