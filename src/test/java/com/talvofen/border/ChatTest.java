/*
 * Tests the chat tab of the border screen against the local test server: messages are posted
 * through ServerConnector before or after opening, and the list, send box, queue counts and
 * passing-time block are read back from the ChatFragment's views. open() marks the vehicle setup
 * as passed, so no setup dialog covers the tab. Photos go through the real cropper activity with a
 * small JPEG written to the cache, and location comes from a last-known fix placed just north of
 * border 101. Failures are produced by stopping the server, always followed by a restart on the
 * same port in a finally block, so later tests find it running.
 */
package com.talvofen.border;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.export.Direction;
import com.talvofen.border.export.Photo;
import com.talvofen.border.export.QueueInfo;
import com.talvofen.border.export.UserMessage;
import com.talvofen.border.export.VehicleType;
import com.talvofen.border.export.geofence.GeofenceEvent;
import com.talvofen.border.export.geofence.GeofencePoint;
import com.talvofen.border.fragment.ChatFragment;
import com.talvofen.border.network.ServerConnector;
import com.talvofen.border.pending.PendingManager;
import com.talvofen.border.prefs.MyPreferences;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat tab of the border screen: messages, sending, queue counts and passing times. */
public class ChatTest extends AppTest {

    /**
     * Code of the border most tests open, at version 3; serverMessages reads its message list.
     */
    private static final int BREST = 101;

    @Before
    public void alignTheClock() {
        // Android's clock starts near 0 under Robolectric; messages and fixes carry real times.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @Test
    public void showsMessagesWithPinAndPhotoAndReloadsOnPull() throws Exception {
        // The photo travels as raw JPEG bytes inside the message, tagged with a direction.
        byte[] jpeg = Files.readAllBytes(writeJpeg().toPath());
        new ServerConnector().sendMessage(new UserMessage(BREST, "Oleg", "Queue <b>short</b>",
                new Photo("p", jpeg, Direction.FROM_COUNTRY), null));

        // The message above is posted before the screen opens, so it comes with the first load;
        // the wait is still needed because loading is asynchronous.
        BorderActivity activity = open(BREST, 3);
        View chat = fragment(activity, ChatFragment.class).getView();
        ListView list = chat.findViewById(R.id.listView1);
        waitFor(() -> indexOf(list, "Oleg") >= 0);
        // No location fix was set in this test, so the own-location checkbox stays hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.chx_show_my_location).getVisibility());

        // A message already on the server before this test; its text is plain and it has neither a
        // pin nor a photo.
        View alex = row(list, "Alex");
        assertEquals("About 40 cars before the barrier, moving slowly.", text(alex, R.id.message));
        String time = text(alex, R.id.time); // 95 minutes back; just after midnight that is yesterday
        // Either form is accepted so the result does not depend on the time of day the test runs.
        assertTrue(time, time.contains("ago") || time.startsWith("Yesterday"));
        assertEquals(View.GONE, alex.findViewById(R.id.locationPinBlock).getVisibility());
        assertEquals(View.GONE, alex.findViewById(R.id.photo).getVisibility());

        View oleg = row(list, "Oleg");
        // Tags in the sent text are stripped on display: "Queue <b>short</b>" shows as "Queue
        // short".
        assertEquals("Queue short", text(oleg, R.id.message));
        assertEquals(View.VISIBLE, oleg.findViewById(R.id.photo).getVisibility());
        // A tap on the photo opens an AlertDialog holding the image view image1.
        oleg.findViewById(R.id.photo).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof AlertDialog && preview.isShowing());
        assertNotNull(preview.findViewById(R.id.image1));
        preview.dismiss();

        View marina = row(list, "Marina");
        assertEquals(View.VISIBLE, marina.findViewById(R.id.locationPinBlock).getVisibility());
        // A tap on the pin opens a bottom sheet naming the sender.
        marina.findViewById(R.id.locationPinBlock).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertEquals("User: Marina", ((TextView) sheet.findViewById(R.id.message_sender)).getText().toString());
        sheet.dismiss();

        new ServerConnector().sendMessage(new UserMessage(BREST, "Pavel", "Moving", null, null));
        // The message posted after opening is picked up by this reload.
        fragment(activity, ChatFragment.class).onRefresh(); // what the SwipeRefreshLayout calls on a pull
        waitFor(() -> indexOf(list, "Pavel") >= 0);
    }

