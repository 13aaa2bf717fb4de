/*
 * Exercises generated view bindings, the directions parser and the image helper directly, without
 * any screen. Each binding is inflated into a throwaway FrameLayout and every public instance
 * field is checked non-null, so a view id that a layout lacks fails here. The parser gets a
 * hand-written directions JSON and its string coordinates are compared. The image helper gets a
 * large PNG written to the cache directory; it must return a downscaled JPEG, and must throw for a
 * missing file.
 */
package com.talvofen.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.talvofen.border.databinding.*;
import com.talvofen.border.utils.DirectionsJSONParser;
import com.talvofen.border.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The public helpers that nothing in the app calls.
 */
public class BindingsAndHelpersTest extends AppTest {

    @Test
    public void everyBindingInflatesItsLayoutAndBindsEveryView() throws Exception {
        // Inflated through the app theme so that theme attributes referenced by these layouts
        // resolve.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(app, R.style.AppTheme));
        Class<?>[] bindings = {DialogAboutBinding.class, DialogAddQueueInfoBinding.class,
                DialogImagePreviewBinding.class, DonateBottomSheetBinding.class, DropdownSpinnerItemBinding.class,
                FragmentBorderInfoBinding.class, FragmentCamerasBinding.class, FragmentChatBinding.class,
                FragmentInteractivemapBinding.class, FragmentListBordersBinding.class, LayotNewIosVersionBinding.class,
                LayotSetupMyVenicleBinding.class, ListItemBinding.class, MapBubbleBinding.class,
                QueueInfoLayoutBinding.class, SettingsActivityBinding.class, TermsDialogBinding.class,
                ToolbarSpinnerItemBinding.class, ViewBottomSheetBinding.class};
        for (Class<?> type : bindings) {
            ViewGroup parent = new FrameLayout(inflater.getContext());
            // This binding is built with its two-argument inflate; every other one goes through
            // reflection on the three-argument form with attachToParent false, which leaves the
            // parent empty.
            ViewBinding binding = type == QueueInfoLayoutBinding.class
                    ? QueueInfoLayoutBinding.inflate(inflater, parent)
                    : (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, parent, false);
            assertNotNull(type.getSimpleName(), binding.getRoot());
            // getFields lists only public fields; skipping the static ones leaves the view
            // references the binding exposes.
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }

    @Test
    public void directionsJsonBecomesTheDecodedPointsOfEachLeg() throws Exception {
        JSONObject directions = new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}");
        // The result nests one list of points per entry, each point a map holding "lat" and "lng"
        // as strings.
        List<List<HashMap<String, String>>> legs = new DirectionsJSONParser().parse(directions);
        assertEquals(1, legs.size());
        // Two of the three points come from the first step's polyline and one from the second, all
        // appended to the same inner list.
        assertEquals(3, legs.get(0).size());
        assertEquals("38.5", legs.get(0).get(0).get("lat"));
        assertEquals("-120.2", legs.get(0).get(0).get("lng"));
        assertEquals("40.7", legs.get(0).get(1).get("lat"));
        assertEquals("-120.95", legs.get(0).get(1).get("lng"));
        // each step's points start from zero again
        assertEquals("2.552", legs.get(0).get(2).get("lat"));
        assertEquals("-5.503", legs.get(0).get(2).get("lng"));

        // A response without routes yields an empty list rather than an exception.
        assertTrue(new DirectionsJSONParser().parse(new JSONObject("{\"status\":\"ZERO_RESULTS\"}")).isEmpty());
    }

    @Test
    public void aLargePhotoIsSentAsASmallJpeg() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        // A solid 2560 x 1920 image, so the expected scaled size is easy to check.
        Bitmap large = Bitmap.createBitmap(2560, 1920, Bitmap.Config.ARGB_8888);
        new Canvas(large).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            large.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // With a 2560 x 1920 source the longer side ends at 640, a quarter of the width; the first
        // two bytes checked below are the JPEG start-of-image marker.
        byte[] jpeg = FileUtils.prepareImageBytesForSending(photo.getPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(640, Math.max(sent.getWidth(), sent.getHeight()));

        // Any exception type passes; the test only requires that a missing path is not turned into
        // bytes.
        assertThrows(Exception.class, () -> FileUtils.prepareImageBytesForSending(new File(photo.getParent(), "none.jpg").getPath()));
    }
}
