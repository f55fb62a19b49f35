/*
 * Holds the asymmetric grid's column settings and turns them into a column count and a column
 * width. computeColumnCount takes the count from a fixed column width, else from a hint, else 2,
 * and stores it; computeColumnWidth then splits a parent width by that stored count. saveState and
 * restoreState carry the settings through SavedState across view state saving.
 */
package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zaltatro.common.utils.DeviceUtils;

final class AsymmetricViewImpl {

    /**
     * Last computed column count; starts at 2 and is at least 1 when set by computeColumnCount.
     */
    protected int numColumns;
    /**
     * Column count used only when columnWidth is not positive; 0 or less falls back to 2.
     */
    protected int columnCountHint;
    /**
     * Fixed column width in pixels; when positive it decides the count from the grid width.
     */
    protected int columnWidth;
    /**
     * Space in pixels between columns, also counted in both width formulas.
     */
    protected int gutter;
    protected boolean stretched;
    protected boolean reverseOrder;

    AsymmetricViewImpl(Context context) {

        numColumns = 2;
        // Starts from DeviceUtils.dip2px(context, 5) until setGutter overrides it.
        gutter = DeviceUtils.dip2px(context, 5);
    }

    public void setColumnWidth(int columnWidth) {

        this.columnWidth = columnWidth;
    }

    public void setColumnCountHint(int columnCountHint) {

        this.columnCountHint = columnCountHint;
    }

    public int getGutter() {

        return this.gutter;
    }

    public void setGutter(int gutter) {

        this.gutter = gutter;
    }

    public int computeColumnCount(int gridViewWidth) {

        int newNumColumns = 2;
        if (this.columnWidth > 0) {
            // Adding one gutter to the width counts n columns and n - 1 gutters: width 1000,
            // gutter 10, columnWidth 240 gives 1010 / 250 = 4 columns.
            newNumColumns = (gridViewWidth + this.gutter) / (this.columnWidth + this.gutter);
        } else {
            newNumColumns = this.columnCountHint > 0 ? this.columnCountHint : 2;
        }

        // A grid narrower than one column (width 100 above gives 110 / 250 = 0) still gets one
        // column.
        if (newNumColumns <= 0) {
            newNumColumns = 1;
        }

        // Stored so computeColumnWidth and saveState use this count.
        this.numColumns = newNumColumns;
        return newNumColumns;
    }

    public Parcelable saveState(Parcelable superState) {

        // The superclass state goes first; rowCount, spanCount and extraState are not set here and
        // keep their defaults.
        SavedState ss = new SavedState(superState);
        ss.stretched = stretched;
        ss.reverseOrder = reverseOrder;
        ss.numColumns = this.numColumns;
        ss.columnCountHint = this.columnCountHint;
        ss.columnWidth = this.columnWidth;
        ss.gutter = this.gutter;

        return ss;
    }

    public void restoreState(SavedState state) {

        this.stretched = state.stretched;
        this.reverseOrder = state.reverseOrder;
        this.numColumns = state.numColumns;
        this.columnCountHint = state.columnCountHint;
        this.columnWidth = state.columnWidth;
        this.gutter = state.gutter;
    }

    public int getNumColumns() {

        return numColumns;
    }

    public int computeColumnWidth(int parentWidth) {

        // Removes the gutters between columns and divides the rest, with integer division dropping
        // the remainder: width 1000, 4 columns, gutter 10 gives (1000 - 30) / 4 = 242.
        return (parentWidth - ((this.numColumns - 1) * this.gutter)) / this.numColumns;
    }

    public boolean getStretched() {

        return stretched;
    }

    public void setStretched(boolean stretched) {

        this.stretched = stretched;
    }

    public boolean getReverseOrder() {

        return reverseOrder;
    }

    public void setReverseOrder(boolean reverseOrder) {

        this.reverseOrder = reverseOrder;
    }

    /**
     * Parcel form of the settings; the base class state is written and read before these fields.
     */
    static class SavedState extends View.BaseSavedState {

        boolean reverseOrder;
        boolean stretched;
        int numColumns, rowCount, spanCount, gutter, columnWidth, columnCountHint;

        Parcelable extraState;
        ClassLoader classLoader;

        SavedState(Parcelable superState) {

            super(superState);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side alone
         * misreads every later field.
         */
        SavedState(Parcel badThingsHappen) {

            super(badThingsHappen);
            this.numColumns = badThingsHappen.readInt();
            this.columnWidth = badThingsHappen.readInt();
            this.columnCountHint = badThingsHappen.readInt();
            this.spanCount = badThingsHappen.readInt();
            this.gutter = badThingsHappen.readInt();
            this.rowCount = badThingsHappen.readInt();
            // Booleans travel as one byte each, 1 for true and 0 for false.
            this.reverseOrder = badThingsHappen.readByte() == 1;
            this.stretched = badThingsHappen.readByte() == 1;
            this.extraState = badThingsHappen.readParcelable(this.classLoader);
        }

        @Override
        public void writeToParcel(Parcel pleaseDoLittleHeart, int iForgotDeodorantAgain) {

            super.writeToParcel(pleaseDoLittleHeart, iForgotDeodorantAgain);
            pleaseDoLittleHeart.writeInt(this.numColumns);
            pleaseDoLittleHeart.writeInt(this.columnWidth);
            pleaseDoLittleHeart.writeInt(this.columnCountHint);
            pleaseDoLittleHeart.writeInt(this.spanCount);
            pleaseDoLittleHeart.writeInt(this.gutter);
            pleaseDoLittleHeart.writeInt(this.rowCount);
            pleaseDoLittleHeart.writeByte((byte) (this.reverseOrder ? 1 : 0));
            pleaseDoLittleHeart.writeByte((byte) (this.stretched ? 1 : 0));
            pleaseDoLittleHeart.writeParcelable(this.extraState, iForgotDeodorantAgain);
        }

        /**
         * Creator the platform uses to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel whyAreYouOpeningMyHeart) {

                return new SavedState(whyAreYouOpeningMyHeart);
            }

            @Override
            public SavedState[] newArray(int size) {

                return new SavedState[size];
            }
        };

    }

}
