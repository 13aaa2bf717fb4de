/*
 * Shows one border crossing, chosen by the code and version in the intent extras, as tabbed pages
 * in a ViewPager. Chat and info tabs are always added, and a cameras tab joins them when the
 * server reports online cameras. Two RxJava loads run on the io scheduler and deliver on the main
 * thread: the border record from the local database, which sets the toolbar subtitle, and the
 * camera list. While resumed it tracks the device location for getMyLastLocation, and on first use
 * it asks for a vehicle type. The visited border is stored in preferences and reset on back.
 */
package com.talvofen.border;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.export.Border;
import com.talvofen.border.export.VehicleType;
import com.talvofen.border.fragment.BorderInfoFragment;
import com.talvofen.border.fragment.CamerasFragment;
import com.talvofen.border.fragment.ChatFragment;
import com.talvofen.border.network.ServerConnector;
import com.talvofen.border.prefs.MyPreferences;
import com.talvofen.border.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BorderActivity extends AppCompatActivity {

    private static final String TAG = "BorderScreen";

    private static final float MIN_AVAILABLE_DISTANCE_TO_ALLOW_PHOTO_METERS = 10000f;

    /**
     * One minute, which is 60000 ms.
     */
    public static final long TIME_FOR_ADS_MS = TimeUnit.MINUTES.toMillis(1);
    private static final String EXTRA_BORDER_CODE = "extra_border_code";
    private static final String EXTRA_BORDER_VERSION = "extra_border_version";
    private static final String STATE_CURRENT_PAGE = "state_current_page";

    private static final String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private ViewPager mPager;
    private PagerTabStrip mPagerTabStrip;

    private MyPagerAdapter mPageAdapter;

    /**
     * Set from the last known location when the listener is registered and replaced on each
     * update; null until either has happened.
     */
    private Location mMyLocation;
    private LocationManager mLocationManager;
    /**
     * mDisposable holds the database load and mDisposable2 the camera load; both are disposed in
     * onDestroy so their callbacks do not run against a destroyed activity.
     */
    private Disposable mDisposable;
    private Disposable mDisposable2;
    private Border mCurrentBorder;
    /**
     * Both dialogs are kept so onDestroy can dismiss them.
     */
    private Dialog noNetworkDialog;
    private MaterialStyledDialog setupDialog;

    private Handler mHandler;

    public static void start(Context context, int borderCode, int borderVersion) {
        Log.d(TAG, "start");
        context.startActivity(makeIntent(context, borderCode, borderVersion));
    }

    /**
     * Packs code and version as int extras that getBorderCode and getBorderVersion read back.
     */
    public static Intent makeIntent(Context context, int borderCode, int borderVersion) {
        Intent intent = new Intent(context, BorderActivity.class);
        intent.putExtra(EXTRA_BORDER_CODE, borderCode);
        intent.putExtra(EXTRA_BORDER_VERSION, borderVersion);
        return intent;
    }

    private int getBorderCode() {
        Intent intent = getIntent();
        // Yields -1 when the extra is absent, the same value onBackPressed writes to preferences
        // as "no border".
        return intent.getIntExtra(EXTRA_BORDER_CODE, -1);
    }

    private int getBorderVersion() {
        Intent intent = getIntent();
        return intent.getIntExtra(EXTRA_BORDER_VERSION, -1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState current:" + mPager.getCurrentItem());
        // The saved tab index is read back in onRestoreInstanceState.
        outState.putInt(STATE_CURRENT_PAGE, mPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_border);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // The adapter starts with no pages; addFragments fills it.
        mPageAdapter = new MyPagerAdapter(getSupportFragmentManager());

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(mPageAdapter);

        mPagerTabStrip = findViewById(R.id.pager_title_strip);
        mPagerTabStrip.setDrawFullUnderline(true);

        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebuilds the options menu each time a different tab becomes current.
                ActivityCompat.invalidateOptionsMenu(BorderActivity.this);
            }
        });

        // Must be set before onResume registers the location listener.
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Needs mPageAdapter and mPager assigned first, since it loads the adapter and sets the
        // pager's offscreen limit.
        addFragments();

        mDisposable = Observable
                .fromCallable(() -> {
                    Log.d(TAG, "loadBorderDetail call()");
                    return DatabaseManager
                            .getInstance(this)
                            .getBorder(getBorderCode());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((borderWrapper) -> {
                    // mCurrentBorder is assigned only when an action bar exists, and the subtitle
                    // is set only for a non-empty name.
                    if (getSupportActionBar() != null) {
                        mCurrentBorder = borderWrapper.border;
                        if (mCurrentBorder != null && !TextUtils.isEmpty(mCurrentBorder.name)) {
                            getSupportActionBar().setSubtitle(mCurrentBorder.name);
                        }
                    }
                }, (error) -> {
                    // Errors are only logged.
                    Log.w(TAG, "getBorder( error", error);
                });

        // Records this border as the last one visited; onBackPressed resets it to -1, -1.
        MyPreferences.INSTANCE.setLastBorderInfoVisited(this, getBorderCode(), getBorderVersion());

        // A non-null result is a dialog to show; null shows nothing.
        noNetworkDialog = NetworkUtils.INSTANCE.checkForNetworkConnections(this);
        if (noNetworkDialog != null) {
            noNetworkDialog.show();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            ImageView homeIcon = findViewById(android.R.id.home);
            if (homeIcon != null) {
                // Same 8 dp left padding on the home icon as in the articles screen.
                int px = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        getResources().getDisplayMetrics()
                );
                homeIcon.setPadding(px, 0, 0, 0);  // left
            }
        }

        tryToShowSetupMyVehicle();

        // Logs a SELECT_CONTENT event with the border code as the item id.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SCREEN");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "BorderActivity");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(getBorderCode()));
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Runs only while the "setup passed" flag is unset. Only the OK button sets it, and the dialog
     * is not cancelable, so OK is the way out. Radio changes are saved the moment they happen, not
     * on OK.
     */
    private void tryToShowSetupMyVehicle() {
        final boolean isSetupMyVeniclePassed = MyPreferences.INSTANCE.isSetupMyVeniclePassed(this);

        Log.d(TAG, "tryToShowSetupMyVehicle isSetupMyVeniclePassed " + isSetupMyVeniclePassed);
        if (!isSetupMyVeniclePassed) {
            View dialogView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.layot_setup_my_venicle, null);

            MaterialStyledDialog.Builder mBuilder = new MaterialStyledDialog.Builder(this);

            mBuilder
                    .withIconAnimation(false)
                    .withDialogAnimation(false, Duration.NORMAL)
                    .setScrollable(false)
                    .setCustomView(dialogView)
                    .setHeaderColor(R.color.ios_bg)
                    .setCancelable(false)
                    .setIcon(R.drawable.ic_accept);

            MaterialStyledDialog dialog = mBuilder.build();
            dialog.show();
            setupDialog = dialog;

            dialogView
                    .findViewById(R.id.bt_ok)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            MyPreferences.INSTANCE.setSetupMyVeniclePassed(BorderActivity.this);
                        }
                    });

            final TextView selectedTypeView = dialogView
                    .findViewById(R.id.selected_type);
            final RadioGroup vehicleGroup = dialogView
                    .findViewById(R.id.radio_vehicle_type);

            final VehicleType vehicleType = MyPreferences.INSTANCE.getVehicleType(this);
            Log.d(TAG, "tryToShowSetupMyVehicle type " + vehicleType);

            // Pre-checks the saved type; a value outside these three cases leaves no button
            // checked.
            switch (vehicleType) {
                case CAR:
                    vehicleGroup.check(R.id.el_car);
                    break;
                case BUS:
                    vehicleGroup.check(R.id.el_bus);
                    break;
                case TRUCK:
                    vehicleGroup.check(R.id.el_truck);
                    break;
            }

            // The listener is attached after the pre-check, so that initial check does not trigger
            // a save.
            vehicleGroup.setOnCheckedChangeListener((group, checkedId) -> {
                final VehicleType type;
                final int textResId;

                if (checkedId == R.id.el_car) {
                    type = VehicleType.CAR;
                    textResId = R.string.venicle_type_car;
                } else if (checkedId == R.id.el_truck) {
                    type = VehicleType.TRUCK;
                    textResId = R.string.venicle_type_truck;
                } else if (checkedId == R.id.el_bus) {
                    type = VehicleType.BUS;
                    textResId = R.string.venicle_type_bus;
                } else {
                    // An unrecognised id leaves the text and the saved type unchanged.
                    return;
                }

                selectedTypeView.setText(textResId);
                MyPreferences.INSTANCE.saveVehicleType(this, type);
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            Log.d(TAG, "onRestoreInstanceState savedInstanceState IS NOT NULL");
            final int restoredPos = savedInstanceState.getInt(STATE_CURRENT_PAGE, 0);
            // The saved tab is applied 100 ms later through the pager's message queue rather than
            // at once, and skipped if the activity is finishing. It defaults to tab 0 when no
            // index was saved.
            mPager.postDelayed(new Runnable() {
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    mPager.setCurrentItem(restoredPos);
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {

        // Dismissed here so the dialogs do not outlive the activity's window.
        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            noNetworkDialog.dismiss();
        }
        if (setupDialog != null) {
            setupDialog.dismiss();
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }

        if (mDisposable2 != null) {
            mDisposable2.dispose();
        }


        super.onDestroy();
    }

    /**
     * Builds chat (index 0) and info (index 1) tabs, then starts the camera check. The same list
     * object is handed to the adapter and later extended, then loaded again.
     */
    private void addFragments() {
        Log.d(TAG, "addFragments");
        final List<FragmentWrapper> listOfFragments = new LinkedList<>();

        listOfFragments.add(new FragmentWrapper(
                getString(R.string.tab_chat),
                ChatFragment.create(getBorderCode()))
        );

        listOfFragments.add(new FragmentWrapper(
                getString(R.string.tab_info),
                BorderInfoFragment.create(getBorderCode(), getBorderVersion()))
        );

        mPageAdapter.load(listOfFragments);
        // The limit equals the tab count, so every tab stays alive off screen; with three tabs the
        // limit is 3.
        mPager.setOffscreenPageLimit(listOfFragments.size());

        mDisposable2 = Observable
                .fromCallable(() -> {
                    Log.d(TAG, "getOnlineCamerasByBorderCode call()");
                    final ServerConnector connector = new ServerConnector();
                    return connector.getOnlineCamerasByBorderCode(getBorderCode());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((wrapper) -> {
                    Log.w(TAG, "accept OK");

                    // The cameras tab is added only for a non-null, non-empty online camera list;
                    // otherwise the load below keeps the same two tabs.
                    if (wrapper != null && wrapper.cameras != null && wrapper.cameras.mOnlineCameras != null &&
                            !wrapper.cameras.mOnlineCameras.isEmpty()) {
                        listOfFragments.add(new FragmentWrapper(
                                getString(R.string.tab_cctv),
                                CamerasFragment.create(getBorderCode()))
                        );
                    }

                    // Loading again triggers notifyDataSetChanged so the pager picks up the added
                    // tab.
                    mPageAdapter.load(listOfFragments);
                    mPager.setOffscreenPageLimit(listOfFragments.size());
                }, (error) -> {
                    // Errors are only logged.
                    Log.w(TAG, "accept throwable ", error);
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and removal in onPause keep location updates tied to the resumed
        // state.
        registerLocationListener();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        unRegisterLocationListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_border, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Log.d(TAG, "onOptionsItemSelected");
        // Both home and the borders-list item go through onBackPressed, which also clears the last
        // visited border.
        if (id == android.R.id.home || id == R.id.action_list_borders) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_settings) {
            SettingsActivity.Companion.start(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void registerLocationListener() {
        Log.d(TAG, "registerLocationListener");

        // Without fine location permission nothing is registered and mMyLocation keeps its
        // previous value.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            final Criteria criteria = new Criteria();
            // Empty criteria with enabledOnly true picks among enabled providers; null means none
            // is enabled, so no updates are requested.
            final String bestProvider = mLocationManager.getBestProvider(criteria, true);
            if (bestProvider != null) {
                mMyLocation = mLocationManager.
                        getLastKnownLocation(bestProvider);
                // Asks for updates at most every 5000 ms and after at least 1 m of movement.
                mLocationManager.requestLocationUpdates(bestProvider, 5 * 1000, 1, mLocationListener);
            }
        } else {
            Log.d(TAG, "registerLocationListener ACCESS_FINE_LOCATION PERMISSION_DENIED");
        }
    }

    private void unRegisterLocationListener() {
        Log.d(TAG, "unRegisterLocationListener");

        // Removal is attempted only when the permission is currently granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // Remove the listener you previously added
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(mLocationListener);
            }
        } else {
            Log.d(TAG, "unRegisterLocationListener ACCESS_FINE_LOCATION PERMISSION_DENIED\u00f8");
        }
    }

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;
            // Stops listening after the first fix with accuracy strictly between 0 and 100 m: 35 m
            // stops it, while 0 m or 150 m keep listening. Updates resume at the next onResume.
            if (mMyLocation.getAccuracy() > 0 && mMyLocation.getAccuracy() < 100) {
                unRegisterLocationListener();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        MyPreferences.INSTANCE.setLastBorderInfoVisited(this, -1, -1);
        finish();
    }

    /**
     * May return null before any location has been obtained.
     */
    public Location getMyLastLocation() {
        return mMyLocation;
    }


    /**
     * always return TRUE
     */
    public boolean ifYouCloseThisBorder() {
        return true;
    }

    /**
     * Pairs a tab title with its already created fragment.
     */
    private static final class FragmentWrapper {
        public final String title;
        public final Fragment fragment;

        public FragmentWrapper(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    /**
     * Serves pre-built fragments from the current list; getItem returns the stored instance rather
     * than creating a new one.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List<FragmentWrapper> mList = new LinkedList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void load(final List<FragmentWrapper> list) {
            // Keeps a reference to the caller's list itself, so later adds to that list are
            // visible once notifyDataSetChanged runs again.
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position).fragment;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position).title;
        }
    }
}
