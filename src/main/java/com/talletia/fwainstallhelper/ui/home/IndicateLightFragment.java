/*
 * Draws a device's indicator lights (power, LAN, network and three signal bars) from the LightInfo
 * LiveData held by IndicateViewModel. onCreate gets the fragment-scoped view model and observes it
 * with the fragment as owner. LiveData therefore delivers values only once the fragment is
 * started, after onCreateView has picked a layout and bound the widgets. Each change runs
 * updateUi, which cuts the state and color characters out of each light's string and hands them to
 * setColor. setColor paints the light or starts and stops its blinking, and initViews shrinks the
 * labels for German locales.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.fwainstallhelper.devicemanager.deviceinfo.LightInfo;
import com.talletia.fwainstallhelper.provider.SecuritySettings;
import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.ui.widget.IndicateLight;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.fwainstallwizard.R;

import java.util.Locale;

/**
 * IndicateLightFragment - show the indicator light status.
 */
public class IndicateLightFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "IndicateLightFragment";
    /**
     * Any device name that contains this text after upper-casing gets the alternate layout.
     */
    private static final String DEVICE_MC889CA = "MC889CA";
    /**
     * Compared with the whole Locale.toString() value, so only these exact language_COUNTRY pairs
     * match.
     */
    private static final String DE_LANGUAGE = "de_DE";
    private static final String DE_LANGUAGE_A = "de_AT";

    private IndicateViewModel mIndicateViewModel;

    /**
     * Light widgets, bound in onCreateView and repainted by updateUi; setColor reads and changes
     * their blinking state.
     */
    IndicateLight mLightSigTop;
    IndicateLight mLightSigMid;
    IndicateLight mLightSigBelow;
    IndicateLight mLightPower;
    IndicateLight mLightNet;
    IndicateLight mLightLan;

    private TextView mTVSignalLight;
    private TextView mTVLANLight;
    private TextView mTVNetworkLight;
    private TextView mTVPowerLight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIndicateViewModel = new ViewModelProvider(this).get(IndicateViewModel.class);
        mIndicateViewModel.mLight.observe(this, this);
    }

    @Override
    public void onChanged(Object o) {
        // The value passed in is ignored; updateUi reads it back from the LiveData.
        updateUi();
    }

    @Override
    protected void initViews() {
        // German locales get 7 sp labels, since setTextSize with a bare number uses sp; the label
        // fields must already be bound by onCreateView.
        if (isSmallTextSize()) {
            mTVSignalLight.setTextSize(7);
            mTVLANLight.setTextSize(7);
            mTVNetworkLight.setTextSize(7);
            mTVPowerLight.setTextSize(7);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view;
        // For example a device named "mc889ca_x" upper-cases to contain the marker and gets the
        // alternate layout; the same view ids are then looked up in whichever layout was inflated.
        if (SecuritySettings.getsInstance(getContext()).getCurrentDeviceName().toUpperCase(Locale.getDefault())
                .contains(DEVICE_MC889CA)) {
            view = inflater.inflate(R.layout.indicate_light_fragment_mc889ca, container, false);
        } else {
            view = inflater.inflate(R.layout.indicate_light_fragment, container, false);
        }

        mLightSigTop = view.findViewById(R.id.light_signal_top);
        mLightSigMid = view.findViewById(R.id.light_signal_mid);
        mLightSigBelow = view.findViewById(R.id.light_signal_below);
        mLightNet = view.findViewById(R.id.light_network);
        mLightLan = view.findViewById(R.id.light_lan);
        mLightPower = view.findViewById(R.id.light_power);

        mTVSignalLight = view.findViewById(R.id.tv_signal_light);
        mTVLANLight = view.findViewById(R.id.tv_lan_light);
        mTVNetworkLight = view.findViewById(R.id.tv_network_light);
        mTVPowerLight = view.findViewById(R.id.tv_power_light);

        return view;
    }

    private void updateUi() {
        // The LiveData must hold a value here: a null LightInfo would fail at the log call below.
        LightInfo lightInfo = mIndicateViewModel.mLight.getValue();
        String powerlight, lanlight, netlight, siglight;
        ZLog.d(TAG, "lightInfo = " + lightInfo.toString());
        // If any of the four strings is null or empty the whole update is skipped, so all lights
        // keep what they last showed.
        if (TextUtils.isEmpty(lightInfo.mPowerLight) || TextUtils.isEmpty(lightInfo.mLanLight)
                || TextUtils.isEmpty(lightInfo.mNetLight) || TextUtils.isEmpty(lightInfo.mSigLight)) {
            return;
        }
        // In each light string the character at index 2 is the state and the one at index 0 is the
        // color, so each string needs at least three characters or substring throws.
        powerlight = lightInfo.mPowerLight;
        setColor(powerlight.substring(2, 3), powerlight.substring(0, 1), mLightPower, false, false);
        lanlight = lightInfo.mLanLight;
        // The LAN light passes firstBlink, so its steady state blinks red and green instead of
        // showing a color.
        setColor(lanlight.substring(2, 3), lanlight.substring(0, 1), mLightLan, true, false);
        netlight = lightInfo.mNetLight;
        // The network light passes isNetWork, so its blinking state alternates with grey instead
        // of red and green.
        setColor(netlight.substring(2, 3), netlight.substring(0, 1), mLightNet, false, true);
        siglight = lightInfo.mSigLight;
        // The signal string also needs index 4, the bar count. "1" lights the bottom bar, "2" the
        // bottom and middle bars, and "3" all three. Bars that are not lit are grey.
        String sigRssi = siglight.substring(4, 5);
        // Every bar is first reset to grey, which also stops any blink, so a drop from three bars
        // to one clears the upper two; a bar count other than 1, 2 or 3 leaves all three grey.
        setColor("0", "0", mLightSigTop, false, false);
        setColor("0", "0", mLightSigMid, false, false);
        setColor("0", "0", mLightSigBelow, false, false);
        if (sigRssi.equals("1")) {
            setColor(siglight.substring(2, 3), siglight.substring(0, 1), mLightSigBelow, false, false);
        }
        if (sigRssi.equals("2")) {
            setColor(siglight.substring(2, 3), siglight.substring(0, 1), mLightSigBelow, false, false);
            setColor(siglight.substring(2, 3), siglight.substring(0, 1), mLightSigMid, false, false);
        }
        if (sigRssi.equals("3")) {
            setColor(siglight.substring(2, 3), siglight.substring(0, 1), mLightSigBelow, false, false);
            setColor(siglight.substring(2, 3), siglight.substring(0, 1), mLightSigMid, false, false);
            setColor(siglight.substring(2, 3), siglight.substring(0, 1), mLightSigTop, false, false);
        }
    }

    /**
     * State "0" is grey and "1" is steady. "2" blinks, and any other state leaves the light
     * untouched. For state "1", color "2" is green, "1" is red, and anything else is grey. With
     * firstBlink, state "1" blinks red/green regardless of color. States "0" and "1" end a blink.
     */
    private void setColor(String state, String color, IndicateLight indicateLight, boolean firstBlink, boolean isNetWork) {
        ZLog.d(TAG, "state = " + state);
        ZLog.d(TAG, "color = " + color);
        int grey = getContext().getColor(R.color.grey_indicator_color);
        if (indicateLight.iSBlink && (state.equals("0") || state.equals("1"))) {
            indicateLight.stopBlink();
        }
        if (state.equals("0")) {
            indicateLight.setLightColor(grey);
        }
        if (state.equals("1")) {
            if (firstBlink) {
                if (indicateLight.iSBlink) {
                    indicateLight.stopBlink();
                }
                indicateLight.startBlink(getContext().getColor(R.color.red_indicator_color),
                        getContext().getColor(R.color.green_indicator_color));
            } else if (color.equals("2")) {
                indicateLight.setLightColor(getContext().getColor(R.color.green_indicator_color));
            } else if (color.equals("1")) {
                indicateLight.setLightColor(getContext().getColor(R.color.red_indicator_color));
            } else {
                indicateLight.setLightColor(grey);
            }
        }
        if (state.equals("2")) {
            // startBlink is only called after any running blink is stopped, so a repeated state 2
            // restarts the blink with the new colors.
            if (indicateLight.iSBlink) {
                indicateLight.stopBlink();
            }
            // Network light: color 2 blinks grey and green, color 1 blinks red and grey, and any
            // other color starts no blink, so the light only loses any blink it had.
            if (isNetWork) {
                if (color.equals("2")) {
                    indicateLight.startBlink(getContext().getColor(R.color.grey_indicator_color),
                            getContext().getColor(R.color.green_indicator_color));
                } else if (color.equals("1")) {
                    indicateLight.startBlink(getContext().getColor(R.color.red_indicator_color),
                            getContext().getColor(R.color.grey_indicator_color));
                }
            } else {
                // Every other light blinks red and green in state 2, whatever its color.
                indicateLight.startBlink(getContext().getColor(R.color.red_indicator_color),
                        getContext().getColor(R.color.green_indicator_color));
            }
        }
    }

    private boolean isSmallTextSize() {
        // For example de_AT and de_DE match, while plain de or de_CH do not.
        return DE_LANGUAGE_A.equals(Locale.getDefault().toString())
                || DE_LANGUAGE.equals(Locale.getDefault().toString());
    }
}
