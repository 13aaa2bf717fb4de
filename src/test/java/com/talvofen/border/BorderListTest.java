/*
 * Drives the start screen's border list: rows come from the list adapter, rendered into fresh
 * views and flattened by rows() into plain strings. One test feeds a location fix and checks that
 * rows are re-sorted by distance inside each country header; another stores a new border and sends
 * the list-updated local broadcast to force a reload. Taps are checked against the border screen
 * they start, and the map tab's loader is run by hand. open() must run first in each test, since
 * it sets the activity and list fields the helpers read.
 */
package com.talvofen.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.export.Border;
import com.talvofen.border.fragment.InteractiveMapFragment;
import com.talvofen.border.fragment.MyMapSupportFragment;
import com.talvofen.border.loaders.BordersLoader;
import com.talvofen.border.services.job.JobContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The border list and the map tab of the start screen.
 */
public class BorderListTest extends AppTest {

    private MainActivity activity;
    private ListView list;

    /**
     * Waits for the first rows because the list fills asynchronously after setup.
     */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.borders_view);
        waitFor(() -> list.getCount() > 0);
    }

    /**
     * Each row as "name (distance)", headers as their name.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time, so no recycled view
            // carries text over.
            android.view.View row = list.getAdapter().getView(i, null, list);
            TextView distance = row.findViewById(R.id.distanceTo);
            rows.add(((TextView) row.findViewById(R.id.name)).getText()
                    + (distance == null ? "" : " (" + distance.getText() + ")"));
        }
        return rows;
    }

    @Test
    public void aLocationFixSortsTheBordersByDistance() {
        // Permission and an enabled GPS provider are set before open(), so the screen can receive
        // fixes from its start; getBestProvider below, asked for enabled providers only, then
        // names the provider the fix is simulated on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();

        // At the Kozlovichi crossing: Poland first, Kozlovichi before Brest, then Lithuania by distance.
        Location here = new Location(locationManager.getBestProvider(new Criteria(), true));
        here.setLatitude(52.0512);
        here.setLongitude(23.6892);
        here.setAccuracy(10);
        shadowOf(locationManager).simulateLocation(here);
        // The re-sort happens after the fix is delivered, so the test waits for its visible effect
        // before reading all rows.
        waitFor(() -> rows().get(1).startsWith("Kozlovichi"));

        List<String> rows = rows();
        assertEquals("Poland", rows.get(0));
        assertEquals("Kozlovichi - Kukuryki (0 km)", rows.get(1));
        assertEquals("Brest - Terespol (4 km)", rows.get(2));
        assertEquals("Lithuania", rows.get(3));
        // Only the hundreds digit is fixed, so small differences in distance rounding still pass.
        assertTrue(rows.get(4), rows.get(4).matches("Benyakoni - Salcininkai \\(2\\d\\d km\\)"));
        assertTrue(rows.get(5), rows.get(5).startsWith("Kamenny Log"));
        assertEquals("Latvia", rows.get(6));
    }

    @Test
    public void reloadsWhenTheBorderListIsUpdated() {
        open();
        // Border 401 belongs to country "ua", so the reload adds both a header and a row: the
        // count goes from 8 to 10.
        DatabaseManager.getInstance(app).updateShortsBorders(Collections.singletonList(
                new Border(401, "ua", "Mokrany - Domanove", 51.83, 24.26, null, 0, 1, null)));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(JobContent.ACTION_BORDER_LIST_IS_UPDATED));
        waitFor(() -> list.getCount() == 10);
        assertEquals("Ukraine", rows().get(8));
        // No fix was given in this test, so the new row shows the distance-unknown text.
        assertEquals("Mokrany - Domanove (distance unknown)", rows().get(9));
    }

    @Test
    public void aTapOnABorderOpensItAndOnAHeaderDoesNothing() {
        open();
        // Position 0 is a country header, so no border screen starts.
        list.performItemClick(null, 0, 0);
        assertNull(AppStartTest.startedActivity(activity, BorderActivity.class));

        list.performItemClick(null, 4, 0);
        Intent border = AppStartTest.startedActivity(activity, BorderActivity.class);
        // Without a fix, position 4 holds border 201; its code and version travel to the border
        // screen as intent extras.
        assertEquals(201, border.getIntExtra("extra_border_code", 0));
        assertEquals(2, border.getIntExtra("extra_border_version", 0));
    }

    @Test
    public void theMapTabHoldsTheMapAndLoadsTheStoredBorders() {
        open();
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // Keeps the last InteractiveMapFragment among the activity's fragments.
        InteractiveMapFragment map = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InteractiveMapFragment) {
                map = (InteractiveMapFragment) fragment;
            }
        }
        assertTrue(map.getChildFragmentManager().findFragmentById(R.id.map) instanceof MyMapSupportFragment);

        // Google's map never becomes ready here, so its loader is run by hand: one marker per border.
        List<Border> borders = ((BordersLoader) map.onCreateLoader(0, null)).loadInBackground();
        // Loader created with id 0 and no args; loadInBackground runs on the test thread and
        // returns the five stored borders in order.
        assertEquals(5, borders.size());
        assertEquals("Brest - Terespol", borders.get(0).name);
        assertEquals(52.0789, borders.get(0).latitude, 1e-9);

        // The refresh button before the map is ready: the borders load, and no marker is placed.
        map.getView().findViewById(R.id.refreshBt).performClick();
        // The fragment's "onLoadFinished" log line is the signal that the load ran, as no marker
        // can be placed.
        waitFor(() -> ShadowLog.getLogsForTag(InteractiveMapFragment.class.getSimpleName()).stream()
                .anyMatch(log -> log.msg.equals("onLoadFinished")));
    }
}
