/*
 * Shows the serving cell's details under the signal level dial and keeps them current. One
 * observer, the fragment itself, is registered on both the network info and the signal strength
 * LiveData in onCreate. Every change to either one, and the first initViews, rebuilds the whole
 * screen through updateViews. updateViews reads both values fresh each time, so the order in which
 * updates arrive does not matter.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalLevel;
import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.ui.widget.SignalLevelIndicator;
import com.talletia.fwainstallhelper.utils.ConvertUtils;
import com.talletia.fwainstallhelper.utils.NetworkTypeUtils;
import com.talletia.fwainstallwizard.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Shows the serving cell in detail: provider, APN, network type, the LTE values with CA and the
 * 5G values, under the signal level dial. It follows every network info update.
 */
public class SignalDetectionDetailFragment extends BaseFragment implements Observer<Object> {
    TextView mTvNetworkProvider;
    TextView mTvApn;
    TextView mTvNetworkType;
    TextView mTvEarfcn;
    TextView mTvPci;
    TextView mTvRsrp;
    TextView mTvSinr;
    TextView mTvCellId;
    TextView mTvCa;
    LinearLayout mLLCellId;
    TextView mTv5gEarfcn;
    TextView mTv5gPci;
    TextView mTv5gRsrp;
    TextView mTv5gSinr;
    TextView mTv5gCellId;
    LinearLayout mLayout5g;
    LinearLayout mLayoutCa;
    SignalLevelIndicator mSignalLevelIndicator;
    private TextView mTvBand;
    private TextView mTv5gBand;

    private DeviceInfoViewModel mViewModel;
    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sound keeps playing here when it was playing on the screen that opened this one.
        boolean isRing = getActivity().getIntent().getBooleanExtra("isRing", false);
        mViewModel = new ViewModelProvider(this).get(DeviceInfoViewModel.class);
        // Both observers use the fragment, not its view, as the lifecycle owner, and both lead to
        // the same onChanged.
        mViewModel.mMobileNetworkInfo.observe(this, this);
        mViewModel.mSignalStrengthInfo.observe(this, this);
        if (isRing) {
            mViewModel.setAppNotificationEnable(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife binds the untouched fields; the two band views are looked up by hand below.
        View view = inflater.inflate(R.layout.signal_detection_detail_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mTvBand = view.findViewById(R.id.tv_band);
        mTv5gBand = view.findViewById(R.id.tv_5g_band);
        return view;
    }

    @Override
    protected void initViews() {
        // Fills the views once with the values held now, before any update arrives.
        updateViews();
    }

    @Override
    public void onChanged(Object o) {
        // The argument is ignored because either LiveData may have fired; both values are read
        // again.
        updateViews();
    }

    private void updateViews() {
        // Expects the network info LiveData to already hold a value.
        MobileNetworkInfo info = mViewModel.mMobileNetworkInfo.getValue();
        String type = info.mMobileNetworkType;
        // The shown type combines the raw type with the LTE CA state, and the dial and the text
        // both show it.
        String networkType = ConvertUtils.convertNetworkTypeDisplay(type, info.mlteCa);

        mSignalLevelIndicator.setNetworkType(networkType);
        // Picks the dial level. A ready network uses the measured quality, and only then is the
        // signal strength value read. A type counted as limited service shows LIMITED_SERVICE, and
        // anything else shows NO_SERVICE.
        if (info.mMobileNetworkReady) {
            mSignalLevelIndicator.setSignalLevel(mViewModel.mSignalStrengthInfo.getValue().mQuality);
        } else if (NetworkTypeUtils.isLimitedService(type)) {
            mSignalLevelIndicator.setSignalLevel(SignalLevel.LIMITED_SERVICE);
        } else {
            mSignalLevelIndicator.setSignalLevel(SignalLevel.NO_SERVICE);
        }

        mTvNetworkProvider.setText(info.mNetworkProvider);
        mTvApn.setText(info.mAPN);
        mTvNetworkType.setText(networkType);

        // PCI and cell id arrive in hex and are shown in decimal, as the records store them.
        mTvEarfcn.setText(info.mlteEarfcn);
        mTvPci.setText(NetworkTypeUtils.hexToDecimal(info.mltePci));
        mTvBand.setText(ConvertUtils.convertFrequencyBands(info));
        mTvRsrp.setText(info.mRsrp_lte);
        mTvSinr.setText(info.mSinr_lte);
        mTvCellId.setText(NetworkTypeUtils.hexToDecimal(info.mlteCellId));
        // 5G SA has no LTE cell.
        mLLCellId.setVisibility(NetworkTypeUtils.TYPE_5G_SA.equals(type) ? View.GONE : View.VISIBLE);
        // An empty CA text hides the whole CA row rather than showing a blank value.
        String caState = ConvertUtils.convertCAState(getContext(), info.mlteCa);
        mTvCa.setText(caState);
        mLayoutCa.setVisibility(TextUtils.isEmpty(caState) ? View.GONE : View.VISIBLE);

        // The 5G values are shown for 5G NSA and SA, as on the device screen.
        mLayout5g.setVisibility(NetworkTypeUtils.is5GNetwork(type)
                && !NetworkTypeUtils.TYPE_LTE_NSA.equals(type) ? View.VISIBLE : View.GONE);
        // The 5G texts are filled even while their layout is hidden, so they are current when the
        // type changes and it appears.
        mTv5gEarfcn.setText(info.m5gEarfcn);
        mTv5gPci.setText(NetworkTypeUtils.hexToDecimal(info.m5gPci));
        // On 5G mBand is the 5G band; the secondary cells' bands follow it.
        mTv5gBand.setText(info.mBand + ConvertUtils.parse5gScell(info.m5gMultiCaScell));
        mTv5gRsrp.setText(info.mRsrp_5g);
        mTv5gSinr.setText(info.mSinr_5g);
        mTv5gCellId.setText(NetworkTypeUtils.hexToDecimal(info.m5gCellId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, once per created view.
        mUnbinder.unbind();
    }

    @Override
    public boolean isNeedDeviceExist() {
        // Returns true: the detail needs a connected device.
        return true;
    }

    @Override
    public boolean isNeedDeviceLogined() {
        // Returns true: the device must also be logged in.
        return true;
    }
}
