/*
 * Robolectric tests launch MainActivity and check the screen it settles on, then launch it with
 * the connect_vpn action and recreate it. Before recreating, the second test records three things:
 * the splash fragments, the timer threads the add-time dialog starts and the observer count of the
 * SDK's VPN-state LiveData. Afterwards it compares each, so a recreation that handled the launch
 * again or left the old instance registered changes a count.
 */
package com.ixdanor.ciao.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.ixdanor.ciao.android.fragments.DisconnectFragment;
import com.ixdanor.ciao.android.fragments.MainFragment;
import com.sdk.ssmod.IMSDK;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts from the launcher, the splash closes and the main screen shows the disconnected state; a recreation starts nothing twice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit runs this once, before any test of the class, hence static.
     */
    @BeforeClass
    public static void startProfileServer() throws Exception {
        AppStart.startProfileServer();
    }

    @Test
    public void startsToDisconnectedMainScreen() throws Exception {
        MainActivity activity = AppStart.launch();

        assertNull("splash still open", activity.getSupportFragmentManager().findFragmentByTag("splash"));
        MainFragment main = activity.getMainFragment();
        assertNotNull("no main screen", main);
        assertTrue(main.isVisible());
        Fragment content = main.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue("main screen shows " + content, content instanceof DisconnectFragment && content.isVisible());
        // A disconnected VPN must not report that it can stop; a state LiveData with no value yet
        // makes this throw NullPointerException.
        assertFalse(IMSDK.INSTANCE.getVpnState().getValue().getCanStop());
        assertTrue("app bar title missing: " + AppStart.visibleTexts(),
                AppStart.visibleTexts().contains(activity.getString(R.string.app_name)));
    }

    /** Recreated (a rotation), MainActivity keeps its restored splash and dialog, does not handle its launch action again, and lets the old instance go. */
    @Test
    public void recreationHandlesTheLaunchOnceAndReleasesTheOldActivity() throws Exception {
        // Runs ProcessLifecycleOwner's initializer by hand, so the process lifecycle is set up
        // before the activity is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("connect_vpn");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fromNotification).setup();
        assertNotNull("no VPN permission request", shadowOf(controller.get()).getNextStartedActivityForResult());
        // Taken before addTime, so only threads started after it count as the dialog's timers.
        Set<Thread> before = ConnectTest.timerThreads();
        controller.get().addTime();
        // Runs the main-thread work addTime posted, so its dialog and timers exist before they are
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Set<Thread> timers = ConnectTest.timersStartedSince(before);
        int observers = observers(IMSDK.INSTANCE.getVpnState());
        long splashes = splashes(controller.get()); // the notification's launch closes it

        MainActivity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(splashes, splashes(recreated));
        assertNotNull(recreated.getSupportFragmentManager().findFragmentByTag("add_time_new"));
        assertNull("connect asked again", shadowOf(recreated).getNextStartedActivityForResult());
        // Equal counts mean the old instance's observers went as the new one's came.
        assertEquals("the old activity still observes the VPN", observers, observers(IMSDK.INSTANCE.getVpnState()));
        ConnectTest.assertEnded(timers); // the old add-time dialog's
        controller.pause().stop().destroy();
    }

    /**
     * Counts fragments tagged splash; a second one after recreation would mean the launch added a
     * splash over the restored one.
     */
    private static long splashes(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> "splash".equals(f.getTag())).count();
    }

    /**
     * Reads LiveData's private mObservers map, counting every observer, active or not; if androidx
     * renames the field, getDeclaredField throws NoSuchFieldException.
     */
    private static int observers(LiveData<?> data) throws Exception {
        Field field = LiveData.class.getDeclaredField("mObservers");
        field.setAccessible(true);
        return ((SafeIterableMap<?, ?>) field.get(data)).size();
    }
}
