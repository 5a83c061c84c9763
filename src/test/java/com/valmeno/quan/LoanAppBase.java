package com.valmeno.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.view.LocalStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import loanserver.LoanServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the loan app's tests share: the loan server on the port that the app's api_url setting
 * names, a logged-in user, opening the screens the app starts, and waiting for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoanAppBase {
    protected static final String MOBILE = "13912345678";
    protected static final String PASSWORD = "abc123";

    protected LoanServer server;

    @Before
    public void startServer() throws IOException {
        server = new LoanServer();
        // The port is read from the app's api_url setting, so the app's own requests reach this
        // server unchanged.
        server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort());
    }

    @After
    public void stopServer() {
        // The server is stopped after every test so the next test can take the same port.
        server.stop();
    }

    /** A registered user whose token the app holds, as after logging in. */
    protected void login() {
        // The token is stored directly, with no login screen involved.
        LocalStorage.set("phone_token", server.addUser(MOBILE, PASSWORD));
    }

    /** Runs the main looper until the condition holds, while the app's requests are answered. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds at most, then the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper runs before each check so replies already posted are handled first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 10 ms sleep lets the app's request threads run between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Waits until no request of the app is in flight and every reply has been handled. */
    protected static void settle() {
        // A request counts as in flight while any thread has an HttpView frame on its stack.
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(HttpView.class.getName()))));
        // This handles the reply that the last request posted.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen that from started last, checked to be of the given class, opened. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Reading the intent takes it off the queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Work posted by the tap runs before the caller checks the result.
        idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A call to the loan server as the logged-in user's app makes it (to set the scene): its reply, a success. */
    protected static String api(String call) {
        // The call must already end its query or carry a "?"; "home/index?" becomes
        // "...home/index?&token=<token>".
        String url = RuntimeEnvironment.getApplication().getString(R.string.api_url) + call
                + "&token=" + LocalStorage.get("phone_token");
        try (InputStream in = new URL(url).openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // A setup call that the server refuses stops the test here, with the reply as the
            // message.
            assertTrue(reply, reply.startsWith("{\"code\":0"));
            return reply;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static void saveContacts() {
        api("user/save_emergency?name1=a&mobile1=13800000001&relationship1=b&name2=c&mobile2=13800000002&relationship2=d");
    }

    /** The screen calls onRestart, as when the user comes back to it. */
    protected static void restart(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
        idle();
    }

    /** Live threads of java.util.Timer: the screens' countdowns. */
    protected static Set<Thread> timers() {
        // java.util.Timer names its threads "Timer-" plus a number, so any such timer in the
        // process is counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
                .collect(Collectors.toSet());
    }

    /** Destroys the screen as the system does; the countdowns started since before must end. */
    protected static void destroyEndsTimers(Activity screen, Set<Thread> before) {
        Set<Thread> started = timers();
        // Only threads that started after before are checked.
        started.removeAll(before);
        // Requiring a running countdown keeps the check below from passing with nothing to check.
        assertFalse("no countdown running", started.isEmpty());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        waitFor(() -> started.stream().noneMatch(Thread::isAlive));
    }

    /** Taps "send code" twice, a second apart, then leaves: each countdown's thread ends. */
    protected static void countdownsEnd(Activity screen, int send) {
        Set<Thread> before = timers();
        // A second passes on the looper clock before each tap, so the tap is not dropped as too
        // fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(screen, send);
        Set<Thread> first = timers();
        first.removeAll(before);
        assertFalse("no countdown running", first.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(screen, send);
        // The second tap must end the first countdown's thread.
        waitFor(() -> first.stream().noneMatch(Thread::isAlive));
        // The countdown started by the second tap must end when the screen is destroyed.
        destroyEndsTimers(screen, before);
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
