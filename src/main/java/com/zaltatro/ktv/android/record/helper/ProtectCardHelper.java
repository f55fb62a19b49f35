package com.zaltatro.ktv.android.record.helper;

import android.app.Activity;
import android.view.View;

import com.zaltatro.ktv.android.common.widget.songpoint.SongPointView;

/**
 * 录歌时一句唱完的评分特效：按这句的等级（1 好、2 很好、3 完美）从音高条的箭头处飞出星星，
 * 并闪一下给出的等级提示图（没有时不画）。
 */
public class ProtectCardHelper {

    private final Activity activity;
    private final SongPointView songPointView;
    private final View[] gradeViews;

    /** goodView、greatView、perfectView 为三个等级的提示图，tipView 为它们的容器，都可为空。 */
    public ProtectCardHelper(Activity activity, SongPointView songPointView, View tipView,
                             View goodView, View greatView, View perfectView) {
        this.activity = activity;
        this.songPointView = songPointView;
        this.gradeViews = new View[]{tipView, goodView, greatView, perfectView};
    }

    /**
     * @param starsPerGrade 每个等级飞出的星星数
     * @param onShown       特效开始后执行，可为空
     */
    public void showEffect(final boolean keepTip, int delayMs, final int grade, final int starsPerGrade, final Runnable onShown) {
        if (activity == null || activity.isFinishing() || grade <= 0) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (songPointView != null) {
                    songPointView.addStars(grade * starsPerGrade);
                }
                for (int i = 1; i < gradeViews.length; i++) {
                    if (gradeViews[i] != null) {
                        gradeViews[i].setVisibility(i == grade ? View.VISIBLE : View.GONE);
                    }
                }
                if (gradeViews[0] != null) {
                    gradeViews[0].setVisibility(View.VISIBLE);
                    if (!keepTip) {
                        gradeViews[0].postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gradeViews[0].setVisibility(View.GONE);
                            }
                        }, 1000L);
                    }
                }
                if (onShown != null) {
                    onShown.run();
                }
            }
        };
        if (songPointView != null && delayMs > 0) {
            songPointView.postDelayed(show, delayMs);
        } else {
            activity.runOnUiThread(show);
        }
    }
}
