/*
 * Fetches a recommended-user list in one blocking call and turns it into a MsgEntityList for
 * display. fetchRecommendUserList signs a parameter set that includes the contacts' player ids,
 * posts it, and hands the raw reply to RecommendUserCallback. The callback parses the allList
 * entries into rank-4 items and drops contact-based types 2 and 3 when contacts permission is
 * missing. It then compares ids with a JsonCache entry: unseen users become rank 3, the cache is
 * rewritten, and those users move to the top under a rank-1 header. hasMore is false after a
 * completed request and true when one fails.
 */
package com.zaltatro.android.userCenter.protocol2;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.zaltatro.android.common.handler.BaseResponseHandler;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgEntityList;
import com.zaltatro.common.msgcenter.entity.MsgEntityList.MsgEntityListItem;
import com.zaltatro.common.msgcenter.entity.MsgExtraInfo;
import com.zaltatro.common.network.RequestStateListener;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.ktv.framework.common.util.CachePathUtil;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendUserListProtocol {
	/**
	 * Used both as the JsonCache name and as the key of the id array stored inside it.
	 */
	private final String cacheKey = "RecommandUserList";
	private final int limit = 200;

	/**
	 * 获取推荐用户列表
	 */
	public MsgEntityList fetchRecommendUserList(List<ContactDetail> contacts) {
		// 接口参数
		int appid = MainConfigManager.getInstance().getInt(ConfigKeys.appId);
		String token = UserEnvironment.getToken();
		String device = AppPreferences.getInstance().getString(262);

		String version = String.valueOf(CommonUtils.getVersionCode(KGCommonApplication.getContext()));
		String channel = DeviceUtils.getChannelId(KGCommonApplication.getContext());
		String device2 = new StringCipher().encrypt(CommonUtils.getDeviceLabel(KGCommonApplication.getContext()), "utf-8");

		// 返回结果
		MsgEntityList entityList = new MsgEntityList();
		
		// 联系人列表
		List<String> contactList = new ArrayList<String>();
		for (ContactDetail contact : contacts) {
			contactList.add(String.valueOf(contact.getPlayerId()));
		}
		
		// A TreeMap keeps keys in sorted order, so anything that walks params, such as the signing
		// call, sees them in a fixed sequence whatever order they were put in.
		Map<String, Object> params = Collections.synchronizedMap(new TreeMap<String, Object>());
		params.put("appid", appid); // 客户端id
		params.put("token", token); // 帐号token
		params.put("pid", FormatUtil.getUserId());
		params.put("version", version);
		params.put("platform", 1);
		params.put("device", device); // 设备id
		params.put("times", System.currentTimeMillis()); // 请求的时间戳
		params.put("channel", channel); // 渠道号
		params.put("device2", device2);
		params.put("mid", DeviceUtils.getDeviceId(KGCommonApplication.getContext()));
		params.put("playerId", FormatUtil.getUserId());
		
		RecommendUserCallback ruc = new RecommendUserCallback();
        // Contact ids are joined with the character of code 7, for example ids 11 and 22 give
        // "11", that character, then "22". With no contacts the literal "0" is sent, so the field
        // is never empty.
        if (contactList.size() > 0) {
			CharSequence openid = join(contactList,
					String.valueOf((char) 0x7));
        	params.put("playerIdList", openid);
        } else {
        	params.put("playerIdList", "0");
        }
        
		// The sign is computed after every other field is present and before it is added itself,
		// so it covers all the parameters but not its own value.
		params.put("sign", CachePathUtil.signPostParams(params));
		
		String url = HttpConfig.resolveUrl(UrlFactory.getUrl(ConfigKeys.recommendListUrl, "http://api.example/sing7/json/v2/recommend_list"));
		try {
			Call<ResponseBody> call = new Retrofit.Builder()
					.baseUrl(HttpUrl.get(url).resolve("/"))
					.addConverterFactory(GsonConverterFactory.create())
					.build()
					.create(RecommendUserListApi.class)
					.fetchRecommendUserList(url, params);
			// execute() blocks the calling thread, so this method must not run on the main thread;
			// any exception from building, sending or reading the reply lands in the catch below.
			ResponseBody result = call.execute().body();
			// The raw body bytes go to the handler first; handleResult then parses the handler's
			// comeFrom string into entityList.
			ruc.setContext(result.bytes());
			ruc.handleResult(entityList);
			entityList.setHasMore(false); // 是否还有更多
		} catch (Exception e) {
			// A failed request leaves entityList with no items set and marks hasMore true, while a
			// completed one marks it false.
			entityList.setHasMore(true); // 是否还有更多
			e.printStackTrace();
		}
		return entityList;
	}

	/**
	 * Appends the separator only between elements, so ["a","b","c"] gives "a", separator, "b",
	 * separator, "c", and an empty list gives "".
	 */
	private <T> String join(List<T> list, String separator) {
		StringBuilder sb = new StringBuilder();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			sb.append(list.get(i));
			if (i < size - 1)
				sb.append(separator);
		}
		return sb.toString();
	}

	/**
	 * 响应回调
	 */
	class RecommendUserCallback extends BaseResponseHandler implements RequestStateListener {

		@Override
		public void onResponse(int responseCode) {
			
		}
		
		@Override
		public void getResponseData(Object object) {
			// The object must be a MsgEntityList, or the cast throws ClassCastException.
			MsgEntityList entityList = (MsgEntityList) object;
			handleResult(entityList);
		}
		
		public void handleResult(MsgEntityList entityList) {
			parseResponse(comeFrom, entityList);
		}

		/**
		 * 解析
		 */
		private void parseResponse(String response, MsgEntityList entityList) {
			// An empty reply or missing target leaves entityList unchanged, so it keeps no items.
			if (TextUtils.isEmpty(response) || entityList == null) {
				return;
			}
			try {
				boolean hasDate = false;
				
				ArrayList<MsgEntityListItem> items = new ArrayList<MsgEntityListItem>();
				
				// The list always starts with a rank-2 header item, added before any JSON is read.
				MsgEntityListItem item = new MsgEntityListItem();
				item.setRank(2);
				items.add(item);
				
				JSONObject jobj = new JSONObject(response);
				if (jobj.has("data")) {
					JSONObject data = jobj.optJSONObject("data");
					JSONArray allList = data.optJSONArray("allList");
					// If data lacks allList or it is empty, hasDate stays false and only the
					// header is in items.
					if (allList != null && allList.length() > 0) {
				        MsgExtraInfo info = null;
				        item = new MsgEntityListItem();
						boolean hasPermission = PermissionHandler.hasReadContactsPermission(KGCommonApplication.getContext());
				        for (int i = 0; i < allList.length(); i++) {
				        	info = parseUser(allList.optJSONObject(i));
				        	item = new MsgEntityListItem();
				        	item.setRank(4);
				        	item.setEntity(info);
				        	// 没有通讯录权限时跳过类型 2、3 的推荐
				        	if (!hasPermission) {
				        		if (info.getType() == 2 || info.getType() == 3) {
				        			continue;
				        		}
				        	}
				        	items.add(item);
				        	hasDate = true;
				        }
					}
					// When new users were found, the list keeps its rank-2 header and gets a
					// rank-1 header with the new users moved up. Otherwise, if no entry survived
					// the permission filter, even the rank-2 header is removed and an empty list
					// is set. When data is absent, setItems is never called.
					if (updateCache(items)) {
						reorderNewUsers(items);
					} else {
						if (!hasDate) {
							items.clear();
						}
					}
					entityList.setItems(items);
				}
			} catch (Exception e) {
				LogUtils.error(e);
			}
		}
		
		/**
		 * 解析USER
		 */
		private MsgExtraInfo parseUser(JSONObject object) {
			MsgExtraInfo info = new MsgExtraInfo();
			info.setId(object.optLong("playerId"));
			info.setType(object.optInt("recommendType"));
			info.setTitle(object.optString("recommendInfo"));
			info.setCount(object.optInt("sex"));
			info.setText(object.optString("headimg"));
			info.setImageUrl(object.optString("nickname"));
			info.setLink(object.optString("opusName"));// 作品名
			info.setExtra(object.optString("opusHash"));
			info.setTime(object.optLong("opusId"));
			info.setSubtitle(object.optString("biType"));
			return info;
		}
		
		// 标记缓存中没有的用户为新用户，有新用户时更新缓存
		private boolean updateCache(ArrayList<MsgEntityListItem> list) {
			// If the cache cannot be opened, no user is marked new and false is returned.
			JsonCache jsonCache = JsonCache.getCache(KGCommonApplication.getContext(), cacheKey);
			boolean result = false;
			if (jsonCache != null) {
				Map<String, Integer> cacheUserMap = new HashMap<String, Integer>();
				JSONArray cacheUserArray = jsonCache.getJSONArray(cacheKey);
				if (cacheUserArray != null) {
					int length = cacheUserArray.length();
					for (int i = 0; i < length; i++) {
						try {
							// The map is used only as a set of known ids; the value 0 means
							// nothing, and an unreadable array entry is skipped.
							cacheUserMap.put(cacheUserArray.getString(i), 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				JSONArray addArray = new JSONArray();
				for (MsgEntityListItem info : list) {
					// Items with no entity, or with entity type 4, are neither saved to the cache
					// nor marked new. Every other id is collected so the cache is replaced with
					// the current list rather than added to it.
					if (info.getEntity() != null && info.getEntity().getType() != 4) {
						addArray.put(String.valueOf(info.getEntity().getId()));
						if (!cacheUserMap.containsKey(String.valueOf(info.getEntity().getId()))) {
							info.setRank(3);
							result = true;
						}
					}
				}
				// The cache is rewritten only when at least one new id appeared, so ids that have
				// left the server list stay cached until a new user shows up.
				if (result) {
					jsonCache.putJSONArray(cacheKey, addArray);
				}
			}
			return result;
		}
		
		/**
		 * 重新排序，把所有的新用户放在顶部
		 */
		private void reorderNewUsers(ArrayList<MsgEntityListItem> items) {
			ArrayList<MsgEntityListItem> itemsTemp = new ArrayList<MsgEntityListItem>();
			MsgEntityListItem item = new MsgEntityListItem();
			item.setRank(1);
			// Every new user moves to the slot after the last one moved, so their relative order
			// is kept.
			items.add(0, item);
			int offset = 1;
			for (int i = 0; i < items.size(); i++) {
				MsgEntityListItem currItem = items.get(i);
				// Trace: [H2, A4, B3, C4, D3] becomes [H1, H2, A, B3, C, D3] after the insert. At
				// i=3, B3 is moved to index 1, and at i=5, D3 is moved to index 2, giving [H1, B3,
				// D3, H2, A, C]. Because each item moves to an index no greater than i, the
				// element now at i was already visited, so none is skipped.
				if (currItem.getRank() == 3) {
					items.remove(i);
					items.add(offset++, currItem);
				}
			}
		}

		@Override
		public void onReadEnd() {
			
		}

		@Override
		public void onReadStart() {
			
		}

		@Override
		public void onRequest() {
			
		}

		@Override
		public void onStop() {
			
		}
	}
	
	/**
	 * api
	 */
	public interface RecommendUserListApi {
		@FormUrlEncoded
		@POST
		Call<ResponseBody> fetchRecommendUserList(@Url String url, @FieldMap Map<String, Object> params);
	}
}
