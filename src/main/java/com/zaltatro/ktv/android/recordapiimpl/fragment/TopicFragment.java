/*
 * Shows a paged list of topics, fetched ten at a time through AppContextProvider's requester, and
 * hands the tapped topic back to the target fragment. Everything goes through loadTopics.
 * Pull-to-refresh restarts at page 1 and replaces the list, while load-more appends the next page.
 * The isLoading flag stops a second request from starting while one is pending. pageIndex is the
 * next page to fetch; it advances on success and rolls back on error. When no topics are held, a
 * tips page with the empty or network layout covers the list, and tapping it reloads from page 1.
 */
package com.zaltatro.ktv.android.recordapiimpl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvatec.adapter.BaseRecyclerAdapter;
import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.app_framework.TipsPageProvider;
import com.dalvatec.callback.ListCallback;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.linfaxin.recyclerview.headfoot.LoadMoreView;
import com.dalvatec.linfaxin.recyclerview.headfoot.RefreshView;
import com.dalvatec.record.video.entity.Topic;
import com.dalvatec.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;
import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.DeviceModeHelper;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BasePageFragment implements BaseRecyclerAdapter.OnItemClickListener, PullRefreshLoadRecyclerViewFor5sing.OnLoadRefreshListener {

  private PullRefreshLoadRecyclerViewFor5sing pullRefreshView;

  /**
   * The next page to request, starting at 1. For example, after pages 1 and 2 succeed it holds 3.
   */
  private int pageIndex = 1;
  private TopicAdapter topicAdapter;
  /**
   * The adapter is built on this same list, so changes made here appear after
   * notifyDataSetChanged.
   */
  private List<Topic> topics = new ArrayList<>();
  /**
   * True from the start of loadTopics until either callback runs. Refresh, load-more and the tips
   * page all skip loading while it is set.
   */
  private boolean isLoading;
  /**
   * Returned by getNormalTipsPage. It is rebuilt only when the wanted layout changes.
   */
  private TipsPageProvider.TipsPage tipsPage;

  @Override
  public View onBaseCreateView(LayoutInflater inflater) {
    return LayoutInflater.from(getPageContext()).inflate(R.layout.dalvatec_fragment_video_topic, null);
  }

  @Override
  public void initViewOnAnimEnd(View root) {
    // On devices that need it, the title is moved down by 30 dp. The cast expects the title's
    // parent to be a LinearLayout.
    if (DeviceModeHelper.getInstance().needTitleOffset()) {
      View view = findViewById(R.id.title);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
      params.topMargin = DensityUtils.dp2px(30.0F);
      view.setLayoutParams(params);
    }


    pullRefreshView = (PullRefreshLoadRecyclerViewFor5sing) findViewById(R.id.dalvatec_recyclerview);
    RecyclerView mRecyclerView = pullRefreshView.getRecyclerView();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getPageContext()));
    topicAdapter = new TopicAdapter(topics);
    topicAdapter.setOnItemClickListener(this);
    mRecyclerView.setAdapter(topicAdapter);
    pullRefreshView.setNoMoreHideWhenNoMoreData(true);
    pullRefreshView.setCanOverBottom(true);
    pullRefreshView.setCanOverTop(true);

    findViewById(R.id.dalvatec_page_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
          // 统计异常不影响点击
        }
        finish();
      }
    });
    pullRefreshView.setLoadRefreshListener(this);
    pullRefreshView.getLoadMoreView().setState(LoadMoreView.State.LOADING);
    // The footer's loading state starts no request by itself, so the first page is asked for here
    loadTopics(false);
  }

  @Override
  public void onRefresh(PullRefreshLoadRecyclerViewFor5sing pullRefresh, RefreshView refreshView) {
    // A pull made while a request is pending starts nothing; the refresh view goes back to NORMAL
    // only when that pending request ends.
    if (!isLoading) {
      loadTopics(true);
    }
  }

  @Override
  public void onLoadMore(PullRefreshLoadRecyclerViewFor5sing pullRefresh, LoadMoreView loadMoreView) {
    if (!isLoading) {
      loadTopics(false);
    }
  }

  private void loadTopics(final boolean isRefresh) {
    // Saved for onError. For example, a failed refresh from page 3 puts pageIndex back to 3 rather
    // than leaving it at 1.
    final int previousPageIndex = pageIndex;
    if (isRefresh) {
      pageIndex = 1;
    }
    isLoading = true;
    ListCallback callback = new ListCallback<Topic>() {
      @Override
      public void onSuccess(List<Topic> data) {
        isLoading = false;
        pullRefreshView.getRefreshView().setState(RefreshView.State.NORMAL);
        // An empty page marks the end and switches the footer to NO_MORE. Any non-empty page, even
        // a short one, leaves it NORMAL.
        pullRefreshView.getLoadMoreView().setState(data.isEmpty() ? LoadMoreView.State.NO_MORE : LoadMoreView.State.NORMAL);
        // For example, a refresh sets 1 and its success makes it 2.
        pageIndex++;
        if (isRefresh) {
          // The list is cleared only once the new page has arrived, so a failed refresh keeps the
          // old items on screen.
          topics.clear();
        }
        topics.addAll(data);
        topicAdapter.notifyDataSetChanged();

        if (topics.isEmpty()) {
          setupTipsPage(R.layout.dalvatec_layout_prompt_empty_data);
          getPageHelper().showTips(R.id.dalvatec_recyclerview);
        } else {
          getPageHelper().hideTips();
        }
      }

      @Override
      public void onError(String error) {
        isLoading = false;
        // Rolled back so the same page is requested again on the next try.
        pageIndex = previousPageIndex;
        pullRefreshView.getRefreshView().setState(RefreshView.State.NORMAL);
        // With nothing loaded, the footer goes to NO_MORE and the tips page stands alone.
        // Otherwise NORMAL lets the user retry by loading more.
        pullRefreshView.getLoadMoreView().setState(topics.isEmpty() ?
              LoadMoreView.State.NO_MORE : LoadMoreView.State.NORMAL);

        if (topics.isEmpty()) {
          setupTipsPage(R.layout.dalvatec_layout_prompt_network);
          getPageHelper().showTips(R.id.dalvatec_recyclerview);
        } else {
          getPageHelper().hideTips();
        }
      }

    };

    // Reads pageIndex after any reset above, with a page size of 10.
    AppContextProvider.getRequester().getTopicList(getActivity(), pageIndex, 10, callback);
  }

  private void setupTipsPage(final int layoutId) {
    // The current tips page is kept when the layout is unchanged. A new one is made when switching
    // between the empty prompt and the network prompt.
    if (tipsPage == null || tipsPage.getLayoutId() != layoutId) {
      tipsPage = new TipsPageProvider.TipsPage() {
        @Override
        public int getLayoutId() {
          return layoutId;
        }

        @Override
        public void initView(View view) {
          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                DataCollector.getInstance().trackClick(v);
              } catch (Throwable e) {
                // 统计异常不影响点击
              }
              // Tips appear only while the list is empty, so reloading page 1 without clearing
              // adds no duplicates.
              if (!isLoading) {
                pageIndex = 1;
                loadTopics(false);
              }
            }
          });
        }
      };
    }
  }

  @Override
  protected TipsPageProvider.TipsPage getNormalTipsPage() {
    // Null until the first load that ends with no topics.
    return tipsPage;
  }

  @Override
  public void onItemClick(BaseRecyclerAdapter.ViewHolder holder, View view, int position) {
    Intent intent = new Intent();
    // Position indexes topics directly because the adapter wraps the same list.
    intent.putExtra("topic_info", topics.get(position));
    // The result goes straight to the target fragment's onActivityResult, so the opener must have
    // set a target fragment and request code.
    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

    finish();
  }


  class TopicAdapter extends BaseRecyclerAdapter<Topic> {
    TopicAdapter(List<Topic> list) {
      super(list);
    }

    @Override
    protected int getItemLayoutId(int position) {
      return R.layout.dalvatec_fragment_video_topic_item;
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolder holder, int position) {
      Topic topic = getData().get(position);
      TextView tv_topic_name = (TextView) holder.getView(R.id.dalvatec_item_topic_name);
      // Only the first "#" is removed before trimming. For example, "#Summer#" becomes "Summer#".
      String theme = topic.talkTitle;
      if (topic.talkTitle != null) {
        theme = topic.talkTitle.replaceFirst("#", "").trim();
      }
      // Appending "" makes the argument a String; a null title shows as the text "null".
      tv_topic_name.setText(theme + "");

      TextView tv_topic_des = (TextView) holder.getView(R.id.dalvatec_item_topic_des);
      tv_topic_des.setText(topic.talkIntroduction + "");
      TextView tv_topic_people = (TextView) holder.getView(R.id.dalvatec_item_topic_people);
      // The video count is shown followed by the words for "people taking part".
      tv_topic_people.setText(topic.videoNum + "人参与");

    }
  }
}
