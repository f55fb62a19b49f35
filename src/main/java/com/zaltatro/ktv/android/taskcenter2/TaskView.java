package com.zaltatro.ktv.android.taskcenter2;

import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.dto.sing.task.TaskEntity;

/**
 * 任务中心页面：TaskCenterPresenter加载任务、鲜花和签到状态后通过它显示。
 */
public interface TaskView {

    void onStartLoad();

    void showTaskEntity(TaskEntity entity);

    void showTaskError(String error);

    void showFlowerCount(int count);

    /**
     * A finished task gave flowers; result is the server's result code.
     */
    void onFinishTask(int flowers, int result);

    void showFreeFlower(FreeFlowerEntity freeFlower);

    void showFreeFlowerError(String error);

    void updateSignState(FreeFlowerEntity freeFlower);
}
