/*
 * Drives the add-device activity under Robolectric and checks the Wi-Fi password page it shows.
 * The tests cover the labels, the saved password of the connected network, the show/hide toggle,
 * Next, the location prompt, Wi-Fi state broadcasts, back navigation, and the lifetime of the link
 * handle and device observer. Each test sets the connection on the shadowed WifiManager and may
 * save a password before launching, then reads views and the activity's getters. Flow flags are
 * static, so resetFlow clears them after every test.
 */
package com.galsaza.view.pagesmsccontent.easylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.Orbitsound.R;
import com.galsaza.app.WAApplication;
import com.galsaza.store.PasswordStore;
import com.galsaza.view.pagesmsccontent.easylink.LinkDeviceAddActivity.STEPLINK;
import com.galsaza.view.pagesmsccontent.easylink.mz_easylink.password.WifiPasswordFragment;

import config.AppConfig;
import java.util.Observable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.teleal.cling.android.DeviceObservable;

@RunWith(RobolectricTestRunner.class)
public class WifiPasswordPageTest {

    /**
     * Runs after every test, pass or fail, so flags set by the back test can't change the back
     * path of tests that run after it.
     */
    @After
    public void resetFlow() {
        LinkDeviceAddActivity.fromDeviceSearch = false;
        LinkDeviceAddActivity.fromDeviceMode = false;
        AppConfig.use2p4gStep = false;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void connectTo(String ssid, String savedPassword) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Set on the application's WifiManager, so this becomes the connection the page sees on
        // its next read.
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        if (savedPassword != null) {
            // Saved under the quoted name, because the page looks the password up by the SSID with
            // its quotes while the label shows it bare. Saving under plain Home would leave the
            // field empty.
            new PasswordStore(app()).savePassword("\"" + ssid + "\"", savedPassword);
        }
    }

    /** Starts the app as the launcher does, through its launcher intent. */
    private static ActivityController<LinkDeviceAddActivity> launch() {
        // Resolving the launcher intent also checks that the manifest makes this activity the
        // entry point. setup() then takes it through create, start and resume, so the page is laid
        // out.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LinkDeviceAddActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LinkDeviceAddActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertNetwork(Activity activity, String name, String password) {
        assertEquals("Wi-Fi: " + name, text(activity, R.id.vtxt_wifi_name));
        EditText edit = activity.findViewById(R.id.edit_router_pwd);
        assertEquals(password, edit.getText().toString());
        // The page must leave the cursor after the last character, which is 0 for an empty
        // password.
        assertEquals(password.length(), edit.getSelectionEnd());
    }

    @Test
    public void openShowsThePageWithTheNetworkAndItsSavedPassword() {
        connectTo("Home", "secret");
        LinkDeviceAddActivity activity = launch().get();
        assertEquals("Wi-Fi Setup", text(activity, R.id.vtxt_title));
        assertEquals("Step 1 - Enter WiFi password", text(activity, R.id.tip2));
        assertNotNull(((ImageView) activity.findViewById(R.id.vimg1)).getDrawable());
        assertNetwork(activity, "Home", "secret");
        assertEquals("Enter Wi-Fi password", ((EditText) activity.findViewById(R.id.edit_router_pwd)).getHint().toString());
        assertTrue(text(activity, R.id.vwarningHint).startsWith("PLEASE NOTE:"));
        assertEquals("Next", text(activity, R.id.vtxt_connect));
    }

