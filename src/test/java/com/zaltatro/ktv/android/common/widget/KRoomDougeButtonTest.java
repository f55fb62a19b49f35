package com.zaltatro.ktv.android.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zaltatro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A layout that gives the gradient button its text colours gets the normal one while enabled and
 * the disabled one while disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class KRoomDougeButtonTest {

    @Test
    public void theLayoutsDisabledTextColourIsUsedWhileDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.kkrdb_TextNormalColor, "#00ff00")
                .addAttribute(R.attr.kkrdb_TextDisabledColor, "#ff0000")
                .build();
        KRoomDougeButton button = new KRoomDougeButton(activity, attrs);
        int[] enabled = {android.R.attr.state_enabled};
        assertEquals(Color.GREEN, button.getTextColors().getColorForState(enabled, 0));
        assertEquals(Color.RED, button.getTextColors().getColorForState(new int[0], 0));
    }
}
