/*
 * Carries a single name string, set once in the constructor and never changed.
 */
package com.beltetor.nohi.module.event;

public class UserInfoNameEvent {
    private String name;

    public UserInfoNameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
