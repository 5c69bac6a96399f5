/*
 * Hosts one WifiPasswordFragment and tracks the current step of the add-device flow and the
 * password the page hands over. The page moves the flow with goToStep. Returning to the password
 * step makes the page read the connection again, and every back key press is passed to the page,
 * which picks the next step or closes.
 */
package com.galsaza.view.pagesmsccontent.easylink;

import android.app.Activity;
import android.os.Bundle;

import com.galsaza.view.pagesmsccontent.easylink.mz_easylink.password.WifiPasswordFragment;

/**
 * The add-device flow. It shows the Wi-Fi password page, the only step whose page this app holds.
 */
public class LinkDeviceAddActivity extends Activity {
    /**
     * Static, so they keep their values past this activity until something resets them; the page
     * reads them when going back.
     */
    public static boolean fromDeviceSearch = false;
    public static boolean fromDeviceMode = false;

    public enum STEPLINK {
        LINK_2P4G, LINK_DEVICE_MODE, LINK_DEVICES_SEARCH, LINK_STEP_INPUT_PWD, LINK_STEP_WPS
    }

    private STEPLINK currentStep = STEPLINK.LINK_STEP_INPUT_PWD;
    private String wifiPassword = null;
    private WifiPasswordFragment passwordPage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordPage = new WifiPasswordFragment();
        // Added to the window's content view; goToStep and onBackPressed rely on passwordPage
        // being set here.
        getFragmentManager().beginTransaction().add(android.R.id.content, passwordPage).commit();
    }

    /** Keeps the router password for the next step. */
    public void setWifiPassword(String pwd) {
        wifiPassword = pwd;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public STEPLINK getCurrentStep() {
        return currentStep;
    }

    /** Moves the flow to that step; back on the Wi-Fi page's own step, the page reads the network again. */
    public void goToStep(STEPLINK step) {
        currentStep = step;
        if (step == STEPLINK.LINK_STEP_INPUT_PWD) {
            passwordPage.onSelected();
        }
    }

    /** The back key goes to the page's goBackStep. */
    @Override
    public void onBackPressed() {
        passwordPage.goBackStep();
    }
}
