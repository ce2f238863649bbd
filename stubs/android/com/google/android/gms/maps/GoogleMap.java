// Stand-in for Google Maps' GoogleMap (Google Play services cannot run here): keeps markers,
// camera target and zoom, map type, traffic flag, UI settings, the info-window adapter and the
// marker-click listener. Each marker is a small clickable ImageView (content description = its
// title) placed at its projected point inside the SupportMapFragment's FrameLayout; the info
// window is the adapter's view placed above its marker. Camera moves apply at once.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<MapMarker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final View.OnLayoutChangeListener relayout =
            (v, l, t, r, b, ol, ot, or, ob) -> placeViews();
    private FrameLayout surface;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private MapMarker infoWindowMarker;
    private View infoWindow;

    GoogleMap(FrameLayout surface) {
        attach(surface);
    }

    /** Moves the marker and info-window views onto the fragment's (new) map surface. */
    void attach(FrameLayout newSurface) {
        if (surface != null) {
            surface.removeOnLayoutChangeListener(relayout);
        }
        surface = newSurface;
        surface.addOnLayoutChangeListener(relayout);
        for (MapMarker marker : markers) {
            moveTo(marker.view, surface);
        }
        if (infoWindow != null) {
            moveTo(infoWindow, surface);
        }
        placeViews();
    }

    private static void moveTo(View view, FrameLayout parent) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            throw new NullPointerException("MarkerOptions must not be null");
        }
        MapMarker marker = new MapMarker(options);
        // With no icon, the default marker here is a 16dp red dot, not the real map's red pin.
        ImageView view = new ImageView(surface.getContext());
        if (marker.iconResourceId() != 0) {
            view.setImageResource(marker.iconResourceId());
        } else {
            int size = Math.round(16 * surface.getResources().getDisplayMetrics().density);
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(Color.RED);
            dot.setIntrinsicWidth(size);
            dot.setIntrinsicHeight(size);
            view.setImageDrawable(dot);
        }
        view.setContentDescription(marker.getTitle());
        view.setOnClickListener(v -> onMarkerViewClicked(marker));
        marker.view = view;
        markers.add(marker);
        moveTo(view, surface);
        placeViews();
        return marker;
    }

    private void onMarkerViewClicked(MapMarker marker) {
        if (!marker.onMap()) {
            return;
        }
        // When no listener consumes the click, the stub only shows the info window; the real map
        // also moves the camera to the marker.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    private void showInfoWindow(MapMarker marker) {
        hideInfoWindow();
        if (!marker.onMap() || infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = infoWindowAdapter.getInfoContents(marker);
            if (contents == null) {
                return;
            }
            // The default frame around the adapter's contents.
            FrameLayout frame = new FrameLayout(surface.getContext());
            frame.setBackgroundColor(Color.WHITE);
            int pad = Math.round(8 * surface.getResources().getDisplayMetrics().density);
            frame.setPadding(pad, pad, pad, pad);
            if (contents.getParent() != null) {
                ((ViewGroup) contents.getParent()).removeView(contents);
            }
            frame.addView(contents);
            window = frame;
        }
        infoWindowMarker = marker;
        infoWindow = window;
        // The real map draws the info window as a rendered image, so its child views take no
        // clicks. Here the live view is added, and its children can be clicked.
        moveTo(window, surface);
        placeViews();
    }

    private void hideInfoWindow() {
        if (infoWindow != null && infoWindow.getParent() != null) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }

    private void removeMarker(MapMarker marker) {
        if (!marker.onMap()) {
            return;
        }
        if (infoWindowMarker == marker) {
            hideInfoWindow();
        }
        markers.remove(marker);
        surface.removeView(marker.view);
        marker.view = null;
    }

    /** Puts each marker view's bottom centre on its projected point, the info window above it. */
    private void placeViews() {
        Projection projection = getProjection();
        for (MapMarker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            marker.view.setTranslationX(p.x - marker.view.getWidth() / 2f);
            marker.view.setTranslationY(p.y - marker.view.getHeight());
        }
        if (infoWindow != null) {
            Point p = projection.toScreenLocation(infoWindowMarker.getPosition());
            infoWindow.setTranslationX(p.x - infoWindow.getWidth() / 2f);
            infoWindow.setTranslationY(p.y - infoWindowMarker.view.getHeight() - infoWindow.getHeight());
        }
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        placeViews();
    }

    /** Moves the camera at once; the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, surface.getWidth(), surface.getHeight());
    }

    public void setMapType(int type) {
        // The map type is only stored here; the real map also changes the tiles it draws.
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only stored; the real map also draws the traffic layer.
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A marker of this map, with its view. */
    private final class MapMarker extends Marker {
        ImageView view;

        MapMarker(MarkerOptions options) {
            super(options);
        }

        boolean onMap() {
            return view != null;
        }

        int iconResourceId() {
            return getIconResourceId();
        }

        @Override
        protected void onRemove() {
            removeMarker(this);
        }

        @Override
        protected void onShowInfoWindow() {
            GoogleMap.this.showInfoWindow(this);
        }
    }
}
