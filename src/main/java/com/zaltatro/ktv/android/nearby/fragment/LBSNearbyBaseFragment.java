/*
 * Abstract base for the nearby screens. It holds the shared location locator, a loaded flag and a
 * guard against repeated permission prompts, and it ties page-selection reporting to the inherited
 * hidden flag. The locator is only fetched in onViewCreated, so startLocation must not run before
 * the view exists. When the page is selected, a show event is tracked first, and then visibility
 * is updated and forwarded to the parent.
 */
package com.zaltatro.ktv.android.nearby.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.Rationale;
import com.zaltatro.common.permission.RequestExecutor;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

import java.util.List;

public abstract class LBSNearbyBaseFragment extends KtvSwipeBaseFragment{

    /**
     * Stays null until onViewCreated, and startLocation dereferences it without a check.
     */
    protected LbsLocator locationHelper;

    /**
     * Set before the permission request starts, so later calls to requestLocationPermission return
     * early while it is true.
     */
    protected boolean permissionRequesting = false;

    protected boolean loaded = false;

    protected void onLoadComplete() {
        loaded = true;
    }

    protected void onLoadResult(int result) {
        loaded = true;
    }

    public void updateVisibility(boolean visible) {
        // Calls the parent's reportPageSelected directly rather than this class's override, which
        // itself calls updateVisibility and would loop back here.
        hidden = !visible;
        super.reportPageSelected(visible);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        locationHelper = LbsLocator.getInstance(KGCommonApplication.getContext());
    }

    public void onStatusChanged(boolean isLogin) {
        // Marks the fragment hidden when isLogin is true and visible when it is false.
        hidden = isLogin;
    }

    protected void requestLocationPermission() {
        if (permissionRequesting) {
            return ;
        }

        permissionRequesting = true;

        ActionLogHelper.requestPermission(activity, new Rationale() {
            @Override
            public void showRationale(Context context, Object data, final RequestExecutor executor) {
                // The rationale data arrives untyped and is cast unchecked to a list of permission
                // names.
                showSettingDialog(context, (List<String>) data, executor);
            }

            public void showSettingDialog(Context context, List<String> permissions, final RequestExecutor executor) {
                DialogHelper.create(activity, "无法定位", getString(R.string.ktv_localtion_fail_dialog_setting_guide_text),
                        "开启定位", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Continues the pending permission request only on the confirm
                                // button; cancel just closes the dialog and leaves the request
                                // unfinished.
                                executor.execute();
                            }
                        }, getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

            }

            @Override
            public void dismissRationale() {

            }
        }, null, null, "LBSNearbyBaseFragment");
    }

    protected void startLocation() {
        // When location is unavailable nothing is requested and no callback follows.
        if (locationHelper.isLocationAvailable()) {
            // This started a location request (locate), not a city-name normalisation
            locationHelper.locate(LocationInfo.create("DynamicNearby"));
        }
    }

    protected void onLocationUpdated() {
    }

    @Override
    public void reportPageSelected(boolean isSelected) {
        // Any tracking failure is swallowed so that updateVisibility below always runs.
        try {
            DataCollector.getInstance().trackShow((Object) this);
        }catch (Throwable e) {
            // 采集失败时忽略
        }
        updateVisibility(isSelected);
    }

    @Override
    public void onLazyLoad() {
    }
}
