package com.zaltatro.framework.musicfees.entity;

import java.util.List;

/**
 * 一条付费配置：内容、适用的入口位（entry，-1 为全部），以及命中它的用户标签条件。
 */
public class FeeConfigItem {

    private String content;
    private int entry;
    private List<FeeConfigLabel> labels;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEntry() {
        return entry;
    }

    public void setEntry(int entry) {
        this.entry = entry;
    }

    public List<FeeConfigLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<FeeConfigLabel> labels) {
        this.labels = labels;
    }

    /**
     * 一个标签条件：用户第 index 个标签值与 value 按位比较，negative 时要求没有这些位。
     */
    public static class FeeConfigLabel {
        private int value;
        private int index;
        private boolean negative;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isNegative() {
            return negative;
        }

        public void setNegative(boolean negative) {
            this.negative = negative;
        }

        @Override
        public String toString() {
            return "{index=" + index + ", value=" + value + ", n=" + (negative ? 1 : 0) + "}";
        }
    }
}
