/*
 * Lists borders through a loader that receives the device's latest known location, reloading when
 * a new fix arrives or a local broadcast reports the list updated. onActivityCreated sets up the
 * adapter and runs the first load; onResume registers the location listener and broadcast
 * receiver, and onPause removes both. Each reload restarts the loader, so onCreateLoader builds a
 * new BorderItemLoader capturing mMyLocation at that moment. A fix with accuracy under 100 meters
 * stops location updates. Tapping a non-country row opens BorderActivity with that border's code
 * and version.
 */
package com.talvofen.border.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvofen.border.BorderActivity;
import com.talvofen.border.R;
import com.talvofen.border.adapter.BordersAdapter;
import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.entity.BorderItem;
import com.talvofen.border.loaders.BorderItemLoader;
import com.talvofen.border.utils.AppUtils;

import java.util.List;

public class BorderListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<BorderItem>> {

    private static final String TAG = BorderListFragment.class.getSimpleName();

    /**
     * The single loader id, checked in both onCreateLoader and onLoadFinished.
     */
    private static final int LOAD_BORDERS_LOADER_ID = 7;

    private ListView mBordersListView;

    private DatabaseManager mDbManager;

    private BordersAdapter mAdapter;

    private LocationManager mLocationManager;
    /**
     * Passed to each new loader; null until an enabled provider is found and has produced a fix.
     */
    private Location mMyLocation;

    /**
     * Registered in onResume and unregistered in onPause, so updates sent while paused are missed
     * until the next reload.
     */
    private BroadcastReceiver mBorderUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            reloadData();
        }
    };


    public static BorderListFragment newInstance() {

        Bundle args = new Bundle();

        BorderListFragment fragment = new BorderListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_list_borders, container, false);

        layout.setBackgroundResource(AppUtils.getBackgroundResForSeason());

        mBordersListView = layout.findViewById(R.id.borders_view);
        // The empty view shows while the adapter holds no rows.
        mBordersListView.setEmptyView(layout.findViewById(R.id.empty_list_item));
        mBordersListView.setOnItemClickListener(mOnBorderClickListener);

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDbManager = DatabaseManager.getInstance(getActivity().getApplicationContext());

        mAdapter = new BordersAdapter(getActivity());
        mBordersListView.setAdapter(mAdapter);

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        Log.i(TAG, "onActivityCreated");

        // The first load runs here, before onResume registers for location, so on first creation
        // it runs with mMyLocation still null.
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume");

        registerLocationListener();

        // The action string must match the one the sender broadcasts through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBorderUpdateReceiver,
                new IntentFilter("com.talvofen.border.action.ACTION_BORDER_LIST_IS_UPDATED"));
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        unRegisterLocationListener();

        // Pairs with the registration in onResume; unregistering here keeps the receiver from
        // reloading while paused.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBorderUpdateReceiver);

        super.onPause();
    }

    private void registerLocationListener() {
        Log.d(TAG, "registerLocationListener");
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            // Default Criteria with enabledOnly true picks the best currently enabled provider;
            // null means none is enabled and nothing is registered.
            Criteria criteria = new Criteria();
            String provider = mLocationManager.getBestProvider(criteria, true);
            if (provider != null) {
                // The last fix is stored at once, but no reload happens until the listener
                // receives an update.
                mMyLocation = mLocationManager.getLastKnownLocation(provider);
                // Updates arrive at most about once per 1000 ms, with no minimum distance between
                // them.
                mLocationManager.requestLocationUpdates(provider, 1000L, 0, mLocationListener);
            }
        } else {
            Log.d(TAG, "registerLocationListener ACCESS_FINE_LOCATION PERMISSION_DENIED");
        }
    }


    private void unRegisterLocationListener() {

        Log.d(TAG, "unRegisterLocationListener");

        if (mLocationManager != null) {
            // removeUpdates is only attempted while the permission is still granted.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                Log.d(TAG, "unRegisterLocationListener removeUpdates");
                mLocationManager.removeUpdates(mLocationListener);
            }
        } else {
            Log.d(TAG, "unRegisterLocationListener ACCESS_FINE_LOCATION PERMISSION_DENIED");
        }
    }


    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;

            // Accuracy strictly between 0 and 100 meters ends updates; e.g. 35 stops listening,
            // while 0 (no accuracy known) or 150 keeps listening.
            if (mMyLocation.getAccuracy() > 0 && mMyLocation.getAccuracy() < 100) {
                Log.i(TAG, "mMyLocation.getAccuracy():" + mMyLocation.getAccuracy());
                unRegisterLocationListener();
            }

            // Every fix, accurate or not, restarts the loader with the new location.
            reloadData();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    @Override
    public Loader<List<BorderItem>> onCreateLoader(int id, Bundle args) {
        // restartLoader replaces the old loader on each reload, so this runs every time and
        // captures the current mMyLocation.
        Log.i(TAG, "onCreateLoader mMyLocation: " + mMyLocation);

        if (id == LOAD_BORDERS_LOADER_ID) {
            Log.i(TAG, "onCreateLoader LOAD_BORDERS_LOADER_ID");

            return new BorderItemLoader(getActivity(), mMyLocation);
        }
        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<List<BorderItem>> loader, List<BorderItem> data) {
        Log.i(TAG, "onLoadFinished");

        if (loader.getId() == LOAD_BORDERS_LOADER_ID) {
            Log.d(TAG, "onLoadFinished LOAD_BORDERS_LOADER_ID");
            // Results from other loader ids are ignored.
            mAdapter.load(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<BorderItem>> loader) {
        // Nothing is cleared here; the adapter keeps its last data.
        Log.i(TAG, "onLoaderReset");
    }


    private AdapterView.OnItemClickListener mOnBorderClickListener = (adapterView, view, i, l) -> {

        // Rows of type COUNTRY ignore clicks.
        if (mAdapter.getItem(i).viewType == BorderItem.Type.COUNTRY) {
            //do nothing
            return;
        }

        // Code and version are passed on so the detail screen can compare the cached version with
        // this one.
        int borderCode = mAdapter.getItem(i).mCode;
        int version = mAdapter.getItem(i).version;

        Log.d(TAG, "border onItemClick");

        BorderActivity.start(getActivity(), borderCode, version);
    };

    private void reloadData() {
        Log.d(TAG, "reloadData");
        // restartLoader discards any running load and creates a new loader; forceLoad starts
        // loading at once instead of waiting for the loader's own start.
        getLoaderManager().restartLoader(LOAD_BORDERS_LOADER_ID, null, this).forceLoad();
    }
}
