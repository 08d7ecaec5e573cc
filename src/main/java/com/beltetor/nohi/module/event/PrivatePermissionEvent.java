/*
 * Pairs a text with a checked flag. The no-argument constructor leaves text null and isChecked
 * false, and no setters exist to change them.
 */
package com.beltetor.nohi.module.event;

public class PrivatePermissionEvent {
    private String text;
    private boolean isChecked;

    public PrivatePermissionEvent(String text, boolean isChecked) {
        this.text = text;
        this.isChecked = isChecked;
    }

    public PrivatePermissionEvent() {
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
