package com.dalvatec.app_framework.caller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A model's calls reach the pages registered for its Caller interface, and stop once a page
 * unregisters.
 */
public class CallerFactoryTest {

    interface RecorderApi extends BaseCallbackHolder.Caller {
        void onError(int what);
    }

    static class Model<T extends BaseCallbackHolder.Caller> {
    }

    static class RecorderModel extends Model<RecorderApi> {
    }

    static class Page extends BaseCallbackHolder implements RecorderApi {
        int lastError;

        Page() {
            super(new Object());
        }

        @Override
        public void onError(int what) {
            lastError = what;
        }
    }

    @Test
    public void callsReachRegisteredPagesOnly() {
        RecorderApi api = CallerFactory.getDefault().getCallerApi(RecorderModel.class);
        Page page = new Page();
        page.n_register();
        api.onError(7);
        assertEquals(7, page.lastError);

        page.n_unregister();
        api.onError(9);
        assertEquals(7, page.lastError);
    }
}
