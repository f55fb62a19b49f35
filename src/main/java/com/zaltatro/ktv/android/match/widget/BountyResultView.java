/*
 * Plays one or two flying-icon animations inside this layout and reports completion through
 * OnAnimListener. addFlowerAnimations builds count Shard entries per path, each with y set
 * randomly from 800 to 1299, a 20 dp size and an origin jittered around the middle of its path.
 * Each list, with the shared Random, goes to a new FlowerAnimView that animates from its source
 * point to its target. onAnimEnd removes each child when it reports its end.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.match.widget.a.Shard;

import java.util.ArrayList;
import java.util.Random;

public class BountyResultView extends RelativeLayout implements FlowerAnimView.AnimListener {

    private Context context;
    private Interpolator interpolator = new LinearInterpolator();
    public OnAnimListener animListener;
    private boolean animFinished;
    private Random random;

    public BountyResultView(Context context) {
        super(context, null);
        this.context = context;
    }

    public BountyResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public static int dpToPx(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public void addFlowerAnimations(Point src1, Point src2, Point origin, Point end, Drawable icon, int count) {
        // A zero or negative count adds nothing, so no listener callback follows from this call.
        if (count <= 0) {
            return;
        }
        ArrayList<Shard> money = new ArrayList<>();
        ArrayList<Shard> icons = new ArrayList<>();
        random = new Random();
        for (int i = 0; i < count; i++) {
            int size = dpToPx(context, 20);
            int color = dpToPx(context, 20);
            if (src2 != null) {
                Shard ele = new Shard();
                ele.kind = R.drawable.ktv_douge_challenge_result_flower_icon;
                ele.y = random.nextInt(500) + 800;
                ele.size = size;
                ele.color = color;
                ele.origin = jitterMidpoint(src2, end);
                money.add(ele);
            }
            if (src1 != null) {
                Shard eleIcon = new Shard();
                eleIcon.icon = icon;
                eleIcon.kind = R.drawable.ktv_send_gift_k_money_small;
                eleIcon.y = random.nextInt(500) + 800;
                eleIcon.size = size;
                eleIcon.color = color;
                eleIcon.origin = jitterMidpoint(src1, origin);
                icons.add(eleIcon);
            }
        }
        // The src1 path uses the icon list and runs from src1 to origin; the src2 path uses the
        // flower list and runs from src2 to end. A null source skips both its shards and its view.
        if (src1 != null) {
            FlowerAnimView view = new FlowerAnimView(context);
            view.setFlowers(icons);
            view.setRandom(random);
            view.startAnimations(interpolator, src1, origin);
            view.setOnAnimListener(this);
            addView(view);
        }

        if (src2 != null) {
            FlowerAnimView view1 = new FlowerAnimView(context);
            view1.setFlowers(money);
            view1.setRandom(random);
            view1.startAnimations(interpolator, src2, end);
            view1.setOnAnimListener(this);
            addView(view1);
        }

    }

    public void addFlowersAt(Point origin, Point src1, Point end, Drawable icon, int count) {
        // Arguments are remapped: origin becomes src1, src1 becomes src2, and end serves as both
        // targets, so both paths converge on end.
        addFlowerAnimations(origin, src1, end, end, icon, count);
    }

    @Override
    public void onAnimEnd(FlowerAnimView view) {
        if (view != null) {
            view.setOnAnimListener(null);
            removeView(view);
        }
        // animFinished is set here and never cleared in this class, so onFinished fires at most
        // once in this view's lifetime, when the first child ends.
        if (animListener != null && !animFinished) {
            animFinished = true;
            animListener.onFinished();
        }
    }

    private Point jitterMidpoint(Point start, Point end) {
        Point point = new Point();
        point.set((start.x + end.x) / 2, (start.y + end.y) / 2);
        // Math.pow(-1, nextInt(4)) yields +1 or -1, so each coordinate moves from the integer
        // midpoint by less than 40 dp either way. For example, start (0,0) and end (100,200) give
        // a point near (50,100).
        point.x += Math.pow(-1, random.nextInt(4)) * random.nextInt(CommonUtils.dpToPx(getContext(), 40));
        point.y += Math.pow(-1, random.nextInt(4)) * random.nextInt(CommonUtils.dpToPx(getContext(), 40));
        return point;
    }

    public void setOnAnimListener(OnAnimListener listener) {
        this.animListener = listener;
    }


    public interface OnAnimListener {
        void onFinished();
    }

}
