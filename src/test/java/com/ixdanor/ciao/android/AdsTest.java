/*
 * Robolectric tests that launch the real MainActivity and connect through the app's own buttons.
 * They then check add-time, rewarded time, ad loading and reporting, the profile server's request
 * parameters, the HTTP retry interceptor and the ad-expiry and minute rules. Ad outcomes are read
 * back from the DTAdReport and DTAnalytics log tags that ShadowLog captures, and granted time from
 * how far the uptime limit's end moves. Background work runs on real threads while main-looper
 * time is moved on by hand.
 */
package com.ixdanor.ciao.android;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.*;
import androidx.fragment.app.Fragment;
import com.evvotia.common.userprofile.bean.AdUserProfile.*;
import com.evvotia.common.userprofile.network.*;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper;
import com.ixdanor.ciao.android.ads.constant.AdFormat;
import com.ixdanor.ciao.android.ads.format.AdExpirationHandler;
import com.ixdanor.ciao.android.ads.presenter.CiaoAdPresenter;
import com.ixdanor.ciao.android.adsproxy.*;
import com.ixdanor.ciao.android.dialog.RewardedConnectionTimeDialog;
import com.ixdanor.ciao.android.fragments.ConnectedFragment;
import com.ixdanor.ciao.android.manager.*;
import com.ixdanor.ciao.android.utils.common.RandomUtils;
import com.sdk.ssmod.IMSDK;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Add time, rewarded time, ads, the profile server calls and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final List<AdUnit> UNIT = singletonList(new AdUnit("unit-1", "1"));

    @BeforeClass
    public static void startProfileServer() throws Exception {
        // Starts only once per JVM, because AppStart skips the start when its URL property is
        // already set, so all test classes share one server.
        AppStart.startProfileServer();
    }

    @After
    public void disconnect() throws Exception {
        CoreServiceManager.INSTANCE.disconnect(); // the VPN state outlives a test
        // The next test must not start while a stop is still in progress, so this waits for Idle
        // or Stopped.
        waitUntil(() -> asList(IMSDK.VpnState.Idle, IMSDK.VpnState.Stopped).contains(IMSDK.INSTANCE.getVpnState().getValue()));
    }

    /** Add time: connected screen's card -> interstitial -> 30..60 minutes added -> congratulations. */
    @Test
    public void addTimeCardShowsAdThenAddsMinutes() throws Exception {
        // Interstitial only, so no rewarded offer (of this or an older test's activity) adds time.
        MainActivity activity = launchConnected(new AdUnitSet(true, singletonList(new AdUnit("stub-interstitial-1", "1")), null, null));
        // Taken before the tap. uptimeEnd stays still while time merely passes, so the later
        // difference is exactly the time added.
        long before = uptimeEnd();
        content(activity).requireView().findViewById(R.id.cookie_add_time).performClick();
        advance(2100);
        // The report line must name this unit and the add_time_one placement; the fields between
        // them are matched by .*.
        assertTrue(logs("DTAdReport").stream().anyMatch(m -> m.matches("show ad=stub-interstitial-1 .*placement=add_time_one .*")));
        // Example: a dialog saying 45 minutes requires the end to have moved by 2,700,000 ms.
        assertEquals(congratulatedMinutes(activity) * 60_000L, uptimeEnd() - before);
    }

    /** Add time from the notification's add_time_action with no ad: the dialog gives up after 17 s and still adds time. */
    @Test
    public void addTimeWithoutAdTimesOutAfter17Seconds() throws Exception {
        // With the config switched off no ad can load, so the add-time dialog can only end by its
        // timeout.
        MainActivity activity = launchConnected(new AdUnitSet(false, UNIT, UNIT, UNIT));
        long before = uptimeEnd();
        // The notification action goes through the bridge activity. Its forwarded intent is taken
        // from the started activities and handed to the running MainActivity by hand.
        Robolectric.buildActivity(NotificationBridgeActivity.class,
                new Intent(activity, NotificationBridgeActivity.class).setAction("add_time_action")).setup();
        activity.onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 16.9 s and then 0.2 s bracket the 17 s limit: the dialog must still be there just before
        // it and gone just after.
        advance(16_900);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("add_time_new"));
        advance(200);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("add_time_new"));
        assertEquals(congratulatedMinutes(activity) * 60_000L, uptimeEnd() - before);
    }

    /** Rewarded time: after the post-connect interstitial the rewarded offer opens; its ad adds 100 minutes and a toast. */
    @Test
    public void rewardedOfferAfterConnectAddsHundredMinutes() throws Exception {
        MainActivity activity = launchConnected(null);
        // The offer opens only after the post-connect interstitial, so the test polls for it.
        waitUntil(() -> rewardedOffer(activity) != null);
        long before = uptimeEnd();
        rewardedOffer(activity).requireView().findViewById(R.id.dialog_positive).performClick();
        advance(100);
        // Unlike add-time, the rewarded grant is a fixed 100 minutes, that is 6,000,000 ms.
        assertEquals(100 * 60_000L, uptimeEnd() - before);
        assertEquals(activity.getString(R.string.rewarded_time_succeed), ShadowToast.getTextOfLatestToast());
    }

    /** Ads: the server's ad config gives the post-connect interstitial, the connected screen's native ad, load reports. */
    @Test
    public void serverAdConfigDrivesConnectAdsAndReports() throws Exception {
        MainActivity activity = launchConnected(null);
        ViewGroup container = content(activity).requireView().findViewById(R.id.native_ad_container);
        assertTrue(container.getChildCount() == 1 && container.getChildAt(0) instanceof NativeAdView);
        assertTrue(logs("DTAdReport").stream().anyMatch(m -> m.matches("show ad=stub-interstitial-1 .*placement=vpn_connected .*")));
        // A successful load of each format is logged with error code 0, an empty message and
        // load_result=true.
        for (String format : asList("INTERSTITIAL", "NATIVE")) {
            assertTrue(format, logs("DTAnalytics").stream().anyMatch(m -> m.startsWith(
                    "track vpn_ad_load_end {ad_format=" + format + ", error_code=0, error_message=, load_result=true")));
        }
    }

    /** Profile server calls: /ad_config and /hbz reach the profile server with the device's parameters; the answer is read. */
    @Test
    public void profileCallsCarryDeviceParams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Known device values make the query parameters derived from them checkable exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "t4-device");
        // The operator code splits into mcc, its first three digits (310), and mnc, the rest
        // (260), as the expected map below shows.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("310260");
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        com.evvotia.common.userprofile.bean.AdUserProfile profile;
        // The console must be restored in finally, or all later output would go into this buffer.
        System.setOut(new PrintStream(seen, true)); // the profile server logs each request
        try {
            profile = UserProfileRetrofit.INSTANCE.getUserProfile(app, "t4");
            // heartBeat is a suspend function. runBlocking supplies the continuation c and blocks
            // this thread until the call completes.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> UserProfileRetrofit.INSTANCE.heartBeat(app, "t4", c));
        } finally {
            System.setOut(out);
        }
        assertTrue(profile.getAdUnitSet().getSwitch());
        assertEquals("stub-rewarded-1", profile.getAdUnitSet().getRewarded().get(0).getId());
        // lang and rgn come from the JVM's default locale, so the expectation holds in whatever
        // locale the tests run.
        Map<String, String> want = Map.of("cnl", "t4", "did", "t4-device", "pkg", app.getPackageName(), "cv", "1",
                "mcc", "310", "mnc", "260", "lang", Locale.getDefault().getLanguage(), "rgn", Locale.getDefault().getCountry());
        for (String path : asList("/ad_config", "/hbz")) {
            Map<String, String> query = new HashMap<>();
            for (String line : seen.toString().split("\n")) {
                // Only lines for this path that carry cnl=t4 are read; requests from other tests
                // are skipped.
                if (!line.startsWith("[profile-server] GET " + path + " ") || !line.contains("cnl=t4")) continue;
                // A log line splits into prefix, method, path and query, so token 3 is the query.
                // Each pair splits at its first '=', so any later '=' stays in the value. A later
                // line overwrites an earlier one.
                for (String kv : line.trim().split(" ")[3].split("&")) query.put(kv.split("=")[0], kv.substring(kv.indexOf('=') + 1));
            }
            // Extra parameters are allowed; a missing or different wanted parameter fails the
            // comparison.
            query.keySet().retainAll(want.keySet());
            assertEquals(path, want, query);
        }
    }

    /** Ads only for a switched-on config's AdMob units; others fail or stay silent; a loaded ad is cached; a failed interstitial load is retried once. */
    @Test
    public void presenterServesOnlyConfiguredAdMobUnits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Recorder r = new Recorder();
        CiaoAdPresenter off = new CiaoAdPresenter(new AdUnitSet(false, UNIT, UNIT, UNIT), app);
        off.loadAdExceptNative(AdFormat.INTERSTITIAL, r, "t");
        off.loadAdExceptNative(AdFormat.REWARDED, r, "t");
        off.loadNativeAd(r, "t");
        CiaoAdPresenter on = new CiaoAdPresenter(new AdUnitSet(true, singletonList(new AdUnit("", "1")),
                singletonList(new AdUnit("unit-2", "2")), UNIT), app);
        on.loadNativeAd(r, "t"); // not an AdMob unit
        on.showAdExceptNative(AdFormat.REWARDED, "t", r, Robolectric.buildActivity(Activity.class).setup().get()); // not loaded
        on.loadAdExceptNative(AdFormat.REWARDED, r, "t");
        on.loadAdExceptNative(AdFormat.INTERSTITIAL, r, "t"); // blank unit id: fails
        advance(100);
        // The ad from the earlier load is reused, so the listener is answered without another
        // load.
        on.loadAdExceptNative(AdFormat.REWARDED, r, "t"); // cached: answered at once
        // The interstitial's failure is not in the list yet: it reaches the caller only after the
        // retry.
        assertEquals(asList("failed -1 ad not init", "loaded", "loaded"), r.calls);
        assertFalse(off.isLoadedExceptNative(AdFormat.REWARDED) || on.isNativeAdLoaded());
        // No native ad is loaded, so no view can be built and the call returns null.
        assertNull(on.getNativeAdSmallView("t", new FrameLayout(app), r));
        assertTrue(logs("DTAnalytics").stream().anyMatch(m -> m.startsWith(
                "track vpn_ad_load_end {ad_format=INTERSTITIAL, error_code=1, error_message=Invalid ad unit id, load_result=false")));
        // waitUntil moves looper time 50 ms per round, so the 2 s retry delay is reached after
        // about 40 rounds.
        waitUntil(() -> r.calls.size() == 4); // the retry, 2 s later, answers the caller
        assertEquals("failed 1 Invalid ad unit id", r.calls.get(3));
    }

    /** A non-2xx answer is retried up to 3 times; a good one is not. */
    @Test
    public void retryInterceptorRetriesFailedAnswersUpToThreeTimes() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        AtomicInteger failures = new AtomicInteger();
        // Port 0 lets the system choose a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Answers 500 to the first `failures` requests of a case and 200 after that; -1 means
            // no response body.
            exchange.sendResponseHeaders(hits.incrementAndGet() <= failures.get() ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpClientRetryInterceptor()).build();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/hbz").build();
            // Traced: 0 failures gives one request. With 2 failures the third request returns 200.
            // With 9 failures the first try plus 3 retries all fail, and the fourth 500 reaches
            // the caller.
            for (int[] c : new int[][] {{0, 200, 1}, {2, 200, 3}, {9, 500, 4}}) { // failing answers first, last status, requests
                // Reset per case, so hits counts only that case's requests.
                hits.set(0);
                failures.set(c[0]);
                try (Response response = client.newCall(request).execute()) {
                    assertEquals(c[1], response.code());
                }
                assertEquals(c[2], hits.get());
            }
        } finally {
            server.stop(0);
        }
    }

    /** Ads stay fresh for the given hours; add time grants 30 to 60 minutes. */
    @Test
    public void adExpiryAndAddTimeMinutes() {
        long now = System.currentTimeMillis();
        // 59 minutes ago is within one hour; 61 minutes ago is not, but it is within two.
        assertTrue(AdExpirationHandler.INSTANCE.wasLoadTimeLessThanNHoursAgo(1, now - 59 * 60_000));
        assertFalse(AdExpirationHandler.INSTANCE.wasLoadTimeLessThanNHoursAgo(1, now - 61 * 60_000));
        assertTrue(AdExpirationHandler.INSTANCE.wasLoadTimeLessThanNHoursAgo(2, now - 61 * 60_000));
        TreeSet<Integer> minutes = new TreeSet<>();
        // With 2000 draws over 31 values, each value is missed with chance (30/31)^2000, about
        // e^-65, so all of 30 to 60 should appear.
        for (int i = 0; i < 2000; i++) minutes.add(RandomUtils.INSTANCE.generateRandomTime());
        // Size 31, first 30 and last 60 together mean every value in the range came up and none
        // outside it.
        assertEquals(asList(31, 30, 60), asList(minutes.size(), minutes.first(), minutes.last()));
    }

    // ---- helpers

    /** Launches, connects (sleep icon), waits for the connected screen and the post-connect ad's close. units: ad config instead of the server's. */
    private static MainActivity launchConnected(AdUnitSet units) throws Exception {
        // Reuses the @After step, so a VPN left running by an earlier test is stopped first.
        new AdsTest().disconnect();
        CiaoAdPresenterWrapper ads = CiaoAdPresenterWrapper.Companion.getInstance();
        // A fresh Pair object. The wait below compares by reference, so any value the app posts
        // afterwards, even an equal one, marks the config request.
        kotlin.Pair<Boolean, Boolean> before = new kotlin.Pair<>(false, false);
        ads.getOnAdConfigRequestedLiveData().setValue(before);
        MainActivity activity = AppStart.launch();
        // A snapshot of the server-list response; its replacement after reportNetwork shows the
        // fetch has finished.
        Object servers = CoreSDKResponseManager.INSTANCE.getFetchResponseAsLiveData().getValue();
        AppStart.reportNetwork();
        waitUntil(() -> CoreSDKResponseManager.INSTANCE.getFetchResponseAsLiveData().getValue() != servers
                && ads.getOnAdConfigRequestedLiveData().getValue() != before);
        if (units != null) {
            // Swapped in only after the wait, so the presenter built from units is in place before
            // the connect.
            java.lang.reflect.Field presenter = CiaoAdPresenterWrapper.class.getDeclaredField("presenter");
            presenter.setAccessible(true);
            presenter.set(ads, new CiaoAdPresenter(units, activity));
        }
        ShadowVpnService.setPrepareResult(null); // the VPN permission is held
        activity.findViewById(R.id.cookie_top_negative).performClick();
        // The post-connect ad must have closed as well, so each test starts with no ad on screen.
        waitUntil(() -> content(activity) instanceof ConnectedFragment && content(activity).isVisible()
                && Boolean.TRUE.equals(ads.getOnCloseConnectSuccessAdAsLiveData().getValue()));
        return activity;
    }

    private static Fragment content(MainActivity activity) {
        return activity.getMainFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Fragment rewardedOffer(MainActivity activity) {
        return activity.getMainFragment().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RewardedConnectionTimeDialog).findFirst().orElse(null);
    }

    private static int congratulatedMinutes(MainActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("congratulations");
        assertNotNull("no congratulations dialog", dialog);
        String text = ((TextView) dialog.requireView().findViewById(R.id.dialog_content)).getText().toString();
        // Keeps every digit of the text, so "You got 45 minutes" gives 45. A text with other
        // digits would merge them into one number.
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    /** When the uptime runs out (fake clock): moves only when time is added. */
    private static long uptimeEnd() {
        // Remaining time plus now. As the clock runs, remaining falls as fast as now rises. For
        // example, 600,000 ms left at 1,000 ms gives 601,000, and 1 s later 599,000 + 2,000 gives
        // the same.
        return IMSDK.INSTANCE.getUptimeLimit().getOngoing().getRemaining() + SystemClock.elapsedRealtime();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(java.util.stream.Collectors.toList());
    }

    private static void advance(long ms) {
        // Runs every main-looper task due within ms of looper time; background threads are not
        // waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets background threads run (real time) while main-looper time goes on 50 ms a step. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds, which is about 8 s of real sleep and 20 s of looper time before the
        // timeout failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            advance(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Records each callback as a short string in call order, so a test can compare the whole
     * sequence at once.
     */
    private static final class Recorder implements AdLoadListener, AdShowListener {
        final List<String> calls = new ArrayList<>();
        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onFailure(int code, String message) { calls.add("failed " + code + " " + message); }
        @Override public void onAdShown() { calls.add("shown"); }
        @Override public void onAdClosed() { calls.add("closed"); }
        @Override public void onAdFailToShow(int code, String message) { calls.add("failToShow " + code); }
        @Override public void onAdClicked() { calls.add("clicked"); }
    }
}
