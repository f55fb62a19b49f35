package com.zaltatro.android.userCenter.ktvapp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendFansListener;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendPermissionView;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.framework.database.contact.ContactEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A friend application row on the add-friend page, and the contacts-permission prompt. */
@RunWith(RobolectricTestRunner.class)
public class FriendApplyAndPermissionTest {

    /** The edit-remark button shown on an application with a remark name edits that application's remark. */
    @Test
    public void editRemarkOnAnApplicationEditsThatApplication() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        FriendFansEntity apply = new FriendFansEntity();
        apply.nickname = "Bo";
        apply.remarkName = "Bob";
        final FriendFansEntity[] edited = new FriendFansEntity[1];
        AddFriendAdapter adapter = new AddFriendAdapter(fragment);
        adapter.setActionListener(new FriendFansListener() {
            public void onEntryLoaded(ContactEntity c) { }
            public void onEntryUpdated(ContactEntity c) { }
            public void onEntryRemoved(ContactEntity c) { }
            public void onAccept(FriendFansEntity f) { }
            public void onReject(FriendFansEntity f) { edited[0] = f; }
            public void onLoadFailed(ContactEntity c) { }
        });
        adapter.addAppliedFriends(Collections.singletonList(apply));
        View row = adapter.getView(0, null, new FrameLayout(activity));
        row.findViewById(R.id.kg_btn_friend_edit_remark).performClick();
        assertSame(apply, edited[0]);
    }

    /** With contacts permission already granted, the prompt's button goes on instead of opening settings. */
    @Test
    public void withPermissionThePromptButtonGoesOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.ktvapp_user_center_invite_contact, null);
        FriendPermissionView prompt = new FriendPermissionView(page.findViewById(R.id.v_guiding));
        final boolean[] next = new boolean[1];
        prompt.setCallback(new FriendPermissionView.Callback2() {
            public void onNextAction() { next[0] = true; }
        });
        prompt.show();
        page.findViewById(R.id.btn_next).performClick();
        assertTrue(next[0]);
    }
}
