/*
 * The success event posted by ResponseCallback. Status holds the request id, errorCode the HTTP
 * code, and body the parsed response. toResult converts it into an ApiResult by serializing the
 * body back to JSON.
 */
package br.com.miroro.model;

import com.google.gson.Gson;

import retrofit2.Call;

public class PendingResult {

    public int status;
    public int errorCode;
    public Call call;
    public Object body;
    public Object extra;

    public PendingResult(int pRequestId, int errorCode, Call call, Object pBody, Object extra) {
        this.status = pRequestId;
        this.errorCode = errorCode;
        this.call = call;
        this.body = pBody;
        this.extra = extra;
    }
    public PendingResult(int pRequestId, int errorCode, Call call, Object pBody) {
        this.status = pRequestId;
        this.errorCode = errorCode;
        this.call = call;
        this.body = pBody;
        // Without an extra argument, extra is the boxed Integer -1 and not null.
        this.extra = -1;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getBody() {
        return body;
    }

    public ApiResult toResult() {
        // The body becomes the ApiResult message as JSON, so parseBody can rebuild it. A null body
        // serializes to "null".
        return new ApiResult(this.status, this.errorCode, new Gson().toJson(body), this.call, false, extra);
    }


}
