package com.dalvatec.app_framework.model;

import android.content.Context;

import com.dalvatec.app_framework.caller.BaseCallbackHolder;
import com.dalvatec.app_framework.caller.CallerFactory;

/**
 * Base class of a Model, holding its Caller and the handler that runs its tasks.
 */
@SuppressWarnings({"unchecked"})
public class BaseModel<T extends BaseCallbackHolder.Caller> {

    private Context mContext;

    /**
     * Calling instance of the Model.
     */
    protected final T mCaller;

    /**
     * The handler to handle tasks.
     */
    protected ModelHandler mModelHandler;

    /**
     * Get the current Model Caller's API.
     *
     * @return the specific Caller.Use it to trigger calling.
     */
    public T getCaller() {
        return mCaller;
    }

    /**
     * Attach a new handler to the Model.
     *
     * @param modelHandler The new handler.
     */
    public void attachModelHandler(ModelHandler modelHandler) {
        // mModelHandler is null until this is called. ModelManager attaches it only after the
        // constructor returns, so subclass constructors must not use it.
        mModelHandler = modelHandler;
    }

    /**
     * Instances are created by the framework through this constructor, so sub-classes of
     * {@link BaseModel} should provide a constructor with a single {@link Context} parameter.
     *
     * @param args Used to help create instance.
     */
    public BaseModel(Context args) {
        this.mContext = args;
        // getClass() is the concrete subclass, so the Caller is looked up for that subclass rather
        // than for BaseModel.
        mCaller = CallerFactory.getDefault().getCallerApi(getClass());
    }

    public ModelHandler getModelHandler() {
        return mModelHandler;
    }

    /**
     * Get instance of another Model within the same context.
     *
     * @param c   Class of the requested Model.
     * @param <D> The type of the requested Model.
     * @return An instance of the requested Model.
     */
    public <D extends BaseModel> D getModel(Class<D> c) {
        // Uses this Model's own context, so inside an Activity with a model list it returns the
        // instance cached there.
        return ModelManager.getManager().getModel(mContext, c);
    }

    protected void onDestory(){
    }

}
