/*
 * Shows the details of the current managed device held by DeviceInfoViewModel, and redraws them
 * whenever the model's ManagedDevicesInfo changes. onCreate reads an "isRing" flag from the host
 * activity's intent, gets a model scoped to this fragment and starts observing it; when the flag
 * is true, it also turns on app notifications through the model. onCreateView binds the text
 * views, and updateViews copies the device fields into them, doing nothing when there is no
 * current device. Both initViews and onChanged redraw through updateViews.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.fwainstallhelper.backend.device.ManagedDevice;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallwizard.R;

public class DeviceInfoDetailFragment extends BaseFragment implements Observer<ManagedDevicesInfo> {
    private DeviceInfoViewModel mViewModel;
    TextView mTvModel;
    TextView mTvImei;
    TextView mTvSn;
    TextView mTvIp;
    TextView mTvMac;
    TextView mTvVersion;
    TextView mTvConnectedDevice;
    private boolean mIsRing;

    @Override
    protected void initViews() {
        updateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //是否是从铃铛点击进入
        mIsRing = getActivity().getIntent().getBooleanExtra("isRing",false);
        // ViewModelProvider(this) scopes the model to this fragment, so it is not shared with the
        // activity or with sibling fragments.
        mViewModel = new ViewModelProvider(this).get(DeviceInfoViewModel.class);
        // Observed with the fragment's lifecycle. Changes arrive only while the fragment is
        // started, which is after onCreateView has bound the text views.
        mViewModel.mManagedDevicesInfo.observe(this, DeviceInfoDetailFragment.this);

        if(mIsRing)
            mViewModel.setAppNotificationEnable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.device_info_detail_fragment, container, false);
        mTvModel = view.findViewById(R.id.tv_device_model);
        mTvImei = view.findViewById(R.id.tv_imei);
        mTvSn = view.findViewById(R.id.tv_sn);
        mTvIp = view.findViewById(R.id.tv_ip);
        mTvMac = view.findViewById(R.id.tv_mac);
        mTvVersion= view.findViewById(R.id.tv_version);
        mTvConnectedDevice= view.findViewById(R.id.tv_connected_cable_device);
        return view;
    }

    @Override
    public void onChanged(ManagedDevicesInfo deviceInfo) {
        // The argument is ignored; updateViews reads the value from the model again.
        updateViews();
    }

    private void updateViews() {
        // Expects the model to already hold a ManagedDevicesInfo. Only a missing current device is
        // handled.
        ManagedDevice managedDevice = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice == null) {
            return;
        }
        mTvModel.setText(managedDevice.mDeviceName);
        mTvImei.setText(managedDevice.mIMEI);
        mTvSn.setText(managedDevice.mSerialNumber);
        mTvIp.setText(managedDevice.mIpAddress);
        mTvMac.setText(managedDevice.mMacAddress);
        mTvVersion.setText(managedDevice.mSoftWareVersion);
        // Puts each semicolon-separated entry on its own line, so "A;B" becomes A and B on two
        // lines. replaceAll takes a regex, but ";" has no special meaning in one.
        mTvConnectedDevice.setText(managedDevice.mConnectedDevice.replaceAll(";","\r\n"));
    }

    @Override
    public boolean isNeedDeviceExist() {
        return true;
    }

    @Override
    public boolean isNeedDeviceLogined() {
        return true;
    }
}
