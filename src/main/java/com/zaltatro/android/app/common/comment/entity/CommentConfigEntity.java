package com.zaltatro.android.app.common.comment.entity;

/**
 * 评论的配置：data.copy 为评论能否复制。
 */
public class CommentConfigEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CopyBean copy;

        public CopyBean getCopy() {
            return copy;
        }

        public static class CopyBean {
            /** 1 为能复制评论 */
            private int canCopy;

            public int getCanCopy() {
                return canCopy;
            }

            public void setCanCopy(int canCopy) {
                this.canCopy = canCopy;
            }
        }
    }
}
