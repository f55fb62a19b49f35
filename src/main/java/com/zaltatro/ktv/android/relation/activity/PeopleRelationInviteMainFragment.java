/*
 * Builds an invite screen as a swipe container with two tab pages, follow and fans, and turns an
 * invite picked in a list into an apply dialog. initArguments registers the tab pages,
 * initKtvSwipeDelegate installs the delegate, and onFirstStart is forwarded to it on the first
 * start. onViewCreated reads the "fid" argument and wires the publish button to
 * RelationTopicListFragment with fromType 2. onInvite copies the chosen KingPkFriend into a
 * PlayerBase and binds it, together with fid, into one reused RelationApplyDialog.
 */
package com.zaltatro.ktv.android.relation.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.relation.adapter.RelationPeopleAdapter;
import com.zaltatro.ktv.android.relation.dialog.RelationApplyDialog;
import com.zaltatro.ktv.stat.UmsAgent;

@FragmentId(id = 435244465)
public class PeopleRelationInviteMainFragment extends KtvSwipeFragmentContainer
        implements RelationPeopleAdapter.OnInviteListener {

    /**
     * Read from the fragment arguments in onViewCreated and passed to every apply dialog binding;
     * Bundle.getInt gives 0 if the key is absent.
     */
    private int fid;
    private boolean loaded = false;
    /**
     * Created on the first invite and then reused, so each later invite only rebinds the same
     * dialog.
     */
    private RelationApplyDialog applyDialog; // 邀约提交弹窗

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_relation_invite_main_fragment,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fid = getArguments().getInt("fid");
        if (getTitleBar() != null) {
            getTitleBar().setTitle("邀请朋友");
            getTitleBar().setRightMenuVisible(false);
        }
        findViewById(R.id.ktv_btn_publish).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tracking errors are swallowed so that a failure there never stops the
                        // navigation below.
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {}
                        // The click event is only reported when the visible tab is a
                        // RelationInviteBaseFragment, because its APM delegate is sent with the
                        // event.
                        if (getCurrentFragment2() != null
                                && getCurrentFragment2() instanceof RelationInviteBaseFragment) {
                            UmsAgent.trackEventWithTwoParams(activity,
                                    "ktv_singerpk_relation_invite_click", "1", "2",
                                    ((RelationInviteBaseFragment) getCurrentFragment2())
                                            .findApmDelegate());
                        }
                        Bundle params = new Bundle();
                        params.putInt("fromType", 2);
                        FragmentLauncher.startFragment(RelationTopicListFragment.class,
                                params);
                    }
                });
    }

    /**
     * Builds the dialog lazily on first use, then binds the player and fid with both trailing
     * arguments fixed at 0.
     */
    private void showApplyDialog(PlayerBase playerBase) {
        if (applyDialog == null) {
            applyDialog = new RelationApplyDialog(activity);
        }
        applyDialog.bindRelation(playerBase, fid, 0, 0);
    }

    @Override
    protected void initKtvSwipeDelegate() {
        // onFragmentFirstStart forwards the first start only to a KtvSwipeDelegate2, which is the
        // type installed here.
        swipeDelegate = new KtvSwipeDelegate2(this, this);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        // Tabs are added in this order, so follow is the first page and fans the second.
        setParentFragment(this);
        setTabViewIds(R.id.ktv_swipe_tab, R.id.ktv_swipe_viewpage);
        addTabFragment(getString(R.string.ktv_focus),
                RelationInviteFollowFragment.class);
        addTabFragment(getString(com.zaltatro.common.R.string.ktv_navigation_fans),
                RelationInviteFansFragment.class);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).onFirstStart();
        }
    }

    @Override
    public void onInvite(KingPkFriend data) {
        // Only avatar, name, gender and user id are copied across, so the dialog sees no other
        // PlayerBase fields.
        PlayerBase playerBase = new PlayerBase();
        playerBase.setHeadImg(data.getUserAvatar());
        playerBase.setNickname(data.getUserName());
        playerBase.setSex(data.getGender());
        playerBase.setPlayerId(data.getUserId());
        showApplyDialog(playerBase);
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

}
