// Stand-in for Google Maps' Marker (Google Play services cannot run here): a marker on the
// stand-in GoogleMap, with the position, title and snippet it was added with and a tag. The map
// that made it overrides the protected hooks to remove its view and show its info window.
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final int iconResourceId;
    private Object tag;

    /** Made by GoogleMap.addMarker; options must not be null. */
    protected Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.iconResourceId = options.icon == null ? 0 : options.icon.resourceId;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Removes this marker, its view and its info window from the map. */
    public void remove() {
        onRemove();
    }

    /** Shows this marker's info window, hiding any other. */
    public void showInfoWindow() {
        onShowInfoWindow();
    }

    /** The icon's drawable resource id, or 0 when no icon was given. */
    protected final int getIconResourceId() {
        return iconResourceId;
    }

    protected void onRemove() {
    }

    protected void onShowInfoWindow() {
    }
}
