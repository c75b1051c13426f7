package com.quatara.footish.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device's last known position.
 */
public class LocationUtil {

    /**
     * Latitude and longitude in degrees; both stay 0 when no position is known.
     */
    public static class Location {
        public double latitude;
        public double longtitude;
    }

    /**
     * Takes the last known GPS fix, or else the last network fix. Without location permission or
     * any fix the result holds 0 and 0.
     */
    public static Location getFineLocation(Context context) {
        Location location = new Location();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return location;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return location;
        }
        android.location.Location last = null;
        try {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Only coarse permission (no GPS) or a provider the device lacks: no position.
        }
        if (last != null) {
            location.latitude = last.getLatitude();
            location.longtitude = last.getLongitude();
        }
        return location;
    }
}
