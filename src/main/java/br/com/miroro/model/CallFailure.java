/*
 * Bundles a request id and a Call for the network-unavailable event.
 */
package br.com.miroro.model;

import retrofit2.Call;

public class CallFailure {

    private int code;
    private final Call call;

    public CallFailure(int pRequestId, Call c) {
        this.code = pRequestId;
        call = c;
    }
}
