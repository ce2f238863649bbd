// Stand-in for Google Maps' BitmapDescriptor (Google Play services cannot run here):
// a marker icon, kept as the drawable resource id it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
