/*
 * Decides whether the app should be dark, in one of two modes picked by the constructor. Mode 0
 * follows the system power-saving state, and its filter names that state's change broadcast. Mode
 * 1 estimates daylight from the device's last known location, and its filter names the time,
 * time-zone and per-minute tick broadcasts. nightMode returns 2 for dark and 1 for light, and
 * onChange asks the host to apply day/night again. In mode 1 a computed answer is cached in the
 * TwilightState until just after the next sunrise or sunset.
 */
package app.dialog.params;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

import res.ContextHolder;
import compat.AutoNightModeManager;

public final class TwilightController extends AutoNightModeManager {
    public final int mode;
    public final Host host;
    public final Object source;

    public TwilightController(Host host, ContextHolder source) {
        super(host);
        this.mode = 1;
        this.host = host;
        this.source = source;
    }

    public TwilightController(Host host, Context context) {
        super(host);
        this.mode = 0;
        this.host = host;
        // Mode 0 keeps the PowerManager as its source. Mode 1 keeps a ContextHolder whose context,
        // value and extra hold the Context, the LocationManager and the TwilightState.
        this.source = (PowerManager) context.getApplicationContext().getSystemService("power");
    }

    @Override
    public final IntentFilter broadcastFilter() {
        switch (this.mode) {
            case 0:
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return filter;
            default:
                IntentFilter filter2 = new IntentFilter();
                filter2.addAction("android.intent.action.TIME_SET");
                filter2.addAction("android.intent.action.TIMEZONE_CHANGED");
                filter2.addAction("android.intent.action.TIME_TICK");
                return filter2;
        }
    }

    @Override
    public final int nightMode() {
        switch (this.mode) {
            case 0:
                return PowerSaveHelper.isPowerSaveMode((PowerManager) this.source) ? 2 : 1;
            default:
                ContextHolder state = (ContextHolder) this.source;
                TwilightState tw = (TwilightState) state.extra;
                LocationManager lm = (LocationManager) state.value;
                boolean dark;
                // The cached answer is reused until nextUpdate has passed.
                if (tw.nextUpdate > System.currentTimeMillis()) {
                    dark = tw.isNight;
                } else {
                    Location loc = null;
                    Context ctx = (Context) state.context;
                    Location coarse = null;
                    // Each provider is read only when its permission is granted and the provider
                    // is enabled. An exception is logged, and that reading stays null.
                    if (ctx.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        try {
                            if (lm.isProviderEnabled("network")) {
                                coarse = lm.getLastKnownLocation("network");
                            }
                        } catch (Exception e) {
                            Log.d("TwilightManager", "Failed to get last known location", e);
                        }
                    }
                    Location fine = null;
                    if (ctx.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        try {
                            if (lm.isProviderEnabled("gps")) {
                                fine = lm.getLastKnownLocation("gps");
                            }
                        } catch (Exception e) {
                            Log.d("TwilightManager", "Failed to get last known location", e);
                        }
                    }
                    // If either reading is missing, the fine one is used when present, otherwise
                    // the coarse one, which may also be null. When both are present, the newer fix
                    // wins.
                    if (fine == null || coarse == null ? fine != null : fine.getTime() > coarse.getTime()) {
                        loc = fine;
                    } else {
                        loc = coarse;
                    }
                    long expiresAt;
                    if (loc != null) {
                        long now = System.currentTimeMillis();
                        if (TwilightCalculator.instance == null) {
                            TwilightCalculator.instance = new TwilightCalculator();
                        }
                        TwilightCalculator twl = TwilightCalculator.instance;
                        // The three calls compute yesterday, today and tomorrow. Each call
                        // overwrites the calculator's fields, so today's state, sunrise and sunset
                        // must be read before the third call.
                        twl.calculate(loc.getLatitude(), loc.getLongitude(), now - 86400000);
                        twl.calculate(loc.getLatitude(), loc.getLongitude(), now);
                        // A calculator state of 1 counts as dark.
                        dark = twl.state == 1;
                        long sunrise = twl.sunrise;
                        long sunset = twl.sunset;
                        twl.calculate(loc.getLatitude(), loc.getLongitude(), now + 86400000);
                        long tomorrowSunrise = twl.sunrise;
                        // If either time is -1, the cache expires 12 hours (43,200,000 ms) later.
                        if (sunrise == -1 || sunset == -1) {
                            expiresAt = now + 43200000;
                        } else {
                            long next;
                            // The cache lasts until one minute after the next transition. For
                            // example, with sunrise at 06:00 and sunset at 20:00, a call at 14:00
                            // picks the sunset and expires at 20:01. A call at 21:00 would expire
                            // one minute after tomorrow's sunrise.
                            if (now > sunset) {
                                next = tomorrowSunrise;
                            } else {
                                next = now > sunrise ? sunset : sunrise;
                            }
                            expiresAt = next + 60000;
                        }
                        tw.isNight = dark;
                        tw.nextUpdate = expiresAt;
                    } else {
                        Log.i("TwilightManager", "Could not get last known location. This is probably because the app does not have any location permissions. Falling back to hardcoded sunrise/sunset values.");
                        // Dark runs from 22:00 to 05:59. This path sets no cache, so every call tries
                        // the location again.
                        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        dark = currentHour < 6 || currentHour >= 22;
                    }
                }
                return dark ? 2 : 1;
        }
    }

    @Override
    public final void onChange() {
        switch (this.mode) {
            case 0:
                // Both modes react the same way: they ask the host to reapply day/night with both
                // flags true.
                this.host.applyDayNight(true, true);
                break;
            default:
                this.host.applyDayNight(true, true);
                break;
        }
    }
}
