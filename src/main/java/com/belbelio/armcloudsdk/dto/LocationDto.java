/*
 * Immutable location value of nine fields: three doubles, three floats, two longs and an int
 * satellite count. New values come from the constructor, copy or copyDefault. equals and hashCode
 * read every field, and toString prints all nine in declaration order. Several getters come in
 * pairs, such as getLatitude and getLatitudeValue, that return the same field.
 */
package com.belbelio.armcloudsdk.dto;

import com.galnolix.sdk.cloudview.HashUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationDto {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float bearing;
    private final float accuracy;
    private final float speed;
    private final long time;
    private final long elapsedRealtimeNanos;
    private final int satellites;

    /**
     * Folds the fields in declaration order as a running total times 31. Each double and float
     * goes through its wrapper's hashCode, which works on the value's bits and so agrees with the
     * Double.compare and Float.compare checks in equals. The two longs are passed with the running
     * total to HashUtils.combine, and satellites is added last with no further multiply.
     */
    @Override
    public int hashCode() {
        int result = Double.hashCode(latitude) * 31;
        result = (result + Double.hashCode(longitude)) * 31;
        result = (result + Double.hashCode(altitude)) * 31;
        result = (result + Float.hashCode(bearing)) * 31;
        result = (result + Float.hashCode(accuracy)) * 31;
        result = (result + Float.hashCode(speed)) * 31;
        result = HashUtils.combine(time, result, 31);
        result = HashUtils.combine(elapsedRealtimeNanos, result, 31);
        result = (result + Integer.hashCode(satellites));
        return result;
    }

    /**
     * Stores every argument as given, with no range or NaN checks, so any double, float, long or
     * int is accepted.
     */
    public LocationDto(double latitude, double longitude, double altitude, float bearing, float accuracy, float speed, long time, long elapsedRealtimeNanos, int satellites) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.speed = speed;
        this.time = time;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
        this.satellites = satellites;
    }

    /**
     * Mask bits follow field order: 1 latitude, 2 longitude, 4 altitude, 8 bearing, 16 accuracy,
     * 32 speed, 64 time, 128 elapsedRealtimeNanos and 256 satellites. A set bit keeps dto's field
     * and a clear bit takes the argument. For example, mask 5 keeps dto's latitude and altitude
     * and takes the other seven from the arguments.
     */
    public static LocationDto copyDefault(LocationDto dto, double latitude, double longitude, double altitude, float bearing, float accuracy, float speed, long time, long elapsedRealtimeNanos, int satellites, int mask, Object o) {
        double newLatitude = (mask & 1) != 0 ? dto.latitude : latitude;
        double newLongitude = (mask & 2) != 0 ? dto.longitude : longitude;
        double newAltitude = (mask & 4) != 0 ? dto.altitude : altitude;
        float newBearing = (mask & 8) != 0 ? dto.bearing : bearing;
        float newAccuracy = (mask & 16) != 0 ? dto.accuracy : accuracy;
        float newSpeed = (mask & 32) != 0 ? dto.speed : speed;
        long newTime = (mask & 64) != 0 ? dto.time : time;
        long newElapsedRealtimeNanos = (mask & 128) != 0 ? dto.elapsedRealtimeNanos : elapsedRealtimeNanos;
        int newSatellites = (mask & 256) != 0 ? dto.satellites : satellites;
        // Dereferences dto, so a null dto throws NullPointerException even when mask is 0.
        dto.getClass();
        return new LocationDto(newLatitude, newLongitude, newAltitude, newBearing, newAccuracy, newSpeed, newTime, newElapsedRealtimeNanos, newSatellites);
    }

    public final double getLongitude() {
        return longitude;
    }

    public final double getAltitude() {
        return altitude;
    }

    public final float getAccuracy() {
        return accuracy;
    }

    /**
     * Returns the same field as getLongitude.
     */
    public final double getLongitudeValue() {
        return longitude;
    }

    /**
     * Returns the same field as getSatelliteCount.
     */
    public final int getSatellites() {
        return satellites;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationDto)) {
            return false;
        }
        LocationDto dto = (LocationDto) o;
        // Double.compare and Float.compare treat NaN as equal to NaN and 0.0 as different from
        // -0.0, unlike ==, which keeps equals consistent with the bit-based hashes.
        if (Double.compare(latitude, dto.latitude) != 0) {
            return false;
        }
        if (Double.compare(longitude, dto.longitude) != 0) {
            return false;
        }
        if (Double.compare(altitude, dto.altitude) != 0) {
            return false;
        }
        if (Float.compare(bearing, dto.bearing) != 0) {
            return false;
        }
        if (Float.compare(accuracy, dto.accuracy) != 0) {
            return false;
        }
        if (Float.compare(speed, dto.speed) != 0) {
            return false;
        }
        // The longs and the int are compared with plain ==.
        if (time != dto.time) {
            return false;
        }
        if (elapsedRealtimeNanos != dto.elapsedRealtimeNanos) {
            return false;
        }
        return satellites == dto.satellites;
    }

    public final float getSpeed() {
        return speed;
    }

    public final long getTime() {
        return time;
    }

    public final float getSpeedValue() {
        return speed;
    }

    public final long getTimeValue() {
        return time;
    }

    public final long getElapsedRealtimeNanos() {
        return elapsedRealtimeNanos;
    }

    public final int getSatelliteCount() {
        return satellites;
    }

    public final float getAccuracyValue() {
        return accuracy;
    }

    public final double getAltitudeValue() {
        return altitude;
    }

    public final float getBearing() {
        return bearing;
    }

    public final double getLatitude() {
        return latitude;
    }

    /**
     * Builds a new instance from all nine arguments and takes nothing from this one.
     */
    public final @NotNull LocationDto copy(double latitude, double longitude, double altitude, float bearing, float accuracy, float speed, long time, long elapsedRealtimeNanos, int satellites) {
        return new LocationDto(latitude, longitude, altitude, bearing, accuracy, speed, time, elapsedRealtimeNanos, satellites);
    }

    public final float getBearingValue() {
        return bearing;
    }

    public final long getElapsedRealtimeNanosValue() {
        return elapsedRealtimeNanos;
    }

    public final double getLatitudeValue() {
        return latitude;
    }

    @Override
    public @NotNull String toString() {
        return "LocationDto(latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude + ", bearing=" + bearing + ", accuracy=" + accuracy + ", speed=" + speed + ", time=" + time + ", elapsedRealtimeNanos=" + elapsedRealtimeNanos + ", satellites=" + satellites + ")";
    }
}
