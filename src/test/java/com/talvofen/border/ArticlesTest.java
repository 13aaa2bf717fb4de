/*
 * Opens the articles screen from a bare activity through its start helper, then checks that each
 * entry of the toolbar spinner shows the expected title and makes the web view load the matching
 * bundled page. TITLES and PAGES are parallel arrays: index i of one belongs with index i of the
 * other, and index 0 is the page shown on open. The test ends by checking that every listed page,
 * plus one asset the list does not offer, can be opened and is not empty.
 */
package com.talvofen.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Bundled HTML articles chosen from the action bar list.
 */
public class ArticlesTest extends AppTest {

    /**
     * Spinner order of the titles; it must stay aligned with PAGES entry for entry.
     */
    private static final int[] TITLES = {R.string.duty_free_rules, R.string.info_page_rules,
            R.string.info_page_green_channel, R.string.info_page_red_channel,
            R.string.info_page_vat_refund, R.string.info_page_contacts};
    private static final String[] PAGES = {"duty_free_rules.html", "borders_rules.html",
            "green_channel.html", "red_channel.html", "vat_refund.html", "borders_contacts.html"};

    @Test
    public void showsArticleChosenFromActionBarList() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArticlesActivity.start(caller);
        // The articles activity is built from the exact intent the start helper fired, so any
        // extras it sets are kept.
        ArticlesActivity activity = Robolectric.buildActivity(ArticlesActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView web = activity.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/" + PAGES[0], shadowOf(web).getLastLoadedUrl());

        Spinner list = findSpinner(activity.findViewById(R.id.my_toolbar));
        assertNotNull("no list in the action bar", list);
        SpinnerAdapter titles = list.getAdapter();
        assertEquals(TITLES.length, titles.getCount());
        // Walks backwards so every setSelection really changes the selection: the spinner starts
        // on 0, and selecting the current item again would not notify its listener.
        for (int i = TITLES.length - 1; i >= 0; i--) {
            View row = titles.getDropDownView(i, null, list);
            assertEquals(app.getString(TITLES[i]),
                    ((TextView) row.findViewById(R.id.text1)).getText().toString());

            list.setSelection(i);
            String url = "file:///android_asset/" + PAGES[i];
            // The page load follows the selection asynchronously, so the test waits for the new
            // URL before checking the selected title.
            waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
            assertEquals(app.getString(TITLES[i]),
                    ((TextView) list.getSelectedView()).getText().toString());
        }

        for (String page : new String[] {PAGES[0], PAGES[1], PAGES[2], PAGES[3], PAGES[4],
                PAGES[5], "border_terms.html"}) {
            try (InputStream in = app.getAssets().open(page)) {
                // read() returns -1 on an empty stream, so this fails for a zero-byte asset; a
                // missing one already fails in open.
                assertTrue(page, in.read() >= 0);
            }
        }
    }

    /**
     * Depth-first search in child order; returns the first spinner found, or null when the tree
     * holds none.
     */
    private static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = findSpinner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
