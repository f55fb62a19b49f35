package com.zaltatro.framework.setting.preference;

import android.app.FragmentManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.common.delegate.DelegateActivity;

/**
 * 设置页基类：一个带标题委托的Activity，页面上的android:id/list显示它的偏好项。
 * 偏好项由平台的偏好框架（android.preference）读取、保存（默认SharedPreferences）和绑定；
 * 平台的PreferenceManager只能由平台的PreferenceFragment创建，所以页面挂一个无界面的
 * {@link Holder}，它把偏好树绑定到本页当前布局里的列表上，并把没有点击监听的项的点击交给页面。
 */
public abstract class PreferenceFragment extends DelegateActivity {

    private static final String HOLDER_TAG = "kg_preference_holder";

    private View rootView;

    /** 页面内容的根视图：列表在其中查找，未设置时在整个页面中查找 */
    public void setRootView(View view) {
        rootView = view;
    }

    public void addPreferencesFromResource(int preferencesResId) {
        getHolder().addPreferencesFromResource(preferencesResId);
    }

    public Preference findPreference(CharSequence key) {
        return getHolder().findPreference(key);
    }

    public PreferenceScreen getPreferenceScreen() {
        return getHolder().getPreferenceScreen();
    }

    public ListView getListView() {
        View list = rootView != null ? rootView.findViewById(android.R.id.list) : null;
        if (list == null) {
            list = findViewById(android.R.id.list);
        }
        return (ListView) list;
    }

    private Holder getHolder() {
        FragmentManager manager = getFragmentManager();
        Holder holder = (Holder) manager.findFragmentByTag(HOLDER_TAG);
        if (holder == null) {
            holder = new Holder();
            manager.beginTransaction().add(holder, HOLDER_TAG).commitNow();
        }
        return holder;
    }

    /** 无界面的平台偏好页：它的视图就是所在页面的列表 */
    public static class Holder extends android.preference.PreferenceFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return ((PreferenceFragment) getActivity()).getListView();
        }

        /** 没有自己点击监听的偏好项交给页面的点击监听（页面实现了它时） */
        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
            return getActivity() instanceof Preference.OnPreferenceClickListener && preference.getOnPreferenceClickListener() == null
                    && ((Preference.OnPreferenceClickListener) getActivity()).onPreferenceClick(preference)
                    || super.onPreferenceTreeClick(screen, preference);
        }
    }
}
