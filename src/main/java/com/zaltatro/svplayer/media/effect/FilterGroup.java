/*
 * Keeps filters keyed by filter type in insertion order, initializes each on arrival at the
 * group's width and height, and routes parameter updates to the filter of a given type. In this
 * class processData returns false and onSizeChanged and release do nothing. width and height are
 * protected and never assigned here, so they stay 0 unless other code sets them.
 */
package com.zaltatro.svplayer.media.effect;

import android.util.Log;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.FrameData;

import java.util.LinkedHashMap;

public class FilterGroup {
    protected final String tag = FilterGroup.class.getSimpleName();
    protected LinkedHashMap<Integer,BaseFilter> filters =new LinkedHashMap<Integer,BaseFilter>() ;


    protected int width;
    protected int height;

    public FilterGroup() {
        PlayerLog.i(tag, "FilterGroup()");
    }

    public boolean updateParam(int filterType, FilterParam param) {
        boolean flag = false;
        do {
            // An empty map or a negative type returns false without touching any filter.
            if(filters == null || filters.size()<=0 ||filterType<0 ) {
                Log.e(tag, "updateParam error mFilterList=" + filters + " mFilterList.size()=" + filters.size() + " filterType=" + filterType);
                flag = false;
                break;
            }
            // A type with no stored filter, or a null entry, also returns false.
            if(filters.containsKey(filterType)){
                BaseFilter baseFilter = filters.get(filterType);
                if(baseFilter != null) {
                    baseFilter.updateParam(param);
                    flag = true;
                    break;
                } else {
                    Log.e(tag,"updateParam error baseFilter is null");
                }
            } else {
                Log.e(tag, "updateParam error filter not find filterType=" + filterType);
            }

        } while (false);
        return flag;
    }

    public boolean processData(FrameData data) {
        return false;
    }

    public void onSizeChanged(int width, int height){

    }

    public void release() {

    }

    /**
     * Initializes the filter at the group's current width and height before storing it. Returns
     * true when the filter was stored.
     */
    public boolean addFilter(BaseFilter baseFilter) {
        boolean flag = false;
        do {
            GlUtils.trace(tag + " addFilter begin");
            if(filters != null) {
                // A filter that is already initialized is stored as it is, keeping the size it was
                // set up with.
                if(!baseFilter.getIsInit()) {
                    baseFilter.init(width,height);
                }
                // A second filter of the same type replaces the first but keeps the first one's
                // place in the iteration order.
                filters.put(baseFilter.getFilterType(),baseFilter);
                flag = true;
                PlayerLog.i(tag, "addFilter baseFilter=" + baseFilter.getFilterType());
            } else {
                Log.e(tag,"addFilter error mFilterList is null");
            }
            GlUtils.trace(tag + " addFilter end");
        } while (false);

        return flag;
    }
}
