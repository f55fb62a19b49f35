package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

import java.util.List;

/**
 * 直播间页：按 FRAGMENT_TYPE 在容器里放直播间（0，LiveRoomFragment）或直播结束页（1，LiveEndFragment），
 * 参数原样交给它；直播间结束时换成结束页。
 */
public class LiveRoomContainerFragment extends KtvBaseFragment {

    /** 进入直播间的位置（统计用）。 */
    public static final String FROM_TYPE = "FROM_TYPE";
    /** 0 直播间，1 直播结束页。 */
    public static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";

    private FragmentManager childFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_live_room_container_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (args.getInt(FRAGMENT_TYPE, 0) == 1) {
            showChild(new LiveEndFragment(), args);
        } else {
            showChild(new LiveRoomFragment(), args);
        }
    }

    /** 直播间换成结束页。 */
    public void goToLiveEndFragment(Bundle bundle) {
        showChild(new LiveEndFragment(), bundle);
    }

    /** 直播间里不该触发页面滑动的控件登记在这个页面上。 */
    public LiveRoomContainerFragment getContainerView() {
        return this;
    }

    // The page stack starts, resumes and pauses only this page: the room or end page inside gets
    // the same calls (the room asks for the guest's room info on its first start).
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        KtvBaseFragment child = currentChild();
        if (child != null) {
            child.onFragmentFirstStart();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        KtvBaseFragment child = currentChild();
        if (child != null) {
            child.onFragmentResume();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        KtvBaseFragment child = currentChild();
        if (child != null) {
            child.onFragmentPause();
        }
    }

    private KtvBaseFragment currentChild() {
        if (childFragmentManager == null) {
            return null;
        }
        childFragmentManager.executePendingTransactions();
        Fragment f = childFragmentManager.findFragmentById(R.id.ktv_live_room_container);
        return f instanceof KtvBaseFragment ? (KtvBaseFragment) f : null;
    }

    private void showChild(KtvBaseFragment fragment, Bundle args) {
        if (!isAlive() || childFragmentManager == null) {
            return;
        }
        fragment.setArguments(args);
        childFragmentManager.beginTransaction().replace(R.id.ktv_live_room_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the room or end page first.
        if (keyCode == KeyEvent.KEYCODE_BACK && childFragmentManager != null) {
            List<Fragment> fs = childFragmentManager.getFragments();
            for (int i = fs.size() - 1; i >= 0; i--) {
                Fragment f = fs.get(i);
                if (f instanceof KtvBaseFragment && ((KtvBaseFragment) f).onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
