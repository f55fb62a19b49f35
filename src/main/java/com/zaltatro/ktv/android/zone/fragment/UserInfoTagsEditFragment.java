/*
 * Lets the user edit their tags: predefined tags are shown as an always-expanded grid of groups,
 * and a header grid holds custom tags the user types in. Across both, the total number of selected
 * tags is capped. The view is wired in onViewCreated, and the arguments, header and title bar are
 * set up in onActivityCreated. The first start posts a load that fills the groups, and a
 * successful load re-selects the initial tags before binding the adapter. Save joins the selection
 * on the UI thread and calls saveUserInfo on the work looper through SaveHandler; uiHandler2 then
 * reports the outcome and returns the joined string to the calling activity. Subclasses supply
 * texts, limits, layout, the tag source and the save call.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.useraccount.login.UserInfoApi;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.android.zone.adapter.TagExpandableAdapter;
import com.zaltatro.ktv.android.zone.adapter.TagGridAdapter;
import com.zaltatro.ktv.android.zone.helper.DelimitedListUtil;
import com.zaltatro.ktv.android.zone.widget.KtvGridExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

abstract class UserInfoTagsEditFragment extends KtvAbstractNetRequestFragment implements KtvGridExpandableListView.OnGridItemClickListener
{
    /**
     * Filled from the keys of tagGroups, whose LinkedHashMap keeps insertion order, so index j
     * here is also group position j in the expandable adapter.
     */
    private ArrayList<String> groupKeys = new ArrayList<String>();
    private LinkedHashMap<String, ArrayList<String>> tagGroups = new LinkedHashMap<String, ArrayList<String>>();
    private TagGridAdapter customTagsAdapter;
    private KtvGridExpandableListView tagsListView;
    private TagExpandableAdapter tagsAdapter;
    private View customTagsView;
    private Button addCustomTagButton;
    private EditText customTagEditText;
    private GridView customTagsGrid;
    /**
     * Custom tags restored from the initial tags, handed to the custom grid adapter in
     * restoreSelectedTags.
     */
    ArrayList<String> selectedCustomTags = new ArrayList<String>();
    private LinearLayout refreshBar;
    private View loadingBar;
    private Button refreshButton;
    private WorkHandler messageHandler;
    private String userId;
    private SaveHandler saveHandler;
    /**
     * Written by SaveHandler on the work looper and read by uiHandler2 when it finishes the
     * activity.
     */
    private String resultTags;
    private int fromType;
    private boolean isFromSource;
    private ArrayList<String> initialTags;
    /**
     * Handler() with no argument binds to the looper of the thread that constructs the fragment,
     * so SaveHandler's results come back to that thread rather than running on the work looper.
     */
    private Handler uiHandler2 = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Messages 0 and 1 and any unknown code return inside the switch; case 2 has no
            // statements and falls out of the switch into the finish code below.
            switch (msg.what)
            {
            default:
                return;
            case 0:
                showMessage(true, getSuccessMessage());
                // Success keeps the page up for 500 ms so the message can be seen, then message 2
                // closes it.
                uiHandler2.sendEmptyMessageDelayed(2, 500L);
                return;
            case 1:
                showMessage(false, getFailureMessage());
                return;
            case 2:
            }
            // The delayed message can arrive after the fragment has left its activity, so
            // getActivity() may be null here.
            if (getActivity() == null)
                return;
            Intent intent = new Intent();
            // The caller receives the exact joined string that was saved, under the extra "data",
            // with RESULT_OK.
            intent.putExtra("data", resultTags);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the view becomes the fragment's root.
        return inflater.inflate(R.layout.ktv_user_info_tags_edit_fragment, null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // tagsListView and the bars must exist before onActivityCreated, which adds the header to
        // the list and builds the custom tag grid.
        this.initViews(view);
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, userId and initialTags stay null, fromType stays 0 and isFromSource
        // stays false.
        if (this.getArguments() != null)
        {
            userId = getArguments().getString("uid");
            initialTags = getArguments().getStringArrayList("tags");
            fromType = getArguments().getInt("fromType", 0);
            // Only fromType 1 counts as from-source; any other value, including the default 0,
            // sends false in the save request.
            isFromSource = fromType == 1;
        }

        // The page's title bar is its base's KtvTitleBar (no title delegate is enabled here)
        initTitleDelegate();
        getTitleBar().setTitle(getTitle());
        // getHeaderView also creates customTagsAdapter, which the save click and
        // restoreSelectedTags need. The header is added here, before the adapter is set in
        // onRequestSuccess.
        getTagsListView().addHeaderView(getHeaderView());
        tagsAdapter = new TagExpandableAdapter(this);
        getTagsListView().setGroupIndicator(null);
        getTitleBar().getRightText().setVisibility(View.VISIBLE);
        getTitleBar().getRightText().setText("保存");

        getTitleBar().getRightText().setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    DataCollector.getInstance().trackClick(v);
                }
                catch (Throwable e)
                {
                    // click tracking must never break the click itself
                }

                // Without a network, nothing is posted and the no-network message is shown.
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
                {
                    if (isOverLimit())
                    {
                        customTagsAdapter.clearTags();
                        customTagsAdapter.notifyDataSetChanged();
                    }
                    // Removing a still-pending save first means rapid taps queue one request,
                    // carrying the tags as they stood at the latest tap.
                    saveHandler.removeMessages(1);
                    // The tags are collected and joined here on the UI thread; only the finished
                    // string crosses to the work looper as msg.obj.
                    saveHandler.sendMessage(saveHandler.obtainMessage(1, DelimitedListUtil.join(buildSelectedTags(customTagsAdapter, tagsAdapter))));
                } 
                else
                {
                    showMessage(false, getString(R.string.no_network));
                }
            }

        });
        getTitleBar().setBackButtonListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    DataCollector.getInstance().trackClick(v);
                }
                catch (Throwable e)
                {
                    // click tracking must never break the click itself
                }

                // Closing here sets no result, so the caller gets the activity's default result
                // and no "data" extra.
                getActivity().finish();
            }
        });
        // Both handlers are created last; the click listeners above only read them when clicked,
        // which happens after this method returns.
        messageHandler = getWorkHandler();
        saveHandler = new SaveHandler(getWorkLooper(), this);
    }

    /**
     * Runs each save on the work looper, so the blocking saveUserInfo call stays off the UI
     * thread. It holds the fragment weakly, and a message arriving after the fragment is collected
     * is dropped.
     */
    static final class SaveHandler extends Handler
    {
        private WeakReference<UserInfoTagsEditFragment> activityRef;

        SaveHandler(Looper looper, UserInfoTagsEditFragment fragment)
        {
            super(looper);
            activityRef = new WeakReference(fragment);
        }

        public void handleMessage(Message msg)
        {
            UserInfoTagsEditFragment activity = activityRef.get();
            Handler uihandler = activity == null ? null : activity.uiHandler2;

            if (activity == null)
                return;
            else
            {
                if (msg.what == 1)
                {
                    UserInfoApi userInfoApi = new UserInfoApi();
                    UpdateUserInfo requestInfo = new UpdateUserInfo();
                    // The joined tags, built on the UI thread when save was tapped, are stored on
                    // the fragment before the request, so the success path hands the caller the
                    // same string that was saved.
                    activity.resultTags = (String)msg.obj;
                    requestInfo.setFromSource(activity.isFromSource);

                    // A true return posts message 0 (success, then close); false posts message 1
                    // (failure message only, the page stays open for another try).
                    if (activity.saveUserInfo(userInfoApi, requestInfo, activity.userId, activity.resultTags))
                    {
                        // Any pending result message of the same code is removed first so only one
                        // is shown per outcome.
                        uihandler.removeMessages(0);
                        uihandler.sendEmptyMessage(0);
                    }
                    else
                    {
                        uihandler.removeMessages(1);
                        uihandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    private void initViews(View view)
    {
        this.refreshButton = ((Button)view.findViewById(R.id.btn_refresh));
        // The listener is set before loadingBar and refreshBar are assigned; it only reads them
        // when clicked.
        this.refreshButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    DataCollector.getInstance().trackClick(v);
                }
                catch (Throwable e)
                {
                    // click tracking must never break the click itself
                }

                // A restricted network shows the offline tip and leaves the refresh bar in place;
                // otherwise the bar is swapped for the loading bar and one load request is posted.
                if (NetworkUtils.isNetworkRestricted(activity.getApplicationContext()))
                {
                    DeviceUtils.showOfflineTip(activity);
                }
                else
                {
                    refreshBar.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessage(1);
                }

            }
        });
        this.loadingBar = view.findViewById(R.id.ktv_loading_bar);
        this.refreshBar = ((LinearLayout)view.findViewById(R.id.ktv_refresh_bar));
        this.tagsListView = ((KtvGridExpandableListView)view.findViewById(android.R.id.list));
        this.tagsListView.setChildItemMarginLeft(activity.getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.user_info_tag_edit_item_tagname_margin_right));
        this.tagsListView.setOnGridItemClickListener(this);
    }

    /**
     * Returns selected custom tags first, in the order of the grid adapter's selected positions,
     * then selected predefined tags in the order of getSelectedChildren. For example, custom tags
     * a, b, c with positions 0 and 2 selected, and child {1, 0} selected, give a, c, then the name
     * of child 0 in group 1.
     */
    public static ArrayList<String> buildSelectedTags(TagGridAdapter gridAdapter, TagExpandableAdapter expandableAdapter)
    {
        ArrayList<String> selectedTags = new ArrayList<String>();
        ArrayList<Integer> selectedCustomTagPositions = gridAdapter.getSelectedPositions();

        for (int i = 0; i < selectedCustomTagPositions.size(); i++)
        {
            selectedTags.add(gridAdapter.getTag(selectedCustomTagPositions.get(i)));
        }

        ArrayList<int[]> selectedTagIndicies = expandableAdapter.getSelectedChildren();

        for (int i = 0; i < selectedTagIndicies.size(); i++)
        {
            int[] arr = selectedTagIndicies.get(i);
            selectedTags.add(expandableAdapter.getChildName(arr[0], arr[1]));
        }
        return selectedTags;
    }
    protected KtvGridExpandableListView getTagsListView()
    {
        return tagsListView;
    }

    /**
     * The layout from getLayoutResId must contain the ids custom_tags_grid, btn_add_custom_tag and
     * edit_text_new_custom_tag.
     */
    private View createCustomTagsView(LayoutInflater inflater)
    {
        View headerView = inflater.inflate(getLayoutResId(), null);
        customTagsGrid = ((GridView)headerView.findViewById(R.id.custom_tags_grid));
        customTagsAdapter = new TagGridAdapter(this);
        customTagsGrid.setAdapter(customTagsAdapter);
        addCustomTagButton = ((Button)headerView.findViewById(R.id.btn_add_custom_tag));
        customTagEditText = ((EditText)headerView.findViewById(R.id.edit_text_new_custom_tag));
        setupCustomTagInput(customTagEditText);
        addCustomTagButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    DataCollector.getInstance().trackClick(v);
                }
                catch (Throwable e)
                {
                    // click tracking must never break the click itself
                }

                String tag = customTagEditText.getText().toString();

                // Accepted lengths run from 1 to getMaxTagLength inclusive. With a maximum of 6,
                // for example, a 7-character entry shows the length message and an empty one shows
                // the empty message; both then clear the field.
                if ((tag.length() > 0) && (tag.length() <= getMaxTagLength()))
                {
                    // Once the grid already holds getMaxTagCount tags, nothing is added and no
                    // message is shown, but the count is still refreshed and the field cleared.
                    if (customTagsAdapter.getCount() < getMaxTagCount())
                    {
                        // A false return is handled as a duplicate.
                        if (customTagsAdapter.addSelectedTag(tag))
                        {
                            // When the total selection is already at the limit, the new tag is
                            // kept in the grid but left unselected, and the limit message is
                            // shown.
                            if (!isTagLimitReached())
                            {
                                // The new tag is the last item, so its position is count minus
                                // one.
                                customTagsAdapter.addSelectedPosition(-1 + customTagsAdapter.getCount());
                            }
                            else
                            {
                                showMessage(false, "设定的标签总数不能超过" + getMaxTagCount() + "个");
                            }

                            customTagsAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // a duplicate keeps the typed text
                            showMessage(false, "不能重复添加");
                            return;
                        }
                    }
                    updateCustomTagCount(customTagsGrid, customTagsAdapter.getCount());
                }
                else if (tag.length() > getMaxTagLength())
                {
                    showMessage(false, "自定义标签字符数不能超过" + getMaxTagLength() + "个");
                }
                else if (tag.length() <= 0)
                {
                    showMessage(false, "自定义标签不可为空");
                }

                customTagEditText.setText("");
            }
        });
        customTagsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                }
                catch (Throwable e)
                {
                    // click tracking must never break the click itself
                }

                // Deselecting is always allowed; selecting is refused once the combined selection
                // reaches the limit.
                if (customTagsAdapter.isSelected(position))
                {
                    customTagsAdapter.removeSelectedPosition(position);
                    customTagsAdapter.notifyDataSetChanged();
                }
                else if (!isTagLimitReached())
                {
                    customTagsAdapter.addSelectedPosition(position);
                    customTagsAdapter.notifyDataSetChanged();
                }
                else
                {
                    showMessage(false, "设定的标签总数不能超过" + getMaxTagCount() + "个");
                }
            }
        });
        tagsListView.setChildDivider(getResources().getDrawable(R.drawable.skin_line));
        return headerView;
    }

    protected View getHeaderView()
    {
        // Built once per view. onDestroyView clears it so the next view gets a fresh header and
        // adapter.
        if (customTagsView == null)
            customTagsView = createCustomTagsView(getLayoutInflater(null));

        return customTagsView;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        customTagsView = null;
    }

    protected boolean requestData()
    {
        // Subclasses fill the map in place; groupKeys then takes its keys in the map's order.
        loadTagGroups(tagGroups);

        if (tagGroups != null)
        {
            groupKeys.addAll(tagGroups.keySet());
            return true;
        }
        return false;
    }

    @Override
    protected void onRequestSuccess()
    {
        this.refreshBar.setVisibility(View.GONE);
        this.loadingBar.setVisibility(View.GONE);
        getTagsListView().setVisibility(View.VISIBLE);
        // Runs before setData so the restored selections are in the adapter when it is bound.
        restoreSelectedTags();
        tagsAdapter.setData(groupKeys, tagGroups);
        getTagsListView().setAdapter(tagsAdapter,"GRID");
        // Every group is expanded, so all predefined tags are visible at once.
        for (int i = 0; i < groupKeys.size(); i++)
        {
            getTagsListView().expandGroup(i);
        }
        // The footer is added as not selectable, so taps on it do nothing.
        getTagsListView().addFooterView(createFooterView(), null, false);
    }

    // Selects the initial tags found in the groups; the others become custom tags.
    private void restoreSelectedTags()
    {
        if (initialTags != null)
        {
            boolean found;
            for (int i = 0; i < initialTags.size(); i++)
            {
                String tag = initialTags.get(i);
                found = false;
                // Every group is scanned, and each matching child is selected, so a tag listed in
                // two groups is selected in both. Predefined matches are not checked against the
                // selection limit.
                for (int j = 0; j < groupKeys.size(); j++)
                {
                    int childCount = 0;

                    if (tagGroups.get(groupKeys.get(j)) != null)
                        childCount = tagGroups.get(groupKeys.get(j)).size();

                    for (int k = 0; k < childCount; k++)
                        if (tagGroups.get(groupKeys.get(j)).get(k).equals(tag))
                        {
                        tagsAdapter.addSelectedChild(j, k);
                        found = true;
                        }
                }

                // A tag matching no group becomes a custom tag while the grid has room. It is
                // selected only while the combined selection is under the limit, so extra restored
                // tags show up unselected.
                if ((!found) && (customTagsAdapter.getCount() < getMaxTagCount()))
                {
                    customTagsAdapter.addTag(tag);
                    selectedCustomTags.add(tag);
                    if (!isTagLimitReached())
                        customTagsAdapter.addSelectedPosition(-1 + customTagsAdapter.getCount());
                }
            }

            customTagsAdapter.setSelectedTags(selectedCustomTags);

            // The count callback runs only when at least one custom tag exists.
            if (customTagsAdapter.getCount() > 0)
            {
                customTagsAdapter.notifyDataSetChanged();
                updateCustomTagCount(customTagsGrid, customTagsAdapter.getCount());
            }
        }
    }

    @Override
    protected void onRequestFail()
    {
        // A failed load shows the refresh bar in place of the list.
        this.refreshBar.setVisibility(View.VISIBLE);
        this.loadingBar.setVisibility(View.GONE);
        getTagsListView().setVisibility(View.GONE);
    }

    private void showLoading()
    {
        this.refreshBar.setVisibility(View.GONE);
        this.loadingBar.setVisibility(View.VISIBLE);
        getTagsListView().setVisibility(View.GONE);
    }

    private View createFooterView()
    {
        return getLayoutInflater(null).inflate(R.layout.playing_bar_list_footer, null);
    }

    public void onFragmentFirstStart()
    {
        super.onFragmentFirstStart();
        // Any queued load is removed before posting so only one request runs, then the loading bar
        // is shown.
        this.messageHandler.removeMessages(1);
        this.messageHandler.sendEmptyMessage(1);
        showLoading();
    }

    @Override
    public void onGridItemClick(int groupPosition, int childPosition)
    {
        // Same rule as the custom grid: deselecting always works, and selecting needs room under
        // the shared limit.
        if (tagsAdapter.isChildSelected(groupPosition, childPosition))
        {
            tagsAdapter.removeSelectedChild(groupPosition, childPosition);
            tagsAdapter.notifyDataSetChanged();
        }
        else if (!isTagLimitReached())
        {
            tagsAdapter.addSelectedChild(groupPosition, childPosition);
            tagsAdapter.notifyDataSetChanged();
        }
        else
        {
            showMessage(false, "设定的标签总数不能超过" + getMaxTagCount() + "个");
        }
    }

    private boolean isTagLimitReached()
    {
        // Predefined and custom selections share one cap. With a maximum of 5, for example, 3
        // group tags plus 2 custom ones give 5, which counts as reached, so the next selection is
        // refused.
        if (tagsAdapter.getSelectedChildCount() + customTagsAdapter.getSelectedCount() >= getMaxTagCount())
            return true;

        return false;
    }

    /**
     * Subclasses supply titles and messages, input setup, the count display, the tag groups, the
     * limits, the header layout and the save call. saveUserInfo runs on the work looper, and its
     * boolean decides between success and failure. getMaxTagCount bounds both the number of custom
     * tags and the total selection.
     */
    protected abstract String getTitle();
    protected abstract String getSuccessMessage();
    protected abstract String getFailureMessage();
    protected abstract void setupCustomTagInput(EditText editText);
    protected abstract void updateCustomTagCount(GridView gridView, int count);
    protected abstract void loadTagGroups(LinkedHashMap<String, ArrayList<String>> groups);
    protected abstract void showMessage(boolean success, String message);
    protected abstract boolean saveUserInfo(UserInfoApi userInfoApi, UpdateUserInfo updateUserInfo, String uid, String tags);
    protected abstract int getMaxTagLength();
    protected abstract int getMaxTagCount();
    protected abstract int getLayoutResId();
    private boolean isOverLimit()
    {
        return false;
    }
    /**
     * Reports to the base fragment that this page has no menu and no playing bar.
     */
    public boolean hasMenu()
    {
        return false;
    }
    public boolean hasPlayingBar()
    {
        return false;
    }
}
