package com.seltevan.fr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.seltevan.fr.activities.LoginActivity;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.managers.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stub.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the web-service stand-in on 127.0.0.1 for each test and drives the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected WebServiceStub ws;

    @Before
    public void startWebService() throws Exception {
        ws = WebServiceStub.start(0);
    }

    @After
    public void stopWebService() throws Exception {
        settle(); // requests still under way answer in this test, not in the next one's set-up
        ws.stop();
    }

    /** Runs the main looper until no request is under way and their answers were handled. */
    protected static void settle() throws Exception {
        Field field = NetworkManager.class.getDeclaredField("client");
        field.setAccessible(true);
        final AsyncHttpClient client = (AsyncHttpClient) field.get(null);
        if (client != null)
            waitFor(() -> ((ThreadPoolExecutor) client.getThreadPool()).getActiveCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (network answers come back on it). */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call())
                    return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The current screen showed the network alert, and no spinner turns once the looper ran. */
    protected static void assertOfflineScreen(Activity activity) {
        View view = screen(activity).getView();
        assertEquals(activity.getString(R.string.network_alert_content), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("spinner turning", spinning(view));
    }

    private static boolean spinning(View view) {
        if (view instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) view).isRefreshing())
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (spinning(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The launcher, as Android starts the app. */
    protected LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The activity that the given one started, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in through the launcher's form and lands on MainActivity. */
    protected MainActivity signIn(String email, String password) {
        final LoginActivity login = launch();
        type(login, R.id.id_ce, ws.url());
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        click(login, R.id.sign_in);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return next(login, MainActivity.class);
    }

    protected MainActivity signIn() {
        return signIn("marie.durand@example.fr", "secret1");
    }

    protected static Fragment screen(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits until the current screen shows the text. */
    protected static void waitForText(final Activity activity, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(screen(activity).getView()).contains(text);
            }
        });
    }

    /** Taps the drawer's item at that position and returns the screen it opens. */
    protected static Fragment drawer(Activity main, int position) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        return screen(main);
    }

    /** "action data" of the next activity that the given one started, or null. */
    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getData();
    }

    /** Waits until the list has rows and lays them out. */
    protected static RecyclerView rows(final View root, int id) {
        final RecyclerView list = (RecyclerView) root.findViewById(id);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every text shown under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
