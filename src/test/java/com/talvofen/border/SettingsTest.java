/*
 * Opens SettingsActivity the way other screens do, through its companion start method, then clicks
 * rows in its preference list and reads the results back through MyPreferences. The vehicle type
 * moves from the default CAR to TRUCK through a list dialog, and border tracking moves from on to
 * off. Pressing Up must finish the activity.
 */
package com.talvofen.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvofen.border.export.VehicleType;
import com.talvofen.border.prefs.MyPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings that MyPreferences reads.
 */
public class SettingsTest extends AppTest {

    @Test
    public void settingsChangeVehicleTypeAndTracking() {
        // A plain activity acts as the caller, so the intent that start launches can be captured
        // and used to build SettingsActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsActivity.Companion.start(caller);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        RecyclerView rows = settings.getListView();
        assertEquals(VehicleType.CAR, MyPreferences.INSTANCE.getVehicleType(app));
        assertTrue(MyPreferences.INSTANCE.allowTrackBorderIntersection(app));

        row(rows, app.getString(R.string.my_transport_type)).performClick();
        // The choice dialog may appear only after the click is processed, so the test waits for
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1); // "Truck"
        // Picking an item closes the dialog, so waiting for it to close ensures the choice has
        // been handled before it is read back.
        waitFor(() -> !choice.isShowing());
        assertEquals(VehicleType.TRUCK, MyPreferences.INSTANCE.getVehicleType(app));

        row(rows, app.getString(R.string.track_my_border_intersection)).performClick();
        assertFalse(MyPreferences.INSTANCE.allowTrackBorderIntersection(app));

        // clickMenuItem returns true only when the activity handles the Up item.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    /**
     * The preference row whose title is the given text.
     */
    private static View row(RecyclerView rows, String title) {
        // Only rows currently attached to the RecyclerView are searched, so the wanted row must be
        // laid out on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView titleView = row.findViewById(android.R.id.title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return row;
            }
        }
        // Fails the test with the missing title when no attached row matches.
        throw new AssertionError("no row " + title);
    }
}
