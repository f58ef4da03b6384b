/*
 * Drives NotificationService under Robolectric through the app's VPN lifecycle and checks the
 * notification it posts by inflating its RemoteViews. Three tests share the static helpers
 * waitFor, waitForState and networkAvailable, which advance real background threads and
 * main-looper time together; SlideMenuTest reuses two of them. The profile server is started once
 * per class, and setUp stops any VPN state left behind, because IMSDK.INSTANCE and the managers
 * are singletons that carry state from one test to the next. A ServiceController built by a test
 * is kept in a field so that tearDown destroys it.
 */
package com.ixdanor.ciao.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.shadowsocks.imsvc.uptime.Uptime;
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager;
import com.ixdanor.ciao.android.manager.CoreServiceManager;
import com.ixdanor.ciao.android.manager.MMKVManager;
import com.ixdanor.ciao.android.view.notification.NotificationService;
import com.sdk.ssmod.IMSDK;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/** The VPN notification and its connect / add-time actions reaching MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    private ServiceController<NotificationService> controller;

    @BeforeClass
    public static void startProfileServer() throws Exception {
        AppStart.startProfileServer();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only a state that can be stopped is disconnected, so every test begins from Stopped
        // whatever an earlier test left running.
        if (IMSDK.INSTANCE.getVpnState().getValue().getCanStop()) {
            CoreServiceManager.INSTANCE.disconnect();
            waitForState(IMSDK.VpnState.Stopped);
        }
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    /** Lets real threads and main-looper time run until [c] holds (20 s of app time at most). */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        // Runs at most 200 rounds. Each round sleeps 50 ms of real time so worker threads can
        // progress, then runs 100 ms of main-looper time for posted and delayed messages, which
        // adds up to 20 s of app time.
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked again after the loop, so a condition reached in the last round
        // still passes and a timeout fails with this message.
        assertTrue("condition not reached", c.getAsBoolean());
    }

    static void waitForState(IMSDK.VpnState state) throws InterruptedException {
        waitFor(() -> IMSDK.INSTANCE.getVpnState().getValue() == state);
    }

    /** The system reports the default network (Android does on registration; Robolectric does not); the server list arrives. */
    static void networkAvailable() throws InterruptedException {
        // The wait compares object identity, so any newly posted response counts, even one equal
        // in content; if nothing was fetched yet, before is null.
        Object before = CoreSDKResponseManager.INSTANCE.getFetchResponseAsLiveData().getValue();
        AppStart.reportNetwork();
        waitFor(() -> CoreSDKResponseManager.INSTANCE.getFetchResponseAsLiveData().getValue() != before);
    }

    /** The system's side of the bind: the service is created and its binder handed to the connection. */
    private NotificationService serviceAnswersBind() {
        // The service is created before anything binds to it, and its binder is registered for the
        // component name. Without this, the bind made during AppStart.launch would receive no
        // binder.
        controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
                service.onBind(new Intent(app, NotificationService.class)));
        return service;
    }

    /** The posted notification's view, inflated as the shade would. */
    private View shown() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int flag(View root) {
        // Compares the resource id the drawable was created from, not the image itself.
        return shadowOf(((ImageView) root.findViewById(R.id.imageViewCountryFlag)).getDrawable()).getCreatedFromResId();
    }

    /** Bound first, then started in the foreground; idle, connecting and connected content. */
    @Test
    public void notificationFollowsVpnState() throws Exception {
        // The binder must be registered before launch, because the app binds while it starts.
        NotificationService service = serviceAnswersBind();
        AppStart.launch();
        Intent start;
        // Skips started-service intents that lack is_start_foreground; the loop ends at null once
        // the queue is empty, and the assert below then fails.
        do start = shadowOf(app).getNextStartedService();
        while (start != null && !start.getBooleanExtra("is_start_foreground", false));
        assertNotNull("not started after the bind", start);
        // A non-empty list of unbound connections shows that the app released its bind after
        // asking for the start.
        assertFalse("bind not released", shadowOf(app).getUnboundServiceConnections().isEmpty());
        // Delivers the captured intent as start id 1, which makes the service go foreground with
        // notification 2 showing idle content.
        controller.withIntent(start).startCommand(0, 1);
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        View idle = shown();
        assertEquals(app.getString(R.string.notification_state_disconnected_label), text(idle, R.id.textViewState));
        assertEquals(app.getString(R.string.notification_button_connect), text(idle, R.id.buttonPrimary));

        // Connecting needs a fetched server list, so the network report and the fetch come first.
        networkAvailable();
        CoreServiceManager.INSTANCE.connect(null);
        waitForState(IMSDK.VpnState.Connecting);
        assertEquals(app.getString(R.string.notification_state_connecting_label), text(shown(), R.id.textViewState));
        // While connecting, the primary button is hidden rather than relabelled.
        assertEquals(View.GONE, shown().findViewById(R.id.buttonPrimary).getVisibility());

        // live speed starts 5 s after connecting; the stand-in SDK then updates every second
        String connectedLabel = app.getString(R.string.notification_state_connected_label);
        waitFor(() -> connectedLabel.equals(text(shown(), R.id.textViewState)));
        View connected = shown();
        assertEquals("New York US", text(connected, R.id.textViewServerZone));
        assertEquals(R.mipmap.region_flag_us, flag(connected));
        String speed = text(connected, R.id.textViewSpeed);
        IMSDK.TrafficStats last = IMSDK.INSTANCE.getTrafficStats().getValue(); // ↑ rx, ↓ tx: the connected screen's upload and download
        // The expected text is built with the same Formatter calls on the latest TrafficStats: rx
        // rate followed by "/s ↑", then tx rate followed by "/s ↓".
        assertEquals(Formatter.formatShortFileSize(app, last.getRxRate()) + "/s ↑ "
                + Formatter.formatShortFileSize(app, last.getTxRate()) + "/s ↓", speed);
        String left = text(connected, R.id.textViewRemainingUptime);
        // Two hour digits plus minutes and seconds from 00 to 59, for example "00:59:58".
        assertTrue(left, left.matches("\\d\\d:[0-5]\\d:[0-5]\\d")); // 60 min, +100 if the rewarded ad ran
        assertEquals(View.VISIBLE, connected.findViewById(R.id.buttonPrimary).getVisibility());
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        // The built notification's sub-text also carries the speed; only its "↓" marker is
        // checked.
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString().contains("↓"));
        // a later start command (here: hide the uptime) redraws the connected content from the last update
        shadowOf(app).clearStartedServices();
        NotificationService.Companion.setUptimeVisibility(app, false);
        // A second command (start id 2) to the same service; the speed assert shows it keeps the
        // last traffic text instead of resetting it.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(speed, text(shown(), R.id.textViewSpeed));

        CoreServiceManager.INSTANCE.disconnect();
        waitForState(IMSDK.VpnState.Stopped);
        assertEquals(app.getString(R.string.notification_state_disconnected_label), text(shown(), R.id.textViewState));
        // getBuilder().build() reflects the builder's current content, so this checks the idle
        // notification after the disconnect.
        assertNotNull("tapping the idle notification opens nothing", service.getBuilder().build().contentIntent);
    }

    /** The notification's add-time and connect buttons pass NotificationBridgeActivity and start their jobs in MainActivity. */
    @Test
    public void notificationButtonsReachMainActivity() throws Exception {
        // MainActivity is launched first so it is already running when onNewIntent hands it the
        // forwarded intents.
        MainActivity main = AppStart.launch();
        networkAvailable();
        // This time the service is started without a bind; start id 1 posts the idle content.
        controller = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        View connectButton = shown().findViewById(R.id.buttonPrimary); // idle notification
        // traffic() switches the builder to connected content, whose primary button adds time. The
        // idle button was inflated earlier and keeps its own PendingIntent.
        View addTimeButton = traffic(controller.get()).findViewById(R.id.buttonPrimary); // connected one
        // Clearing the queue means each getNextStartedActivity below returns only what a click
        // started.
        shadowOf(app).clearNextStartedActivities();
        for (Object[] c : new Object[][] {{addTimeButton, "add_time_action"}, {connectButton, "connect_vpn"}}) {
            ((View) c[0]).performClick();
            Intent pending = shadowOf(app).getNextStartedActivity();
            assertEquals(NotificationBridgeActivity.class.getName(), pending.getComponent().getClassName());
            // setup() runs the bridge through create, start and resume; the forward and the finish
            // happen within those callbacks.
            NotificationBridgeActivity bridge = Robolectric.buildActivity(NotificationBridgeActivity.class, pending).setup().get();
            Intent handed = shadowOf(bridge).getNextStartedActivity();
            assertTrue(bridge.isFinishing());
            assertEquals(MainActivity.class.getName(), handed.getComponent().getClassName());
            assertEquals(c[1], handed.getAction());
            main.onNewIntent(handed); // SINGLE_TOP: the running MainActivity gets it
            // Runs the dialog transaction or the permission request that the new intent posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("add-time dialog not shown", main.getSupportFragmentManager().findFragmentByTag("add_time_new"));
        // The connect_vpn path asks for VPN permission through startActivityForResult; answering
        // RESULT_OK lets the connection proceed to Connected.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no VPN permission request", ask);
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null); // the user allows the VPN
        waitForState(IMSDK.VpnState.Connected);
        // Leaves the VPN stopped for the next test.
        CoreServiceManager.INSTANCE.disconnect();
        waitForState(IMSDK.VpnState.Stopped);
    }

    /** Content rules: remaining time as HH:MM:SS or hidden, flag from the zone name's last two letters, geo restriction. */
    @Test
    public void notificationContentRules() throws Exception {
        NotificationService service = serviceAnswersBind();
        // Started with no intent and start id 1, without going through the app.
        controller.startCommand(0, 1);
        // Any running limit is cancelled before a new one is started.
        IMSDK.INSTANCE.getUptimeLimit().cancel();
        // 3725 s is 1 h 2 min 5 s, which gives "01:02:05". The start time is the current
        // elapsedRealtime and the looper is not advanced, so no time is subtracted.
        IMSDK.INSTANCE.getUptimeLimit().startNew(new Uptime(Duration.ofSeconds(3725), SystemClock.elapsedRealtime(), false));
        service.onProfileChange("Tokyo JP");
        View v = traffic(service);
        assertEquals(R.mipmap.region_flag_jp, flag(v));
        assertEquals("01:02:05", text(v, R.id.textViewRemainingUptime));
        // A name made only of the two letters gets the default flag, so a bare code is not
        // matched.
        service.onProfileChange("JP");
        assertEquals(R.mipmap.region_flag_default, flag(traffic(service)));

        shadowOf(app).clearStartedServices();
        NotificationService.Companion.setUptimeVisibility(app, false);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        View hidden = traffic(service);
        assertEquals(View.GONE, hidden.findViewById(R.id.textViewRemainingUptime).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.buttonPrimary).getVisibility());
        assertNull(service.getBuilder().build().contentIntent);
        IMSDK.INSTANCE.getUptimeLimit().cancel();

        MMKVManager kv = MMKVManager.Companion.getInstance(app);
        // The flag is stored in MMKV before a second service is built, and the finally block
        // resets it so that later tests don't start restricted.
        kv.encode(false, "key_is_geo_restricted", true);
        try { // geo restricted: the first start stops the service
            ServiceController<NotificationService> restricted = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // Only the newly started service stops itself; the service already running is
            // unaffected, so the flag is acted on at start.
            assertTrue(shadowOf(restricted.get()).isStoppedBySelf());
            assertFalse(shadowOf(service).isStoppedBySelf());
            restricted.destroy();
        } finally {
            kv.encode(false, "key_is_geo_restricted", false);
        }
    }

    /** What the SDK does each second while connected: update the content, then post it. */
    private View traffic(NotificationService service) {
        // Passes a rate text and a total text. The view is inflated from the builder, so it
        // doesn't depend on the notification being posted under id 2.
        service.onTrafficStatsUpdate(0L, "1 kB/s ↑ 2 kB/s ↓", "1 kB ↑ 2 kB ↓");
        return service.getBuilder().build().contentView.apply(app, new FrameLayout(app));
    }
}
