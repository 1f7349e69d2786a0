/*
 * Holds a failed or converted API result: the request id, the code, the raw message and the Call.
 * It can parse the message as JSON and re-send the request under the same request id.
 */
package br.com.miroro.model;

import br.com.miroro.communication.retrofit.ResponseCallback;

import com.google.gson.Gson;

import retrofit2.Call;

public class ApiResult {

    private final int requestId;
    private int errorCode;
    private int status;
    private String message;
    private Call call;
    private Object body;
    private boolean fromCache;

    public ApiResult(int pRequestId, int code, String pMessage, Call overidenCall, boolean pFromCache, Object extra) {
        this.fromCache = pFromCache;
        // Status starts out equal to the request id and differs only after reset overwrites it.
        this.status = pRequestId;
        this.requestId = pRequestId;
        this.errorCode = code;
        this.message = pMessage;
        this.call = overidenCall;
        // The caller's extra object is kept as the body.
        this.body = extra;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Overwrites the status with a fixed marker value.
     */
    public void reset() {
        this.status = 909090;
    }

    public <T> T parseBody(Class<T> targetClass) {
        // Parses the stored message, usually an error body or JSON from PendingResult.toResult,
        // with Gson. A null message gives null.
        return new Gson().fromJson(message, targetClass);
    }

    public String getMessage() {
        return this.message;
    }

    public int getRequestId() {
        return this.requestId;
    }

    public void retry() {
        // Retrofit calls run only once, so the call is cloned. The new callback has no extra and
        // retries on 401 by default, so the next result's body is null.
        call.clone().enqueue(new ResponseCallback(this.getRequestId()));

    }

    public Object getBody() {
        return this.body;
    }
}
