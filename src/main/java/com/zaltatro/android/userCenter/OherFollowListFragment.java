/*
 * Lists the accounts a given user follows, paging through ListPageLoadFragmentBase. The user id
 * and request options come from the fragment arguments. The user's own list is fetched with
 * FollowListRequest and also gets online-status lookups, an add-friend title icon and a custom
 * empty view. Another user's list is fetched with OtherFollowListProtocol. On that path, a failed
 * response or any page after the first has entries already shown merged into the existing rows
 * instead of being added twice.
 */
package com.zaltatro.android.userCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.userCenter.ktvapp.KtvSearchFriendFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.android.userCenter.ktvapp.FriendListAdapter;
import com.zaltatro.common.userCenter.FollowedSingerRepository;
import com.zaltatro.common.userCenter.FollowedSingerInfo;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.userCenter.chat.FollowListRequest;
import com.zaltatro.common.userCenter.chat.OtherFollowListProtocol;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ta的关注列表
 */
public class OherFollowListFragment extends ListPageLoadFragmentBase {

  private long userId;
  private FriendListAdapter followAdapter;
  private int sourceType;
  /**
   * Read from "id_type" with a default of -1 and passed unchanged to both fetch paths.
   */
  private int idType;
  
  /**
   * Null unless the list is the signed-in user's; onPageReceived skips status lookups when it is
   * null.
   */
  private KRoomUserStatusDelegate ktvHelper;
  
