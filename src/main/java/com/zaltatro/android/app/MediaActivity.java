package com.zaltatro.android.app;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 主Activity：闪屏之后进入，承载全部页面。栈底是主页面容器{@link MainFragmentContainer}，
 * 其中显示主界面{@link #MAIN_FRAGMENT}；其它页面经{@link FragmentLauncher}打开。
 */
public class MediaActivity extends AbsBaseActivity {

    /**
     * 主界面
     */
    public static final String MAIN_FRAGMENT = "com.zaltatro.ktv.android.main.activity.KtvMainFragment";

    /**
     * 当前的MediaActivity，销毁后为null
     */
    public static WeakReference<MediaActivity> instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);

        ViewPagerFrameworkDelegate delegate = createDelegate(container.getId());
        delegate.onRestoreInstanceState(savedInstanceState);
        instance = new WeakReference<MediaActivity>(this);
        FragmentLauncher.attach(this);

        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        ArrayList<String> tabs = new ArrayList<String>();
        tabs.add(MAIN_FRAGMENT);
        args.putStringArrayList(MainFragmentContainer.KEY_TAB_FRAGMENTS, tabs);
        delegate.startMainFragment(args, savedInstanceState != null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentLauncher.detach(this);
        if (instance != null && instance.get() == this) {
            instance = null;
        }
    }

    /**
     * 栈顶页面
     */
    public AbsFrameworkFragment getCurrentFragment() {
        return getDelegate() == null ? null : getDelegate().getCurrentFragment();
    }

    /**
     * 开始播放前的准备。播放器就在本进程里（PlaybackServiceUtil），没有要先绑定或启动的服务。
     */
    public void preparePlayback() {
    }

    /**
     * 下载歌曲（先选音质）。本应用没有音乐的下载服务（见 AppDownloader），只告诉用户不能下载。
     */
    public void downloadMusicWithSelector(Initiator initiator, KGMusic music, String savePath,
                                          DownloadTraceModel traceModel) {
        showToast("暂不支持下载歌曲");
    }

    private FavSongScheme.PlayReadyCallback popupCallback;

    /** 播放准备好以后要做的事（收藏链接等播放就绪再收藏当前歌曲） */
    public void setPopupCallback(FavSongScheme.PlayReadyCallback callback) {
        popupCallback = callback;
    }

    /**
     * 栈顶页面的路径
     */
    public String getPagePath() {
        AbsFrameworkFragment current = getCurrentFragment();
        return current == null ? null : current.getPagePath();
    }
}
