/*
 * Binds a fragment's task list view to a TaskCenterAdapter2 and feeds it filtered task items.
 * setView must run before setPresenter, showTasks or refreshTasks, because initViews creates the
 * adapter and finds both views there. showTasks reveals the hidden activity section only when it
 * receives a non-empty list, while refreshTasks re-filters whatever the adapter already holds.
 */
package com.zaltatro.ktv.android.taskcenter2;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.task.TaskItem;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.widget.LinearListView;
import com.zaltatro.ktv.android.task.TaskCenterAdapter2;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class TaskCenterDelegate extends KtvBaseDelegate {

    private TaskCenterAdapter2 adapter;
    private LinearListView taskListView;
    private View activityLayout;

    /**
     * The adapter is created in initViews, so calling this before setView fails with a
     * NullPointerException.
     */
    public void setPresenter(TaskCenterPresenter presenter){
        adapter.setCallback(presenter);
    }

    public TaskCenterDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        initViews(view);
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    public void showTasks(List<TaskItem> list) {
        // A null or empty list leaves the activity section hidden and the adapter unchanged.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        activityLayout.setVisibility(View.VISIBLE);
        adapter.setList(filterTasks(list));
        taskListView.setVisibility(View.VISIBLE);
        taskListView.setAdapter(adapter);
    }

    public void refreshTasks(){
        List<TaskItem> list = adapter.getItems();
        if(list!=null) {
            adapter.setList(filterTasks(list));
        }
    }

    private void initViews(View view){
        taskListView = (LinearListView)view.findViewById(R.id.ktv_activity_task_listView);
        activityLayout = view.findViewById(R.id.ktv_task_activity);
        // Hidden until showTasks receives at least one item.
        activityLayout.setVisibility(View.GONE);
        adapter = new TaskCenterAdapter2(getFragment());
    }

    // drops drawn tasks of type 2 and 3, then updates the status of the first type 2 task
    private List<TaskItem> filterTasks(List<TaskItem> list){
        for(Iterator<TaskItem> it = list.iterator();it.hasNext();){
            TaskItem task = it.next();
            // Only status 2 combined with type 2 or 3 is removed; for example, a type 3 task with
            // status 2 goes, while a type 2 task with status 1 stays.
            if(task.getStatus()== 2
                    &&(task.getTaskType()==2
                    ||task.getTaskType()==3)){
                it.remove();
            }
        }
        for(TaskItem task:list){
            if(task.getTaskType()==2){
                // The status is set to 1 when notifications are enabled and to 0 otherwise,
                // replacing whatever status the item carried. Because of the break, later type 2
                // items keep their status.
                task.setStatus(DeviceUtils.isNotificationEnabled(activity)?1:0);
                break;
            }
        }
        return list;
    }
}
