/*
 * Has no fields, so the event's class alone is its whole message.
 */
package com.beltetor.nohi.module.event;

public class RefreshMainGalleryEvent {
}
