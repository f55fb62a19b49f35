/*
 * Shows the user's flower task in a header area, as a status label and a count badge, and opens a
 * KingPkFlowerDialog for it. fetchTask loads the task for the logged-in user and restyles the
 * views by task status 0, 1 or 2. Clicks on the label or the empty view go through onClick to
 * openFlowerDialog. That method shows the dialog at once when a task is known; otherwise it runs
 * login and then a fetch that opens the dialog. The fields task, loading and pendingShowDialog are
 * shared between these paths and the network callbacks. setView must run first to bind the views,
 * though every use of a view is null-checked.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.task.TaskEntity;
import com.zaltatro.dto.sing.task.TaskItem;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkFlowerDialog;
import com.zaltatro.ktv.android.kingpk.event.KingPkGetFlowersEvent;
import com.zaltatro.ktv.android.kingpk.request.TaskEntityRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.task.TaskEntityProtocol;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

public class KingPkFlowerDelegate extends KtvBaseDelegate implements View.OnClickListener {
    private View flowerNumArea;
    private TextView flowerDescView;
    private TextView flowerNumView;
    private View flowerEmptyView;

    /**
     * Null until a fetch returns a task or ensureTask creates a placeholder; resetTask sets it
     * back to null.
     */
    private TaskItem task;
    private KingPkFlowerDialog flowerDialog;

    /**
     * True from the start of a request until either callback runs; while it is true, fetchTask
     * starts no second request.
     */
    private boolean loading;

    /**
     * Set when a dialog-opening fetch arrives while another fetch is in flight.
     */
    private boolean pendingShowDialog;

    public KingPkFlowerDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    /**
     * Binds the four views by id and attaches click handling to the label and the empty view; a
     * view missing from the layout stays null, and its updates are skipped.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        flowerNumArea = view.findViewById(R.id.ktv_live_flower_num_area);
        flowerDescView = (TextView) view.findViewById(com.zaltatro.common.R.id.ktv_main_flower_desc);
        flowerNumView = (TextView) view.findViewById(R.id.ktv_live_flower_num);
        flowerEmptyView = view.findViewById(R.id.ktv_flower_empty);
        bindFlowerButton();
    }

    private void bindFlowerButton() {
        if (flowerDescView != null) {
            flowerDescView.setOnClickListener(this);
        }

        if (flowerEmptyView != null) {
            flowerEmptyView.setOnClickListener(this);
        }
    }

    /**
     * Marks the task as status 2 locally, without a fetch. ensureTask runs first so that a task
     * that was never loaded cannot cause a null dereference. The event is ignored once the
     * delegate is no longer alive, and the styling matches the status 2 branch of fetchTask.
     */
    public void onEventMainThread(KingPkGetFlowersEvent event) {
        if (event == null || !alive) {
            return;
        }

        ensureTask();
        task.setStatus(2);
        if (flowerDescView != null) {
            flowerDescView.setText("已领取");
            flowerDescView.setAlpha(0.6f);
            flowerDescView.setTextColor(0xFFFFFFFF);
            flowerDescView.setBackgroundResource(com.zaltatro.common.R.drawable.skin_common_widget_solid_corner);
        }
        setFlowerCount(0);
    }

    /**
     * Values above 99 show as "99+", 1 to 99 show as themselves, and zero or negative hides the
     * badge; for example 150 gives "99+" and 42 gives "42".
     */
    private void setFlowerCount(int flowerNum) {
        String text = "";
        if (flowerNum > 0) {
            if (flowerNum > 99) {
                text = "99+";
            } else {
                text =  String.valueOf(flowerNum);
            }
        }

        if (flowerNum > 0) {
            if (flowerNumView != null) {
                flowerNumView.setVisibility(View.VISIBLE);
                flowerNumView.setText(text);
            }
        } else {
            if (flowerNumView != null) {
                flowerNumView.setText("");
                flowerNumView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only when logged in and no fetch is in flight. A dialog request made while a fetch is in
     * flight is carried over to that fetch; otherwise the call is ignored.
     */
    public void fetchTask(final boolean needShowDialog, final boolean needShowLoading) {
        // Both checks read the same loading value, so a recorded dialog request never starts a
        // request of its own; whichever callback of the running fetch fires consumes it.
        if (GlobalUser.isLoggedIn() && loading && needShowDialog) {
            pendingShowDialog = true;
        }
        if (GlobalUser.isLoggedIn() && !loading) {
            loading = true;
            TaskEntityRequest request = new TaskEntityRequest(activity);
            request.requestTask(GlobalUser.getUserId(), 1, new TaskEntityProtocol.TaskEntityCallback() {
                @Override
                public void onSuccess(TaskEntity taskEntity) {
                    // Both flags are reset before any UI work, so a fetchTask call made from here
                    // on can start a new request; the dialog decision combines the caller's flag
                    // with any request carried over.
                    loading = false;
                    final boolean showDialog = needShowDialog || pendingShowDialog;
                    pendingShowDialog = false;
                    // Both callbacks dismiss the progress dialog, which closes the one opened by
                    // the login path of openFlowerDialog.
                    hideLoading();

                    if (taskEntity != null) {
                        task = taskEntity.getTask();
                        // A response without a task hides the whole area and returns before the
                        // dialog step, so a pending dialog request is dropped.
                        if (task == null) {
                            if (flowerNumArea != null) {
                                flowerNumArea.setVisibility(View.GONE);
                            }
                            return;
                        }

                        if (flowerNumArea != null) {
                            flowerNumArea.setVisibility(View.VISIBLE);
                        }

                        // Status 0 and 1 show the task's flower count, taken from getFlowers in
                        // the primary edition and getFlowersChang otherwise, while status 2 hides
                        // the count. Any other status leaves the label and count as they were.
                        if (task.getStatus() == 0) {
                            if (flowerDescView != null) {
                                flowerDescView.setAlpha(1f);
                                flowerDescView.setText("未完成");
                                flowerDescView.setTextColor(Color.parseColor("#FF999999"));
                                flowerDescView.setBackgroundResource(R.drawable.ktv_kingpk_flower_undo_shape);
                            }
                            setFlowerCount(KtvNetworkUtil.isPrimaryEdition() ? task.getFlowers() : task.getFlowersChang());
                            // Resets the stored show time to 0 whenever the task is at status 0;
                            // the delayed path of showFlowerDialog writes the current time to the
                            // same key.
                            KtvPreferences.putLong("KINGPK_FLOWERS_SHOW_TIME", 0L);

                        } else if (task.getStatus() == 1) {
                            if (flowerDescView != null) {
                                flowerDescView.setAlpha(1f);
                                flowerDescView.setText("待领取");
                                flowerDescView.setTextColor(0xFFFFFFFF);
                                flowerDescView.setBackgroundResource(com.zaltatro.common.R.drawable.skin_common_widget_solid_corner);
                            }
                            setFlowerCount(KtvNetworkUtil.isPrimaryEdition() ? task.getFlowers() : task.getFlowersChang());

                        } else if (task.getStatus() == 2) {
                            if (flowerDescView != null) {
                                flowerDescView.setText("已领取");
                                flowerDescView.setAlpha(0.6f);
                                flowerDescView.setTextColor(0xFFFFFFFF);
                                flowerDescView.setBackgroundResource(com.zaltatro.common.R.drawable.skin_common_widget_solid_corner);
                            }
                            setFlowerCount(0);
                        }

                        // The dialog opens only after the views are restyled and is bound to the
                        // task just received. Tracking sends the status plus one, so status 1 is
                        // reported as "2".
                        if (showDialog) {
                            showFlowerDialog(true);
                            int status = task.getStatus();
                            status += 1;
                            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_flower_top_btn_click", status + "");
                            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_homepage_flower_box_view", status + "", "2");
                        }
                    } else {
                        // A null entity hides the area; task keeps its previous value in this
                        // case.
                        if (flowerNumArea != null) {
                            flowerNumArea.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg, ProtocolError error) {
                    loading = false;
                    boolean showDialog = needShowDialog || pendingShowDialog;
                    pendingShowDialog = false;
                    hideLoading();
                    // A failure toast appears only when the fetch was asked to open the dialog.
                    if (showDialog) {
                        ToastUtils.show(activity, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Creates a placeholder task with 50 in both flower counts, and only when no task exists; a
     * loaded task is kept unchanged.
     */
    public void ensureTask() {
        if (task == null) {
            task = new TaskItem();
            task.setFlowers(50);
            task.setFlowersChang(50);
        }
    }

    /**
     * The dialog is built once and then rebound to the current task, so it always reflects the
     * latest task object. With show true it appears at once unless it is already showing. With
     * show false it is posted with a 1500 delay and appears only if the fragment still exists, is
     * not paused and is alive; the show time is then stored.
     */
    private void showFlowerDialog(boolean show) {
        if (flowerDialog == null) {
            flowerDialog = new KingPkFlowerDialog(activity, task);
        } else {
            flowerDialog.bindTask(task);
        }
        if (show) {
            if (!flowerDialog.isShowing()) {
                flowerDialog.show();
            }
        } else {
            postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (getFragment() == null || getFragment().paused || !getFragment().isAlive()) {
                        return;
                    }
                    if (!flowerDialog.isShowing()) {
                        flowerDialog.show();
                        KtvPreferences.putLong("KINGPK_FLOWERS_SHOW_TIME", System.currentTimeMillis());
                    }
                }
            }, 1500L);
        }
    }

    public void onFlowerViewClicked(View v) {
        // Every registered view opens the flower dialog
        if (v.getId() == v.getId()) {
            openFlowerDialog();
        }
    }

    /**
     * With a login and a known task, the dialog opens at once and the status plus one is tracked,
     * so status 0 is sent as "1". Otherwise login runs first, followed by a fetch that shows a
     * spinner and opens the dialog when the task arrives.
     */
    public void openFlowerDialog() {
        if (GlobalUser.isLoggedIn() && task != null) {
            int status = task.getStatus();
            status += 1;
            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_flower_top_btn_click", status + "");
            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_homepage_flower_box_view", status + "", "2");
            showFlowerDialog(true);
        } else {
            LoginLauncher.runAfterLogin(activity, "KingPkFlowerDelegate", new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    fetchTask(true, false);
                }
            });
        }
    }

    private void showLoading() {
        // Only an AbsFrameworkActivity has a progress dialog here; any other host shows no
        // spinner.
        if (activity instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) activity).showProgressDialog();
        }
    }

    private void hideLoading() {
        if (activity instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) activity).dismissProgressDialog();
        }
    }

    /**
     * Clearing task makes the next openFlowerDialog go through login and a fresh fetch; the views
     * return to the status 0 look with the count hidden.
     */
    public void resetTask() {
        task = null;
        if (flowerDescView != null) {
            flowerDescView.setAlpha(1f);
            flowerDescView.setText("未完成");
            flowerDescView.setTextColor(Color.parseColor("#FF999999"));
            flowerDescView.setBackgroundResource(R.drawable.ktv_kingpk_flower_undo_shape);
        }
        setFlowerCount(0);
    }

    @Override
    public void onClick(View v) {
        // Click tracking is isolated, so any error in it cannot stop the dialog from opening.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        onFlowerViewClicked(v);
    }
}
