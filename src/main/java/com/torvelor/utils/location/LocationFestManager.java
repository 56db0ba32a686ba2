package com.torvelor.utils.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * The user's position for the candy landing: whether it lies inside the festival area (the
 * polygon of the remote "events" setting).
 */
public class LocationFestManager {

    public interface OnLocationListener {
        void onLocation(Location location);
    }

    /**
     * Answers at once with the last known position (null without permission or fix) and once
     * more with a fresh one.
     */
    public static void requestLocationUpdates(Activity activity, final OnLocationListener listener) {
        if (activity == null
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without an activity or the permission, the listener is answered once with null and
            // no update is requested.
            listener.onLocation(null);
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // The first answer may be null when no fix has been cached yet.
        listener.onLocation(locationManager.getLastKnownLocation(provider));
        // When the chosen provider is off, no second answer follows.
        if (locationManager.isProviderEnabled(provider)) {
            // On the main looper, so the second answer arrives on the UI thread.
            locationManager.requestSingleUpdate(provider, listener::onLocation, Looper.getMainLooper());
        }
    }

    /**
     * True when the position is inside the polygon (ray casting on latitude/longitude).
     */
    public static boolean validateLocationFest(Location location, Activity activity, List<LatLng> area) {
        // Fewer than three points enclose no area, so such a position is outside.
        if (location == null || area == null || area.size() < 3) return false;
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        boolean inside = false;
        // j trails i, so each pass checks one edge. The first pass checks the edge from the last
        // point to the first, which closes the polygon.
        for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
            LatLng a = area.get(i);
            LatLng b = area.get(j);
            // The edge must straddle the position's latitude. This also keeps b.latitude -
            // a.latitude from being zero in the division.
            if ((a.latitude > lat) != (b.latitude > lat)
                    && lng < (b.longitude - a.longitude) * (lat - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
