/*
 * Two senses of movement along a scroll axis: START negates an amount and treats negative deltas
 * as outward, while END keeps the amount unchanged and treats positive deltas as outward.
 */
package com.zaltatro.ktv.android.freelysing.discretescrollview;

enum ScrollDirection {
    START {
        @Override
        public int applyDirection(int scrollAmount) {
            return -1 * scrollAmount;
        }

        @Override
        public boolean isOutward(int delta) {
            return delta < 0;
        }
    },
    END {
        @Override
        public int applyDirection(int scrollAmount) {
            return scrollAmount;
        }

        @Override
        public boolean isOutward(int delta) {
            return delta > 0;
        }
    };

    public abstract int applyDirection(int scrollAmount);

    public abstract boolean isOutward(int delta);


    /**
     * A delta of zero or less maps to START.
     */
    public static ScrollDirection fromOffset(int offsetDelta) {
        return (offsetDelta > 0) ? END : START;
    }
}
