/*
 * Shows the router-password step of the device setup flow. It reads the phone's current Wi-Fi SSID
 * and prefills any password saved for it. The next button stores the typed password, hands it to
 * LinkDeviceAddActivity and moves to the WPS step. onCreateView inflates the layout once, then
 * runs initViews, bindListeners and applyStyles in that order, so later steps replace the title
 * and hint set by the first. A receiver registered from onResume to onPause turns the next button
 * on or off as Wi-Fi changes, and a location check swaps a GPS prompt for the input area.
 */
package com.galsaza.view.pagesmsccontent.easylink.mz_easylink.password;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidwiimusdk.library.smartlinkver2.SmartLinker;
import com.skin.SkinResources;
import com.galsaza.Orbitsound.R;
import com.galsaza.store.PasswordStore;
import com.galsaza.app.WAApplication;
import com.galsaza.utils.ViewUtils;
import com.galsaza.utils.WifiUtils;
import com.galsaza.view.alarm.text.PasswordTransformation;
import com.galsaza.view.pagesmsccontent.easylink.LinkDeviceAddActivity;
import com.galsaza.view.pagesmsccontent.easylink.mz_easylink.BaseLinkFragment;

import org.teleal.cling.android.DeviceObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * Router password input page
 */
public class WifiPasswordFragment extends BaseLinkFragment implements Observer {
    /**
     * Static, so one instance outlives any single fragment; initViews releases an existing one
     * before creating a new one, and onDestroy releases it and clears the reference.
     */
    public static SmartLinker smartLinker = null;
    private View rootView = null;
    private TextView wifiNameView = null;
    private TextView warningView = null;
    private TextView tipView = null;
    private TextView connectView = null;
    private EditText pwdEdit = null;
    private TextView hintText = null;
    private ToggleButton pwdShower = null;
    private AnimationDrawable loadingAnimation = null;
    /**
     * Raw SSID from WifiInfo, used as the key for the saved password; while it is null nothing is
     * prefilled or saved.
     */
    private String ssid = null;
    private IntentFilter wifiStateFilter;
    private View lineView1;
    private View lineView2;
    private PasswordStore passwordStore = null;
    private View gpsLayout;
    private View selectLayout;
    private Button gpsButton;
    private TextView gpsHintView;

    /**
     * Taken from the application instance when the fragment is constructed, so it does not need
     * the fragment to be attached.
     */
    Resources resources = WAApplication.instance.getResources();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiStateFilter = new IntentFilter();
        wifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Removed again in onDestroy; update ignores every notification, so the registration
        // changes nothing on this page.
        DeviceObservable.getInstance().addObserver(this);
        passwordStore = new PasswordStore(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Wi-Fi state changes are sticky broadcasts, so on
        // register the receiver gets the current state at once and refreshes the button and SSID.
        getActivity().registerReceiver(wifiStateReceiver, wifiStateFilter);
        // Rechecked on each resume, so returning from the location settings screen shows the input
        // area once location is on.
        updateGpsVisibility();
    }

