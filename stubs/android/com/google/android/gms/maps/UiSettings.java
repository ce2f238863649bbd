// Stand-in for Google Maps' UiSettings (Google Play services cannot run here):
// keeps the map-toolbar flag; the stand-in map draws no toolbar.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
