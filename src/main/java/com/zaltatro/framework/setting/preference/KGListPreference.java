/*
 * Shows a ListPreference's entries in a custom BaseDialog2 list instead of the stock dialog, with
 * a styled title and a per-key summary layout. The constructor picks the title span by key.
 * onBindView hides the widget frame and shows the current entry for selected keys. showDialog
 * builds the ListView, adapter and dialog. mSelectItemPos is the shared state: setValue and
 * showDialog set it from the stored value, and ListAdapter marks that row. An item click
 * overwrites it, runs key-specific side effects, stores the index and posts a message that
 * dismisses the dialog.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.userCenter.privacy.UserInfoPrivacyUtil;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.msgcenter.db.ChatListDao;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.ktv.android.record.helper.ThemeStyles;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinCommonTransBtn;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.SettingChangedEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import de.greenrobot.event.EventBus;

public class KGListPreference extends ListPreference {
    private Context mContext;
    private CharSequence[] mListItemValues = null;
    private CharSequence[] mListItemTitles = null;
    protected ListView mListView = null;
    protected ListAdapter mListAdapter;
    /**
     * Index into the entry values of the selected row; falls back to 0 when the value matches no
     * entry. getSelectedValue and ListAdapter both read it.
     */
    private int mSelectItemPos = 0;
    /**
     * Dialog title, built only for the six keys handled in the constructor; for any other key it
     * stays null.
     */
    private SpannableString mTitleSpan;
    private String mFootText = "";
    /**
     * The dialog from the most recent showDialog call; each call replaces it, and mHandler
     * dismisses whatever it holds when the message arrives.
     */
    private BaseDialog2 dialog;
    /**
     * Message 0 dismisses the dialog; sending it from the click handler defers the dismissal until
     * after the click callback has returned.
     */
    private Handler mHandler = new SafeHandler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Widens the superclass method to public; it only delegates.
     */
    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    /**
     * The key must be non-null, since each branch calls equals on it. Keys outside the six handled
     * here get no title span.
     */
    public KGListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.setWidgetLayoutResource(R.layout.preference_widget_common);
        if (this.getKey().equals("SWING_ACCURACY")) {
            mTitleSpan = new SpannableString("选择切歌触发条件");
            mTitleSpan.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)), 0, mTitleSpan.length(), 33);
        } else if (this.getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_net_type_key))) {
            String text1 = "选择歌单离线网络条件\n";
            String footText = "提示：所有网络下离线可能会产生流量费用";
            // For the offline network key the title has a heading line and a tip. The heading is
            // 11 chars including the newline and gets the theme primary color. The 19-char tip,
            // from index 11 to 30, is drawn at 0.8 size in gray.
            mTitleSpan = new SpannableString(text1 + footText);
            mTitleSpan.setSpan(new ForegroundColorSpan(ThemeStyles.getPrimaryColor()), 0, text1.length(), 33);
            mTitleSpan.setSpan(new RelativeSizeSpan(0.8f), text1.length(), mTitleSpan.length(), 33);
            mTitleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#848484")), text1.length(), mTitleSpan.length(), 33);
        } else if (this.getKey().equals("WHISPER_KEY")) {
            mTitleSpan = new SpannableString("谁可以跟我聊天");
            mTitleSpan.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)), 0, mTitleSpan.length(), 33);
        } else if (this.getKey().equals("KUQUNCHAT_KEY")) {
            mTitleSpan = new SpannableString("群消息提醒设置");
            mTitleSpan.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)), 0, mTitleSpan.length(), 33);
        } else if (this.getKey().equals("USERINFO_WHICH_LOOK_KEY")) {
            mTitleSpan = new SpannableString("谁可以看到我的个人主页");
            mTitleSpan.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)), 0, mTitleSpan.length(), 33);
        } else if (this.getKey().equals("MUSIC_ZONE_WHICH_LOOK_KEY")) {
            mTitleSpan = new SpannableString("谁可以看到我的音乐圈动态");
            mTitleSpan.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)), 0, mTitleSpan.length(), 33);
        }
    }

    /**
     * Adjusts the bound row by key. One set of keys hides the widget frame and right-aligns the
     * summary. A wider set, which also adds the offline quality key, shows the current entry as
     * the summary.
     */
    protected void onBindView(View view) {
        super.onBindView(view);
        // For these keys, hide the widget and align the summary to the right edge
        if (this.getKey().equals("SWING_ACCURACY") || this.getKey().equals("WHISPER_KEY") || this.getKey().equals("USERINFO_WHICH_LOOK_KEY") || this.getKey().equals("MUSIC_ZONE_WHICH_LOOK_KEY") || this.getKey().equals("KUQUNCHAT_KEY") || this.getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_net_type_key))) {
            // The width is read before the frame is hidden. A third of it is
            // added to the right margin. This assumes the frame has a first child with a
            // background.
            int marginRight = ((LinearLayout) view.findViewById(android.R.id.widget_frame)).getChildAt(0).getBackground().getIntrinsicWidth();
            view.findViewById(android.R.id.widget_frame).setVisibility(View.GONE);
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) view.findViewById(R.id.sub_summary).getLayoutParams();
            // Example: a 48 px intrinsic width adds 16 px to the base margin dimension; integer
            // division drops any remainder.
            titleLp.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.preference_childitem_marginright) + marginRight / 3, 0);
            titleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.findViewById(R.id.sub_summary).setLayoutParams(titleLp);
        }

        TextView rightTextView = (TextView) view.findViewById(R.id.sub_summary);
        if (rightTextView != null) {
            if (this.getKey().equals("USERINFO_WHICH_LOOK_KEY")) {
                // Unit 0 is pixels, matching the pixel value returned by getDimensionPixelSize.
                rightTextView.setTextSize(0, this.getContext().getResources().getDimensionPixelSize(R.dimen.kg_secondary_text_size));
            }
            if (!this.getKey().equals("SWING_ACCURACY") && !this.getKey().equals("WHISPER_KEY") && !this.getKey().equals("USERINFO_WHICH_LOOK_KEY") && !this.getKey().equals("MUSIC_ZONE_WHICH_LOOK_KEY") && !this.getKey().equals("KUQUNCHAT_KEY") && !this.getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_quality_key)) && !this.getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_net_type_key))) {
                // For keys outside the listed set the summary view stays in the layout but its
                // text is made transparent, so it takes space without showing.
                rightTextView.setTextColor(mContext.getResources().getColor(R.color.transparent));
            } else {
                rightTextView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                // getEntry is the title whose value equals the current value, so the summary
                // tracks setValue.
                rightTextView.setText(this.getEntry());
            }
        }

    }

    /**
     * Stores the value through the superclass, then records its index, keeping the last matching
     * entry. With entry values {"0","1","2"}, "2" gives index 2, while "9" matches nothing and
     * gives 0. The value and entry values must be non-null, as both are dereferenced.
     */
    public void setValue(String value) {
        super.setValue(value);
        int valueIndex = 0;
        for (int i = 0; i < this.getEntryValues().length; ++i) {
            if (this.getValue().equals(this.getEntryValues()[i].toString())) {
                valueIndex = i;
            }
        }
        this.mSelectItemPos = valueIndex;
    }

    /**
     * Reads the entry value at the recorded index, so it reflects the last setValue, showDialog or
     * item click.
     */
    public CharSequence getSelectedValue() {
        return this.getEntryValues()[mSelectItemPos];
    }

    /**
     * Replaces the stock ListPreference dialog; the Bundle is not read. Reports the click,
     * rebuilds the list each time from the current entries and sets the selection before the
     * dialog shows.
     */
    protected void showDialog(Bundle state) {
        if (this.getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_net_type_key))) {
            BackgroundServiceUtil.trace(new BaseTask(mContext, EasyTraceEvents.OFFLINE_NET_TYPE_CLICK));
        }

        int valueIndex = 0;
        for (int i = 0; i < this.getEntryValues().length; ++i) {
            if (this.getValue().equals(this.getEntryValues()[i])) {
                valueIndex = i;
            }
        }
        String content;
        // Every list open reports SETTING_LIST_CLICK with the preference title as its ft field;
        // the title must be non-null.
        BaseTask task = new BaseTask(EasyTraceCodes.SETTING_LIST_CLICK);
        content = this.getTitle().toString();
        task.setFt(content);
        StatisticsReporter.report((StatisticsEvent) task);

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = (ListView) mInflater.inflate(R.layout.common_listview2, null);

        // These arrays back ListAdapter, so they are filled before the adapter is set.
        mListItemTitles = this.getEntries();
        mListItemValues = this.getEntryValues();
        mListAdapter = new ListAdapter();
        mListView.setDividerHeight(0);
        mListView.setAdapter(mListAdapter);
        // Set before show so the adapter's first pass marks the current value's row.
        mSelectItemPos = valueIndex;

        dialog = new BaseDialog2(mContext);

        dialog.setTitleView(createTitleView(mTitleSpan));
        dialog.setBodyView(mListView);
        dialog.setNegativeText("取消");

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Handles a row pick: updates the selection, applies the side effect for the key,
            // stores the new index and queues the dismissal. Any key not matched below just stores
            // the index.
            public void handleItemSelected(AdapterView<?> l, View v, int position, long id) {
                mSelectItemPos = position;
                if (getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_net_type_key))) {
                    if (mSelectItemPos == 0) {
                        BackgroundServiceUtil.trace(new BaseTask(mContext, EasyTraceEvents.OFFLINE_NET_TYPE_SELECT_FIRST));
                    } else {
                        BackgroundServiceUtil.trace(new BaseTask(mContext, EasyTraceEvents.OFFLINE_NET_TYPE_SELECT_OTHER));
                    }
                }

                int type;
                if (getKey().equals("WHISPER_KEY")) {
                    if (mSelectItemPos > 0) {
                        // Position maps to chat setting type with 2 skipped: position 0 gives 1, 1
                        // gives 3 and 2 gives 4.
                        type = mSelectItemPos + 2;
                    } else {
                        type = mSelectItemPos + 1;
                    }

                    ChatListDao.setIntValue("__CHAT:SETTING:TYPE__", type);
                } else if (getKey().equals("KUQUNCHAT_KEY")) {
                    // The same index is kept as a string in AppConfig and as an int in
                    // ChatListDao, then MsgRefreshEvent is posted for listeners to reload.
                    String typeStr = mSelectItemPos + "";
                    AppConfig.getInstance().setKuqunChatRemindType(typeStr);
                    ChatListDao.setRemindType(mSelectItemPos);
                    EventBus.getDefault().post(new MsgRefreshEvent(true));
                } else if ("SWING_ACCURACY".equals(getKey())) {
                    BaseTask task = new BaseTask(EasyTraceCodes.SETTING_LIST_CLICK);
                    task.setFt(getTitle().toString());
                    StatisticsReporter.report((StatisticsEvent) task);
                    // Only a non-null value inside the array bounds is written to AppConfig; the
                    // index is still stored below either way.
                    if (mListItemValues != null && mListItemValues.length > 0 && mSelectItemPos >= 0 && mSelectItemPos < mListItemValues.length && mListItemValues[mSelectItemPos] != null) {
                        AppConfig.getInstance().setSwingAccuracy(mListItemValues[mSelectItemPos].toString());
                    }
                } else if ("USERINFO_WHICH_LOOK_KEY".equals(getKey())) {
                    if (!NetworkUtils.checkNetwork(mContext)) {
                        // Without network the handler returns before storing the index or
                        // dismissing, so the dialog stays open on the old value.
                        return;
                    }
                    CharSequence privacyType = getSelectedValue();
                    // The entry value must be a decimal integer string, or parseInt throws. The
                    // event carries the raw entry value.
                    UserInfoPrivacyUtil.updateDetailsPrivacy(Integer.parseInt(privacyType.toString()));
                    EventBus.getDefault().post(new SettingChangedEvent(privacyType));

                } else if ("MUSIC_ZONE_WHICH_LOOK_KEY".equals(getKey())) {
                    CharSequence privacyType = getSelectedValue();
                }

                // With persistence off, setValueIndex changes the in-memory value without writing
                // it to shared preferences; persistence is then restored for later writes.
                setPersistent(false);
                setValueIndex(mSelectItemPos);
                setPersistent(true);
                // Triggers a rebind so onBindView refreshes the summary.
                notifyChanged();
                // Dropping pending dismissals first leaves at most one queued, even after fast
                // repeated taps.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);

            }

            @Override
            public void onItemClick(AdapterView l, View v, int position, long id) {
                // Tracking is wrapped so that anything it throws, Errors included, is swallowed
                // and the selection still runs.
                try {
                    DataCollector.getInstance().trackItemClick(l, v, position, id);
                } catch (Throwable ignored) {
                }

                handleItemSelected(l, v, position, id);
            }
        });
        dialog.show();
    }


    /**
     * Inflates the shared bottom title layout and sets the span; a null span from an unhandled key
     * is passed straight to setText.
     */
    private View createTitleView(SpannableString span) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.comm_share_bottom_title, null);
        TextView title = contentView.findViewById(R.id.common_share_bottom_tv_title);
        title.setText(span);
        return contentView;
    }


    /**
     * Serves mListItemTitles rows; showDialog must fill that array before the adapter is attached,
     * or getCount throws.
     */
    private class ListAdapter extends BaseAdapter {

        public int getCount() {
            return mListItemTitles.length;
        }

        public Object getItem(int position) {
            return mListItemTitles[position];
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the Cache holder stored in the view tag, so findViewById
         * runs only on first inflation.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Cache cache;
            if (convertView == null) {
                cache = new Cache();
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.list_dialog_item, null);
                cache.title = (TextView) convertView.findViewById(R.id.item_title);
                cache.rb = (SkinCommonTransBtn) convertView.findViewById(R.id.item_rb);
                cache.divider = (View) convertView.findViewById(R.id.kg_list_dialog_divider);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }
            cache.title.setText(mListItemTitles[position]);
            cache.rb.setTag(new Integer(position));
            cache.divider.setVisibility(View.VISIBLE);

            // Only the selected row shows its button; recycled rows are reset every time because
            // both branches set visibility.
            if (mSelectItemPos == position) {
                cache.rb.setVisibility(View.VISIBLE);
            } else {
                cache.rb.setVisibility(View.GONE);
            }

            // The last row hides its divider so none shows under the final item.
            if (position == getCount() - 1) {
                cache.divider.setVisibility(View.GONE);
            } else {
                cache.divider.setVisibility(View.VISIBLE);
            }


            return convertView;
        }
    }

    /**
     * View holder for one row, attached to the row with setTag.
     */
    static class Cache {
        TextView title;
        SkinCommonTransBtn rb;
        View divider;
    }
}
