/*
 * Carries a user id and a time id as ints, fixed at construction since there are no setters.
 */
package com.beltetor.nohi.module.event;

public class ResponseVideoEvent {
    private int userId;
    private int timeId;

    public ResponseVideoEvent(int userId, int timeId) {
        this.userId = userId;
        this.timeId = timeId;
    }

    public int getUserId() {
        return userId;
    }

    public int getTimeId() {
        return timeId;
    }
}