  private int fromSource;
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    userId = getArguments().getLong("user_id");
    sourceType = getArguments().getInt("source", 0);
    idType = getArguments().getInt("id_type", -1);
    fromSource = getArguments().getInt("from_source", 0);
    followAdapter = new FriendListAdapter(this, null);
    // Must be set up here. The base onActivityCreated, which runs later, calls initTitleBar and
    // setupEmptyView, which read userId, and initViews, which installs this adapter.
    // Online-status lookups are only wired in when the list belongs to the signed-in user.
    if (userId == GlobalUser.getUserId()) {
      ktvHelper = new KRoomUserStatusDelegate(getActivity(), followAdapter);
      ktvHelper.setFromSource("4");
      ktvHelper.setDisabled(false);
      followAdapter.setStatusBinder(ktvHelper);
    }
  }

    public int getFollowType() {
        return 0;
    }

    @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Applied after the base method, so the background is white even when the base set it
    // transparent.
    super.onActivityCreated(savedInstanceState);
    

    //set white bg
    if (rootLayout != null) {
      rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
    }
  }
  
  @Override
  public void initTitleBar() {
    super.initTitleBar();
    getTitleDelegate().setTitle((CharSequence) "关注");

    // The add-friend icon appears only for a signed-in user (id above 0) viewing their own list.
    if (UserEnvironment.getUserId() > 0 && UserEnvironment.getUserId() == userId) {
      getTitleDelegate().setRightIconVisible(true);
      getTitleDelegate().setRightIconResource(R.drawable.ktv_ic_common_title_bar_add_friend);
      getTitleDelegate().setOnRightIconClickListener(new View.OnClickListener() {
        public void handleClick(View v) {
          NavigationUtils.startAddFriendFragment(OherFollowListFragment.this);
        }

        @Override
        public void onClick(View v) {
          try {
            DataCollector.getInstance().trackClick(v);
          } catch (Throwable e) {
          }
          handleClick(v);
        }
      });
    }
  }

  @Override
  protected FriendListResult requestPage() {
    // Runs on the worker looper, called from fetchPage with the current pageIndex.
    if (userId == UserEnvironment.getUserId()) {
      FriendListResult fetchFollows = new FollowListRequest().fetch(0, idType, "", pageIndex, 30);

      if (fetchFollows.getStatus() == 1) {
        if (pageIndex == 1) {
          // 确保此处是获取第一页数据
          ArrayList<FollowedSingerInfo> cacheFollows = new ArrayList<>();
          cacheFollows = loadCachedFollows(true, false);
        }
      }
      
      return fetchFollows;
    } else {
      FriendListResult fetchFollows = new OtherFollowListProtocol().fetch(userId, pageIndex, sourceType, idType);
      // A successful first page is returned as is; otherwise any list that is present is
      // de-duplicated against the rows the adapter already holds.
      if (fetchFollows.getStatus() == 1 && pageIndex == 1) {
        ArrayList<FriendItem> cacheFollows =  new ArrayList<FriendItem>();
        
      } else if (fetchFollows.getList() != null) {
        // For example, if page 2 contains user 42 and row 5 already shows user 42, row 5 takes the
        // new profile fields and user 42 is removed from the page, so appendData adds it only
        // once.
        Iterator<FriendItem> iter = fetchFollows.getList().iterator();
        while (iter.hasNext()) {
          FriendItem newItem = iter.next();
          int position = 0;
          while (position < followAdapter.getCount()) {
            FriendItem existingItem = (FriendItem) followAdapter.getItem(position);
            if (existingItem != null && existingItem.getUserId() == newItem.getUserId()) {
              copyUserInfo(newItem, existingItem);
              iter.remove();
              break;
            }
            ++ position;
          }
        }
      }
      return fetchFollows;
    }
  }
  
  /**
   * 从本地缓存加载关注列表
   * @param forceNetwork 为true时不读取缓存
   */
  private ArrayList<FollowedSingerInfo> loadCachedFollows(boolean checkExpiration, boolean forceNetwork) {
    ArrayList<FollowedSingerInfo> datas;
    // Reads cached follows only when a cache time is recorded and forceNetwork is false; otherwise
    // it starts from an empty list, and every path returns that list.
    if (AppPreferences.getInstance().getFollowsCacheTime() > 0 && !forceNetwork) {
      datas = FollowedSingerRepository.queryAll(UserEnvironment.getUserId());
    } else {
      datas = new ArrayList<FollowedSingerInfo>();
    }
    
    boolean hasEmptyId = false;
    for (FollowedSingerInfo singerInfo : datas) {
      if (singerInfo != null && singerInfo.getSingerId() == 0L) {
        hasEmptyId = true;
        break;
      }
    }

    boolean refresh = true;
    if (datas.size() > 0 && !hasEmptyId) {
      waitForFragmentFirstStart();
    } else {
      if (AppPreferences.getInstance().isFollowCacheEnabled()) {
        datas.size();
      }
      refresh = false;
    }

    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      return datas;
    }

    if (!EnvManager.isOnline()) {
      return datas;
    }
    return datas;
  }
  
  /**
   * Copies only profile and follow fields; the existing row keeps its user id and its position in
   * the adapter.
   */
  private void copyUserInfo(FriendItem newItem, FriendItem existingItem) {
    existingItem.setNickName(newItem.getNickName());
    existingItem.setAvatarUrl(newItem.getUserAvatar());
    existingItem.setRemark(newItem.getRemark());
    existingItem.setVipType(newItem.getVipType());
    existingItem.setGender(newItem.getSex());
    existingItem.setSignature(newItem.getSignature());
    existingItem.setFollowTime(newItem.getFollowTime());
    existingItem.setSource(newItem.getSource());
  }

  @Override
  public void onPageLoaded(FriendListResult result, boolean fromAdd) {
    super.onPageLoaded(result, fromAdd);

    // The adapter count can be lower than the server total because requestPage drops duplicates;
    // for example, a total of 45 with 2 duplicates dropped gives "共43位".
    if (!canLoadMore() && result != null && result.getList() != null) {
      // Replaces the base footer text with the number of rows the adapter holds.
      progressInfo.setText(String.format("共%1$d位", followAdapter.getCount()));
    }
  }
  
  
  
  @Override
  protected BaseAdapter getListAdapter() {
    return followAdapter;
  }
  
  @Override
  protected void replaceData(FriendListResult result) {
    // Page 1 replaces all rows; the status lookup then covers only this page's items.
    followAdapter.setItems(result);
    onPageReceived(result);
  }
  
  @Override
  protected void appendData(FriendListResult result) {
    followAdapter.appendItems(result);
    onPageReceived(result);
  }

  private void onPageReceived(FriendListResult result) {
    // Looks up statuses only for the items in the page just received, and only on the user's own
    // list.
    if (ktvHelper != null && result != null) {
      ktvHelper.loadUserStatuses(result.getList());
    }
  }
  
  @Override
  protected void onUserEvent(FriendUpdateEvent event) {
    if (followAdapter != null) {
      // Updates the follow state of rows matching the event's user id, on the main looper through
      // RES_USER_FUNC.
      followAdapter.updateFollowStatus(event.getUserId(), event.getStatus());
    }
  }

  @Override
  protected void setupEmptyView(View view) {

    // Only the user's own list gets the icon, texts and search action; another user's empty list
    // keeps the layout's default empty view.
    if (userId == UserEnvironment.getUserId()) {
      try {
        ((ImageView)emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.kg_mv_empty_icon);
      } catch (OutOfMemoryError e) {
        LogUtils.error(e);
      }
      
      TextView primary = (TextView) view.findViewById(R.id.empty_primary_title);
      TextView secondary = (TextView) view.findViewById(R.id.empty_secondary_title);
      TextView tipsAction = (TextView) view.findViewById(R.id.empty_add_friend);
      primary.setVisibility(View.VISIBLE);
      secondary.setVisibility(View.VISIBLE);
      tipsAction.setVisibility(View.VISIBLE);
      view.findViewById(R.id.empty_icon).setVisibility(View.VISIBLE); 
      primary.setText("还没有关注的人");
      secondary.setText("关注感兴趣的朋友, 订阅ta的动态");
      tipsAction.setOnClickListener(new View.OnClickListener() {
       public void handleClick(View v) {
         startFragment(KtvSearchFriendFragment.class, new Bundle(), false);
       }

       @Override
       public void onClick(View v) {
         try {
           DataCollector.getInstance().trackClick(v);
         } catch (Throwable e) {
         }
         handleClick(v);
       }
      });
    } 
    
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after the base has cleared both handler queues, so no queued result re-binds rows after
    // the cache is cleared.
    followAdapter.clearBitmapCache();
  }
  
  @Override
  protected String getFragmentName() {
    return "关注列表";
  }
  @Override
  public void onItemClicked(ListView lv, View v, int position, long id) {
    if (getListAdapter() == null) {
      return;
    }
    FriendItem item = (FriendItem) getListAdapter().getItem(position);
    if (item == null) return;
    // Uses the row's own source, with 0 mapped to 18; a sourceType of 2 overrides both. For
    // example, a row with source 5 opens with 5, or with 2 when sourceType is 2.
    int fromSource = item.getSource();
    if (fromSource == 0) {
      fromSource = 18;
    }
    if (this.sourceType == 2) {
      fromSource = this.sourceType;
    }
    NavigationUtils.startKtvUserZone(this, 
        item.getUserId(), 
        fromSource, 
        fromSource, 
        getFragmentName());
  }
}
