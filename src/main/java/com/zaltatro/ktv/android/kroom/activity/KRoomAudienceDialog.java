/*
 * Shows the room's audience list as an overlay panel on top of a host fragment. showOver adds this
 * fragment to the host's manager under the tag "audience_dialog", or reattaches one already there.
 * onViewCreated then reads the room id and statistics flag, reuses or builds the child ranking
 * page, places it in the container and styles the title bar. The back key and taps on the
 * background view both go through closeDialog, which removes the panel at once, and
 * isDialogShowing looks up the same tag to report whether it is added.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 作用: 观众
 */
@FragmentId(id = 108711733)
public class KRoomAudienceDialog extends KtvBaseTitleFragment {

    /**
     * 观众页面
     */
    private KRoomRankAudiencePageFragment audiencePage;

    /**
     * 房间id
     */
    private long roomId;

    /**
     * Child-manager tag for the ranking page; onViewCreated looks up the same literal
     * "audience_fragment" during restore.
     */
    private final String fragmentTag = "audience_fragment";

    public KRoomAudienceDialog() {
        // onViewCreated makes the same two calls on the child page.
        setInvokeFragmentFirstStartBySelf();
        setFragmentFirstStartInvoked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_audience_dialog,container,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are optional: without them roomId stays 0 and statistics tracking stays on.
        Bundle bundle = getArguments();
        if(bundle!=null){
            roomId = bundle.getLong("room_id",0);
            statisticsEnabled = bundle.getBoolean("extras_statistics",true);
        }

        // After a state restore the child manager may already hold the page, so it is fetched by
        // tag instead of creating a second one.
        if (savedInstanceState != null) {
            audiencePage = (KRoomRankAudiencePageFragment)getChildFragmentManager().
                    findFragmentByTag("audience_fragment");
        }

        // A new page is built only when none was restored, with the room id and rank type 4.
        if (audiencePage == null) {
            Bundle arguments = new Bundle();
            arguments.putLong("room_id", roomId);
            arguments.putInt("_rank_type_", 4);
            audiencePage = new KRoomRankAudiencePageFragment();
            audiencePage.setArguments(arguments);
        }
        audiencePage.setInvokeFragmentFirstStartBySelf();
        audiencePage.setFragmentFirstStartInvoked();

        // This has to run after audiencePage is set, because it adds that instance whenever no
        // tagged page exists yet.
        attachAudienceFragment();
        setupViews(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // The key is consumed after closing, so the host does not also act on the back press.
            closeDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLazyLoad() {
        // audiencePage is null until onViewCreated, so an earlier lazy load is ignored.
        if (audiencePage != null) {
            audiencePage.onLazyLoad();
        }
    }

    /**
     * Read from "extras_statistics" in onViewCreated before setupViews checks it.
     */
    private boolean statisticsEnabled = true;

    private void setupViews(View view) {
        if(statisticsEnabled) {
            UmsAgent.trackEvent(activity, "ktv_kroom_KTVroom_audiencelist_click_v130");
        }
        view.findViewById(R.id.ktv_dialog_background_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking errors are swallowed so that a tap on the background always closes the
                // panel.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                closeDialog();
            }
        });
        View titleLayout = view.findViewById(R.id.ktv_kroom_title);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(SkinManager2.getInstance().getColor(SkinColorType.USER_RANK));
        int dimension = CommonUtils.dpToPx(activity,10f);
        // Radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left; at
        // 10dp the first four values round only the two top corners.
        background.setCornerRadii(new float[]{dimension,dimension,dimension,dimension,0,0,0,0});
        titleLayout.setBackgroundDrawable(background);
    }

    private void attachAudienceFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment localCacheFragment = fm.findFragmentByTag(fragmentTag);
        // A tagged page already in the child manager is reattached; otherwise audiencePage is
        // added into the container.
        if (localCacheFragment != null) {
            transaction.attach(localCacheFragment);
        } else {
            transaction.add(R.id.ktv_kroom_container, audiencePage, fragmentTag);
        }
        transaction.commitAllowingStateLoss();
        // Runs the commit right away, so the child page is in place before setupViews runs.
        fm.executePendingTransactions();
    }

    public void showOver(KtvBaseFragment fragment) {
        try {
            // The panel joins the host's own manager and is placed in ktv_k_room_layout_main, so
            // the host's layout must contain that view; any exception is printed and the panel is
            // simply not shown.
            FragmentManager fm = fragment.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.fx_skin_fade_in,R.anim.fx_skin_fade_out);
            Fragment fragmentTmp = fm.findFragmentByTag("audience_dialog");
            if (fragmentTmp != null) {
                transaction.attach(fragmentTmp);
            } else {
                transaction.add(R.id.ktv_k_room_layout_main,this,"audience_dialog");
            }
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDialog(){
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Removes itself from the same manager it was added to; an exception, such as having
            // no manager once detached, is printed and ignored.
            transaction.remove(KRoomAudienceDialog.this);
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDialogShowing(KtvBaseFragment fragment) {
        boolean isShow = false;
        try {
            FragmentManager fm = fragment.getFragmentManager();
            Fragment fragmentTmp = fm.findFragmentByTag("audience_dialog");
            // True only when a fragment with the tag exists and is added; any exception leaves the
            // result false.
            isShow = fragmentTmp != null && fragmentTmp.isAdded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