    @Test
    public void toggleShowsAndHidesThePassword() {
        // No network is set here; the toggle works without one.
        LinkDeviceAddActivity activity = launch().get();
        EditText edit = activity.findViewById(R.id.edit_router_pwd);
        edit.setText("abc");
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.findViewById(R.id.pwd_shower).performClick();
        assertFalse(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Lifting the mask must still leave the cursor after the three typed characters.
        assertEquals(3, edit.getSelectionEnd());
        activity.findViewById(R.id.pwd_shower).performClick();
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** The keyboard bound to the focused field, as on a phone; Robolectric's never is. */
    @Implements(InputMethodManager.class)
    public static class BoundInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        protected boolean isActive() {
            // Reports a bound keyboard for every query, which the Next test needs to see the page
            // hide it.
            return true;
        }
    }

    @Test
    @Config(shadows = BoundInputMethodManager.class)
    public void nextHidesKeyboardSavesPasswordAndGoesToWps() {
        connectTo("Home", null);
        LinkDeviceAddActivity activity = launch().get();
        EditText edit = activity.findViewById(R.id.edit_router_pwd);
        edit.setText("pw1");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the check below proves Next hid it, not that it never
        // appeared.
        imm.showSoftInput(edit, 0);
        activity.findViewById(R.id.vtxt_connect).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // Keyed by the quoted SSID, the form the page saves under.
        assertEquals("pw1", new PasswordStore(activity).getPassword("\"Home\""));
        assertEquals("pw1", activity.getWifiPassword());
        assertEquals(STEPLINK.LINK_STEP_WPS, activity.getCurrentStep());
    }

    @Test
    public void locationOffShowsGpsPromptUntilResumedWithLocationOn() {
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Turned off before launch, since the page checks location when it is shown.
        shadowOf(location).setLocationEnabled(false);
        ActivityController<LinkDeviceAddActivity> controller = launch();
        Activity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_gps).getVisibility());
        // The selection area stays laid out but hidden while the prompt is up.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_select).getVisibility());
        activity.findViewById(R.id.btn_gps).performClick();
        // Robolectric records the started intent instead of opening settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(location).setLocationEnabled(true);
        // The page checks location again on resume, as after returning from settings; the pause is
        // needed so that resume runs again.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_gps).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select).getVisibility());
    }

    @Test
    public void wifiOffDisablesNextAndWifiOnRereadsTheNetwork() {
        connectTo("Home", null);
        LinkDeviceAddActivity activity = launch().get();
        View next = activity.findViewById(R.id.vtxt_connect);
        sendWifiState(WifiManager.WIFI_STATE_DISABLED);
        assertFalse(next.isEnabled());
        // A different network with a saved password is set while Wi-Fi is off, so the enabled
        // broadcast must make the page read both again.
        connectTo("Work", "pw2");
        sendWifiState(WifiManager.WIFI_STATE_ENABLED);
        assertTrue(next.isEnabled());
        assertNetwork(activity, "Work", "pw2");
    }

    private static void sendWifiState(int state) {
        // Robolectric delivers the broadcast through the main looper, so idling it runs the page's
        // receiver before the test asserts.
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backGoesToSearchThenModeThen2p4gElseCloses() {
        LinkDeviceAddActivity activity = launch().get();
        // The flags are set after launch, so the page must read them on each back press, not at
        // creation.
        LinkDeviceAddActivity.fromDeviceSearch = true;
        LinkDeviceAddActivity.fromDeviceMode = true;
        AppConfig.use2p4gStep = true;
        // Search outranks mode, and mode outranks 2.4 GHz: with all three set, back goes to the
        // search step, and clearing one flag at a time walks down that order.
        assertEquals(STEPLINK.LINK_DEVICES_SEARCH, back(activity));
        LinkDeviceAddActivity.fromDeviceSearch = false;
        assertEquals(STEPLINK.LINK_DEVICE_MODE, back(activity));
        LinkDeviceAddActivity.fromDeviceMode = false;
        assertEquals(STEPLINK.LINK_2P4G, back(activity));
        AppConfig.use2p4gStep = false;
        assertFalse(activity.isFinishing());
        // With no flag set, back finishes the activity instead of changing the step.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    private static STEPLINK back(LinkDeviceAddActivity activity) {
        // The activity hands the press to the page's goBackStep.
        activity.onBackPressed();
        return activity.getCurrentStep();
    }

    @Test
    public void selectingThePageAgainRereadsTheNetwork() {
        connectTo("Home", null);
        LinkDeviceAddActivity activity = launch().get();
        connectTo("Work", "pw2");
        // Going back to the password step calls the page's onSelected, which reads the connection
        // again without a relaunch.
        activity.goToStep(STEPLINK.LINK_STEP_INPUT_PWD);
        assertNetwork(activity, "Work", "pw2");
    }

    @Test
    public void linkHandleAndDeviceObserverLiveFromCreateToDestroy() {
        // getInstance gives one shared observable that may already have observers, so counts are
        // compared with this baseline.
        Observable devices = DeviceObservable.getInstance();
        int observers = devices.countObservers();
        ActivityController<LinkDeviceAddActivity> controller = launch();
        // By the end of setup the page holds a link handle in a static field and has added exactly
        // one observer.
        assertNotNull(WifiPasswordFragment.smartLinker);
        assertEquals(observers + 1, devices.countObservers());
        // Destroying must release the handle, clear the field and remove the observer, or both
        // would outlive the page.
        controller.destroy();
        assertNull(WifiPasswordFragment.smartLinker);
        assertEquals(observers, devices.countObservers());
    }

    @Test
    public void unquotedSsidStaysAndUnsavedOrEmptyPasswordsDiffer() {
        // Only a string that both starts and ends with a quote changes; the unknown SSID
        // placeholder passes through as it is.
        assertEquals("<unknown ssid>", WAApplication.instance.formatSsid("<unknown ssid>"));
        PasswordStore store = new PasswordStore(app());
        // An SSID never saved gives null, but one saved with an empty password gives an empty
        // string, so the two can be told apart.
        assertNull(store.getPassword("\"Open\""));
        store.savePassword("\"Open\"", "");
        assertEquals("", store.getPassword("\"Open\""));
    }
}
