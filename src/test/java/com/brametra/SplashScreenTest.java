/*
 * Drives SplashScreen on Robolectric's paused main looper to check that MainActivity opens only
 * after three seconds and that the splash then finishes.
 */
package com.brametra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashScreenTest extends AppTest {

    @Test
    public void opensMainActivityAfterThreeSecondsAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());

        // 2900 + 200 = 3100 ms passes the three-second mark, so the start and the finish must both
        // have happened by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
