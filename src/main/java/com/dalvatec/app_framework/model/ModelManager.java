package com.dalvatec.app_framework.model;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.dalvatec.app_framework.AppFramework;
import com.dalvatec.app_framework.BaseActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Basic class that used to manage model instances.If in a context(Activity),
 * all the used model would called by that activity.And when freed,all the occupied model instances should be freed.
 * <p/>
 * When a model is called in an Activity that has a model list, the same identical instance
 * would be returned next time when the Activity need the model instance.
 */
public enum ModelManager {

    /**
     * Single enum constant, so one process-wide cache.
     */
    MANAGER;

    private final SparseArray<LinkedList<BaseModel>> mSparseModel = new SparseArray<>();

    public static ModelManager getManager() {
        return MANAGER;
    }

    /**
     * Free model matched by a certain key.
     */
    public void destoryModelList(int modelKey) {
        LinkedList<BaseModel> list = mSparseModel.get(modelKey);
        if (list != null) {
            // Each cached Model gets onDestory before the list is dropped. Later calls for that
            // Activity build uncached instances.
            for (BaseModel model : list)
                model.onDestory();
            mSparseModel.remove(modelKey);
        }
    }

    /**
     * Create a model list matched by a certain key.
     */
    public void createModelList(int modelKey) {
        mSparseModel.put(modelKey, new LinkedList<BaseModel>());
    }

    /**
     * Get a Model instance in current context; instances are cached per Activity
     * when a model list was created for it.
     */
    public <T extends BaseModel> T getModel(Context context, Class<T> modelClazz) {
        T t = null;
        // The application instance is never an Activity, so null-context requests are never
        // cached.
        context = context == null ? AppFramework.getInstance() : context;
        LinkedList<BaseModel> list = null;
        if (context instanceof Activity) {
            // Keyed by context.hashCode(). createModelList must use the same value, or every call
            // builds a new instance.
            list = mSparseModel.get(context.hashCode());
            if (list != null) {
                for (BaseModel model : list) {
                    // Exact class match, so a cached subclass does not satisfy a request for its
                    // parent.
                    if (model.getClass() == modelClazz) {
                        return (T) model;
                    }
                }
            }
        }
        try {
            // Needs a public (Context) constructor. On any reflection failure this returns null
            // after printing the stack trace.
            Constructor<T> constructor = modelClazz.getConstructor(Context.class);
            t = constructor.newInstance(context);
            t.attachModelHandler(
                    context instanceof BaseActivity ?
                            ((BaseActivity) context).getModelHandler()
                            :
                            AppFramework.getInstance().getModelHandler());
            if (list != null)
                list.push(t);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return t;
    }

}
