/*
 * Fills age and gender into a list of status objects from one network lookup keyed by player id,
 * then may refresh a list adapter and notify a callback. loadPlayerInfo sends a comma-joined id
 * string through PlayerIdsProtocol and writes the results back into the same status objects it was
 * given, so callers see the changes in place. The adapter to refresh comes from setStatusData, and
 * it is read when the response arrives, not when the request starts.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.scommon.IDougeStatus;
import com.zaltatro.dto.sing.scommon.IDougeStatusGetData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.kingpk.request.PlayerIdsProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DougePlayerInfoLoader extends KtvBaseDelegate {

    public DougePlayerInfoLoader(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void loadPlayerInfo(final List<? extends IDougeStatus> statusList,
                               final LoadCallback callback,
                               final boolean needRefreshList) {
        // An empty list or no network returns at once and the callback is never called, so callers
        // must not wait on it in those cases.
        if (CollectionUtils.isEmpty(statusList)) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }

        List<Long> playerIds = new ArrayList<>();
        for (IDougeStatus status : statusList) {
            playerIds.add(status.getPlayerId());
        }
        // Ids are joined in list order; statuses with ids 12 and 34 give the argument "12,34".
        final String strArgs = TextUtils.join(",", playerIds);

        PlayerIdsProtocol protocol = new PlayerIdsProtocol(activity);
        protocol.fetchPlayers(strArgs, new PlayerIdsProtocol.Callback2() {
            @Override
            public void onSuccess(String body) {
                try {
                    // The response maps each player id to an object holding age and gender
                    JSONObject result = new JSONObject(body);
                    Iterator<String> iterator = result.keys();
                    while (iterator.hasNext()) {
                        String playerId = iterator.next();
                        long id = StringUtils.parseLong(playerId, 0L);
                        // Each response key is matched against the list by id; the break means
                        // only the first status with that id is updated when the list holds
                        // duplicates.
                        for (IDougeStatus status : statusList) {
                            if (status != null && status.getPlayerId() == id) {
                                JSONObject jo = result.getJSONObject(playerId);
                                // optInt falls back to -1 when a field is missing or not a number,
                                // and the status is marked as able to show its age either way.
                                status.setAge(jo.optInt("age", -1));
                                status.setGender(jo.optInt("gender", -1));
                                status.setCanShowAge(true);
                                break;
                            }
                        }
                    }

                    // The refresh happens only when the object from setStatusData is also a
                    // BaseAdapter and the caller asked for a refresh.
                    if (statusData != null && statusData instanceof BaseAdapter && needRefreshList) {
                        ((BaseAdapter) statusData).notifyDataSetChanged();
                    }

                    if (callback != null) {
                        callback.onLoaded();
                    }
                } catch (Exception e) {
                    // A parse failure is logged and the callback is not called, unlike a network
                    // failure.
                    LogUtils.error(e);
                }
            }

            @Override
            public void onFailure(int code, String message, ProtocolError error) {
                // The callback also fires on failure, so it signals completion, not success.
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        });
    }

    private IDougeStatusGetData statusData;

    public void setStatusData(IDougeStatusGetData statusData) {
        this.statusData = statusData;
    }

    public interface LoadCallback {
        void onLoaded();
    }

    /**
     * Opts out of the base class's automatic event-bus registration; this class declares no event
     * handler methods.
     */
    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }
}
