package com.zaltatro.android.musiccircle.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music circle's "all" tab (no first-commit opener): shown, it asks for the updaters and shows their notice. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTabAllPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("dynamic/updaters", "{\"code\":0,\"data\":{\"tip\":\"2 friends posted\",\"users\":["
                    + "{\"userId\":11,\"nickname\":\"Ann\"},{\"userId\":12,\"nickname\":\"Bo\"}]}}");

    @Test
    public void shownTabShowsTheUpdatersNotice() {
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t");
        DynamicTabAllFragment tab = open(DynamicTabAllFragment.class, new Bundle());
        tab.setUserVisibleHint(true);
        View notice = tab.getView().findViewById(R.id.ll_top_new_dynamic_notice);
        TextView tip = (TextView) notice.findViewById(R.id.stv_new_dynamic_msg);
        waitUntil(() -> "2 friends posted".equals(tip.getText().toString()));
        assertEquals(View.VISIBLE, notice.getVisibility());
    }
}
