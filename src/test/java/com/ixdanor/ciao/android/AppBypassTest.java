/*
 * Robolectric tests of the app bypass screen. Launcher apps are registered with the
 * package-manager shadow, the screen is opened from the slide menu and rows are toggled. The saved
 * package set is then checked both in storage and in the SDK's connect log. The second test calls
 * the settings manager directly to pin down which entries of a list are saved, and that a null
 * list changes nothing.
 */
package com.ixdanor.ciao.android;

import static com.ixdanor.ciao.android.ServerListTest.screen;
import static com.ixdanor.ciao.android.ServerListTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdanor.ciao.android.bean.AppInfo;
import com.ixdanor.ciao.android.fragments.MainFragment;
import com.ixdanor.ciao.android.manager.AppBypassSettingsManager;
import com.ixdanor.ciao.android.manager.CoreServiceManager;
import com.sdk.ssmod.IMSDK;

import java.util.List;
import java.util.Set;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** App bypass: launcher apps listed with toggles, saved when the screen stops, handed to connect. */
@RunWith(RobolectricTestRunner.class)
public class AppBypassTest {
    private static final AppBypassSettingsManager SETTINGS = AppBypassSettingsManager.INSTANCE;

    @BeforeClass
    public static void startProfileServer() throws Exception {
        AppStart.startProfileServer();
    }

    private static void addLauncherApp(String packageName, String label) {
        // A launcher entry that the app finds through a MAIN/LAUNCHER query; nonLocalizedLabel
        // becomes the label the row shows.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /** Opens the screen from the slide menu and waits until the apps are listed. */
    private static RecyclerView open(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.icon_start).performClick();
        RecyclerView menu = activity.findViewById(R.id.slide_menu).findViewById(R.id.recycler);
        // Position 0 of the slide menu opens the bypass screen.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waiting for a Maps row, and not just for the new screen, makes sure the list has been
        // filled.
        waitFor("apps listed", () -> !(screen(activity) instanceof MainFragment)
                && toggle(screen(activity).requireView().findViewById(R.id.recycler), "Maps") != null);
        return screen(activity).requireView().findViewById(R.id.recycler);
    }

    private static CompoundButton toggle(RecyclerView rows, String label) {
        // Only the rows currently laid out are searched, so an app scrolled off screen gives null
        // just as an absent app does.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (label.contentEquals(((TextView) row.findViewById(R.id.app_label)).getText())) return row.findViewById(R.id.app_toggle);
        }
        return null;
    }

    private static void back(MainActivity activity) throws InterruptedException {
        screen(activity).requireView().findViewById(R.id.icon_start).performClick();
        waitFor("main screen", () -> screen(activity) instanceof MainFragment);
    }

    @Test
    public void toggledAppIsSavedOnStopAndBypassedOnConnect() throws Exception {
        // Starts from an empty saved set, since storage outlives earlier tests.
        SETTINGS.syncAppBypassPackageNameSetToLocal(List.of());
        addLauncherApp("org.example.mail", "Mail");
        addLauncherApp("org.example.maps", "Maps");
        MainActivity activity = ServerListTest.launchWithServers();

        CompoundButton mail = toggle(open(activity), "Mail");
        assertFalse(mail.isChecked());
        ((View) mail.getParent()).performClick();  // a tap on the row flips its toggle
        assertTrue(mail.isChecked());
        back(activity);
        // Saving is tied to the screen stopping, so the stored set is polled rather than read
        // once.
        waitFor("saved on stop", () -> SETTINGS.obtainAppBypassPackageNameSetFromLocal().equals(Set.of("org.example.mail")));

        RecyclerView rows = open(activity);
        assertTrue("toggle not restored", toggle(rows, "Mail").isChecked());
        assertFalse(toggle(rows, "Maps").isChecked());
        back(activity);

        // Cleared so that the first IMSDK line afterwards belongs to this connect.
        ShadowLog.clear();
        CoreServiceManager.INSTANCE.connect(null);
        waitFor("connected", () -> IMSDK.INSTANCE.getVpnState().getValue() == IMSDK.VpnState.Connected);
        // The SDK receives the saved set at connect and logs it as the bypass list.
        assertTrue(ShadowLog.getLogsForTag("IMSDK").get(0).msg.endsWith("bypassing [org.example.mail]"));
        ServerListTest.disconnect();
    }

    @Test
    public void onlyToggledAppsAreSavedAndAnUnloadedListKeepsTheSavedSet() {
        AppInfo mail = new AppInfo("org.example.mail");
        mail.setAppBypass(true);
        // Only the entry marked for bypass is kept; Maps, which is unmarked, is dropped.
        SETTINGS.syncAppBypassPackageNameSetToLocal(List.of(mail, new AppInfo("org.example.maps")));
        // A null list, as from a screen whose apps never loaded, leaves the stored set untouched.
        SETTINGS.syncAppBypassPackageNameSetToLocal(null);
        assertEquals(Set.of("org.example.mail"), SETTINGS.obtainAppBypassPackageNameSetFromLocal());
    }
}
