package com.zaltatro.common.widget.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A button's style code picks its look: a filled style gives a drawn background and white text,
 * a white one keeps its text in the theme colour, and the default style 7 keeps the plain button.
 */
@RunWith(RobolectricTestRunner.class)
public class KGCommonButtonTest {

    @Test
    public void styleCodePicksLook() {
        KGCommonButton button = new KGCommonButton(RuntimeEnvironment.getApplication());
        Drawable plain = button.getBackground();

        button.setStyle(7);
        assertSame(plain, button.getBackground());

        button.setStyle(12);
        assertTrue(button.getBackground() instanceof GradientDrawable);
        assertEquals(Color.WHITE, button.getCurrentTextColor());

        button.setStyle(5);
        assertEquals(Color.WHITE, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        assertNotEquals(Color.WHITE, button.getCurrentTextColor());
    }
}
