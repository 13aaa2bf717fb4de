package com.talvofen.border;

import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.impl.WorkManagerImpl;

import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.network.ServerConnector;
import com.talvofen.border.network.rf.NetworkAPIClient;
import com.talvofen.border.server.BorderServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Clock;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as Android starts it, against the server stand-in on the port that ServerConnector
 * reads from border.server.url. Each test waits for the start-up border update, so the borders of
 * the server are stored; the app's singletons are reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server serves every test class in the JVM. It is never stopped.
     */
    protected static BorderServer server;
    protected Application app;
    /** Errors that reached no handler of the app; on a device each one ends the app. */
    private final List<Throwable> unhandled = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            // With the default SERVER_URL this port is 8080.
            server = new BorderServer(Clock.systemDefaultZone()).start(serverPort());
        }
    }

    protected static int serverPort() {
        return URI.create(ServerConnector.SERVER_URL).getPort();
    }

    @Before
    public void waitForStartUpUpdate() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // RxJava errors that no subscriber handled are collected here instead of being rethrown.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // Android creates the providers of the manifest when the process starts, Robolectric only
        // when one is first resolved.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Closed at once, because only the side effect of creating the provider is needed.
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        // Waits until the start-up update has stored at least one border.
        waitFor(() -> !DatabaseManager.getInstance(app).getBorders().isEmpty());
    }

    @After
    public void resetSingletons() throws Exception {
        // Reset before the check below, so a failing test still leaves the next test clean.
        RxJavaPlugins.reset();
        // These singletons hold the previous Application, while each test gets a new one from
        // Robolectric.
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        setStatic(DatabaseManager.class, "sInstance", null);
        setStatic(NetworkAPIClient.class, "retrofit", null);
        if (!unhandled.isEmpty()) {
            throw new AssertionError("the app would crash", unhandled.get(0));
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // NetworkAPIClient's field is set with its INSTANCE as the target. For a static field,
        // Field.set ignores the target.
        field.set(type == NetworkAPIClient.class ? NetworkAPIClient.INSTANCE : null, value);
    }

    /**
     * The activity's fragment of that class, or null.
     */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, at most 10 s.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            // 500 rounds of 20 ms is about 10 s, plus the time the looper and the checks take.
            for (int i = 0; i < 500; i++) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test at once, without further retries.
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }
}
