/*
 * Holds a set of filters keyed by their filter type in a LinkedHashMap, so every lookup, parameter
 * update and removal addresses a filter by that integer, and iteration follows insertion order.
 * addFilter initializes a filter with the group's texture size and effect API before storing it.
 * updateParam and getParam forward to the stored filter. deleteFilter destroys a filter before
 * dropping it. Any lookup with a negative type or an empty map fails without touching a filter.
 */
package com.zaltatro.shortvideo.media.effect;

import android.util.Log;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.LinkedHashMap;

public class FilterGroup {
	protected final String TAG = FilterGroup.class.getSimpleName();

	protected MediaEffectAPI mMediaEffectAPI = null;
	/**
	 * One entry per type, so adding a second filter of the same type replaces the first in the
	 * map.
	 */
	protected LinkedHashMap<Integer, BaseFilter> mFilterList;
	/**
	 * These sizes are passed to each uninitialized filter's init in addFilter, together with
	 * mMediaEffectAPI.
	 */
	protected int mTextureWidth;
	protected int mTextureHeight;

	public FilterGroup() {
		mMediaEffectAPI = null;
		mFilterList = new LinkedHashMap<>();

		MediaEffectLog.i(TAG, "FilterGroup()");
	}

	public void init(int textureWidth, int textureHeight) {

	}

	public void destory() {

	}

	/**
	 * Returns true only when the type is present with a non-null filter and the parameter was
	 * handed to it; an empty map, a negative type or an unknown type returns false. The filter's
	 * own updateParam still decides whether the value is accepted.
	 */
	public boolean updateParam(int filterType, BaseParam baseParam) {
		boolean ret = false;

		if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
			if (!mFilterList.containsKey(filterType)) {
				Log.e(TAG, "updateParam error filter not find filterType=" + filterType);
				return false;
			}

			BaseFilter baseFilter = mFilterList.get(filterType);
			if (null != baseFilter) {
				baseFilter.updateParam(baseParam);
				ret = true;
			} else {
				Log.e(TAG, "updateParam error baseFilter is null");
				ret = false;
			}
		} else {
			Log.e(TAG, "updateParam error mFilterList=" + mFilterList + " mFilterList.size()=" + mFilterList.size()
					+ " filterType=" + filterType);
		}

		return ret;
	}

	/**
	 * Returns whatever the filter's getParam gives, which is the live object for some filters and
	 * a copy for others. Returns null for an empty map, a negative type, an absent type or a null
	 * entry.
	 */
	public BaseParam getParam(int filterType) {
		BaseParam baseParam = null;
		if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
			if (!mFilterList.containsKey(filterType)) {
				Log.e(TAG, "getParam error filter not find filterType=" + filterType);
			} else {
				BaseFilter baseFilter = mFilterList.get(filterType);
				if (null != baseFilter) {
					baseParam = baseFilter.getParam();
				} else {
					Log.e(TAG, "getParam error baseFilter is null");
				}
			}
		} else {
			Log.e(TAG, "getParam error mFilterList=" + mFilterList + " mFilterList.size()=" + mFilterList.size()
					+ " filterType=" + filterType);
		}

		MediaEffectLog.i(TAG,
				"getParam filterType=" + filterType + " baseParam=" + (null == baseParam ? "null" : baseParam.toString()));

		return baseParam;
	}

	/**
	 * 检查是否已经添加了filterType的滤镜
	 */
	public boolean checkIsAddFilter(int filterType) {
		boolean ret = false;

		if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
			ret = mFilterList.containsKey(filterType);
		}

		return ret;
	}

	public boolean addFilter(BaseFilter baseFilter) {
		// The checks before and after separate GL errors left by earlier calls from errors raised
		// while initializing the filter.
		OpenGlUtils.checkGlError(TAG + " addFilter begin");

		if (null != mFilterList) {
			// A filter that is already initialized keeps its existing size and resources.
			if (!baseFilter.getIsInit()) {
				baseFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
			}

			mFilterList.put(baseFilter.getFilterType(), baseFilter);

			MediaEffectLog.i(TAG, "addFilter baseFilter=" + baseFilter.getFilterType());
		} else {
			Log.e(TAG, "addFilter error mFilterList is null");
		}

		OpenGlUtils.checkGlError(TAG + " addFilter end");

		// The result reflects only whether the map exists, not whether init succeeded.
		return null != mFilterList;
	}

	/**
	 * Destroys the filter before removing it, so its GL and effect resources are released while it
	 * is still reachable. Returns false for an empty map, a negative type or an unknown type.
	 */
	public boolean deleteFilter(int filterType) {
		OpenGlUtils.checkGlError(TAG + " deleteFilter begin");

		boolean ret = false;

		if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
			if (!mFilterList.containsKey(filterType)) {
				Log.e(TAG, "deleteFilter error filter not find filterType=" + filterType);
			} else {
				BaseFilter baseFilter = mFilterList.get(filterType);
				baseFilter.destroy();
				mFilterList.remove(filterType);
				ret = true;
			}
		} else {
			Log.e(TAG, "deleteFilter error mFilterList=" + mFilterList + " mFilterList.size()=" + mFilterList.size()
					+ " filterType=" + filterType);
		}

		OpenGlUtils.checkGlError(TAG + " deleteFilter end");

		return ret;
	}

	/**
	 * Returns -1 only when the map is null, so 0 means an empty but usable group.
	 */
	public int getFilterListLen() {
		int ret = -1;
		if (null != mFilterList) {
			ret = mFilterList.size();
		} else {
			Log.e(TAG, "getFilterListLen error mFilterList is null");
		}

		return ret;
	}

	public boolean processData(MediaData data) {
		return false;
	}
}