    /**
     * Shows either the GPS prompt or the selection layout, never both, and returns whether
     * location is on; the null checks skip layouts that were not found in the inflated view.
     */
    private boolean updateGpsVisibility() {
        boolean locationEnabled = isLocationEnabled(getActivity());
        if (locationEnabled) {
            if (gpsLayout != null) {
                gpsLayout.setVisibility(View.INVISIBLE);
            }
            if (selectLayout != null) {
                selectLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (gpsLayout != null) {
                gpsLayout.setVisibility(View.VISIBLE);
            }
            if (selectLayout != null) {
                selectLayout.setVisibility(View.INVISIBLE);
            }
        }
        return locationEnabled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must follow the register in onResume, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(wifiStateReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept in a field, so the same tree comes back when the
        // view is recreated, but the setup steps below still rerun each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_link_input_pwd_orbitsound, null);
        }
        initViews();
        bindListeners();
        applyStyles();
        initPageView(rootView);
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initViews() {

        pwdShower = (ToggleButton) rootView.findViewById(R.id.pwd_shower);
        wifiNameView = (TextView) rootView.findViewById(R.id.vtxt_wifi_name);
        warningView = (TextView) rootView.findViewById(R.id.vwarningHint);
        pwdEdit = (EditText) rootView.findViewById(R.id.edit_router_pwd);
        connectView = (TextView) rootView.findViewById(R.id.vtxt_connect);
        connectView.setVisibility(View.VISIBLE);
        selectLayout = rootView.findViewById(R.id.ll_select);
        gpsLayout = rootView.findViewById(R.id.rl_gps);
        gpsButton = (Button) rootView.findViewById(R.id.btn_gps);
        gpsHintView = (TextView) rootView.findViewById(R.id.tv_gps_hint);
        tipView = (TextView) rootView.findViewById(R.id.tip2);
        tipView.setText(SkinResources.getString("Step 1 - Enter WiFi password"));
        lineView1 = rootView.findViewById(R.id.line1);
        lineView2 = rootView.findViewById(R.id.line2);
        connectView.setText(SkinResources.getString("adddevice_Next"));
        if (gpsButton != null)
            gpsButton.setText(SkinResources.getString("adddevice_Settings"));
        if (gpsHintView != null)
            gpsHintView.setText(SkinResources.getString("adddevice_Please_turn_on_GPS_in_your_phone_settings_first__then_return_to_this_app_"));
        SpannableString ss = new SpannableString(SkinResources.getString("adddevice_Please_enter_Wi_Fi_password"));// 定义hint的值
        // Shrinks the hint to 13 dip across the whole string; the true flag makes the size
        // dip-based.
        ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwdEdit.setHint(new SpannedString(ss));
        warningView.setText(SkinResources.getString("PLEASE NOTE:\n\nIf your router supports both 5GHz and 2.4GHz, ensure your device is connected via the 2.4GHz band in order to set up your speaker."));

        // applyDrawables runs later in onCreateView and replaces this title with its own.
        setTitle(rootView, SkinResources.getString("adddevice_Wi_Fi_Info").toUpperCase());
        showBackButton(rootView, false);
        showConnectionStatus(rootView, true);
        // Releases a SmartLinker left from an earlier view creation before replacing the static
        // reference.
        if (smartLinker != null) {
            smartLinker.release();
            smartLinker = null;
        }
        smartLinker = new SmartLinker(getActivity());
        // Needs pwdEdit and wifiNameView, which are looked up above.
        refreshWifiName();
        ViewUtils.adjustBottomView(rootView, connectView);
    }

    @Override
    public void onDestroy() {
        DeviceObservable.getInstance().deleteObserver(this);
        if (smartLinker != null) {
            smartLinker.release();
            smartLinker = null;
        }
        super.onDestroy();
    }

    public void bindListeners() {
        connectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The typed text is saved under the SSID only when one is known, but it is always
                // passed to the activity, even when empty.
                String pwd = pwdEdit.getText().toString();
                if (ssid != null) {
                    passwordStore.savePassword(ssid, pwd);
                }
                ((LinkDeviceAddActivity) getActivity()).setWifiPassword(pwd);
                ((LinkDeviceAddActivity) getActivity()).goToStep(LinkDeviceAddActivity.STEPLINK.LINK_STEP_WPS);

            }
        });
        if (gpsButton != null)
            gpsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the system location settings; the check in onResume updates the
                    // layouts when the user returns.
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
        if (pwdShower != null)
            pwdShower.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    hideKeyboard();
                    // Checked shows the password as plain text; unchecked masks it again.
                    if (isChecked) {
                        //mz_easylink: input password style
                        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        //mz_easylink: input password style
                        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // Gives focus back to the field and puts the cursor at the end, for example
                    // index 3 for "abc".
                    pwdEdit.requestFocus();
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                }
            });
    }

    public void applyStyles() {
        applyLightText();

        applyThemeColors();
    }

    public void applyThemeColors() {
        if (gpsHintView != null)
            gpsHintView.setTextColor(config.ThemeColors.textColor);
        // Drawable and hint setup is reached only through this theme step.
        applyDrawables();
    }

    private void applyDrawables() {
        // Replaces the title set in initViews.
        setTitle(rootView, SkinResources.getString("orbitsound_wifi_setup"));
        View stepBottomView = rootView.findViewById(R.id.easy_link_step_btm);
        if (stepBottomView != null) {
            stepBottomView.setBackgroundColor(config.ThemeColors.backgroundColor);
        }
        ImageView imageview = (ImageView) rootView.findViewById(R.id.vimg1);

        if (imageview != null) {
            Drawable img1 = SkinResources.getDrawable(WAApplication.instance, 0, "deviceaddflow_001");
            if (img1 != null)
                imageview.setImageDrawable(img1);
        }

        if (pwdEdit != null) {
            Drawable input_pwd_bg = SkinResources.getDrawable(WAApplication.instance, 0, "orbitsound_input_pwd_bg");
            pwdEdit.setBackgroundDrawable(input_pwd_bg);
            // Replaces the 13-dip spanned hint from initViews with a plain one.
            pwdEdit.setHint(SkinResources.getString("orbitsound_enter_wifi_passwork"));
            pwdEdit.setTransformationMethod(new PasswordTransformation());
        }
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
    }

    @Override
    public void goBackStep() {
        // Picks the previous step from static flags on LinkDeviceAddActivity: device search is
        // checked first, then device mode, then the 2.4 GHz step if the config enables it;
        // otherwise the activity closes.
        super.goBackStep();
        // Returns early when the fragment is detached, because every branch below needs the
        // activity.
        if (getActivity() == null) {
            return;
        }
        if (LinkDeviceAddActivity.fromDeviceSearch) {
            ((LinkDeviceAddActivity) getActivity()).goToStep(LinkDeviceAddActivity.STEPLINK.LINK_DEVICES_SEARCH);
        } else if (LinkDeviceAddActivity.fromDeviceMode) {
            ((LinkDeviceAddActivity) getActivity()).goToStep(LinkDeviceAddActivity.STEPLINK.LINK_DEVICE_MODE);
        } else {
            if (config.AppConfig.use2p4gStep) {
                ((LinkDeviceAddActivity) getActivity()).goToStep(LinkDeviceAddActivity.STEPLINK.LINK_2P4G);
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null & imm.isActive()) {
            // Hides the keyboard attached to the password field's window.
            imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Observer callback for DeviceObservable; the body is empty, so no device event affects this
     * page.
     */
    @Override
    public synchronized void update(Observable observable, Object data) {
    }

    private void applyLightText() {
        wifiNameView.setTextColor(Color.WHITE);
        warningView.setTextColor(Color.WHITE);
    }

    /**
     * mz_easylink: wifi info
     */
    private void refreshWifiName() {
        // When no connection info is available, the previous ssid is kept.
        WifiInfo info = WifiUtils.getConnectionInfo();
        if (info != null) {
            ssid = info.getSSID();
        }
        if (ssid != null) {
            // Prefills the password saved for this SSID; a null result clears the field and skips
            // the cursor move.
            String pwd = passwordStore.getPassword(ssid);
            pwdEdit.setText(pwd);
            if (pwd != null) {
                // Puts the cursor at the end: 8 for an eight-character password, 0 for an empty
                // one.
                pwdEdit.setSelection(pwd.isEmpty() ? 0 : pwd.length());
            }
            String wifiname = WAApplication.instance.formatSsid(ssid);
            wifiNameView.setText(wifiname);
            // The second call replaces the first, so the label shows the prefix followed by the
            // formatted SSID.
            wifiNameView.setText(SkinResources.getString("orbitsound_wifi") + ": " + wifiname);
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Rereads the SSID each time this step is selected, because the phone may have switched
        // networks since.
        refreshWifiName();
    }

    // 设备wifi连接
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || context == null)
                return;
            // A missing extra gives 0, which matches neither case below; the enabling, disabling
            // and unknown states also leave the button as it is.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    // While Wi-Fi is off the next button is disabled, so this step cannot move on.
                    if (connectView.isEnabled())
                        connectView.setEnabled(false);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    if (!connectView.isEnabled())
                        connectView.setEnabled(true);
                    // Once Wi-Fi is back on, the SSID and its saved password are reloaded.
                    refreshWifiName();
                    break;
            }

        }
    };

}
