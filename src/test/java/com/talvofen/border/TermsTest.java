/*
 * Checks the terms-of-use dialog that MainActivity and PartnersUtils show, and the answer stored
 * in PartnersPrefereces. Before each test an EulaEvents subscriber is registered on the default
 * EventBus, and it is removed after the test. It records every EulaAccepted value in order, so
 * each test can check which answer each button posted. Moving the time of the last prompt back by
 * just over a day makes the next check count as a day later.
 */
package com.talvofen.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.talvofen.border.events.EulaAccepted;
import com.talvofen.border.partners.PartnersUtils;
import com.talvofen.border.partners.PartnersUtils.PartnersPrefereces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The terms of use prompt and its stored answer. */
public class TermsTest extends AppTest {

    /**
     * 86,400,000 ms; now minus DAY_MS minus 1000 puts the last prompt one second past a full day.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    public static class EulaEvents {
        final List<Boolean> answers = new ArrayList<>();

        @Subscribe
        public void onEula(EulaAccepted event) {
            // accepted is a Boolean and may be null; cancelling the second prompt records null.
            answers.add(event.accepted);
        }
    }

    private final EulaEvents events = new EulaEvents();

    @Before
    public void subscribe() {
        EventBus.getDefault().register(events);
    }

    @After
    public void unsubscribe() {
        // Unregistering keeps one test's events out of the next test's list.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void firstStartAsksUntilAgreed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        WebView terms = prompt.findViewById(R.id.web_view1);
        // The terms text is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/border_terms.html", shadowOf(terms).getLastLoadedUrl());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.checkbox_agree).getVisibility());
        assertButtons(prompt, R.string.button_agree, R.string.button_disagree);
        // The first prompt cannot be dismissed without choosing a button.
        assertFalse(shadowOf(prompt).isCancelable());

        Robolectric.buildActivity(MainActivity.class).setup();
        // A second MainActivity start within the day opens no new dialog, so the latest dialog is
        // still the first one.
        assertSame("no new prompt within 24 h", prompt, ShadowDialog.getLatestDialog());

        click(prompt, DialogInterface.BUTTON_POSITIVE);
        assertTrue(PartnersPrefereces.isAgreementAccepted(app));
        assertEquals(Arrays.asList(true), events.answers);

        // Accepted: no prompt even a day later; opened on request it offers to withdraw.
        PartnersPrefereces.setLastTimeEulaAgreementShowed(app, System.currentTimeMillis() - DAY_MS - 1000);
        // Once accepted, the flow shows nothing, even after more than a day, and returns false.
        assertFalse(PartnersUtils.partnersUIFlow(activity));
        PartnersUtils.showTermsOfUseDialog(activity);
        AlertDialog again = latestDialog();
        assertNotSame(prompt, again);
        // Opened on request after acceptance, the dialog offers cancel and disagree and hides the
        // agree checkbox.
        assertButtons(again, R.string.cancel, R.string.button_disagree);
        assertEquals(View.GONE, again.findViewById(R.id.checkbox_agree).getVisibility());
        assertTrue(shadowOf(again).isCancelable());
    }

    @Test
    public void afterDeclineAsksAgainADayLater() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = latestDialog();
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        assertFalse(PartnersPrefereces.isAgreementAccepted(app));
        assertEquals(Arrays.asList(false), events.answers);

        PartnersPrefereces.setLastTimeEulaAgreementShowed(app, System.currentTimeMillis() - DAY_MS - 1000);
        // After a decline and a day's wait, the flow returns true and shows a new prompt that can
        // be cancelled.
        assertTrue(PartnersUtils.partnersUIFlow(activity));
        AlertDialog again = latestDialog();
        assertNotSame(prompt, again);
        assertButtons(again, R.string.button_agree, R.string.cancel);
        assertEquals(View.VISIBLE, again.findViewById(R.id.checkbox_agree).getVisibility());
        assertTrue(shadowOf(again).isCancelable());
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isShowing());
        // Cancelling this prompt posts null rather than false, and the stored answer stays not
        // accepted.
        assertEquals(Arrays.asList(false, null), events.answers);
        assertFalse(PartnersPrefereces.isAgreementAccepted(app));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void assertButtons(AlertDialog dialog, int positive, int negative) {
        assertEquals(app.getString(positive), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(negative), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // AlertDialog handles button clicks and dismissal through a handler on the main looper;
        // idling it runs them before the assertions.
        ShadowLooper.idleMainLooper();
    }
}
