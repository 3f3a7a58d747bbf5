package app.dialog.params;

/**
 * Sun times at a place: calculate sets state (1 night, 0 day) and the sunrise and sunset (epoch
 * ms) of the solar day nearest the given time, both -1 when the sun neither rises nor sets then.
 */
public final class TwilightCalculator {
    public static TwilightCalculator instance;
    public int state;
    public long sunrise;
    public long sunset;

    /** 2000-01-01 12:00 UTC, the epoch of the formulas below. */
    private static final long J2000 = 946728000000L;
    private static final double DAY = 86400000.0;
    /** The sun's centre at rise and set: refraction and the disc's radius. */
    private static final double ALTITUDE = Math.toRadians(-0.83);
    private static final double OBLIQUITY = Math.toRadians(23.44);

    public void calculate(double latitude, double longitude, long timeMillis) {
        double days = (timeMillis - J2000) / DAY;
        // Mean solar noon at this longitude (east positive), in days since J2000.
        double noon = Math.round(days - 0.0009 + longitude / 360.0) + 0.0009 - longitude / 360.0;
        double anomaly = Math.toRadians(357.5291 + 0.98560028 * noon);
        double centre = Math.toRadians(1.9148 * Math.sin(anomaly) + 0.02 * Math.sin(2 * anomaly)
                + 0.0003 * Math.sin(3 * anomaly));
        double eclipticLongitude = anomaly + centre + Math.toRadians(102.9372) + Math.PI;
        double transit = noon + 0.0053 * Math.sin(anomaly) - 0.0069 * Math.sin(2 * eclipticLongitude);
        double declination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(OBLIQUITY));
        double lat = Math.toRadians(latitude);
        double cosHourAngle = (Math.sin(ALTITUDE) - Math.sin(lat) * Math.sin(declination))
                / (Math.cos(lat) * Math.cos(declination));
        if (cosHourAngle >= 1 || cosHourAngle <= -1) {
            // Polar night (the sun stays below) or midnight sun (it stays above).
            state = cosHourAngle >= 1 ? 1 : 0;
            sunrise = -1;
            sunset = -1;
            return;
        }
        double halfDay = Math.acos(cosHourAngle) / (2 * Math.PI);
        sunrise = J2000 + Math.round((transit - halfDay) * DAY);
        sunset = J2000 + Math.round((transit + halfDay) * DAY);
        state = timeMillis > sunrise && timeMillis < sunset ? 0 : 1;
    }
}
