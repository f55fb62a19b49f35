/*
 * Shows a one-time highlight guide around contentView, but only for users who are not logged in
 * and only when match mode is off. A StateHolder event whose count equals this pageType drives it.
 * Turning on schedules the guide, turning off starts the guide flow, and repeated events with the
 * same state do nothing. When the guide is not ready or is dismissed, a DougeMainPopGuideEvent is
 * posted on the default EventBus.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.graphics.RectF;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.guide.Guide;
import com.zaltatro.ktv.android.common.widget.guide.HoleFrameLayout;
import com.zaltatro.ktv.android.common.widget.guide.ResourceLayoutTip;
import com.zaltatro.ktv.android.common.widget.guide.Setup;
import com.zaltatro.ktv.android.common.widget.guide.SetupNodes;
import com.zaltatro.ktv.android.common.widget.guide.Tip;
import com.zaltatro.ktv.android.events.StateHolder;
import com.zaltatro.ktv.android.kingpk.event.DougeMainPopGuideEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.util.TourRankHelper;

import de.greenrobot.event.EventBus;

public class KingPkPopGuideDelegate extends TimedGuideDelegate {

    private final int pageType;
    private boolean guideShowing;

    public KingPkPopGuideDelegate(KtvBaseFragment fragment, GuideCondition condition, int pageType) {
        super(fragment, condition, 0);
        this.pageType = pageType;
    }

    @Override
    protected void dismissGuide() {
        super.dismissGuide();
        if (contentView == null) {
            return;
        }
        // Rebuilds the guide after the base dismissal. The hole around contentView is padded 6.5
        // dp on each side with 10 dp corners, and two layout tips sit above and below it.
        guide = new Guide(SetupNodes.create().firstNode().play(
                Setup.create()
                        .setHole(
                                new HoleFrameLayout.Hole().setPaddingRectFInDp(new RectF(6.5f, 6.5f, 6.5f, 6.5f))
                                        .setRoundCornerRadiusInDp(10.0f))
                        .setHoleView(contentView).setTips(
                        new Tip[]{
                                new ResourceLayoutTip(
                                        R.layout.ktv_douge_main_rank_guide_above_hole,
                                        -1, -1, -1, 6
                                ),
                                new ResourceLayoutTip(
                                        R.layout.ktv_douge_main_rank_guide_below_hole,
                                        -1, -1, -1, 7
                                )
                        }
                )
        ).parent(), this, null);
    }

    @Override
    public boolean isRankEnabled() {
        // Adds two conditions to the base check: a logged-in user or enabled match mode turns the
        // guide off.
        return super.isRankEnabled() && !GlobalUser.isLoggedIn() && !KingPkHelper.isMatchModeEnabled();
    }

    @Override
    public Boolean checkReady() {
        return isRankEnabled() && TourRankHelper.TourRankPrefs.isShowMainTourGuide();
    }

    @Override
    protected void showGuideContent() {
        // Turns off the preference that checkReady reads, so after one showing checkReady returns
        // false.
        TourRankHelper.TourRankPrefs.setShowMainTourGuide(false);
    }

    @Override
    protected void showGuideIfReady() {
        // The base check is deferred to a later message on contentView, which must be non-null
        // here because it is used without a check.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                KingPkPopGuideDelegate.super.showGuideIfReady();
            }
        });
    }

    public void onEventMainThread(StateHolder event) {
        if (event.getCount() != pageType) {
            return;
        }

        // Acts only on changes. False to true schedules the guide and true to false starts the
        // flow; two true events in a row call scheduleGuide once.
        if (event.getEnabled() && !guideShowing) {
            scheduleGuide();
        } else if (!event.getEnabled() && guideShowing) {
            startGuideFlow();
        }

        // Stored after the branch so that the next event is compared with this one.
        guideShowing = event.getEnabled();
    }

    @Override
    protected void onGuideNotReady() {
        super.onGuideNotReady();
        EventBus.getDefault().post(new DougeMainPopGuideEvent(40));
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        EventBus.getDefault().post(new DougeMainPopGuideEvent(40));
    }
}
