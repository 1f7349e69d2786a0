/*
 * Callback contract for an asynchronous data load: result, failure or retry request.
 */
package br.com.miroro.ui;

import br.com.miroro.model.ApiResult;

public interface DataListener {
    void onResult(ApiResult list);

    void onError();

    void onRetry();
}