    @Test
    public void refusesEmptyNameOrTextAndReportsServerDown() throws Exception {
        BorderActivity activity = open(BREST, 3);
        View chat = fragment(activity, ChatFragment.class).getView();
        // Baseline count of stored messages, used to prove that refused sends never reach the
        // server.
        int stored = serverMessages().size();
        chat.findViewById(R.id.add_new_message).performClick();
        // The add button reveals the send box with the name and text fields.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_box).getVisibility());
        EditText name = chat.findViewById(R.id.name_text);
        EditText text = chat.findViewById(R.id.message_text);
        View send = chat.findViewById(R.id.sendMessageBt);

        // A name of blanks counts as empty, so input is judged after trimming; the same holds for
        // the text below.
        name.setText("  ");
        text.setText("Slow");
        send.performClick();
        assertEquals(app.getString(R.string.name_is_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Dana");
        text.setText(" ");
        send.performClick();
        assertEquals(app.getString(R.string.message_is_empty), ShadowToast.getTextOfLatestToast());
        // Runs pending main-looper work, so any send queued by the refused clicks would have
        // reached the server before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, serverMessages().size());

        text.setText("Slow");
        attachPhoto(activity);
        // With the server down the send must end in the error toast and leave nothing stored.
        server.stop();
        try {
            send.performClick();
            waitFor(() -> app.getString(R.string.message_sent_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.start(serverPort());
        }
        assertEquals(stored, serverMessages().size());
        // the box is usable again for a retry, with the text and the photo
        assertTrue(send.isEnabled());
        assertEquals("Slow", text.getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.attachedPhoto).getVisibility());
        // The retry succeeds with the same text and photo; the newest stored message then carries
        // a photo URL.
        send.performClick();
        waitFor(() -> app.getString(R.string.message_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(serverMessages().get(0).photoUrl);
    }

    @Test
    public void reportsAPhotoThatCannotBeRead() throws Exception {
        BorderActivity activity = open(BREST, 3);
        View chat = fragment(activity, ChatFragment.class).getView();
        // The attached photo's preview, checked at the end of this test.
        View attached = chat.findViewById(R.id.attachedPhoto);
        chat.findViewById(R.id.add_new_message).performClick();
        ((EditText) chat.findViewById(R.id.name_text)).setText("Ivan");
        ((EditText) chat.findViewById(R.id.message_text)).setText("Queue");

        // The cropped copy is gone by the time the message is sent.
        assertTrue(new File(attachPhoto(activity).getPath()).delete());
        // Sending with the photo file deleted fails like a server error, and the button is enabled
        // again for another try.
        chat.findViewById(R.id.sendMessageBt).performClick();
        waitFor(() -> app.getString(R.string.message_sent_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(chat.findViewById(R.id.sendMessageBt).isEnabled());

        // A crop result that cannot be opened drops the attached photo.
        activity.findViewById(R.id.takePhotoBt).performClick();
        // The take-photo click starts the cropper for a result; this request is answered directly,
        // without running the cropper.
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK with a URI to a file that does not exist: the screen cannot open it and hides
        // the attached preview.
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "missing.jpg"))));
        waitFor(() -> attached.getVisibility() == View.GONE);
    }

    @Test
    public void sendsMessageWithPickedPhotoAndOwnLocation() throws Exception {
        // A fix 0.005 degrees north of the border (about 560 m), 10 m accurate and current, so the
        // own-location option is offered.
        Location fix = fixNearBrest(0.005, 10, 0);
        BorderActivity activity = open(BREST, 3);
        View chat = fragment(activity, ChatFragment.class).getView();
        ListView list = chat.findViewById(R.id.listView1);
        waitFor(() -> list.getCount() > 0);
        CheckBox ownLocation = chat.findViewById(R.id.chx_show_my_location);
        assertEquals(View.VISIBLE, ownLocation.getVisibility());

        chat.findViewById(R.id.add_new_message).performClick();
        ((EditText) chat.findViewById(R.id.name_text)).setText("Ivan");
        ((EditText) chat.findViewById(R.id.message_text)).setText("Photo of the queue");
        // Ticks the checkbox so the fix's coordinates are sent with the message.
        ownLocation.performClick();

        attachPhoto(activity);
        // The cache file writeJpeg wrote during attachPhoto, used to compare the uploaded bytes.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        View attached = chat.findViewById(R.id.attachedPhoto);

        chat.findViewById(R.id.sendMessageBt).performClick();
        waitFor(() -> app.getString(R.string.message_sent).equals(ShadowToast.getTextOfLatestToast()));
        // serverMessages lists newest first, so index 0 is the message just sent.
        UserMessage sent = serverMessages().get(0); // newest first
        assertEquals("Ivan", sent.userName);
        assertEquals("Photo of the queue", sent.userMessage);
        assertNotNull(sent.photoUrl);
        // The photo URL is downloaded and must match the picked file byte for byte.
        try (InputStream in = new URL(sent.photoUrl).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
        // The sent coordinates are exactly those of the last-known fix.
        assertEquals(fix.getLatitude(), sent.locationData.lat, 1e-9);
        assertEquals(fix.getLongitude(), sent.locationData.lon, 1e-9);
        waitFor(() -> indexOf(list, "Ivan") >= 0);
        // After a successful send the box and the attached preview are hidden, and the sender name
        // is saved in preferences.
        assertEquals(View.GONE, chat.findViewById(R.id.message_box).getVisibility());
        assertEquals(View.GONE, attached.getVisibility());
        assertEquals("Ivan", MyPreferences.INSTANCE.getLastUserName(app));
    }

    @Test
    public void ownLocationOnlyWhenFreshAccurateAndNearTheBorder() {
        // {degrees north of the border, accuracy m, age min}: 11 minutes old, 50 m accuracy, 3.3 km away
        for (double[] bad : new double[][] {{0.005, 10, 11}, {0.005, 50, 0}, {0.03, 10, 0}}) {
            // Each case differs from the accepted fix (0.005, 10, 0) in one value, sets a new
            // last-known fix and opens a new screen that must keep the checkbox hidden; the
            // failing case names itself in the assertion message.
            fixNearBrest(bad[0], (float) bad[1], (int) bad[2]);
            View chat = fragment(open(BREST, 3), ChatFragment.class).getView();
            assertEquals(Arrays.toString(bad), View.GONE, chat.findViewById(R.id.chx_show_my_location).getVisibility());
        }
    }

    @Test
    public void showsQueueCountsAndAddsAReport() {
        int code = 301; // no other test class reports a queue for it
        // QueueInfo counts in the order car_in, cat_out, truck_in, truck_out; -1 shows as the
        // no-vans text.
        assertTrue(new ServerConnector().sendQueueInfo(new QueueInfo(code, 40, 5, -1, 12)));
        View chat = fragment(open(code, 1), ChatFragment.class).getView();
        String none = app.getString(R.string.no_vans_text);
        // Worked example: 40, 5, -1, 12 show as "40", "5", the no-vans text and "12".
        waitFor(() -> "40".equals(text(chat, R.id.cars_in)));
        assertEquals("5", text(chat, R.id.cars_from));
        assertEquals(none, text(chat, R.id.trucks_in));
        assertEquals("12", text(chat, R.id.trucks_from));

        chat.findViewById(R.id.load_info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        EditText carsIn = dialog.findViewById(R.id.cars_amount_in);
        // Appends one character at a time as typing would: the letter is dropped and the field
        // keeps at most three digits, so "12a345" leaves "123".
        for (char c : "12a345".toCharArray()) {
            carsIn.getText().append(c);
        }
        assertEquals("123", carsIn.getText().toString());
        // Only cars in and trucks out are filled; the two empty fields are sent as -1.
        carsIn.setText("15");
        ((EditText) dialog.findViewById(R.id.trucks_amount_out)).setText("7");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A report replaces all four values, so the earlier 5 for cars out now shows as the
        // no-vans text.
        waitFor(() -> "15".equals(text(chat, R.id.cars_in)));
        assertEquals(app.getString(R.string.message_queue_info_added), ShadowToast.getTextOfLatestToast());
        assertEquals(none, text(chat, R.id.cars_from));
        assertEquals(none, text(chat, R.id.trucks_in));
        assertEquals("7", text(chat, R.id.trucks_from));
        // The server stored 15, -1, -1 and 7 in the same field order.
        QueueInfo stored = new ServerConnector().getQueueInfoForBorder(code).queueInfo;
        assertEquals(15, stored.car_in);
        assertEquals(-1, stored.cat_out);
        assertEquals(-1, stored.truck_in);
        assertEquals(7, stored.truck_out);

        chat.findViewById(R.id.load_info).performClick();
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // nothing filled: nothing sent
        shadowOf(Looper.getMainLooper()).idle();
        // The latest toast is still the earlier success and only one toast was shown in all, so
        // the empty dialog sent nothing.
        assertEquals(app.getString(R.string.message_queue_info_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        chat.findViewById(R.id.load_info).performClick();
        AlertDialog failing = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) failing.findViewById(R.id.cars_amount_out)).setText("3");
        // With the server down the report ends in the error toast, and the server keeps its
        // earlier 15.
        server.stop();
        try {
            failing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> app.getString(R.string.message_error_adding_queue_info)
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.start(serverPort());
        }
        assertEquals(15, new ServerConnector().getQueueInfoForBorder(code).queueInfo.car_in);
    }

    @Test
    public void showsPassingTimesPerVehicleAndPeriod() {
        int code = 201; // opened by no other test here: CacheManager keeps its answer for 30 s
        // Three passes: a 90-minute car pass and a 3-hour truck pass both ended a minute ago; a
        // 30-minute car pass ended three days ago.
        long now = System.currentTimeMillis();
        queueGeoEvent(code, VehicleType.CAR, TimeUnit.MINUTES.toMillis(90), now - 60_000);
        queueGeoEvent(code, VehicleType.TRUCK, TimeUnit.HOURS.toMillis(3), now - 60_000);
        queueGeoEvent(code, VehicleType.CAR, TimeUnit.MINUTES.toMillis(30), now - TimeUnit.DAYS.toMillis(3));
        // Uploads the queued events; the wait confirms all three reached the server before the
        // screen asks for averages.
        PendingManager.INSTANCE.processPendings(app);
        waitFor(() -> server.geoEvents(code).size() == 3);

        BorderActivity activity = open(code, 2);
        View chat = fragment(activity, ChatFragment.class).getView();
        waitFor(() -> chat.findViewById(R.id.passing_time_block).getVisibility() == View.VISIBLE);
        // The default period sees only the recent car pass, so the headline time is 90 minutes, "1
        // h 30 min".
        assertEquals("1 h 30 min", text(chat, R.id.pass_time));

        // Expanding shows the period choice and one time per vehicle row; the fourth row has no
        // events and shows the no-data text.
        chat.findViewById(R.id.expand_bt).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.radio_period).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.pass_time2).getVisibility());
        assertEquals("1 h 30 min", text(chat, R.id.pass_time2));
        assertEquals("3 h 0 min", text(chat, R.id.pass_time3));
        assertEquals(app.getString(R.string.no_data), text(chat, R.id.pass_time4));
        // The car value is bold and the truck value is not; a null typeface counts as not bold.
        assertTrue(((TextView) chat.findViewById(R.id.pass_time2)).getTypeface().isBold());
        Typeface truck = ((TextView) chat.findViewById(R.id.pass_time3)).getTypeface();
        assertTrue(truck == null || !truck.isBold());

        // With the month period the three-day-old pass counts too: the car average becomes (90 +
        // 30) / 2 = 60 minutes, "1 h 0 min", in both places, while trucks keep 3 h.
        chat.findViewById(R.id.chk_month).performClick();
        waitFor(() -> "1 h 0 min".equals(text(chat, R.id.pass_time2)));
        assertEquals("1 h 0 min", text(chat, R.id.pass_time));
        assertEquals("3 h 0 min", text(chat, R.id.pass_time3));

        // The info button opens an AlertDialog whose message is the explanation text.
        chat.findViewById(R.id.pass_time_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof AlertDialog && info.isShowing());
        assertEquals(app.getString(R.string.border_pass_avg_time_info_explanation),
                text(info.getWindow().getDecorView(), android.R.id.message));
    }

    // ---- helpers ----

    /** A last-known fix of the best enabled provider, north of border 101 by dLat degrees. */
    private Location fixNearBrest(double dLat, float accuracy, int minutesOld) {
        // Grants the location permission and enables GPS so getBestProvider, asked for enabled
        // providers only, returns a provider to attach the fix to.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String provider = manager.getBestProvider(new Criteria(), true);
        Location fix = new Location(provider);
        // 52.0789 is border 101's stored latitude; 0.01 degrees of latitude is about 1.1 km, so
        // 0.005 is about 560 m and 0.03 about 3.3 km.
        fix.setLatitude(52.0789 + dLat);
        fix.setLongitude(23.6628);
        fix.setAccuracy(accuracy);
        // The fix time is set back by minutesOld on the wall clock that alignTheClock matched to
        // Android's.
        fix.setTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesOld));
        shadowOf(manager).setLastKnownLocation(provider, fix);
        return fix;
    }

