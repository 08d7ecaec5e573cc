/*
 * Carries an unread notice count, fixed at construction with no range check.
 */
package com.beltetor.nohi.module.event;

public class UnReadNoticesEvent {
    private int num;

    public UnReadNoticesEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
