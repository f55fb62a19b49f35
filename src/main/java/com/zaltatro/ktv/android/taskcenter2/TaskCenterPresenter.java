/*
 * Drives a task-center screen: it requests the task entity, the free-flower sign-in data and
 * free-gift counts, and pushes each result to TaskView. It also handles claiming task rewards and
 * the daily sign-in. flowerCount is shared state: loadFreeGifts replaces it with a summed total,
 * and claims, addFlowers and sign-in add to it. taskEntity is cached from loadTaskList, and claim
 * results change item statuses inside it before it is shown again. The flags receivingFlower,
 * signing and loadingFreeFlower drop repeat calls while a request is pending. signIn needs
 * freeFlower, which is loaded by addFlowersByGain, to be present first.
 */
package com.zaltatro.ktv.android.taskcenter2;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.gift.FreeGiftNum;
import com.zaltatro.dto.sing.gift.FreeGiftNumList;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.dto.sing.main.SignFlowerResult;
import com.zaltatro.dto.sing.task.FinishTaskResult;
import com.zaltatro.dto.sing.task.TaskEntity;
import com.zaltatro.dto.sing.task.TaskItem;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.event.KingPkGetFlowersEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.flower.FreeFlowerRequest;
import com.zaltatro.ktv.android.protocol.flower.SignFlowerRequest;
import com.zaltatro.ktv.android.protocol.gift.FreeGiftNumProtocol;
import com.zaltatro.ktv.android.protocol.task.FinishTaskByTypeProtocol;
import com.zaltatro.ktv.android.protocol.task.FinishTaskProtocol;
import com.zaltatro.ktv.android.protocol.task.TaskEntityProtocol;
import com.zaltatro.ktv.android.protocol.task.TaskTypeResultProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TaskCenterPresenter {

    private final String tag = "TaskCenterPresenter";
    private KtvBaseFragment fragment;
    private TaskView view;
    /**
     * Null until loadTaskList succeeds; while null, the status setters do nothing and
     * showTaskEntity is handed null.
     */
    private TaskEntity taskEntity;
    /**
     * The running total shown by view.showFlowerCount.
     */
    private int flowerCount;
    /**
     * Null until FreeFlowerLoadCallback succeeds, and signIn refuses to run while it is null.
     */
    private FreeFlowerEntity freeFlower;
    /**
     * Shared by receiveFlower and receiveActivityFlower, so only one claim of either kind runs at
     * a time.
     */
    private boolean receivingFlower = false;
    private boolean signing = false;
    private boolean loadingFreeFlower = false;

    public TaskCenterPresenter(KtvBaseFragment fragment, TaskView view) {
        this.fragment = fragment;
        this.view = view;
    }

    /**
     * Starts three separate requests, each reporting through its own callback, so the view is
     * filled in piece by piece.
     */
    public void loadTaskCenter(long playTime) {
        view.onStartLoad();
        loadTaskList(playTime);
        addFlowersByGain(playTime);
        loadFreeGifts(playTime);
    }

    public void loadTaskList(long playTime) {
        TaskEntityProtocol protocol = new TaskEntityProtocol(fragment.getContext());
        protocol.requestTaskEntity(playTime, new TaskEntityProtocol.TaskEntityCallback() {
            @Override
            public void onSuccess(TaskEntity result) {
                // A null result is ignored, and the view gets neither data nor an error.
                if (result != null) {
                    taskEntity = result;
                    List<TaskItem> items = result.getActivityTaskList();
                    if (!CollectionUtils.isEmpty(items)) {
                        result.setActivityTaskList(items);
                    }
                    view.showTaskEntity(result);
                }
            }

            @Override
            public void onFailure(int code, String err, ProtocolError protocolErr) {
                // The server's error text goes straight to the view.
                view.showTaskError(err);
            }
        });
    }

    /**
     * The flower count and result code are handed to the view as they are; neither flowerCount nor
     * taskEntity changes here.
     */
    public void finishTask(long playTime) {
        FinishTaskProtocol finishTaskProtocol = new FinishTaskProtocol(fragment.getActivity());
        finishTaskProtocol.requestFinishTask(playTime, new FinishTaskProtocol.FinishTaskCallback() {
            @Override
            public void onSuccess(FinishTaskResult result) {
                if (result == null) {
                    return;
                }
                view.onFinishTask(result.getFlowers(), result.getResult());
            }

            @Override
            public void onFailure(int code, String err, ProtocolError protocolErr) {
                showToast(err);
            }
        });
    }

    public void receiveFlower(final long playTime, final int taskType) {
        if (receivingFlower) {
            return;
        }
        receivingFlower = true;
        // A progress dialog is shown only when the hosting activity is an AbsFrameworkActivity.
        // Both callbacks clear receivingFlower and dismiss the dialog, so a new claim can start
        // after any reply.
        if (fragment.getActivity() instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) fragment.getActivity()).showProgressDialog();
        }
        final FinishTaskByTypeProtocol protocol = new FinishTaskByTypeProtocol(fragment.getContext());
        protocol.requestFinishTaskByType(playTime, taskType, new FinishTaskByTypeProtocol.FinishTaskByTypeCallback() {
            @Override
            public void onSuccess(FinishTaskResult result) {
                receivingFlower = false;
                if (fragment.getActivity() instanceof AbsFrameworkActivity) {
                    ((AbsFrameworkActivity) fragment.getActivity()).dismissProgressDialog();
                }
                if (result != null) {
                    int r = result.getResult();
                    // Result codes: 1 adds the flowers and marks the task claimed (status 2). 0
                    // only shows a toast. 2 marks the task claimed without adding flowers. 3
                    // resets its status to 0. Any other code changes nothing and shows no toast.
                    if (r == 1) {
                        UmsAgent.trackEventWithValue(fragment.getContext(), "ktv_mission_center_getflower", String.valueOf(taskType));
                        // For example, a count of 10 with 5 flowers returned becomes 15.
                        flowerCount = flowerCount + result.getFlowers();
                        setTaskStatus(taskType, 2);
                        view.showFlowerCount(flowerCount);
                        view.showTaskEntity(taskEntity);
                        showToast("领取成功");
                    } else if (r == 0) {
                        showToast("领取失败，再试一次吧");
                    } else if (r == 2) {
                        showToast("已领取过该鲜花");
                        setTaskStatus(taskType, 2);
                        view.showTaskEntity(taskEntity);
                    } else if (r == 3) {
                        showToast("还没有完成该任务哦");
                        setTaskStatus(taskType, 0);
                        view.showTaskEntity(taskEntity);
                    }
                } else {
                    showToast("领取失败，再试一次吧");
                }
            }

            @Override
            public void onFailure(int code, String err, ProtocolError protocolErr) {
                receivingFlower = false;
                if (fragment.getActivity() instanceof AbsFrameworkActivity) {
                    ((AbsFrameworkActivity) fragment.getActivity()).dismissProgressDialog();
                }
                showToast(err);
            }
        });
    }

    /**
     * Follows the same flow as receiveFlower, but uses TaskTypeResultProtocol and updates the
     * activity task list instead of the regular one. umsKey is passed only as a parameter of the
     * tracking event.
     */
    public void receiveActivityFlower(final long playTime, final int taskType, final String umsKey) {
        if (receivingFlower) {
            return;
        }
        receivingFlower = true;
        if (fragment.getActivity() instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) fragment.getActivity()).showProgressDialog();
        }
        final TaskTypeResultProtocol protocol = new TaskTypeResultProtocol(fragment.getContext());
        protocol.requestTaskType(playTime, taskType, new TaskTypeResultProtocol.TaskTypeResultCallback() {
            @Override
            public void onSuccess(FinishTaskResult result) {
                receivingFlower = false;
                if (fragment.getActivity() instanceof AbsFrameworkActivity) {
                    ((AbsFrameworkActivity) fragment.getActivity()).dismissProgressDialog();
                }
                if (result != null) {
                    int r = result.getResult();
                    if (r == 1) {
                        // Task type 1 also posts KingPkGetFlowersEvent on the default EventBus and
                        // records the getflower event with the value 7.
                        if (taskType == 1) {
                            EventBus.getDefault().post(new KingPkGetFlowersEvent());
                            UmsAgent.trackEventWithValue(fragment.getActivity(), "ktv_mission_center_getflower",
                                    String.valueOf(7));
                        }
                        UmsAgent.trackEventWithOneParam(fragment.getActivity(), "ktv_mission_center_activity_task_getflower",
                                String.valueOf(taskType),umsKey);
                        flowerCount = flowerCount + result.getFlowers();
                        setActivityTaskStatus(taskType, 2);
                        view.showFlowerCount(flowerCount);
                        view.showTaskEntity(taskEntity);
                        // Shown as a long toast; getTipMessage picks the text from the task type.
                        showToast(getTipMessage(taskType), true);
                    } else if (r == 0) {
                        showToast("领取失败，再试一次吧");
                    } else if (r == 2) {
                        showToast("已领取过该鲜花");
                        setActivityTaskStatus(taskType, 2);
                        view.showTaskEntity(taskEntity);
                    } else if (r == 3) {
                        showToast("还没有完成该任务哦");
                        setActivityTaskStatus(taskType, 0);
                        view.showTaskEntity(taskEntity);
                    }
                } else {
                    showToast("领取失败，再试一次吧");
                }
            }

            @Override
            public void onFailure(int code, String err, ProtocolError protocolErr) {
                receivingFlower = false;
                if (fragment.getActivity() instanceof AbsFrameworkActivity) {
                    ((AbsFrameworkActivity) fragment.getActivity()).dismissProgressDialog();
                }
                showToast(err);
            }
        });
    }

    /**
     * Adds flowers earned elsewhere, clears the entity's draw flag, and then redraws the count and
     * the task entity. The status argument 2 has no effect because the type is -1.
     */
    public void addFlowers(int numFlowers) {
        flowerCount = flowerCount + numFlowers;
        setTaskStatus(-1, 2);
        view.showFlowerCount(flowerCount);
        view.showTaskEntity(taskEntity);
    }

    // type -1 only resets the draw flag of the entity
    private void setTaskStatus(int type, int status) {
        if (taskEntity == null)
            return;
        if (type == -1) {
            taskEntity.setIsDraw(0);
            return;
        }
        List<TaskItem> items = taskEntity.getTaskList();
        if (items == null)
            return;
        for (int i = 0; i < items.size(); i++) {
            TaskItem item = items.get(i);
            if (item != null && item.getTaskType() == type) {
                item.setStatus(status);
                break;
            }
        }
    }

    /**
     * Same search as setTaskStatus but over the activity task list, with no -1 case.
     */
    private void setActivityTaskStatus(int type, int status) {
        if (taskEntity == null)
            return;
        List<TaskItem> items = taskEntity.getActivityTaskList();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            TaskItem item = items.get(i);
            if (item != null && item.getTaskType() == type) {
                item.setStatus(status);
                break;
            }
        }
    }

    public void signIn() {
        if (signing) {
            return;
        }
        // No request is sent until addFlowersByGain has stored a free-flower entity.
        if (freeFlower == null) {
            showToast("获取数据失败，请重新进入刷新再试");
            return;
        }
        signing = true;
        SignFlowerRequest request = new SignFlowerRequest(fragment.getContext());
        // Signs in as the user returned by GlobalUser.getUserId().
        request.request(GlobalUser.getUserId(), new SignFlowerResultCallback());
    }

    /**
     * Loads the free-flower sign-in entity rather than adding flowers; the flag is cleared in both
     * callbacks of FreeFlowerLoadCallback.
     */
    public void addFlowersByGain(long playTime) {
        LogUtils.debug(tag, "gainFreeFlower:" + loadingFreeFlower);
        if (loadingFreeFlower) {
            return;
        }
        loadingFreeFlower = true;
        FreeFlowerRequest request = new FreeFlowerRequest(fragment.getActivity());
        request.request(playTime, new FreeFlowerLoadCallback());
    }

    private void loadFreeGifts(long playTime) {
        FreeGiftNumProtocol protocol = new FreeGiftNumProtocol(fragment.getActivity());
        protocol.requestFreeGiftNum(playTime, new FreeGiftNumProtocol.Callback() {
            @Override
            public void onSuccess(FreeGiftNumList result) {
                // A null result or an empty list leaves flowerCount unchanged. A failure is only
                // logged.
                if (result != null && CollectionUtils.isNotEmpty(result.getList())) {
                    int flowers = 0;
                    for (FreeGiftNum num : result.getList()) {
                        if (num == null) {
                            continue;
                        }
                        // The count is replaced, not increased: entries 3, null and 4 give
                        // flowerCount 7.
                        flowers = flowers + num.getNum();
                    }
                    flowerCount = flowers;
                    view.showFlowerCount(flowerCount);
                }
            }

            @Override
            public void onFailure(int code, String err, ProtocolError protocolErr) {
                LogUtils.debug(tag, err);
            }
        });
    }

    private void showToast(String content) {
        showToast(content, false);
    }

    private void showToast(String content, boolean showLong) {
        // When the fragment or its context is null, no toast is shown.
        if (fragment != null && fragment.getContext() != null) {
            if (showLong) {
                ToastUtils.showLong(fragment.getContext(), content);
            } else {
                ToastUtils.show(fragment.getContext(), content);
            }
        }
    }

    private void showToastRes(int resId) {
        if (fragment != null && fragment.getContext() != null) {
            ToastUtils.show(fragment.getContext(), resId);
        }
    }

    private String getTipMessage(int taskType){
        String msg;
        // Task type 3 gets its own longer message; every other type gets the short one.
        if(taskType == 3){
            msg = "领取成功，每日将自动欢迎≤5位新用户，您可以通过设置关闭欢迎官";
        }else{
            msg = "领取成功";
        }
        return msg;
    }

    /**
     * On result 1, a new sign-in: freeFlower is marked result 2 with num 0, its day and tomorrow
     * counts are copied in, and the returned num is added to flowerCount. On result 2, an earlier
     * sign-in: the same freeFlower update is made, but no flowers are added. Anything else,
     * including null, shows a failure toast.
     */
    private class SignFlowerResultCallback implements SignFlowerRequest.SignFlowerCallback {
        @Override
        public void onSuccess(SignFlowerResult result) {
            signing = false;
            if (result != null && result.getResult() == 1) {
                UmsAgent.trackEventWithValue(fragment.getContext(), "ktv_click_sign_getflower",
                        String.valueOf(result.getSignDay()));
                freeFlower.setResult(2);
                freeFlower.setNum(0);
                freeFlower.setSignDay(result.getSignDay());
                freeFlower.setTomorrowNum(result.getTomorrowNum());
                flowerCount = flowerCount + result.getNum();
                // Sign day 6 gets a differently worded message about tomorrow's reward.
                if(result.getSignDay()==6){
                    showToast("成功领取"+result.getNum()+"朵鲜花，明日签到可领取至少"+result.getTomorrowNum()+"朵鲜花");
                }else {
                    showToast("成功领取" + result.getNum() + "朵鲜花，明日签到可领取" + result.getTomorrowNum() + "朵鲜花");
                }
                view.updateSignState(freeFlower);
                view.showFlowerCount(flowerCount);
            } else if (result != null && result.getResult() == 2) {
                freeFlower.setResult(2);
                freeFlower.setNum(0);
                freeFlower.setSignDay(result.getSignDay());
                freeFlower.setTomorrowNum(result.getTomorrowNum());
                showToast("今日已领取，明天还可以继续来领取哦");
                view.updateSignState(freeFlower);
            } else {
                showToast("领取失败，请稍后再试");
            }
        }

        @Override
        public void onFailure(int code, String errMsg, ProtocolError protocolErr) {
            signing = false;
            // With no network the toast uses a string resource; otherwise it shows the server's
            // message.
            if (!CommonUtils.isNetworkConnected(fragment.getContext())) {
                showToastRes(R.string.ktv_no_network);
            } else {
                showToast(errMsg);
            }
        }
    }

    private class FreeFlowerLoadCallback implements FreeFlowerRequest.FreeFlowerCallback {

        @Override
        public void onSuccess(FreeFlowerEntity result) {
            loadingFreeFlower = false;
            // Stored even when null, which makes signIn refuse until a later load succeeds.
            freeFlower = result;
            view.showFreeFlower(freeFlower);
        }

        @Override
        public void onFailure(int code, String errMsg, ProtocolError protocolErr) {
            // On failure, freeFlower keeps its earlier value.
            loadingFreeFlower = false;
            LogUtils.debug(tag, "gainFreeFlower:" + errMsg);
            view.showFreeFlowerError(errMsg);
        }
    }

}
