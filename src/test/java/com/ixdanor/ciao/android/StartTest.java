package com.ixdanor.ciao.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.ixdanor.ciao.android.fragments.DisconnectFragment;
import com.ixdanor.ciao.android.fragments.MainFragment;
import com.sdk.ssmod.IMSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from the launcher, the splash closes and the main screen shows the disconnected state. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        assertFalse(IMSDK.INSTANCE.getVpnState().getValue().getCanStop());
        assertTrue("app bar title missing: " + AppStart.visibleTexts(),
                AppStart.visibleTexts().contains(activity.getString(R.string.app_name)));
    }
}
