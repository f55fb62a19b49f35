/*
 * Shows two groups of room tags, taken from the first two entries of the tag list, each in its own
 * flow layout that allows one selection. Selecting a tag in either group clears the other group,
 * so at most one tag is chosen across both. Each change is posted on the default EventBus. The
 * list and the preselected tag come from the fragment arguments. When that list has fewer than two
 * groups, a network request fetches it, and the error view retries the request on click.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.request.RoomTagRequest;
import com.zaltatro.ktv.android.kroom.entity.RoomTagBean;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;
import com.zaltatro.ktv.android.kroom.view.flowlayout.TagAdapter;
import com.zaltatro.ktv.android.kroom.view.flowlayout.TagFlowLayout;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

@FragmentId(id = 672804549)
public class KRoomRoomTagFragment extends KtvBaseTitleFragment {

    /**
     * Holds the tag groups; it is replaced by whatever a successful request returns, including
     * null.
     */
    private RoomTagBean tagBean;
    /**
     * Tag passed in to be preselected; it is only read for the initial selection, while later user
     * choices are posted rather than stored here.
     */
    private RoomTagBean.RoomTag selectedTag;

    private LayoutInflater inflater;
    private int horizontalSpacing;// 标签之间的水平间隙
    private int verticalSpacing;// 标签之间的垂直间隙
    /**
     * Screen width less 30dp; for example, a 1080px screen at density 3 gives 1080 - 90 = 990px.
     */
    private int containerWidth;// 标签容器的宽度

    private KtvEmptyView emptyView;
    private TextView generationTypeTitle;
    private TagFlowLayout generationTypeView;
    private TagAdapter<RoomTagBean.RoomTag> generationAdapter;
    private TextView peopleTypeTitle;
    private TagFlowLayout peopleTypeView;
    private TagAdapter<RoomTagBean.RoomTag> peopleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params declared on the root view of the layout are
        // not applied here.
        return inflater.inflate(R.layout.ktv_kroom_room_tag_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null, because this line dereferences it without a check and
        // would throw otherwise.
        selectedTag = (RoomTagBean.RoomTag) getArguments().getParcelable("extras_selected_tag");
        tagBean = (RoomTagBean) getArguments().getParcelable("extras_initial_tag_list");

        // Must run after both arguments are read, because bindTags decides from tagBean whether to
        // load from the network.
        initViews(view);
    }

    private void initViews(View view) {
        setupTitleBar();
        getTitleBar().setTitle("房间分类");

        inflater = LayoutInflater.from(getActivity());
        horizontalSpacing = DeviceUtils.dip2px(15.0F);
        verticalSpacing = DeviceUtils.dip2px(12.0F);
        containerWidth = DeviceUtils.getScreenWidth(activity) - DeviceUtils.dip2px(15.0F + 15.0F);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        generationTypeTitle = (TextView) view.findViewById(R.id.generation_type_title);
        generationTypeView = (TagFlowLayout) view.findViewById(R.id.generation_type_view);
        peopleTypeTitle = (TextView) view.findViewById(R.id.people_type_title);
        peopleTypeView = (TagFlowLayout) view.findViewById(R.id.people_type_view);

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            // Retries only when the network is available, so a click made while offline leaves the
            // error view as it is.
            public void handleClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadTags();
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 统计失败不影响点击
                }
                handleClick(v);
            }
        });
        bindTags();
        // When bindTags started a request instead of binding, this returns early, because tagBean
        // is still missing or too short.
        selectInitialTag();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any open soft keyboard as the view goes away.
        DeviceUtils.hideSoftInput(getActivity());
    }

    private void loadTags() {
        emptyView.showLoading();
        new RoomTagRequest(getActivity()).loadRoomTags(new RoomTagRequest.RoomTagCallback() {
            @Override
            public void onSuccess(RoomTagBean roomTagBean) {
                // The new list replaces the old one. A list without two groups shows the error
                // view instead of starting another request.
                tagBean = roomTagBean;
                if (tagBean == null || tagBean.tag_list == null || tagBean.tag_list.size() < 2) {
                    emptyView.showError();
                    return;
                }
                // Binding happens only after the size check, so every successful result either
                // binds both groups or stops at the error view.
                bindTags();
                selectInitialTag();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                emptyView.showError();
            }
        });
    }

    /**
     * 绑定标签
     */
    private void bindTags() {
        // Both groups are required, and index 0 and index 1 are read below; with less data the
        // tags are fetched instead, and the request's callback calls back into this method.
        if (tagBean == null || tagBean.tag_list == null || tagBean.tag_list.size() < 2) {
            loadTags();
            return;
        }
        // Hides the loading and error states once there is data to show.
        emptyView.hideAllView();
        RoomTagBean.RoomTagWrapper generationWrapper = tagBean.tag_list.get(0);
        RoomTagBean.RoomTagWrapper peopleWrapper = tagBean.tag_list.get(1);

        generationAdapter = new TagAdapter<RoomTagBean.RoomTag>(generationWrapper.tag_list) {
            @Override
            public View getView(FlowLayout parent, int position, RoomTagBean.RoomTag tag) {
                TextView tagView = (TextView) inflater.inflate(R.layout.ktv_kroom_item_room_tag, parent, false);
                tagView.setText(tag.name);
                return tagView;
            }
        };
        generationTypeTitle.setText(generationWrapper.tag_desc);
        generationTypeView.setContainerViewWidth(containerWidth);
        generationTypeView.setEqualSpacing(true);
        // Both groups share the same layout setup: a span count of 4, equal spacing, the spacing
        // computed in initViews, and at most one selected tag.
        generationTypeView.setSpanCount(4);
        generationTypeView.setItemHorizontalSpacing(horizontalSpacing);
        generationTypeView.setItemVerticalSpacing(verticalSpacing);
        generationTypeView.setAdapter(generationAdapter);
        generationTypeView.setMaxSelectCount(1);
        generationTypeView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectList) {
                // The statistics event fires only for a new selection; a deselection that leaves
                // the set empty is not counted.
                if (selectList.size() > 0) {
                    UmsAgent.onEvent(activity, "ktv_kroom_open_classify_choose_click");
                }
                // This keeps at most one tag selected across both groups. The listener runs only
                // after bindTags has assigned peopleAdapter.
                peopleAdapter.setSelectedList(new HashSet<Integer>());
                postSelectedTag();
            }
        });

        peopleAdapter = new TagAdapter<RoomTagBean.RoomTag>(peopleWrapper.tag_list) {
            @Override
            public View getView(FlowLayout parent, int position, RoomTagBean.RoomTag tag) {
                TextView tagView = (TextView) inflater.inflate(R.layout.ktv_kroom_item_room_tag, parent, false);
                tagView.setText(tag.name);
                return tagView;
            }
        };
        peopleTypeTitle.setText(peopleWrapper.tag_desc);
        peopleTypeView.setContainerViewWidth(containerWidth);
        peopleTypeView.setEqualSpacing(true);
        peopleTypeView.setSpanCount(4);
        peopleTypeView.setItemHorizontalSpacing(horizontalSpacing);
        peopleTypeView.setItemVerticalSpacing(verticalSpacing);
        peopleTypeView.setAdapter(peopleAdapter);
        peopleTypeView.setMaxSelectCount(1);
        peopleTypeView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectList) {
                if (selectList.size() > 0) {
                    UmsAgent.onEvent(activity, "ktv_kroom_open_classify_choose_click");
                }
                generationAdapter.setSelectedList(new HashSet<Integer>());
                postSelectedTag();
            }
        });

        // 选中项
        int generationCount = generationWrapper.tag_list.size();
        // Only the first group is searched here; selectInitialTag also searches the second group.
        // Matching uses RoomTag.equals.
        for (int i = 0; i < generationCount; i++) {
            if (generationWrapper.tag_list.get(i).equals(selectedTag)) {
                generationTypeView.getAdapter().setSelectedList(new int[]{i});
                break;
            }
        }
    }

    /**
     * 选中初始标签
     */
    private void selectInitialTag() {
        // A null preselected tag means nothing is selected initially.
        if (selectedTag == null) {
            return;
        }
        if (tagBean == null || tagBean.tag_list == null || tagBean.tag_list.size() < 2) {
            return;
        }

        RoomTagBean.RoomTagWrapper generationWrapper = tagBean.tag_list.get(0);
        RoomTagBean.RoomTagWrapper peopleWrapper = tagBean.tag_list.get(1);
        int generationCount = generationWrapper.tag_list.size();
        // The first group takes priority: if the tag matches there, the second group is never
        // checked.
        for (int i = 0; i < generationCount; i++) {
            if (generationWrapper.tag_list.get(i).equals(selectedTag)) {
                generationTypeView.getAdapter().setSelectedList(new int[]{i});
                return;
            }
        }
        int peopleCount = peopleWrapper.tag_list.size();
        for (int i = 0; i < peopleCount; i++) {
            if (peopleWrapper.tag_list.get(i).equals(selectedTag)) {
                peopleTypeView.getAdapter().setSelectedList(new int[]{i});
                return;
            }
        }
    }

    private RoomTagBean.RoomTag getSelectedTag() {
        // Returns null until bindTags has created both adapters, which means until data has been
        // bound.
        if (generationAdapter == null || peopleAdapter == null) {
            return null;
        }
        Set<Integer> generationSelectList = generationTypeView.getSelectedList();
        if (generationSelectList.size() > 0) {
            // Takes the first index from the set's iterator; with one selection allowed per group
            // there is a single entry to read.
            Integer index = generationSelectList.iterator().next();
            return generationAdapter.getItem(index);
        } else {
            Set<Integer> peopleSelectList = peopleTypeView.getSelectedList();
            if (peopleSelectList.size() > 0) {
                Integer index = peopleSelectList.iterator().next();
                return peopleAdapter.getItem(index);
            }
            return null;
        }
    }

    private void postSelectedTag() {
        RoomTagBean.RoomTag selectedTag = getSelectedTag();
        if (selectedTag == null) {
            // When nothing is selected, a RoomTag built with -1 is posted instead, so subscribers
            // still receive an event when the user deselects.
            selectedTag = new RoomTagBean.RoomTag(-1);
        }
        EventBus.getDefault().post(selectedTag);
    }
}
