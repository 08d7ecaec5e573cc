/*
 * Exposes set_type and type, but no constructor or setter assigns them, so both read 0.
 */
package com.beltetor.nohi.module.event;

public class VideoSettingEvent {
    private int set_type;
    private int type;

    public int getSet_type() {
        return set_type;
    }

    public int getType() {
        return type;
    }
}
