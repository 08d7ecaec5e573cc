/*
 * Runs the countdown service on Robolectric's main looper and collects every
 * OtherUserHomePageTimeEvent it posts on the RxBus. Each test subscribes first and only then
 * starts the service. It then advances the looper's clock instead of waiting in real time. The
 * tests cover a full countdown, a second start replacing a running one, and a restart with no
 * intent.
 */
package com.beltetor.nohi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beltetor.nohi.module.event.OtherUserHomePageTimeEvent;
import com.beltetor.nohi.service.OtherUserHomePageTimeService;
import com.isuu.base.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J36: the countdown service posts the time left each second, then its end. */
@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {

    @Test
    public void postsHoursMinutesSecondsLeftThenTheEnd() {
        List<OtherUserHomePageTimeEvent> events = new ArrayList<>();
        RxBus.getDefault().toObservable(OtherUserHomePageTimeEvent.class).subscribe(events::add);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OtherUserHomePageTimeService.class)
                .putExtra("sendTime", 3_723_000L);
        Robolectric.buildService(OtherUserHomePageTimeService.class, start).create().startCommand(0, 1);

        // Two seconds of looper time give the first two ticks: the full time, then one second
        // less.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("01:02:03", events.get(0).getTime());
        assertEquals("01:02:02", events.get(1).getTime());
        assertFalse(events.get(1).isStop());

        // 63 minutes is more than the 62 min 1 s still left. So the countdown has ended: the last
        // event is the stop, and the one before it shows one second left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(63));
        assertTrue(events.get(events.size() - 1).isStop());
        assertEquals("00:00:01", events.get(events.size() - 2).getTime());
    }

    @Test
    public void aSecondStartReplacesTheRunningCountdown() {
        List<OtherUserHomePageTimeEvent> events = new ArrayList<>();
        RxBus.getDefault().toObservable(OtherUserHomePageTimeEvent.class).subscribe(events::add);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OtherUserHomePageTimeService.class);
        ServiceController<OtherUserHomePageTimeService> service = Robolectric.buildService(
                OtherUserHomePageTimeService.class, new Intent(start).putExtra("sendTime", 3_723_000L)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The same service is started again with 5,000 ms. Ten seconds later the last event must
        // be a stop, which could not hold if the first countdown, with about an hour left, were
        // still ticking.
        service.withIntent(new Intent(start).putExtra("sendTime", 5_000L)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(events.get(events.size() - 1).isStop());
        service.destroy();
    }

    @Test
    public void aStickyRestartWithNoIntentEndsAtOnce() {
        List<OtherUserHomePageTimeEvent> events = new ArrayList<>();
        RxBus.getDefault().toObservable(OtherUserHomePageTimeEvent.class).subscribe(events::add);
        ServiceController<OtherUserHomePageTimeService> service = Robolectric.buildService(OtherUserHomePageTimeService.class).create();
        // Calls onStartCommand directly with a null intent, as Android does when it restarts a
        // sticky service. The stop event must then be the first thing posted.
        service.get().onStartCommand(null, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(0).isStop());
        service.destroy();
    }
}
