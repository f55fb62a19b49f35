/*
 * Places a movable virtual-model view over a host fragment's root once its entity loads, and shows
 * queued robot messages on it. show stores the model id, fo and intercept listener, then requests
 * the entity. Its callback holds the delegate weakly and builds the view, click handler and layout
 * through attachView. It then sets the intercept listener and calls presenter.show. refresh and
 * loadModelContent do nothing until show has set a positive id and the view exists.
 */
package com.zaltatro.android.common.delegate;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltatro.android.app.virtualmodel.VirtualModelClickHandler;
import com.zaltatro.android.app.virtualmodel.VirtualModelEntity;
import com.zaltatro.android.app.virtualmodel.VirtualModelManager;
import com.zaltatro.android.app.virtualmodel.VirtualModelView;
import com.zaltatro.android.app.widget.VirtualModelMovableLayout;
import com.zaltatro.common.widget.ViewUtils;

import java.lang.ref.WeakReference;

public class VirtualModelDelegate extends BaseDelegate {
    private VirtualModelClickHandler presenter = null;
    private VirtualModelView virtualModelView = null;
    private VirtualModelMovableLayout movableLayout = null;
    private VirtualModelMovableLayout.DisallowInterceptListener interceptCallback = null;
    /**
     * -1 until show; loadModelContent ignores ids of zero or less.
     */
    private long modelId = -1;
    /**
     * Set by show before the request, so attachView passes the latest value to the view and the
     * click handler.
     */
    private String fo = "";

    // 虚拟形象ready回调接口
    public interface VirtualModelListener {
        void onModelViewReady(VirtualModelView view);
    }
    private VirtualModelListener listener;

    public VirtualModelDelegate(DelegateFragment host) {
        super(host);
    }

    public void refresh() {
        loadModelContent();
    }

    public void resetDrawer() {
        if (virtualModelView != null && virtualModelView.getDrawerController() != null) {
            // A delay of 0 hides the drawer at once.
            virtualModelView.getDrawerController().hideAfterDelay(0L);
        }
    }

    public void showLayout() {
        ViewUtils.setVisible(movableLayout);
    }

    public void hideLayout() {
        ViewUtils.setInvisible(movableLayout);
    }

    public void loadModelContent() {
        if (modelId <= 0 || virtualModelView == null)
            return;

        // Takes the pending message for this model; only a non-empty message is shown.
        String screenWord = VirtualModelManager.getInstance().takeRobotMessage(modelId);
        if (!TextUtils.isEmpty(screenWord)) {
            virtualModelView.showRobot(screenWord);
        }
    }

    public void show(long modelId, VirtualModelMovableLayout.DisallowInterceptListener callback, ViewGroup.MarginLayoutParams param, String fo) {
        // A visible model view ends the call before any field changes.
        if (ViewUtils.isVisible(virtualModelView)) {
            return;
        }

        this.fo = fo;
        this.modelId = modelId;
        interceptCallback = callback;
        VirtualModelManager.getInstance().loadEntities();

        // The entity callback reaches the delegate only weakly, and it stops if the delegate,
        // host, root view or entity is gone.
        final WeakReference<VirtualModelDelegate> delegateRef = new WeakReference<>(this);
        VirtualModelManager.getInstance().requestEntity(modelId, new VirtualModelManager.EntityCallback() {
            @Override
            public void onEntityReady(final VirtualModelEntity entity) {
                if (entity == null)
                    return;

                VirtualModelDelegate target = delegateRef.get();
                if (target == null)
                    return;

                // 已经显示了就不再显示
                if (target.virtualModelView != null)
                    return;

                DelegateFragment host = target.hostFragment;
                if (host == null)
                    return;

                View rootView = host.getView();
                if (rootView == null)
                    return;

                if (rootView instanceof FrameLayout) {
                    // The copy constructor keeps param's margins, while width and height become
                    // MATCH_PARENT; only FrameLayout and RelativeLayout roots get the view.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(param);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    target.attachView((ViewGroup) rootView, params, entity);

                } else if (rootView instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(param);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    target.attachView((ViewGroup) rootView, params, entity);
                }

                // Reads the listener from the delegate when the entity arrives, so the value from
                // the latest show is used.
                if (target.interceptCallback != null)
                    target.movableLayout.setDisallowInterceptCallback(target.interceptCallback);

                target.presenter.show();
            }
        });
    }

    /**
     * The model view sits at the bottom right of the movable layout, full width and wrap height.
     * The layout is added to parent, then the listener is told about the view.
     */
    private void attachView(ViewGroup parent, ViewGroup.LayoutParams params, VirtualModelEntity entity) {
        virtualModelView = new VirtualModelView(getActivity());
        virtualModelView.setFo(fo);
        presenter = new VirtualModelClickHandler(virtualModelView, entity, fo);

        movableLayout = new VirtualModelMovableLayout(getActivity());
        FrameLayout.LayoutParams moveParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moveParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        movableLayout.addView(virtualModelView, moveParams);
        movableLayout.setModelView(virtualModelView);

        parent.addView(movableLayout, params);
        notifyViewCreated(virtualModelView);
    }

    protected void notifyViewCreated(VirtualModelView modelView) {
        // A listener set after the view was created is not called for that view.
        if (listener != null) {
            listener.onModelViewReady(modelView);
        }
    }

    public void setListener(VirtualModelListener listener) {
        this.listener = listener;
    }
}
