/*
 * Request body holding one response_id int; the no-argument constructor leaves it 0.
 */
package com.beltetor.nohi.module.request;

public class RequestResponseId {
    private int response_id;

    public RequestResponseId(int response_id) {
        this.response_id = response_id;
    }

    public RequestResponseId() {
    }
}
