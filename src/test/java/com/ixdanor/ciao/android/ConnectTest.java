/*
 * Robolectric tests that drive connect, disconnect, the speed test and the legal-restriction
 * dialog through real touch events and clicks on the app's views. The system VPN permission screen
 * is answered through the activity shadow. waitFor waits out work on real threads, such as the SDK
 * and fetches, while moving main-looper time in 100 ms steps. App and SDK state is static, so each
 * launch first ends any VPN left by an earlier test.
 */
package com.ixdanor.ciao.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import android.view.*;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import com.ixdanor.ciao.android.fragments.*;
import com.ixdanor.ciao.android.manager.*;
import com.ixdanor.ciao.android.utils.CoreStateUtils;
import com.ixdanor.ciao.android.view.MainOperateButton;
import com.sdk.ssmod.IMSDK;
import com.sdk.ssmod.IMSDK.VpnState;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Connect, disconnect, speed test and the not-supported dialog, driven through the views. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @BeforeClass
    public static void startProfileServer() throws Exception {
        AppStart.startProfileServer();
    }

    @Test
    public void toggleConnectsAfterPermissionAndShowsConnectedScreen() throws Exception {
        MainActivity activity = launchOnline();
        MainOperateButton toggle = toggle(activity);
        slide(toggle, true);
        answerVpnPermission(activity, Activity.RESULT_OK);
        waitFor(() -> vpn() == VpnState.Connecting, "connecting");
        // While connecting, the server list must not be reachable.
        assertFalse(CoreStateUtils.INSTANCE.enableToServerList());
        // Matches 1% to 99%: a progress figure, neither zero nor complete.
        waitFor(() -> String.valueOf(toggle.getThumbText()).matches("[1-9][0-9]?%"), "progress on the toggle");
        waitFor(() -> content(activity) instanceof ConnectedFragment, "connected screen");
        // Two seconds of looper time let the traffic readings update before they are read.
        idle(Duration.ofSeconds(2));
        View screen = content(activity).requireView();
        assertEquals(activity.getString(R.string.region_code_default), text(screen, R.id.country_label));
        assertEquals("KB/s", text(screen, R.id.cookie_download_unit)); // the SDK's tx is 4 KB/s or more
        // Any nonzero download figure shows that traffic has been counted.
        assertNotEquals("0", text(screen, R.id.cookie_download_num));
    }

    @Test
    public void refusedPermissionResetsToggleWithoutConnecting() throws Exception {
        MainActivity activity = launchOnline();
        // Starts a connect through the screen's button instead of the toggle.
        content(activity).requireView().findViewById(R.id.cookie_top_negative).performClick();
        answerVpnPermission(activity, Activity.RESULT_CANCELED);
        idle(Duration.ofSeconds(2));
        // The toggle's state code after a refusal; the toggle is also off and the SDK has nothing
        // to stop.
        assertEquals(5, toggle(activity).getConnectState().getState());
        assertFalse(toggle(activity).getCurrentState());
        assertFalse(vpn().getCanStop());
    }

    @Test
    public void toggleOffAsksFirstCancelKeepsAndConfirmDisconnects() throws Exception {
        MainActivity activity = launchOnline();
        connect(activity);
        Fragment connected = content(activity);
        MainOperateButton toggle = toggle(activity);
        slide(toggle, false);
        click(connected, "dialog_disconnect", R.id.dialog_negative);
        // Cancel leaves both the toggle and the VPN as they were.
        assertTrue(toggle.getCurrentState());
        assertEquals(VpnState.Connected, vpn());

        slide(toggle, false);
        click(connected, "dialog_disconnect", R.id.dialog_positive);
        waitFor(() -> content(activity) instanceof DisconnectFragment, "disconnected screen");
        assertEquals("toggle missed the ended connection", 6, toggle.getConnectState().getState());
        assertEquals(VpnState.Stopped, vpn());
        // A confirmed disconnect clears the remaining uptime to zero.
        assertEquals(0, IMSDK.INSTANCE.getUptimeLimit().getOngoing().getRemaining());
    }

    @Test
    public void speedTestOnlyWhenConnected() throws Exception {
        MainActivity activity = launchOnline();
        Fragment main = activity.getMainFragment();
        View icon = main.requireView().findViewById(R.id.icon_end);
        icon.performClick();
        // Before connecting, the tap gives a toast and also starts a connect, whose permission
        // request is answered next.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.test_after_connect)));
        answerVpnPermission(activity, Activity.RESULT_OK); // the tap starts a connect
        waitFor(() -> vpn() == VpnState.Connecting, "connecting");
        icon.performClick();
        idle(Duration.ZERO);
        // No test dialog opens while connecting.
        assertNull(main.getChildFragmentManager().findFragmentByTag("test"));
        waitFor(() -> content(activity) instanceof ConnectedFragment, "connected screen");

        // The check goes through a proxy at a closed loopback port, so it fails without the internet.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        // Java's HTTPS connections use https.proxyHost and https.proxyPort. Only the host is
        // cleared in finally, and a port without a host has no effect.
        System.setProperty("https.proxyHost", "127.0.0.1");
        try {
            icon.performClick();
            idle(Duration.ZERO);
            Fragment dialog = main.getChildFragmentManager().findFragmentByTag("test");
            // The close button appears only with the result, so its visibility marks the end of
            // the check.
            waitFor(() -> dialog.requireView().findViewById(R.id.close).isShown(), "result");
            assertEquals(activity.getString(R.string.connectivity_test_fail), text(dialog.requireView(), R.id.dialog_title));
            click(main, "test", R.id.close);

            // A dialog whose view goes before its result (a recreation) stops its title timer.
            Set<Thread> before = timerThreads();
            icon.performClick();
            idle(Duration.ZERO);
            Set<Thread> timers = timersStartedSince(before);
            // commitNow removes the dialog at once, before the check can finish, so its timer must
            // stop when its view ends.
            main.getChildFragmentManager().beginTransaction().remove(main.getChildFragmentManager().findFragmentByTag("test")).commitNow();
            assertEnded(timers);
        } finally {
            System.clearProperty("https.proxyHost");
        }
    }

    @Test
    public void geoRestrictionShowsNotSupportDialogThatClosesTheApp() throws Exception {
        // A server response whose only content is the restriction flag, read through the
        // ciao.servers.file property.
        File servers = File.createTempFile("servers", ".json");
        Files.writeString(servers.toPath(), "{\"geoRestricted\": true}");
        System.setProperty("ciao.servers.file", servers.getPath());
        try {
            ensureDisconnected();
            MainActivity activity = AppStart.launch();
            MainFragment main = activity.getMainFragment();
            main.jumpToServerList(); // the way back makes the main screen's view again
            idle(Duration.ofMillis(500));
            ServerListTest.screen(activity).requireView().findViewById(R.id.icon_start).performClick();
            idle(Duration.ofMillis(500));
            // The main screen must be back, with its recreated view, before the network is
            // reported.
            assertTrue(main.isVisible());
            AppStart.reportNetwork();
            String tag = "dialog_not_support_for_legal";
            waitFor(() -> main.getChildFragmentManager().findFragmentByTag(tag) != null, "dialog");
            idle(Duration.ofSeconds(1));
            // Exactly one dialog exists under the tag, even though the main view was made twice.
            assertEquals(1, main.getChildFragmentManager().getFragments().stream().filter(f -> tag.equals(f.getTag())).count());
            assertTrue(AppStart.visibleTexts().contains(activity.getString(R.string.device_not_support_legal_title)));
            click(main, tag, R.id.dialog_positive);
            assertTrue(activity.isFinishing());
        } finally {
            System.clearProperty("ciao.servers.file");
            // App state is static across tests: lift the restriction again.
            Field field = CoreSDKResponseManager.class.getDeclaredField("geoRestrictedLiveData");
            field.setAccessible(true);
            ((MutableLiveData<Boolean>) field.get(null)).setValue(false);
            MMKVManager.Companion.getInstance(RuntimeEnvironment.getApplication())
                    .encode(false, "key_is_geo_restricted", false);
        }
    }

    // Helpers, also used by UptimeTest.

    /** Launches with the VPN off and the server list fetched. */
    static MainActivity launchOnline() throws Exception {
        ensureDisconnected();
        MainActivity activity = AppStart.launch();
        // Compared by reference: any new response object, even an equal one, shows the fetch ran.
        Object before = CoreSDKResponseManager.INSTANCE.getFetchResponseAsLiveData().getValue();
        AppStart.reportNetwork();
        waitFor(() -> CoreSDKResponseManager.INSTANCE.getFetchResponseAsLiveData().getValue() != before, "servers");
        return activity;
    }

    static void connect(MainActivity activity) throws Exception {
        slide(toggle(activity), true);
        answerVpnPermission(activity, Activity.RESULT_OK);
        waitFor(() -> content(activity) instanceof ConnectedFragment, "connected screen");
    }

    /** App state is static: a VPN or a progress left by an earlier test ends here. */
    static void ensureDisconnected() throws Exception {
        // Only a stoppable VPN is told to disconnect; the wait also covers one that was already
        // stopping.
        if (vpn().getCanStop()) CoreServiceManager.INSTANCE.disconnect();
        waitFor(() -> !vpn().getCanStop() && vpn() != VpnState.Stopping, "disconnect");
        // Ends any connect progress an earlier test may have left.
        UserConnectingProgressManager.Companion.getInstance().notifyFinish();
        idle(Duration.ZERO); // screens left connected by earlier tests go back to disconnected
    }

    /** The java.util.Timer threads running now. */
    static Set<Thread> timerThreads() {
        // A copy of the live-thread set, so removeIf does not touch the JVM's own map;
        // java.util.Timer names its threads Timer-0, Timer-1 and so on.
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(t -> !t.getName().startsWith("Timer-"));
        return timers;
    }

    /** The timer threads started since [before]: at least one. */
    static Set<Thread> timersStartedSince(Set<Thread> before) {
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        assertFalse("no timer started", started.isEmpty());
        return started;
    }

    static void assertEnded(Set<Thread> timers) throws InterruptedException {
        // Waits up to 2 s per thread, so n timers can take up to 2n s.
        for (Thread timer : timers) timer.join(2000);
        assertTrue("timer still running", timers.stream().noneMatch(Thread::isAlive));
    }

    static VpnState vpn() {
        return IMSDK.INSTANCE.getVpnState().getValue();
    }

    /** The user answers the system's VPN permission screen. */
    private static void answerVpnPermission(MainActivity activity, int resultCode) {
        // Idles first, so any pending start of the permission screen has been issued.
        idle(Duration.ZERO);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no VPN permission request", request);
        // Delivers the answer as the permission screen's result; the idle that follows runs the
        // app's reaction.
        shadowOf(activity).receiveResult(request.intent, resultCode, null);
        idle(Duration.ZERO);
    }

    static Fragment content(MainActivity activity) {
        return activity.getMainFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static MainOperateButton toggle(MainActivity activity) {
        return content(activity).requireView().findViewById(R.id.cookie_operate);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A drag released at the toggle's right (on) or left (off) end. */
    private static void slide(MainOperateButton toggle, boolean on) {
        // One pixel inside the chosen end. The toggle must already be laid out, or a width of 0
        // would put "on" at -1.
        float x = on ? toggle.getWidth() - 1 : 1;
        long t = SystemClock.uptimeMillis();
        // Down and up share one time and point (y = 10), and no MOVE is sent.
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        idle(Duration.ZERO);
    }

    /** Clicks a view of the dialog that [parent] shows under [tag]. */
    private static void click(Fragment parent, String tag, int id) {
        Fragment dialog = parent.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        dialog.requireView().findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    static void idle(Duration duration) {
        // idleFor runs the tasks due within the duration; idle then runs anything they posted for
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock on while work on real threads (SDK, fetches) goes on. */
    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // At most 1500 rounds, which is about 15 s of real sleep and 150 s of looper time.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(Duration.ofMillis(100));
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
