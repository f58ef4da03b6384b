/*
 * Robolectric tests check the connected screen's countdown against the SDK's uptime limit, how an
 * uptime may be extended or replaced, the states the connecting progress manager steps through,
 * and how transfer rates are formatted. Helpers such as idle, connect and ensureDisconnected are
 * statically imported from ConnectTest; idle lets the given time pass so posted timers fire. LIMIT
 * and the progress manager are shared instances, so a test starts by stopping or replacing
 * whatever an earlier one left.
 */
package com.ixdanor.ciao.android;

import static com.ixdanor.ciao.android.ConnectTest.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.View;
import androidx.lifecycle.Observer;
import com.github.shadowsocks.imsvc.UptimeLimitImpl;
import com.github.shadowsocks.imsvc.uptime.Uptime;
import com.ixdanor.ciao.android.fragments.DisconnectFragment;
import com.ixdanor.ciao.android.helper.UpTimeHelper;
import com.ixdanor.ciao.android.manager.ProgressListener;
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager;
import com.ixdanor.ciao.android.utils.ConvertTxAndRxUtils;
import com.sdk.ssmod.IMSDK;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The uptime limit on the connected screen and the connect rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class UptimeTest {
    private static final UptimeLimitImpl LIMIT = IMSDK.INSTANCE.getUptimeLimit();

    @BeforeClass
    public static void startProfileServer() throws Exception {
        AppStart.startProfileServer();
    }

    @Test
    public void remainingTimeCountsDownAndTheVpnStopsWhenItRunsOut() throws Exception {
        MainActivity activity = launchOnline();
        connect(activity);
        idle(Duration.ofSeconds(10)); // offers made after connecting (rewarded countdowns) settle
        // One minute left: swapped in one main-thread turn, so the SDK never sees the uptime end.
        UpTimeHelper.INSTANCE.stopUpTime();
        // A one-minute uptime from now, so the minute-long idle below outlasts it.
        LIMIT.startNew(uptime(1));
        idle(Duration.ofSeconds(1));
        View screen = content(activity).requireView();
        long shown = shownSeconds(screen);
        // The delta of 1 allows for whole-second ticks: with 59,400 ms left, 59 is expected and
        // any shown value from 58 to 60 passes.
        assertEquals(LIMIT.getOngoing().getRemaining() / 1000, shown, 1);
        idle(Duration.ofSeconds(5));
        assertEquals(LIMIT.getOngoing().getRemaining() / 1000, shownSeconds(screen), 1);
        // Without this, a frozen display matching a frozen limit would pass both checks above.
        assertTrue(shownSeconds(screen) <= shown - 5);
        idle(Duration.ofMinutes(1));
        // Sixty-six seconds have passed since the one-minute uptime began, so it ran out and
        // stopped the VPN.
        assertEquals(IMSDK.VpnState.Stopped, vpn());
        assertTrue(content(activity) instanceof DisconnectFragment);
    }

    /**
     * Sums the three fields into seconds, e.g. 0, 1 and 5 give 65; non-digit text makes parseLong
     * throw NumberFormatException.
     */
    private static long shownSeconds(View screen) {
        return Long.parseLong(text(screen, R.id.time_hour)) * 3600
                + Long.parseLong(text(screen, R.id.time_minute)) * 60 + Long.parseLong(text(screen, R.id.time_second));
    }

    private static Uptime uptime(int minutes) {
        return new Uptime(Duration.ofMinutes(minutes), SystemClock.elapsedRealtime(), false);
    }

    @Test
    public void uptimeIsExtendedOnlyWhileItRunsAndANewOneWaitsForTheOldToEnd() throws Exception {
        ensureDisconnected();
        UpTimeHelper.INSTANCE.stopUpTime();
        UpTimeHelper.INSTANCE.addUpTime(Duration.ofMinutes(30));
        // Adding time to a stopped uptime starts nothing: remaining stays 0.
        assertEquals("stopped uptime revived", 0, LIMIT.getOngoing().getRemaining());

        LIMIT.startNew(uptime(60));
        assertThrows(IllegalStateException.class, () -> LIMIT.startNew(uptime(5)));
        UpTimeHelper.INSTANCE.addUpTime(Duration.ofMinutes(30));
        // 60 + 30 minutes is 5,400,000 ms, exact because no time passes between start and check.
        assertEquals(Duration.ofMinutes(90).toMillis(), LIMIT.getOngoing().getRemaining());
        List<Long> seconds = new ArrayList<>();
        Observer<Long> observer = seconds::add;
        UpTimeHelper.INSTANCE.getUpTimeRemainingTimeAsLiveData().observeForever(observer);
        // observeForever hands over the current value at once: 90 × 60 = 5,400 seconds.
        assertEquals(List.of(90 * 60L), seconds);
        UpTimeHelper.INSTANCE.stopUpTime();
        idle(Duration.ofSeconds(1));
        // Removed before the check so the observer does not outlive the test on the shared
        // LiveData.
        UpTimeHelper.INSTANCE.getUpTimeRemainingTimeAsLiveData().removeObserver(observer);
        assertEquals(0L, (long) seconds.get(seconds.size() - 1));
    }

    @Test
    public void connectingProgressWaitsForTheVpnThenRunsToConnectedOrFails() throws Exception {
        ensureDisconnected();
        UserConnectingProgressManager manager = UserConnectingProgressManager.Companion.getInstance();
        List<String> events = new ArrayList<>();
        ProgressListener listener = new ProgressListener() {
            public void onStart() { events.add("start"); }
            // Progress is read from the state LiveData, so these values are not kept.
            public void onWaitingForConnecting(float progress) { }
            public void onProgressAfterConnected(float progress) { }
            public void onSuccess() { events.add("success"); }
            public void onDisconnected() { events.add("disconnected"); }
        };
        manager.notifyVPNConnected(); // not waiting: ignored
        assertFalse(manager.isProgressingAfterConnected());
        manager.start(listener);
        assertEquals(1, state(manager));
        idle(Duration.ofSeconds(15));
        assertEquals(2, state(manager));
        assertEquals("held until the VPN connects", 70, manager.getStateLiveData().getValue().getProgress());
        manager.notifyVPNConnected();
        assertEquals(3, state(manager));
        idle(Duration.ofSeconds(3));
        assertEquals(4, state(manager));
        assertEquals(100, manager.getStateLiveData().getValue().getProgress());
        manager.notifyFinish(); // the VPN is not connected: the connection has ended
        assertEquals(6, state(manager));

        manager.start(listener);
        idle(Duration.ofSeconds(1));
        manager.notifyFinish(); // the attempt ends without a VPN
        assertEquals(5, state(manager));
        // Only four events: ending the finished first run (state 6) calls no listener method,
        // while ending the second before the VPN connects (state 5) calls onDisconnected.
        assertEquals(List.of("start", "success", "start", "disconnected"), events);
    }

    private static int state(UserConnectingProgressManager manager) {
        return manager.getStateLiveData().getValue().getState();
    }

    @Test
    public void ratesKeepFourCharactersWithTheirUnit() {
        ConvertTxAndRxUtils convert = ConvertTxAndRxUtils.INSTANCE;
        assertEquals("512 B/s", convert.convertRate(512) + convert.convertUnit(512));
        assertEquals("1023 B/s", convert.convertRate(1023) + convert.convertUnit(1023));
        // 1023 is the largest rate still in B/s; from 1024 the value is divided by 1024 and shown
        // in KB.
        assertEquals("1.0KB/s", convert.convertRate(1024) + convert.convertUnit(1024));
        assertEquals("12.0KB/s", convert.convertRate(12345) + convert.convertUnit(12345));
        // Digits are cut, not rounded: 2,000,000 / 1,048,576 ≈ 1.907 shows as 1.90 and 12345 /
        // 1024 ≈ 12.06 as 12.0.
        assertEquals("1.90MB/s", convert.convertRate(2_000_000) + convert.convertUnit(2_000_000));
    }
}
