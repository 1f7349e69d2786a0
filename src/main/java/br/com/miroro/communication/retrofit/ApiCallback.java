package br.com.miroro.communication.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Callback for calls whose answer is used directly rather than posted on the event bus:
 * onSuccess receives the body of a successful answer. Error answers and failures are only logged.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onSuccess(T body);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            Timber.w("Request %s answered %d", call.request().url(), response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Timber.e(t, "Request %s failed", call.request().url());
    }
}
