/*
 * Shows border crossings as pins on a Google map and opens the border screen when a pin's info
 * window is tapped. The map comes from a child MyMapSupportFragment, which calls onMapReady here.
 * That call sets up the map and runs initMap, which frames a fixed area and starts the borders
 * loader. Each finished load adds a pin per border and records the marker id against its Border in
 * mMarkerMap, which both the info window adapter and the click handler read. The refresh button
 * repeats the framing and the load.
 */
package com.talvofen.border.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvofen.border.BorderActivity;
import com.talvofen.border.R;
import com.talvofen.border.export.Border;
import com.talvofen.border.loaders.BordersLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveMapFragment extends Fragment implements MyMapSupportFragment.OnGoogleMapFragmentListener, GoogleMap.OnInfoWindowClickListener, LoaderManager.LoaderCallbacks<List<Border>> {

    /**
     * Identifies the single borders loader, so repeated reloads reuse the same loader.
     */
    private static final int LOAD_BORDERS_LOADER_ID = 85;

    protected static final String TAG = InteractiveMapFragment.class.getSimpleName();

    private GoogleMap mGoogleMap;
    private ProgressBar mProgressBar;
    /**
     * Kept from onCreateView because the info window adapter inflates its bubble long after that
     * call.
     */
    private LayoutInflater mInflater;
    //Hashmap point border to get easy when user click by mark
    private final Map<String, Border> mMarkerMap = new HashMap<>();

    // Custom info window
    private GoogleMap.InfoWindowAdapter mInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {

        // Returning a whole view replaces the entire default window, so getInfoContents is not
        // used; a marker missing from mMarkerMap still gets the bubble, only without a title.
        @Override
        public View getInfoWindow(Marker marker) {

            View view = mInflater.inflate(R.layout.map_bubble, null);
            Border border = mMarkerMap.get(marker.getId());
            if (border != null) {
                TextView textView = view.findViewById(R.id.title);
                textView.setText(border.name);
            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {

            return null;
        }
    };

    public static InteractiveMapFragment newInstance() {

        Bundle args = new Bundle();

        InteractiveMapFragment fragment = new InteractiveMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_interactivemap, container, false);
        mProgressBar = view.findViewById(R.id.progressBar);
        // The child map fragment finds this fragment as its parent and calls onMapReady here once
        // the map is available.
        getChildFragmentManager().beginTransaction().replace(R.id.map, MyMapSupportFragment.newInstance()).commit();
        ImageButton refreshBt = view.findViewById(R.id.refreshBt);
        refreshBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Before the map is ready jumpToCountry returns at once, while the load still runs
                // and its result is dropped in onLoadFinished.
                jumpToCountry();
                reloadData();
            }
        });

        return view;
    }

    private void initMap() {

        Log.d(TAG, "initMap");
        if (mGoogleMap != null) {
            mGoogleMap.setOnInfoWindowClickListener(this);
            jumpToCountry();
            reloadData();
        }
    }

    private void jumpToCountry() {

        Log.d(TAG, "jumpToCountry");
        if (mGoogleMap == null) {
            Log.d(TAG, "jumpToCountry exit because mGoogleMap is null");
            return;
        }

        // Two opposite corners of the area to show; the bounds builder turns them into the
        // smallest box holding both.
        LatLng northWest = new LatLng(56.313523, 22.3323315);
        LatLng southEast = new LatLng(51.005048, 33.252173);
        // This variant takes an explicit width and height, here the display size with 20 pixels of
        // padding, so it works even before the map view has been laid out.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder()
                .include(northWest)
                .include(southEast)
                .build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 20));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Without fine location the map and its borders are shown all the same, only without the
        // own location layer.
        boolean locationGranted = ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!locationGranted) {
            Log.d(TAG, "onMapReady without my location because seems user disallow to use permission ACCESS_FINE_LOCATION");
        }
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setInfoWindowAdapter(mInfoWindowAdapter);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.setMyLocationEnabled(locationGranted);

        mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));
        initMap();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        Log.d(TAG, "onInfoWindowClick");
        Border border = mMarkerMap.get(marker.getId());
        if (border != null) {
            // The code and version of the tapped border decide which border screen opens.
            BorderActivity.start(getActivity(), border.code, border.version);
        }
    }

    private void reloadData() {

        Log.d(TAG, "reloadData");
        // After the first call initLoader returns the existing loader instead of creating a new
        // one, so forceLoad is what starts a fresh load on every reload.
        getLoaderManager().initLoader(LOAD_BORDERS_LOADER_ID, null, this).forceLoad();
    }

    @Override
    public Loader<List<Border>> onCreateLoader(int id, Bundle args) {

        Log.d(TAG, "onCreateLoader");
        return new BordersLoader(getActivity());
    }

    /**
     * Each finished load adds new markers without removing the old ones, so mMarkerMap keeps
     * growing across reloads. A load that finishes before the map is ready places nothing; the
     * map loads the borders again once it is ready.
     */
    @Override
    public void onLoadFinished(Loader<List<Border>> loader, List<Border> data) {

        Log.d(TAG, "onLoadFinished");
        if (mGoogleMap == null) {
            return;
        }
        // data is iterated directly, so the loader must not deliver null.
        for (Border border : data) {
            Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(border.latitude, border.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.push_pin_red)));
            // Marker ids are the keys because the info window adapter and the click handler
            // receive only the Marker.
            mMarkerMap.put(marker.getId(), border);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Border>> loader) {

        // Nothing is released here: the markers and mMarkerMap stay as they are.
        Log.d(TAG, "onLoaderReset");
    }
}
