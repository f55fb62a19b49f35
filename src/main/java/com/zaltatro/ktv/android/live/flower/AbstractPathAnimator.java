package com.zaltatro.ktv.android.live.flower;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;

import java.util.Random;

/**
 * 飘心动画：一个图标从容器右下角出发，沿一条随机的曲线往上飘并渐隐，飘完从容器移除。
 * Config 给出图标大小、离右边的距离和一次飘动的时长。
 */
public abstract class AbstractPathAnimator {

    protected final Config config;
    private final Random random = new Random();

    protected AbstractPathAnimator(Config config) {
        this.config = config;
    }

    /** 把 child 加进 parent 并开始飘动；offset 让起点往左偏移（像素） */
    public abstract void start(View child, ViewGroup parent, int offset);

    /** 从底部（右边距 + offset 处）到顶部的一条随机三阶贝塞尔曲线 */
    protected Path createPath(ViewGroup parent, int offset) {
        int width = parent.getWidth();
        int height = parent.getHeight();
        float startX = width - config.heartRightMargin - config.heartWidth - offset;
        float startY = height - config.heartHeight;
        int swing = Math.max(1, width / 2);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.cubicTo(startX - random.nextInt(swing), startY * 2 / 3,
                startX + random.nextInt(swing) - swing / 2, startY / 3,
                startX - random.nextInt(swing), 0);
        return path;
    }

    public static class Config {
        public int heartWidth;
        public int heartHeight;
        public int heartRightMargin;
        public int animDuration = 3000;

        public static Config fromTypeArray(TypedArray a) {
            Config config = new Config();
            config.heartWidth = a.getDimensionPixelSize(R.styleable.ktv_FlowerLayout_kfl_heartWidth, 60);
            config.heartHeight = a.getDimensionPixelSize(R.styleable.ktv_FlowerLayout_kfl_heartHeight, 60);
            config.heartRightMargin = a.getDimensionPixelSize(R.styleable.ktv_FlowerLayout_kfl_heartRightMargin, 0);
            return config;
        }
    }
}
