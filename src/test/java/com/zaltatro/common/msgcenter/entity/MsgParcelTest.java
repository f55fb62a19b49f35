package com.zaltatro.common.msgcenter.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The build's pipeline end to end: a first-commit class, Android's Parcel under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgParcelTest {

    @Test
    public void messageSurvivesTheParcelFieldForField() {
        MsgParcel msg = new MsgParcel();
        msg.tag = "chat";
        msg.title = "标题";
        msg.content = "hello";
        msg.linkUrl = "https://example.invalid/x";
        msg.count = 7;
        msg.jumpJson = "{\"page\":1}";

        Parcel parcel = Parcel.obtain();
        msg.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MsgParcel back = MsgParcel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("chat", back.tag);
        assertEquals("标题", back.title);
        assertEquals("hello", back.content);
        assertEquals(null, back.imageUrl);
        assertEquals("https://example.invalid/x", back.linkUrl);
        assertEquals(7, back.count);
        assertEquals(null, back.extra);
        assertEquals("{\"page\":1}", back.jumpJson);
    }
}
