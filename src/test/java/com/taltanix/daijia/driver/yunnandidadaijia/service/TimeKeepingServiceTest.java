/*
 * Real-time test that TimeKeepingService sends BROAD1MIN once a minute after START_JISHI and stops
 * itself on STOP_JISHI.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.service;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeKeepingServiceTest {

    @Test
    public void oneTimerBroadcastsEachMinuteUntilStopped() throws InterruptedException {
        ServiceController<TimeKeepingService> controller = Robolectric.buildService(TimeKeepingService.class,
                new Intent(TimeKeepingService.START_JISHI)).create().startCommand(0, 1);
        // A second start must not add a second timer, which would give two broadcasts by 62 s.
        controller.startCommand(0, 2);
        // No broadcast yet at 59 s, and exactly one by 62 s, so the interval is about a minute.
        Thread.sleep(59 * 1000);
        // The test reads this same list again after sleeping, so it relies on the list reflecting
        // later broadcasts.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(broadcasts.isEmpty());
        Thread.sleep(3 * 1000);
        assertEquals(1, broadcasts.size());
        assertEquals(TimeKeepingService.BROAD1MIN, broadcasts.get(0).getAction());
        controller.withIntent(new Intent(TimeKeepingService.STOP_JISHI)).startCommand(0, 3);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
