/*
 * Tests the server list screen, the fetch behind it, its encrypted MMKV cache and RegionUtils'
 * names and flags. Each test launches the app disconnected and waits for a fetch triggered by a
 * network report. The system property in SERVERS points the fetch at a file: a JSON file replaces
 * the served list and a path that doesn't exist makes the fetch fail. Tests that set it always
 * clear it in finally. Manager singletons keep their values across tests, so anything a test
 * changes is reset before it ends.
 */
package com.ixdanor.ciao.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdanor.ciao.android.fragments.ServerListFragment;
import com.ixdanor.ciao.android.manager.*;
import com.ixdanor.ciao.android.utils.RegionUtils;
import com.sdk.ssmod.IMSDK;
import com.sdk.ssmod.api.http.beans.FetchResponse;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The server list, its fetch and cache, and the region rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    /**
     * Tests set this to a file path, or to that path plus ".missing" to force a fetch error.
     */
    private static final String SERVERS = "ciao.servers.file";
    private static final CoreSDKResponseManager SDK = CoreSDKResponseManager.INSTANCE;

    @BeforeClass
    public static void startProfileServer() throws Exception {
        AppStart.startProfileServer();
    }

    /** Runs the main looper (background threads get real time) until the condition holds or ~10 s pass. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds, each with 10 ms of real sleep and 50 ms of looper time, which adds
        // up to 20 s of looper time.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One more idle runs main-thread work posted by the last change, such as UI updates from
        // LiveData, before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }

    /** Launches the app disconnected, with the server list fetched as the network report starts it. */
    static MainActivity launchWithServers() throws Exception {
        MainActivity activity = AppStart.launch();
        if (IMSDK.INSTANCE.getVpnState().getValue().getCanStop()) disconnect();
        // The wait compares identity, so any newly posted response ends it.
        FetchResponse before = SDK.getFetchResponseAsLiveData().getValue();
        AppStart.reportNetwork();
        waitFor("server list fetched", () -> SDK.getFetchResponseAsLiveData().getValue() != before);
        return activity;
    }

    static void disconnect() throws InterruptedException {
        CoreServiceManager.INSTANCE.disconnect();
        waitFor("disconnected", () -> IMSDK.INSTANCE.getVpnState().getValue() == IMSDK.VpnState.Stopped);
    }

    static Fragment screen(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        // The primary navigation fragment of the nav host's child manager is the destination
        // currently on screen.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static RecyclerView openedList(MainActivity activity) throws InterruptedException {
        waitFor("server list open", () -> screen(activity) instanceof ServerListFragment);
        RecyclerView rows = screen(activity).requireView().findViewById(R.id.recycler);
        waitFor("rows shown", () -> rows.getChildCount() == 6);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean marked(View row) {
        // A row counts as selected when its region name uses the selected text colour.
        return ((TextView) row.findViewById(R.id.server_region_name)).getCurrentTextColor()
                == row.getContext().getColor(R.color.server_list_item_text_color_selected);
    }

    @Test
    public void serverListShowsZonesAndTappedZoneConnects() throws Exception {
        MainActivity activity = launchWithServers();
        // icon_start opens the slide menu; its row at position 1 opens the server list.
        activity.findViewById(R.id.icon_start).performClick();
        RecyclerView menu = activity.findViewById(R.id.slide_menu).findViewById(R.id.recycler);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView rows = openedList(activity);

        View first = rows.getChildAt(0), us = rows.getChildAt(1);
        // Row 0 is the default entry and is labelled with region_code_default.
        assertEquals(activity.getString(R.string.region_code_default), text(first, R.id.server_country_name));
        assertEquals("United States", text(us, R.id.server_country_name));
        assertEquals("New York", text(us, R.id.server_region_name));
        assertEquals(R.mipmap.region_flag_us, shadowOf(((ImageView) us.findViewById(R.id.server_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(5, ((ImageView) us.findViewById(R.id.server_toggle)).getDrawable().getLevel());

        rows.getChildAt(2).performClick();  // London; the system's VPN permission dialog is answered "allow"
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts the VPN permission activity for a result; answering RESULT_OK lets the
        // connect go ahead.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor("connected to London on the main screen", () -> IMSDK.INSTANCE.getVpnState().getValue() == IMSDK.VpnState.Connected
                && !(screen(activity) instanceof ServerListFragment) && AppStart.visibleTexts().contains("United Kingdom"));

        String stored = MMKVManager.Companion.getInstance(activity).decode(true, "key_id_selected_as_store_data", "");
        // The selected id is stored encoded: the stored value is non-empty and doesn't contain the
        // raw id "gb-lon".
        assertFalse("kept in plain text: " + stored, stored.isEmpty() || stored.contains("gb-lon"));
        Method restore = ServerRegionManager.class.getDeclaredMethod("obtainIdSelectedFromLocal");
        restore.setAccessible(true);
        // The private restore method is called by reflection and decodes the stored value back to
        // "gb-lon".
        assertEquals("gb-lon", restore.invoke(ServerRegionManager.INSTANCE));

        // Reopening the list from the card must mark only the connected zone.
        activity.findViewById(R.id.cookie_server_card).performClick();
        rows = openedList(activity);
        assertTrue("London not marked", marked(rows.getChildAt(2)));
        assertFalse(marked(rows.getChildAt(0)) || marked(rows.getChildAt(1)));
        disconnect();
    }

    @Test
    public void refreshToastsSuccessErrorAndGeoRestriction() throws Exception {
        MainActivity activity = launchWithServers();
        activity.findViewById(R.id.cookie_server_parent).performClick();
        openedList(activity);
        ServerListFragment list = (ServerListFragment) screen(activity);
        View refresh = list.requireView().findViewById(R.id.icon_end);

        refresh.performClick();
        // The start toast is shown synchronously on click; the success toast arrives after the
        // fetch.
        assertEquals(activity.getString(R.string.refresh_start), ShadowToast.getTextOfLatestToast());
        waitFor("success toast", () -> ShadowToast.showedToast(activity.getString(R.string.refresh_success)));

        File file = File.createTempFile("servers", ".json");
        try {
            // A path that doesn't exist makes the refresh fail and show the error toast.
            System.setProperty(SERVERS, file.getPath() + ".missing");
            refresh.performClick();
            waitFor("error toast", () -> ShadowToast.showedToast(activity.getString(R.string.refresh_error)));

            // A response that only reports geoRestricted must show the legal dialog, end the
            // refreshing state and leave the six-entry list unchanged.
            Files.writeString(file.toPath(), "{\"geoRestricted\": true}");
            System.setProperty(SERVERS, file.getPath());
            refresh.performClick();
            waitFor("geo-restricted dialog", () -> list.getChildFragmentManager().findFragmentByTag("dialog_not_support_for_legal") != null);
            assertEquals(true, SDK.getGeoRestrictedLiveData().getValue());
            assertEquals(false, SDK.getFetchResponseRefreshingAsLiveData().getValue());
            assertEquals("list kept", 6, ServerRegionManager.INSTANCE.getServerZoneListAsLiveData().getValue().size());
        } finally {
            System.clearProperty(SERVERS);
            file.delete();
            // Process state: later main screens (other tests) would show the dialog.
            ((MutableLiveData<Boolean>) SDK.getGeoRestrictedLiveData()).setValue(false);
            MMKVManager.Companion.getInstance(RuntimeEnvironment.getApplication()).encode(false, "key_is_geo_restricted", false);
        }
    }

    @Test
    public void fetchedListIsStoredEncryptedAndRestoredWhenFetchFails() throws Exception {
        File file = File.createTempFile("servers", ".json");
        // A one-zone list, so it is easy to tell whether the list came from this file or from the
        // cache.
        Files.writeString(file.toPath(), "{\"serverZones\": [{\"id\": \"fr-par\", \"country\": \"FR\", \"city\": \"Paris\"}]}");
        System.setProperty(SERVERS, file.getPath());
        MMKVManager store = MMKVManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        String key = "key_fetch_response_as_store_data";
        // The stored copy is emptied first, so the wait below passes only on a new write.
        store.encode(true, key, "");
        try {
            launchWithServers();
            waitFor("stored", () -> store.decode(true, key, "").length() > 0);
            // The stored text doesn't contain "Paris", so the response is not kept in plain text.
            assertFalse(store.decode(true, key, "").contains("Paris"));
            List<FetchResponse.ServerZone> zones = ServerRegionManager.INSTANCE.getServerZoneListAsLiveData().getValue();
            // The zone list puts a default entry with id "" before the fetched zones.
            assertEquals("default entry first", "", zones.get(0).getId());
            assertEquals("fr-par", zones.get(1).getId());

            // Next start: nothing is posted before its fetch; the fetch fails, so the list comes from the store.
            System.setProperty(SERVERS, file.getPath() + ".missing");
            FetchResponse fetched = SDK.getFetchResponseAsLiveData().getValue();
            // Setting up the network observer again stands for the next app start; the assertSame
            // check shows it posts nothing until the network is reported.
            SDK.initNetworkObserver();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame("posted before its fetch", fetched, SDK.getFetchResponseAsLiveData().getValue());
            AppStart.reportNetwork();
            waitFor("restored", () -> SDK.getFetchResponseAsLiveData().getValue() != fetched);
            // The fetch fails, so the response is restored from the store; it holds only the
            // fetched zone, without the default entry.
            assertEquals("Paris", SDK.getFetchResponseAsLiveData().getValue().getServerZones().get(0).getCity());
        } finally {
            System.clearProperty(SERVERS);
            file.delete();
        }
    }

    @Test
    public void regionNamesAndFlags() {
        Context c = RuntimeEnvironment.getApplication();
        RegionUtils r = RegionUtils.INSTANCE;
        // An empty code gives the unknown label, and the REGION_CODE_DEFAULT keys give the default
        // texts. "de" in lower case still resolves to a country name.
        assertEquals(c.getString(R.string.region_code_unknown), r.getRegionName(c, ""));
        assertEquals(c.getString(R.string.region_code_default), r.getRegionName(c, "REGION_CODE_DEFAULT"));
        assertEquals("Germany", r.getRegionName(c, "de"));
        assertEquals(c.getString(R.string.region_code_unknown_desc), r.getRegionDesc(c, ""));
        assertEquals(c.getString(R.string.region_code_default_desc), r.getRegionDesc(c, "REGION_CODE_DEFAULT_DESC"));
        assertEquals(R.mipmap.region_flag_jp, r.getRegionFlagImageResource(c, "JP"));
        // An unknown code and an empty code both fall back to the default flag.
        assertEquals(R.mipmap.region_flag_default, r.getRegionFlagImageResource(c, "ZZ"));
        assertEquals(R.mipmap.region_flag_default, r.getRegionFlagImageResource(c, ""));
    }
}
