package com.dalvatec.app_framework.model;

/**
 * A task in two steps: {@link #call()} off the main thread, then {@link #runInForeground()} on it.
 */
public abstract class SimpleModelTask {

    /** The background work; its result is not passed on. */
    public abstract Object call();

    /** Runs on the main thread once call() has returned. */
    public void runInForeground() {
    }

    void attachModelHandler(final ModelHandler handler) {
        handler.post(new ModelTask.PostTask() {
            @Override
            public void run() {
                call();
                handler.getForegroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        runInForeground();
                    }
                });
            }
        });
    }
}
