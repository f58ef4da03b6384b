/*
 * Launches MainActivity before each test and drives the slide menu by adapter position: 0 app
 * bypass, 1 server list, 2 privacy, 3 terms, 4 FAQ, 5 feedback. Navigation is settled with 500 ms
 * of main-looper time after each tap. Whether debug logging is on is found by logging a probe
 * through LogUtils and looking for it in ShadowLog. The last test connects through
 * CoreServiceManager, using NotificationTest's networkAvailable and waitForState.
 */
package com.ixdanor.ciao.android;

import static com.ixdanor.ciao.android.NotificationTest.networkAvailable;
import static com.ixdanor.ciao.android.NotificationTest.waitForState;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdanor.ciao.android.fragments.*;
import com.ixdanor.ciao.android.manager.CoreServiceManager;
import com.ixdanor.ciao.android.utils.common.LogUtils;
import com.sdk.ssmod.IMSDK;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** FAQ, privacy/terms, feedback, debug logging and the slide menu's targets. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {
    private MainActivity activity;

    @BeforeClass
    public static void startProfileServer() throws Exception {
        AppStart.startProfileServer();
    }

    @Before
    public void setUp() throws Exception {
        // LogUtils.INSTANCE keeps its debug flag between tests, so it is switched off before each
        // launch.
        LogUtils.INSTANCE.setDebug(false);
        activity = AppStart.launch();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The nav host's current screen. */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps slide menu row [position] (menu ids follow list order). */
    private void tapMenu(int position) {
        RecyclerView menu = activity.getMainFragment().requireView().findViewById(R.id.slide_menu).findViewById(R.id.recycler);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 500 ms of looper time lets the navigation transaction settle before the screen is
        // checked.
        idle(500);
    }

    /** Back with the app bar's start icon. */
    private void tapBack() {
        current().requireView().findViewById(R.id.icon_start).performClick();
        idle(500);
        // Every back tap must return to MainFragment.
        assertTrue(current() instanceof MainFragment);
    }

    private static boolean logged(String tag, String msg) {
        // Only an exact message under this tag counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.equals(msg)) return true;
        return false;
    }

    private static boolean debugOn() {
        // The probe reaches the log only while debug is on. Logs accumulate within a test, so the
        // checks run in the order false, false, true.
        LogUtils.INSTANCE.d("SlideMenuTest", "probe");
        return logged("SlideMenuTest", "probe");
    }

    private void tapIcon(int times, long gapMs) {
        View icon = activity.getMainFragment().requireView().findViewById(R.id.icon);
        for (int i = 0; i < times; i++) {
            icon.performClick();
            // Each gap is looper time, which is what the tap window is measured against.
            idle(gapMs);
        }
    }

    /** FAQ: the first answer shows; a tap on a row shows or hides its answer, turning its arrow. */
    @Test
    public void faqShowsQuestionsAndTogglesAnswers() {
        // Position 4 is the FAQ.
        tapMenu(4);
        assertTrue(current() instanceof FaqFragment);
        assertTrue(AppStart.visibleTexts().contains(activity.getString(R.string.slide_menu_item_faq)));
        RecyclerView list = current().requireView().findViewById(R.id.recycler);
        assertEquals(activity.getResources().getStringArray(R.array.question).length, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.faq_answer).getVisibility());
        String answer = activity.getResources().getStringArray(R.array.answer)[1];
        // Row 1 starts hidden; a tap shows it and the next tap hides it again. The arrow is at 180
        // degrees when shown and 0 when hidden, and the view holder is looked up again each round
        // after the idle.
        for (int visibility : new int[] {View.GONE, View.VISIBLE, View.GONE}) {
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            TextView shown = row.findViewById(R.id.faq_answer);
            assertEquals(answer, shown.getText().toString());
            assertEquals(visibility, shown.getVisibility());
            assertEquals(visibility == View.VISIBLE ? 180f : 0f, row.findViewById(R.id.faq_director).getRotation(), 0.01f);
            row.performClick();
            idle(500);
        }
        tapBack();
    }

    /** Privacy and terms open the web view with the page's title and its page. */
    @Test
    public void privacyAndTermsOpenWebViewWithTitle() {
        // Each case gives the menu position, the "type" argument, the title string and the URL the
        // web view loads.
        Object[][] cases = {
                {2, "privacy", R.string.slide_menu_item_privacy, "https://app.example/privacy-policy"},
                {3, "terms", R.string.slide_menu_item_terms, "https://app.example/terms-of-service"}};
        for (Object[] c : cases) {
            tapMenu((Integer) c[0]);
            assertTrue(current() instanceof WebViewFragment);
            assertEquals(c[1], current().requireArguments().getString("type"));
            assertTrue(AppStart.visibleTexts().contains(activity.getString((Integer) c[2])));
            assertEquals(c[3], shadowOf((WebView) current().requireView().findViewById(R.id.web_view)).getLastLoadedUrl());
            tapBack();
        }
    }

    /** Feedback only logs while no mail app resolves, then starts the mailto intent. */
    @Test
    public void feedbackOpensMailAppOrLogs() {
        // Debug is on only for this tap so the "no email apps" line is logged; ShadowLog keeps it
        // after debug is switched off.
        LogUtils.INSTANCE.setDebug(true);
        tapMenu(5);
        LogUtils.INSTANCE.setDebug(false);
        // With no mail app installed, nothing is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(logged("SlideMenuAdapter", "there's no email apps installed on this device"));

        // Registers an activity with a SENDTO mailto filter in the default category, so the mail
        // intent now resolves.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        tapMenu(5);
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.feedback_email_subject, activity.getString(R.string.app_name)),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Starting the mail app leaves the main screen in place.
        assertTrue(current() instanceof MainFragment);
    }

    /** Debug logging: 17 taps on the slide menu's icon within 3 s turn debug logging on; 16, or 17 slower ones, don't. */
    @Test
    public void seventeenQuickIconTapsTurnDebugOn() {
        // 3 s of idle before each batch moves earlier taps out of the window.
        idle(3000);
        // 16 taps 100 ms apart span 1.5 s, inside the window but one tap short of 17.
        tapIcon(16, 100);
        assertFalse("16 taps turned debug on", debugOn());
        idle(3000);
        tapIcon(17, 200); // the 16th tap comes 3 s after the first: a new window
        assertFalse("slow taps turned debug on", debugOn());
        idle(3000);
        // 17 taps 100 ms apart span 1.6 s, inside one 3 s window.
        tapIcon(17, 100);
        assertTrue("17 quick taps left debug off", debugOn());
        // Switched back off so the setting doesn't outlast this test.
        LogUtils.INSTANCE.setDebug(false);
    }

    /** Menu ids 0 and 1 open app bypass and the server list; while connecting the server list stays shut (toast). */
    @Test
    public void menuIdsOpenTheirScreens() throws Exception {
        tapMenu(0);
        assertTrue(current() instanceof AppByPassFragment);
        tapBack();
        tapMenu(1);
        assertTrue(current() instanceof ServerListFragment);
        tapBack();

        // The server list is fetched before connecting, as connect needs it.
        networkAvailable();
        CoreServiceManager.INSTANCE.connect(null);
        waitForState(IMSDK.VpnState.Connecting);
        // While connecting, the server list row keeps the main screen and shows a toast instead.
        tapMenu(1);
        assertTrue(current() instanceof MainFragment);
        assertEquals(activity.getString(R.string.toast_for_connecting_to_server_list), ShadowToast.getTextOfLatestToast());
        // Leaves the VPN stopped for the next test.
        CoreServiceManager.INSTANCE.disconnect();
        waitForState(IMSDK.VpnState.Stopped);
    }
}
