package com.zaltatro.android.musiccircle.delegate;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.musiccircle.bean.DynamicEntity;
import com.zaltatro.android.musiccircle.fragment.OldVersionMZFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.stat.KtvStatistics;

/**
 * 音乐圈动态列表的点击和标签切换: 点一条动态打开发布者的主页
 */
public class DynamicListDelegate {

    private final OldVersionMZFragment fragment;
    private String sourceVar;
    private String tabName;
    private int currentTab = 0;

    public DynamicListDelegate(OldVersionMZFragment fragment) {
        this.fragment = fragment;
    }

    public void setSourceVar(String sourceVar) {
        this.sourceVar = sourceVar;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void onViewCreated(ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof DynamicEntity && ((DynamicEntity) item).event != null) {
                    KtvStatistics.onEvent(KGCommonApplication.getContext(), "ktv_music_zone_item_click",
                            tabName == null ? "" : tabName, sourceVar == null ? "" : sourceVar);
                    FragmentStartHelper.openZonePage(((DynamicEntity) item).event.getUserId());
                }
            }
        });
    }

    /**
     * 切换列表的标签, 切到别的标签时重新加载
     */
    public void switchTab(int tab) {
        if (tab != currentTab) {
            currentTab = tab;
            fragment.onPageRefresh();
        }
    }

    /**
     * 上传成功后重新拉取第一页, 列表里换成服务器的动态
     */
    public void onUploadSuccess(String fileid) {
        fragment.onPageRefresh();
    }
}
