package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.zaltatro.ktv.android.kroom.entity.CoverPictureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A grid row written to a parcel, as with saved state, and read back. */
@RunWith(RobolectricTestRunner.class)
public class RowInfoTest {

    @Test
    public void aRowOfCoversReadsBackItsItemsAndWhatFollowsIt() {
        Parcel parcel = Parcel.obtain();
        new RowInfo(2, Arrays.asList(new ItemSpan(6, new CoverPictureInfo()), new ItemSpan(7, new CoverPictureInfo())), 1f)
                .writeToParcel(parcel, 0);
        parcel.writeInt(9);
        parcel.setDataPosition(0);

        RowInfo row = RowInfo.CREATOR.createFromParcel(parcel);

        assertEquals(7, row.getItems().get(1).getIndex());
        assertEquals(9, parcel.readInt());
        parcel.recycle();
    }
}
