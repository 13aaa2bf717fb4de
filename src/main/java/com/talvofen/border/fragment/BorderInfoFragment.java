/*
 * Shows one border's HTML description and, when fine location permission is granted, a Google map
 * with a pin at the border. onActivityCreated inflates the map child fragment if permitted and
 * starts loadBorderDetail, which reads the border on an io thread from the database or, when the
 * cached copy is stale, from the server, and renders it on the main thread. Placing the pin needs
 * both mGoogleMap, set in onMapReady, and mBorder, set when the load finishes; either may arrive
 * first, so both paths call showBorderOnMap and showBorderOnMapConsumed keeps onMapReady from
 * placing it twice. onPause drops a running load and onResume restarts it.
 */
package com.talvofen.border.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talvofen.border.R;
import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.entity.BorderRXWrapper;
import com.talvofen.border.export.Border;
import com.talvofen.border.network.ServerConnector;
import com.talvofen.border.utils.AnimUtils;
import com.talvofen.border.utils.AppUtils;
import com.talvofen.border.utils.img.GetDirectionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class BorderInfoFragment extends Fragment implements MyMapSupportFragment.OnGoogleMapFragmentListener {

    private static final String TAG = BorderInfoFragment.class.getSimpleName();

    /**
     * Argument keys written by create and read back by getBorderCode and getBorderVersion.
     */
    private static final String EXTRA_BORDER_CODE = "extra_border_code";
    private static final String EXTRA_BORDER_VERSION = "extra_border_version";

    /**
     * Null until loadBorderDetail delivers a result; read by the navigate button, showBorderOnMap
     * and the info window adapter.
     */
    private Border mBorder;
    /**
     * Set only in onMapReady after the permission check; null before then, which showBorderOnMap
     * and the map mode button test for.
     */
    private GoogleMap mGoogleMap;
    /**
     * Spinner that the route listener hides once a route result arrives.
     */
    private ProgressBar mProgressBar;
    /**
     * Visible while the description loads; onResume reads its visibility to tell whether a load
     * dropped by onPause must be restarted.
     */
    private ProgressBar mProgressBarDescr;

    private ImageView mBorderImage;
    private View mMapLayout;
    /**
     * Subscription of the latest loadBorderDetail call; onPause disposes it and onResume checks
     * whether it was disposed.
     */
    private Disposable mDisposable;
    private TextView mBorderDetails;
    private Button toNavigateBt;
    private ImageView mShowBorderMarkerOnMap;
    private ImageView mMapModeBt;
    /**
     * Kept from onCreateView so the info window adapter can inflate its bubble layout.
     */
    private LayoutInflater mInflater;

    /**
     * True once showBorderOnMap has placed the pin; it stays false whenever that method returns
     * early, so onMapReady still tries.
     */
    private boolean showBorderOnMapConsumed;

    /**
     * Draws a calculated route on the map and fits the camera to the route's first and last
     * points.
     */
    private GetDirectionHelper.OnRouteCalcutateListener mOnRouteCalculateListener = new GetDirectionHelper.OnRouteCalcutateListener() {
        @Override
        public void onCalculate(PolylineOptions polylineOptions) {
            // The callback can come after the fragment is detached, when its views and map must
            // not be touched.
            if (getActivity() == null) {
                //fragment not exists, no need to do anything
                return;
            }

            // The spinner is hidden even when the result is null and nothing is drawn.
            mProgressBar.setVisibility(View.GONE);

            if (getActivity() == null || polylineOptions == null) {
                return;
            }

            // The options object passed in is modified in place to an 8 pixel width and a fixed
            // color.
            polylineOptions.width(8);
            polylineOptions.color(Color.parseColor("#218AF4"));

            mGoogleMap.addPolyline(polylineOptions);

            // Needs at least one point; with a single point, start and end are the same LatLng.
            LatLng start = polylineOptions.getPoints().get(0);
            LatLng end = polylineOptions.getPoints().get(polylineOptions.getPoints().size() - 1);

            // The camera box spans only the first and last points, padded by 20 pixels on each
            // side.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder()
                    .include(start).include(end).build(), 20));
        }
    };

    /**
     * Stores code and version in the arguments bundle so they are available again when the
     * fragment is recreated.
     */
    public static BorderInfoFragment create(int borderCode, int version) {
        BorderInfoFragment fragment = new BorderInfoFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_BORDER_CODE, borderCode);
        args.putInt(EXTRA_BORDER_VERSION, version);
        fragment.setArguments(args);
        return fragment;
    }

    private int getBorderCode() {
        // Returns -1 when the key is absent; assumes arguments were set, as create does.
        return getArguments().getInt(EXTRA_BORDER_CODE, -1);
    }

    private int getBorderVersion() {
        // Compared with the cached border's version to decide whether the database copy is
        // current.
        return getArguments().getInt(EXTRA_BORDER_VERSION, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_border_info, container, false);

        mInflater = inflater;

        layout.setBackgroundResource(AppUtils.getBGLayerResForSeason());
        mProgressBar = layout.findViewById(R.id.progressBar);
        mProgressBarDescr = layout.findViewById(R.id.progressBarDescr);
        mBorderDetails = layout.findViewById(R.id.borderDetails);
        toNavigateBt = layout.findViewById(R.id.to_navigate_bt);
        toNavigateBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero latitude or longitude is treated as unknown, so nothing happens before
                // the border loads or when coordinates are missing.
                if (mBorder == null || mBorder.latitude == 0.0 || mBorder.longitude == 0.0) {
                    return;
                }

                // The google.navigation scheme with q=lat,lon asks Google Maps for turn-by-turn
                // navigation to that point.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + mBorder.latitude + "," + mBorder.longitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limiting the intent to the Maps package and checking resolveActivity avoids
                // ActivityNotFoundException; without that app installed the click does nothing.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            }
        });
        mShowBorderMarkerOnMap = layout.findViewById(R.id.show_border_onmap_bt);
        AnimUtils.applyOnTouchAnimation(mShowBorderMarkerOnMap);
        mShowBorderMarkerOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBorderOnMap();
            }
        });

        mMapModeBt = layout.findViewById(R.id.map_mode_bt);
        AnimUtils.applyOnTouchAnimation(mMapModeBt);
        mMapModeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than normal, including the hybrid type set in onMapReady,
                // switches to normal; normal switches to hybrid. Before the map is ready it does
                // nothing.
                if (mGoogleMap == null) {
                    return;
                }
                if (mGoogleMap.getMapType() != GoogleMap.MAP_TYPE_NORMAL) {
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else {
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
            }
        });

        mMapLayout = layout.findViewById(R.id.map_layout);

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "onActivityCreated");

        // Without fine location permission the map area is hidden and no map fragment is added, so
        // the pin is not shown, though the description still loads.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            loadGoogleMap();
        } else {
            mMapLayout.setVisibility(View.GONE);
        }

        loadBorderDetail();
    }


    private void loadGoogleMap() {

        Log.d(TAG, "loadGoogleMap");

        mMapLayout.setVisibility(View.VISIBLE);

        SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager()
                .findFragmentById(R.id.map);

        // MyMapSupportFragment goes into the R.id.map container through the child manager;
        // commitAllowingStateLoss lets the commit run even after state was saved, in which case it
        // is not restored.
        getChildFragmentManager().beginTransaction().replace(R.id.map, MyMapSupportFragment.newInstance())
                .commitAllowingStateLoss();
    }

    private void showBorderOnMap() {
        Log.d(TAG, "showBorderOnMap");

        // Same permission gate as onMapReady; the map was only configured when it was granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "showBorderOnMap return because no pernission ACCESS_FINE_LOCATION");
            return;
        }

        if (mGoogleMap == null) {
            Log.d(TAG, "showBorderOnMap return because mGoogleMap is NULL");
            return;
        }

        if (mBorder == null) {
            Log.d(TAG, "showBorderOnMap return because mBorder is NULL");
            return;
        }

        LatLng borderPosition = new LatLng(mBorder.latitude, mBorder.longitude);

        // Zoom 15 centres the camera closely on the border point before the pin is added.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(borderPosition, 15.0f));

        // set the custom image as marker's icon
        @DrawableRes
        int drawable = R.drawable.push_pin_red;

        // Each call that gets this far adds a new marker; earlier markers are not removed.
        mGoogleMap.addMarker(
                new MarkerOptions()
                        .title(mBorder.name)
                        .position(borderPosition)
                        .icon(BitmapDescriptorFactory.fromResource(drawable)));

        showBorderOnMapConsumed = true;
    }


    private void loadBorderDetail() {

        Log.d(TAG, "loadBorderDetail");

        // Shown until the subscriber's success or error branch hides it again.
        mProgressBarDescr.setVisibility(View.VISIBLE);

        // subscribeOn runs the callable on an io thread and observeOn delivers on the main thread,
        // so database and network work stay off the UI thread.
        mDisposable = Observable.fromCallable(new Callable<BorderRXWrapper>() {
            @Override
            public BorderRXWrapper call() throws Exception {

                Log.d(TAG, "loadBorderDetail call()");

                // getBorder must return a wrapper, never null, since its border field is read
                // next.
                BorderRXWrapper dbRes = DatabaseManager.getInstance(getActivity()).getBorder(getBorderCode());

                // The cached row is used only when it exists, its version equals the one passed to
                // create and its description is non-empty; e.g. cached 3 and requested 3 with text
                // returns at once, while 3 against 4, or an empty description, goes to the server.
                if (dbRes.border != null && getBorderVersion() == dbRes.border.version && !TextUtils.isEmpty(dbRes.border.description)) {
                    Log.d(TAG, "loadBorderDetail border version equals server version");

                    //b/c client version == server version, we know that deriptions in database are good.
                    return dbRes;
                }

                Log.d(TAG, "loadBorderDetail get border from server");

                BorderRXWrapper serverBorder = new ServerConnector()
                        .getBorderByCode(getBorderCode());

                // The server copy is written back only when it holds a border and the fragment is
                // still attached; the server result is returned either way, even with a null
                // border.
                if (serverBorder.border != null && getActivity() != null) {
                    DatabaseManager.getInstance(getActivity())
                            .updateBorderBecauseNewVersion(serverBorder.border);
                }

                return serverBorder;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BorderRXWrapper>() {
                    @Override
                    public void accept(BorderRXWrapper result) throws Exception {
                        Log.d(TAG, "loadBorderDetail accept result: " + result);

                        // Becomes null when neither source had the border; the navigate button and
                        // pin then do nothing.
                        mBorder = result.border;

                        // The description is HTML; a missing border or description shows empty
                        // text.
                        mBorderDetails.setText(Html.fromHtml(mBorder != null && mBorder.description != null
                                ? result.border.description : ""));

                        // If the map is not ready yet this returns early and onMapReady places the
                        // pin later.
                        showBorderOnMap();

                        mProgressBarDescr.setVisibility(View.INVISIBLE);
                    }
                }, (e) -> {
                    // On failure mBorder keeps its previous value and only the spinner is hidden.
                    Log.e(TAG, "loadBorderDetail error ", e);
                    mProgressBarDescr.setVisibility(View.INVISIBLE);
                });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "onMapReady");

        // setMyLocationEnabled below throws SecurityException without this permission, so the map
        // is left unconfigured and mGoogleMap stays null.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onMapReady return because seems user disallow to use permission ACCESS_FINE_LOCATION");
            return;
        }

        mGoogleMap = googleMap;
        // Hybrid is the starting type that the map mode button toggles away from.
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mGoogleMap.setMyLocationEnabled(true);

        mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

        // Must be set before a marker is shown so its tap shows the custom bubble.
        mGoogleMap.setInfoWindowAdapter(mInfoWindowAdapter);

        mGoogleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                        getActivity(), R.raw.map_style));

        // Covers the case where the border finished loading before the map was ready.
        if (!showBorderOnMapConsumed) {
            showBorderOnMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load that onPause dropped, with its spinner still showing, starts again.
        if (mDisposable != null && mDisposable.isDisposed()
                && mProgressBarDescr.getVisibility() == View.VISIBLE) {
            loadBorderDetail();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");

        // Disposing in onPause drops a load still in progress; onResume starts it again.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onPause();
    }

    /**
     * Replaces the whole marker window with the map_bubble layout; the title is left as laid out
     * when the border has no name.
     */
    private GoogleMap.InfoWindowAdapter mInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        // Custom bubble showing the border name
        @Override
        public View getInfoWindow(Marker marker) {
            View v = mInflater.inflate(R.layout.map_bubble, null);
            if (mBorder != null && !TextUtils.isEmpty(mBorder.name)) {
                TextView tvBubble = v.findViewById(R.id.title);
                tvBubble.setText(mBorder.name);
            }
            return v;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Not used, because getInfoWindow returns a view on every call and the Maps API
            // prefers that view.
            return null;
        }
    };
}
