/*
 * Map fragment that, once its activity exists, hands the loaded GoogleMap to its parent fragment
 * through OnGoogleMapFragmentListener.
 */
package com.talvofen.border.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MyMapSupportFragment extends SupportMapFragment {

    interface OnGoogleMapFragmentListener {

        void onMapReady(GoogleMap googleMap);
    }

    /**
     * Makes sure the map is requested only once, even if onActivityCreated runs again on the same
     * instance.
     */
    private boolean mOnMapReadyCalled;
    private OnGoogleMapFragmentListener mCallback;

    public static MyMapSupportFragment newInstance() {

        return new MyMapSupportFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        try {
            // With no parent fragment the cast gives null and no map is requested; a parent of any
            // other type fails here with ClassCastException.
            mCallback = (OnGoogleMapFragmentListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement OnGoogleMapFragmentListener" + " error:" + e.getMessage());
        }

        if (!mOnMapReadyCalled && mCallback != null) {

            mOnMapReadyCalled = true;
            // The callback runs on the main thread once the map is ready.
            getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {

                    mCallback.onMapReady(googleMap);
                }
            });
        }
    }
}
