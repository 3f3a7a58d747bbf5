/*
 * Tests TwilightController.nightMode, where the tests expect 2 for night and 1 for day. Battery
 * saver gives 2, and its broadcast makes the host apply the mode again. With location fixes, the
 * sun at the newest fix decides, and the answer is cached in TwilightState until a minute past the
 * next sunrise or sunset. With no fix, the local clock decides.
 */
package app.dialog.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import res.ContextHolder;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Instrumented so that the controller's System.currentTimeMillis() follows SystemClock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.dialog.params")
public class TwilightControllerTest {
    /**
     * Epoch milliseconds at midnight UTC of the test's base day.
     */
    private static final long JUNE_21_2024 = 1718928000000L;
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private int applied;

    @Test
    public void powerSaveModeIsDarkAndItsChangeIsApplied() {
        // The host lambda counts applyDayNight calls, so the test can see that the broadcast
        // reached it.
        TwilightController controller = new TwilightController((recreate, force) -> applied++, app);
        assertEquals(1, controller.nightMode());
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        assertEquals(2, controller.nightMode());
        // register must come before the broadcast so that a receiver exists; idling the main
        // looper then delivers it.
        controller.register(app);
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // One power-save broadcast gives exactly one applyDayNight call.
        assertEquals(1, applied);
    }

    @Test
    public void newestLocationsSunDecidesUntilAMinutePastTheChange() {
        // Both permissions and both enabled providers are needed before the last known fixes can
        // be read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // 03:00 UTC: morning in Moscow (the newer fix), night in New York.
        place(locations, LocationManager.GPS_PROVIDER, 40.71, -74.01, 1);
        // This fix has the later time (2 against 1), so it wins whatever its provider.
        place(locations, LocationManager.NETWORK_PROVIDER, 55.76, 37.62, 2);
        // The cache is passed in through ContextHolder, so the test can read nextUpdate.
        TwilightState cache = new TwilightState();
        TwilightController controller = new TwilightController(null, new ContextHolder(app, locations, cache));
        SystemClock.setCurrentTimeMillis(JUNE_21_2024 + 3 * HOUR);
        assertEquals(1, controller.nightMode());
        // Moscow's sunset that day: 18:17 UTC.
        assertTrue(Math.abs(cache.nextUpdate - 60000 - (JUNE_21_2024 + 18 * HOUR + 17 * 60000)) < 240000);
        // Sydney's night at 17:00 UTC is not seen while the answer holds.
        place(locations, LocationManager.NETWORK_PROVIDER, -33.87, 151.21, 3);
        // At 17:00 UTC the cached answer still holds, so the newer fix on the far side of the
        // world is not consulted.
        SystemClock.setCurrentTimeMillis(JUNE_21_2024 + 17 * HOUR);
        assertEquals(1, controller.nightMode());
        // At nextUpdate the cache has expired, the newest fix is now at a place where it is night,
        // and the answer changes to 2.
        SystemClock.setCurrentTimeMillis(cache.nextUpdate);
        assertEquals(2, controller.nightMode());
    }

    @Test
    public void withoutLocationTheClockDecides() {
        TwilightController controller = new TwilightController(null,
                new ContextHolder(app, app.getSystemService(LocationManager.class), new TwilightState()));
        TimeZone zone = TimeZone.getDefault();
        try {
            setLocalHour(22);
            // The default zone is changed only inside the try, and the finally block restores it
            // for later tests.
            assertEquals(2, controller.nightMode());
            setLocalHour(12);
            assertEquals(1, controller.nightMode());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The real clock reads hour:30 in the zone set. */
    private static void setLocalHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // If the real clock reads 10:15 UTC and hour is 22, minutes = 1350 - 615 = 735, an offset
        // of +12:15 that makes the local time 22:30.
        int minutes = hour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "test"));
    }

    private static void place(LocationManager locations, String provider, double lat, double lon, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix time set here is what the controller compares to choose the newest fix.
        location.setTime(time);
        shadowOf(locations).setLastKnownLocation(provider, location);
    }
}