    /** Picks a photo through the cropper and waits for its preview; returns the cropped copy. */
    private Uri attachPhoto(BorderActivity activity) throws Exception {
        // Two result hops: the border screen starts the cropper and the cropper starts a content
        // picker; each answer is fed back by hand.
        activity.findViewById(R.id.takePhotoBt).performClick();
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        Intent picker = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker answers with a freshly written JPEG, after which the cropper finishes with
        // its own result.
        shadowOf(crop).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writeJpeg())));
        assertTrue(crop.isFinishing());
        // The cropper's result code and intent are passed unchanged to the border screen, as on a
        // real return.
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        View attached = activity.findViewById(R.id.attachedPhoto);
        waitFor(() -> attached.getVisibility() == View.VISIBLE);
        // The returned URI points at the cropper's output file, which a caller may delete to
        // simulate a lost photo.
        return shadowOf(crop).getResultIntent().getData();
    }

    private void queueGeoEvent(int code, VehicleType type, long passTime, long exitTime) {
        GeofenceEvent event = new GeofenceEvent(code);
        event.vehicleType = type;
        event.passTime = passTime;
        // Entry time is exit minus passTime, so the two points span exactly the pass; they lie
        // 0.01 degrees of latitude apart, about 1.1 km, matching distanceMeters.
        event.enter = new GeofencePoint(exitTime - passTime, 54.0, 25.0);
        event.exit = new GeofencePoint(exitTime, 54.01, 25.0);
        event.distanceMeters = 1100;
        // Only stored in the local database; the test uploads these events with
        // PendingManager.processPendings.
        DatabaseManager.getInstance(app).addGeoEvent(event);
    }

    private static List<UserMessage> serverMessages() {
        // Reads straight from the server rather than from the screen; newest message first.
        return new ServerConnector().getMessageListForBorder(BREST).messagesList.messages;
    }

    private BorderActivity open(int code, int version) {
        // Marks vehicle setup as passed before opening, so the setup dialog from the border screen
        // tests does not appear over the chat.
        MyPreferences.INSTANCE.setSetupMyVeniclePassed(app);
        return Robolectric.buildActivity(BorderActivity.class, BorderActivity.makeIntent(app, code, version))
                .setup().get();
    }

    private static int indexOf(ListView list, String userName) {
        for (int i = 0; i < list.getCount(); i++) {
            // Every item of the chat list is a UserMessage; returns the first match by user name,
            // or -1.
            if (userName.equals(((UserMessage) list.getItemAtPosition(i)).userName)) {
                return i;
            }
        }
        return -1;
    }

    /** The row the list's adapter builds for the message of this user. */
    private static View row(ListView list, String userName) {
        int i = indexOf(list, userName);
        assertTrue(userName + " listed", i >= 0);
        // A fresh row from the adapter rather than an on-screen child, so it exists even for
        // messages scrolled out of view.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private File writeJpeg() throws Exception {
        File file = new File(app.getCacheDir(), "picked.jpg");
        // Writes a 40 x 30 black image as JPEG to the same cache path on every call, so each call
        // overwrites the last.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
