package com.zaltatro.android.splash.loader;

import com.zaltatro.android.app.splash.SplashConfig;
import com.zaltatro.android.splash.model.entity.SplashData;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存闪屏的仓库：闪屏协议返回的闪屏存在这里，选取闪屏时按频道取出。
 */
public class ViperAtomsController {

    private static final ViperAtomsController INSTANCE = new ViperAtomsController();

    private final List<SplashData> splashes = new ArrayList<>();

    public static ViperAtomsController getInstance() {
        return INSTANCE;
    }

    /**
     * 频道的闪屏（见SplashConfig.shouldShow），新的列表
     */
    public synchronized List<SplashData> getSplashes(int channel) {
        List<SplashData> list = new ArrayList<>();
        for (SplashData splash : splashes) {
            if (SplashConfig.shouldShow(splash, channel)) {
                list.add(splash);
            }
        }
        return list;
    }

    /**
     * 存入闪屏，同id的旧闪屏被替换
     */
    public synchronized void save(List<SplashData> list) {
        for (SplashData splash : list) {
            for (int i = splashes.size() - 1; i >= 0; i--) {
                if (splashes.get(i).getId() == splash.getId()) {
                    splashes.remove(i);
                }
            }
            splashes.add(splash);
        }
    }
}
