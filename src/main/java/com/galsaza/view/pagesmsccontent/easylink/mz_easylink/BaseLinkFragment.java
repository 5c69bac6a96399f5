/*
 * Base for the add-device pages. It sets the shared header's title, back button and connection
 * status by view id, and has empty hooks for subclasses. initPageView ties the on-screen back
 * button to goBackStep, which the activity also calls for the back key, so both paths run the same
 * code.
 */
package com.galsaza.view.pagesmsccontent.easylink.mz_easylink;

import android.app.Fragment;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.galsaza.Orbitsound.R;

/**
 * A page of the add-device flow, shown by LinkDeviceAddActivity.
 */
public class BaseLinkFragment extends Fragment {

    public void setTitle(View rootView, String title) {
        ((TextView) rootView.findViewById(R.id.vtxt_title)).setText(title);
    }

    public void showBackButton(View rootView, boolean show) {
        // INVISIBLE keeps the hidden back button's space in the layout, while the status view uses
        // GONE, which gives its space up.
        rootView.findViewById(R.id.vback).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showConnectionStatus(View rootView, boolean show) {
        rootView.findViewById(R.id.vconnect_status).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Joins the page's back button to goBackStep. */
    public void initPageView(View rootView) {
        rootView.findViewById(R.id.vback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the subclass's override; the base version does nothing.
                goBackStep();
            }
        });
    }

    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as location off; LocationManager.isLocationEnabled
        // needs API level 28.
        return locationManager != null && locationManager.isLocationEnabled();
    }

    /** Called when the page is shown. */
    public void onDisplay() {
    }

    /** Called by the activity when the flow moves to this page's step. */
    public void onSelected() {
    }

    /** Called by the activity for the back key. */
    public void goBackStep() {
    }
}
