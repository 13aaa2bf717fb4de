/*
 * Opens the border screen for stored borders by code and version and checks what it shows:
 * subtitle, tabs, menu actions, the vehicle setup dialog, the offline dialog, the info tab and the
 * cameras tab. Dialogs are found among all those Robolectric has shown, either by a view id or by
 * a text anywhere in their window. Tests that stop the shared server to force failures restart it
 * on the same port in a finally block, so later tests find it running. Border 101 has cameras and
 * gets three tabs; border 102 has none and gets two.
 */
package com.talvofen.border;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.export.Border;
import com.talvofen.border.export.VehicleType;
import com.talvofen.border.fragment.BorderInfoFragment;
import com.talvofen.border.fragment.CamerasFragment;
import com.talvofen.border.prefs.MyPreferences;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The border screen with its chat, info and cameras tabs.
 */
public class BorderScreenTest extends AppTest {

    /**
     * Package given to the fake navigation activity, and expected back as the package of the
     * navigation intent.
     */
    private static final String MAPS = "com.google.android.apps.maps";

    @Test
    public void opensBorderWithTabsSubtitleAndMenu() {
        // Border 102 opens first, so its camera request is long done when its tab count is read;
        // the last-visited preference then holds 101 and version 3 from the second open.
        BorderActivity noCameras = open(102, 2);
        BorderActivity activity = open(101, 3);
        assertArrayEquals(new int[] {101, 3}, MyPreferences.INSTANCE.getLastBorderInfoVisited(app));
        assertNull(dialogWithText(app.getString(R.string.unable_to_connect_dialog_title)));

        // The subtitle and the tab count are set after the border loads, so both are awaited
        // instead of read at once.
        waitFor(() -> "Brest - Terespol".equals(activity.getSupportActionBar().getSubtitle()));
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        waitFor(() -> tabs.getCount() == 3);
        assertEquals(app.getString(R.string.tab_chat), tabs.getPageTitle(0));
        assertEquals(app.getString(R.string.tab_info), tabs.getPageTitle(1));
        assertEquals(app.getString(R.string.tab_cctv), tabs.getPageTitle(2));
        // The cameras fragment asks the server again; by then border 102's answer is long in.
        waitFor(() -> cameraList(activity).getCount() == 2);
        assertEquals(2, ((ViewPager) noCameras.findViewById(R.id.pager)).getAdapter().getCount());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(new ComponentName(app, SettingsActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
        // Going back to the border list finishes this screen and resets the last-visited pair to
        // -1, -1.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_list_borders));
        assertTrue(activity.isFinishing());
        assertArrayEquals(new int[] {-1, -1}, MyPreferences.INSTANCE.getLastBorderInfoVisited(app));
    }

    @Test
    public void vehicleSetupDialogSavesTypeAndStopsAfterOk() {
        // Unlike ChatTest's open, this helper does not mark the setup as passed, so the setup
        // dialog appears on a first open.
        open(102, 2);
        Dialog setup = dialogWithView(R.id.bt_ok);
        assertNotNull(setup);
        assertTrue(setup.isShowing());

        // The vehicle type is saved on the tap itself, before OK is pressed.
        setup.findViewById(R.id.el_truck).performClick();
        assertEquals(VehicleType.TRUCK, MyPreferences.INSTANCE.getVehicleType(app));
        setup.findViewById(R.id.bt_ok).performClick();
        assertFalse(setup.isShowing());

        // Opening again after OK must not show another dialog: the number of shown dialogs stays
        // the same.
        int shown = ShadowDialog.getShownDialogs().size();
        open(102, 2);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void offlineShowsNoNetworkDialog() {
        ConnectivityManager connectivity =
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen show its connection dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(102, 2);
        Dialog dialog = dialogWithText(app.getString(R.string.unable_to_connect_dialog_title));
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void infoTabLoadsDescriptionOnceAndNavigates() {
        // The border list stored the description; drop it so the tab has to ask the server.
        DatabaseManager db = DatabaseManager.getInstance(app);
        Border b = db.getBorder(102).border;
        // Same code and version, but with a null description, written back so the info tab finds
        // nothing stored.
        db.updateBorderBecauseNewVersion(new Border(b.code, b.countryCode, b.name, b.latitude,
                b.longitude, null, b.cameras_cnt, b.version, b.infrastructure));
        assertNull(db.getBorder(102).border.description);

        // Paused while the details are still loading, then resumed: they load all the same.
        TestScheduler io = new TestScheduler();
        // Work scheduled on RxJava's io scheduler now waits in the TestScheduler until
        // triggerActions, so pause and resume both happen while the details request is still
        // queued.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ActivityController<BorderActivity> screen = Robolectric.buildActivity(BorderActivity.class,
                BorderActivity.makeIntent(app, 102, 2)).setup();
        screen.pause().resume();
        io.triggerActions();
        // Resetting the handler restores the default io scheduler for the rest of this test and
        // for later ones.
        RxJavaPlugins.setIoSchedulerHandler(null);
        BorderActivity activity = screen.get();
        View info = fragment(activity, BorderInfoFragment.class).getView();
        TextView details = info.findViewById(R.id.borderDetails);
        waitFor(() -> details.getText().toString().contains("Freight crossing, mainly for trucks."));
        // The text view shows the description without tags, while the database keeps the HTML as
        // received.
        assertTrue(db.getBorder(102).border.description.contains("<p>Freight crossing"));
        // The map is not ready yet: its mode button does nothing.
        info.findViewById(R.id.map_mode_bt).performClick();

        // No app takes the navigation intent: nothing starts.
        shadowOf(activity).getNextStartedActivity(); // drop anything started on open
        // With no activity resolving the navigation intent, the click starts nothing.
        info.findViewById(R.id.to_navigate_bt).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fake maps activity that accepts VIEW intents with the google.navigation scheme; after
        // it is registered the same click starts navigation to the border's coordinates.
        ComponentName maps = new ComponentName(MAPS, MAPS + ".Navigation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("google.navigation");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        info.findViewById(R.id.to_navigate_bt).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals(MAPS, navigation.getPackage());
        assertEquals("google.navigation:q=52.0512,23.6892", navigation.getDataString());

        // Same version again: read from the database, the server is not needed.
        server.stop();
        // The second open uses the same version, so the description comes from the database with
        // the server down; finally restarts the server even if the wait fails.
        try {
            BorderActivity again = open(102, 2);
            TextView offline = fragment(again, BorderInfoFragment.class).getView()
                    .findViewById(R.id.borderDetails);
            waitFor(() -> offline.getText().toString().contains("Freight crossing, mainly for trucks."));
        } finally {
            server.start(serverPort());
        }
    }

    @Test
    public void camerasTabListsOpensBrowserAndRefreshes() {
        BorderActivity activity = open(101, 3);
        // The cameras fragment exists only once its tab is created, so the wait checks for it
        // before counting the visible rows.
        waitFor(() -> fragment(activity, CamerasFragment.class) != null
                && cameraList(activity).getChildCount() == 2);
        ListView list = cameraList(activity);
        // The first camera row uses an image surface and the second a web view, matching the .jpg
        // and .html URLs below.
        assertNotNull(list.getChildAt(0).findViewById(R.id.camera_surface));
        assertNotNull(list.getChildAt(1).findViewById(R.id.webView1));

        String base = "http://127.0.0.1:" + serverPort() + "/cameras/";
        // Clears the started-activity queue so the next read returns the browser intent from the
        // click.
        shadowOf(activity).getNextStartedActivity(); // drop anything started on open
        list.getChildAt(0).findViewById(R.id.link).performClick();
        assertBrowser(base + "1.jpg", shadowOf(activity).getNextStartedActivity());
        list.getChildAt(1).findViewById(R.id.link).performClick();
        assertBrowser(base + "2.html", shadowOf(activity).getNextStartedActivity());

        // Pull to refresh asks the server again: down, the list empties; back up, it refills.
        CamerasFragment refresh = fragment(activity, CamerasFragment.class); // the pull's listener
        SwipeRefreshLayout swipe = refresh.getView().findViewById(R.id.swipe_container);
        server.stop();
        try {
            // Calls the listener the swipe layout would call on a pull; with the server down the
            // refresh ends and the list is emptied.
            refresh.onRefresh();
            assertTrue(swipe.isRefreshing());
            waitFor(() -> !swipe.isRefreshing());
            assertEquals(0, list.getCount());
        } finally {
            server.start(serverPort());
        }
        // The same refresh with the server back brings both cameras back.
        refresh.onRefresh();
        waitFor(() -> !swipe.isRefreshing() && list.getCount() == 2);
    }

    /**
     * Builds and fully sets up the activity from its intent factory; the vehicle setup flag is
     * left as it is.
     */
    private BorderActivity open(int code, int version) {
        return Robolectric.buildActivity(BorderActivity.class,
                BorderActivity.makeIntent(app, code, version)).setup().get();
    }

    /**
     * Returns an empty throwaway list while the cameras fragment or its view is missing, so wait
     * conditions can call getCount without null checks.
     */
    private static ListView cameraList(BorderActivity activity) {
        CamerasFragment cameras = fragment(activity, CamerasFragment.class);
        return cameras == null || cameras.getView() == null
                ? new ListView(activity) : cameras.getView().findViewById(R.id.list);
    }

    /**
     * A browser intent here means VIEW, the BROWSABLE category and the expected URL as data.
     */
    private static void assertBrowser(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(url, intent.getDataString());
    }

    /**
     * Returns the first shown dialog holding a view with this id, or null.
     */
    private static Dialog dialogWithView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Searches each shown dialog's whole decor view for a TextView with exactly this text; null
     * when none matches.
     */
    private static Dialog dialogWithText(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (hasText(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches when its
        // characters do.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
