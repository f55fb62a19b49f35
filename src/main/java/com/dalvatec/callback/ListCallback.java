package com.dalvatec.callback;

import java.util.List;

/**
 * The answer to a list request: one page of items, or the error's message.
 */
public interface ListCallback<T> {

    void onSuccess(List<T> data);

    void onError(String error);
}
