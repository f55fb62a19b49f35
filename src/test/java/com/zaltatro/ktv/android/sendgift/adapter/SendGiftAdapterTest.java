package com.zaltatro.ktv.android.sendgift.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.gift.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The gift board's rows: a big gift whose animation is not yet downloaded shows its progress. */
@RunWith(RobolectricTestRunner.class)
public class SendGiftAdapterTest {

    /** A list refresh binds the pending big gift's row again, and the row keeps its progress. */
    @Test
    public void aPendingBigGiftRowBoundAgainKeepsItsProgress() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SendGiftAdapter adapter = new SendGiftAdapter(activity, 0, 0, 0);
        adapter.setList(Collections.singletonList(new Gson().fromJson(
                "{\"id\":3,\"name\":\"Rose\",\"price\":10,\"bigGiftId\":5}", Gift.class)));
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ktv_big_gift_progress).getVisibility());
    }
}
