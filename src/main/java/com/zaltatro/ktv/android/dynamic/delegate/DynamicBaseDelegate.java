/*
 * Base class for list delegates that render EventInfo feed rows. It keeps the hosting activity as
 * context and the row last opened as an opus. Its nested click handlers hold the delegate only
 * through a WeakReference, report the click to DataCollector, then run handleClick.
 * OnlineCheckClickListener passes the click to the subclass's onItemClick, while OpusClickListener
 * and OpusClickSpan record the row and call openOpus, which subclasses may override.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class DynamicBaseDelegate extends ItemDelegate<EventInfo> {
    Context context;
    /**
     * Stays ListView.INVALID_POSITION (-1) until an opus listener or span writes the clicked row
     * here.
     */
    int selectedPosition = ListView.INVALID_POSITION;
    protected int itemType;

    public DynamicBaseDelegate(KtvBaseFragment mFragment, BaseListAdapter2 adapter, int type) {
        super(mFragment, adapter);
        this.context = mFragment.getActivity();
        this.itemType = type;
    }

    /**
     * Called by OnlineCheckClickListener only after the click throttle passes and EnvManager
     * reports online; position is the row the listener was built with.
     */
    protected abstract void onItemClick(View view, int position);

    static class OnlineCheckClickListener implements View.OnClickListener {
        private int position;
        /**
         * Weak so that a view holding this listener does not keep the delegate in memory.
         */
        private WeakReference<DynamicBaseDelegate> ownerRef;

        OnlineCheckClickListener(DynamicBaseDelegate owner, int position) {
            this.position = position;
            this.ownerRef = new WeakReference<DynamicBaseDelegate>(owner);
        }

        public void handleClick(View v) {
            // A cleared reference means the delegate was collected, so the click is dropped.
            if (ownerRef.get() == null) {
                return;
            }
            if (!DeviceUtils.isClickAllowed(ownerRef.get().context)) {
                return;
            }
            // Offline clicks never reach onItemClick: a PartyService owner gets the offline tip,
            // any other owner the offline-mode dialog.
            if (EnvManager.isOnline()) {
                ownerRef.get().onItemClick(v, position);
            } else {
                if (ownerRef.get() instanceof PartyService) {
                    DeviceUtils.showOfflineTip(ownerRef.get().context);
                } else {
                    DeviceUtils.showOfflineModeDialog(ownerRef.get().context);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Tracking failures, Throwable included, are swallowed so the click still reaches
            // handleClick.
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            handleClick(v);
        }
    }

    /**
     * 打开指定作品
     *
     * @param opusId
     * @param position
     */
    protected void openOpus(long opusId, int position) {
        // The default ignores position and opens the zone page by id alone; overrides can read
        // selectedPosition, which the listeners set just before calling this.
        FragmentStartHelper.openZonePage(opusId);
    }

    static class OpusClickListener implements View.OnClickListener {
        private long opusId;
        private WeakReference<DynamicBaseDelegate> ownerRef;
        private int position;

        OpusClickListener(DynamicBaseDelegate owner, long opusId, int position) {
            this.opusId = opusId;
            this.ownerRef = new WeakReference<DynamicBaseDelegate>(owner);
            this.position = position;
        }

        public void handleClick(View v) {
            if (ownerRef.get() == null) {
                return;
            }
            if (!DeviceUtils.isClickAllowed(ownerRef.get().context)) {
                return;
            }
            ownerRef.get().selectedPosition = position;
            ownerRef.get().openOpus(opusId, position);
        }

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            handleClick(v);
        }
    }

    static class OpusClickSpan extends ClickableSpan {
        private WeakReference<DynamicBaseDelegate> ownerRef;
        private long opusId;
        private int position;

        public OpusClickSpan(DynamicBaseDelegate owner, long opusId, int position) {
            ownerRef = new WeakReference<DynamicBaseDelegate>(owner);
            this.opusId = opusId;
            this.position = position;
        }

        public void handleClick(View v) {
            if (ownerRef.get() == null) {
                return;
            }
            ownerRef.get().selectedPosition = position;
            ownerRef.get().openOpus(opusId, position);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drops the link underline while keeping the rest of the draw state set by super, such
            // as the link colour.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            handleClick(v);
        }
    }

    /**
     * Linear scan returning the first row whose opus has rtype 0 and ktvOpusId equal to opusId,
     * skipping null events and opuses. For rows [A(rtype 0, id 7), B(rtype 0, id 9)] and opusId 9
     * it returns 1.
     */
    protected int findOpusPosition(long opusId) {
        List<EventInfo> events = adapter.getItems();
        if (events != null) {
            int count = events.size();
            for (int i = 0; i < count; i++) {
                EventInfo event = events.get(i);
                if (event != null) {
                    OpusBaseInfo opus = event.getOpusBaseInfo();
                    if (opus != null && opus.getRtype() == 0 && opus.getKtvOpusId() == opusId) {
                        return i;
                    }
                }
            }
        }
        // Returned (-1) when the adapter list is null, empty or has no match.
        return ListView.INVALID_POSITION;
    }
}
