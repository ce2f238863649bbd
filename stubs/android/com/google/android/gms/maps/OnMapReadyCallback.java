// Stand-in for Google Maps' OnMapReadyCallback (Google Play services cannot run here):
// told when the stand-in map of a SupportMapFragment is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
