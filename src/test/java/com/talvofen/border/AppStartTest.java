/*
 * Drives MainActivity under Robolectric from the manifest's launcher intent. The first test waits
 * for the border list to fill, renders the title, tab titles and rows as text, compares them with
 * the expected screen and writes a PNG of the window. The second stores a last visited border,
 * checks that launching opens BorderActivity for it, replays that screen opening and closing, then
 * resumes the process lifecycle to check that the app open ad step completes over MainActivity.
 */
package com.talvofen.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvofen.border.prefs.MyPreferences;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start; also the README's start command, which prints the first screen.
 */
public class AppStartTest extends AppTest {

    private ActivityController<? extends MainActivity> launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the launcher intent is used, so a manifest that launches something
        // other than a MainActivity fails here with ClassCastException; setup() runs create, start
        // and resume.
        Class<? extends MainActivity> activity = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(MainActivity.class);
        return Robolectric.buildActivity(activity, launcher).setup();
    }

    /**
     * The next activity of that class that the activity started, or null.
     */
    static Intent startedActivity(Activity activity, Class<?> type) {
        // getNextStartedActivity removes each intent it returns, so intents of other classes
        // before the match are dropped and a later call sees only those started afterwards.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void startsOnTheBorderListOfTheServer() throws Exception {
        MainActivity activity = launch().get();
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        ListView list = activity.findViewById(R.id.borders_view);
        // Eight rows: three country headers and five borders, as in the expected text below.
        waitFor(() -> list.getCount() == 8);

        StringBuilder screen = new StringBuilder(activity.getSupportActionBar().getTitle() + "\n");
        for (int i = 0; i < tabs.getCount(); i++) {
            screen.append("[").append(tabs.getPageTitle(i)).append("] ");
        }
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            TextView distance = row.findViewById(R.id.distanceTo);
            // Header rows have no distanceTo view, so they print flush left while border rows are
            // indented with their distance.
            screen.append("\n").append(distance == null ? "" : "    ").append(((TextView) row.findViewById(R.id.name)).getText())
                    .append(distance == null ? "" : "  (" + distance.getText() + ")");
        }
        System.out.println(screen);
        assertEquals("Border queue\n[Borders] [Map] \nPoland\n    Brest - Terespol  (distance unknown)\n"
                + "    Kozlovichi - Kukuryki  (distance unknown)\nLithuania\n    Kamenny Log - Medininkai  (distance unknown)\n"
                + "    Benyakoni - Salcininkai  (distance unknown)\nLatvia\n    Grigorovshchina - Paternieki  (distance unknown)",
                screen.toString());
        // With no stored last border the preference yields -1 and MainActivity starts nothing.
        assertNull("no border was left open", startedActivity(activity, BorderActivity.class));

        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // FileOutputStream throws when the target directory does not exist under the working
        // directory.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    @Test
    public void reopensTheLastBorderAndCompletesTheAppOpenAd() throws Exception {
        // Stored before launching so that the first onCreate finds it and opens BorderActivity.
        MyPreferences.INSTANCE.setLastBorderInfoVisited(app, 201, 2);
        ActivityController<? extends MainActivity> main = launch();
        MainActivity activity = main.get();
        Intent border = startedActivity(activity, BorderActivity.class);
        assertEquals(BorderActivity.class.getName(), border.getComponent().getClassName());
        // The extras must carry the stored code and version; 0 as the default makes a missing
        // extra fail the check.
        assertEquals(201, border.getIntExtra("extra_border_code", 0));
        assertEquals(2, border.getIntExtra("extra_border_version", 0));

        // The border screen opens over the list and is closed again, so the list is in front.
        main.pause();
        ActivityController<BorderActivity> screen = Robolectric.buildActivity(BorderActivity.class, border).setup();
        main.stop();
        screen.pause();
        // MainActivity ends resumed and the border screen destroyed, the state the final assertion
        // expects.
        main.restart().resume();
        screen.stop().destroy();

        // The app comes to the foreground: no ad is loaded offline, so the ad step completes at once.
        // Handed in, because the static process owner, already moved by earlier tests, moves only once.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // With no ad loaded, showAdIfAvailable calls the listener at once; this looks for the log
        // line that records it.
        assertTrue(ShadowLog.getLogsForTag("BorderApplication").stream()
                .anyMatch(log -> log.msg.equals("onShowAdComplete")));
        // The field is private, so it is read by reflection; a rename fails here with
        // NoSuchFieldException.
        Field shownOver = BorderApplication.class.getDeclaredField("currentActivity");
        shownOver.setAccessible(true);
        assertSame("the ad's activity", activity, shownOver.get(app));
    }
}
