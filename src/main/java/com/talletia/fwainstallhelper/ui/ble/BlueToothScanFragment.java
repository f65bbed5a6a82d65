/*
 * Scans for Bluetooth devices, lists them in a RecyclerView, connects to one and opens a login
 * screen once it is connected. LiveData in BlueToothViewMode (scanned list, connect state,
 * Bluetooth on) drives onChanged, which calls updateViews to rebind every row. Binding a row both
 * draws it and moves the connection forward: it may start an auto-connect, clear the target device
 * or start login, sharing mConnectDevice and mIsClickItem with the row click handler. A Handler
 * runs two one-second tick chains: message 1 counts down the seconds from the login result, and
 * message 2 counts down the search window. onResume starts the scan and both chains, and onPause
 * stops them.
 */
package com.talletia.fwainstallhelper.ui.ble;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.fwainstallhelper.provider.SecuritySettings;
import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.ui.SubActivity;
import com.talletia.fwainstallhelper.ui.home.DeviceTypeSelectFragment;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.fwainstallwizard.R;

import java.util.List;

public class BlueToothScanFragment extends BaseFragment implements Observer<Object> {
    /**
     * Dialog id passed to popupDialog when the search window ends with an empty list, and matched
     * in createDialog.
     */
    private static final int UN_SEARCHED_DIALOG = 1;

    private static String TAG = "BlueToothScanFragment";
    private static final int REQUEST_CODE = 211;
    private static final int SEARCH_SECONDS = 30;
    /**
     * Seconds left on the countdown returned by the login screen; while it is above zero, the
     * matching row is greyed out and canHandleBackPressed reports true.
     */
    private int mLefttime;

    RecyclerView mRecyclerViewBlueList;

    private BluetoothDeviceAdapter mAdapter;
    private BlueToothViewMode mViewModel;

    /**
     * Device a connection was last requested for; rows compare against it by reference, so it
     * matches only when the ViewModel list hands back the same object.
     */
    private BluetoothDevice mConnectDevice;
    /**
     * Set by a row click so that login starts once, when a later bind sees that device connected.
     */
    private boolean mIsClickItem = false;
    /**
     * Decremented by each message-2 tick; onResume restarts the tick without resetting this value.
     */
    private int mLeftSearchTime = SEARCH_SECONDS;
    /**
     * Device name from the login result, compared with each row's shown title.
     */
    private String mDeviceName;
    @Override
    public boolean canHandleBackPressed() {
        return mLefttime>0;
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Countdown tick: with mLefttime 3 the ticks give 2, 1, then 0, which ends the
                // chain; each tick redraws so the row shows 2s, 1s and then hides the countdown.
                case 1:
                    mLefttime--;
                    if (mLefttime > 0) {
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        mHandler.removeMessages(1);
                    }
                    updateViews();
                    break;
                // Search tick: after about 30 ticks, if the list is still empty, the hint dialog
                // appears and the scan stops; otherwise the scan keeps running.
                case 2:
                    mLeftSearchTime--;
                    if (mLeftSearchTime > 0) {
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        mHandler.removeMessages(2);
                        if(mAdapter.mDeviceList.size()==0){
                            popupDialog(UN_SEARCHED_DIALOG,false);
                            mViewModel.stopScan();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case UN_SEARCHED_DIALOG:
                return createUnSearchedDialog();
            default:
                return super.createDialog(id);
        }
    }

    /**
     * OK finishes the host activity and then launches device type selection from it.
     */
    private Dialog createUnSearchedDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setMessage(R.string.un_search_bluethooth)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    getActivity().finish();
                    SubActivity.launch(getActivity(), DeviceTypeSelectFragment.class,
                            getString(R.string.device_model_label));
                })
                .create();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The ViewModel is scoped to this fragment; the scanned list and the connect state both
        // route to onChanged, while the Bluetooth-on flag starts or stops scanning.
        mViewModel = new ViewModelProvider(this).get(BlueToothViewMode.class);
        mViewModel.mScannedBlueList.observe(this, this);
        mViewModel.mConnectState.observe(this, this);
        mViewModel.mBluetoothOn.observe(this, bluetoothOn -> {
            if (bluetoothOn) {
                mViewModel.startScan();
            } else {
                mViewModel.stopScan();
            }
        });
        mAdapter = new BluetoothDeviceAdapter();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_list, container, false);
        mRecyclerViewBlueList = view.findViewById(R.id.bluetooth);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewModel.startScan();
        // Message 2 is queued without clearing earlier ones, while message 1 is cleared first so
        // only one countdown chain runs; with mLefttime at 0 its first tick makes it -1 and ends
        // the chain.
        mHandler.sendEmptyMessageDelayed(2, 1000);
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scan and both tick chains so nothing counts down while paused.
        mViewModel.stopScan();
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
    }

    @Override
    protected void initViews() {
        // Guarded so a repeated call keeps the existing layout manager.
        if (mRecyclerViewBlueList.getLayoutManager() == null) {
            mRecyclerViewBlueList.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        updateViews();
    }

    /**
     * Hands the adapter the ViewModel's current list and attaches it; notifyDataSetChanged rebinds
     * all visible rows, which is where connect decisions run.
     */
    private void updateViews() {
        mAdapter.setDeviceList(mViewModel.getBluetoothDeviceList());
        if (mRecyclerViewBlueList != null) {
            mRecyclerViewBlueList.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onChanged(Object state) {
        // A change set while the list binds its rows (auto-connect) redraws it after that layout.
        if (mRecyclerViewBlueList != null && mRecyclerViewBlueList.isComputingLayout()) {
            // Calling notifyDataSetChanged during a layout pass makes RecyclerView throw, so the
            // redraw is queued on the view instead.
            mRecyclerViewBlueList.post(this::updateViews);
            return;
        }
        updateViews();
    }

    class BluetoothDeviceAdapter extends RecyclerView.Adapter<BlueToothViewHolder> {
        private List<BluetoothDevice> mDeviceList;

        public void setDeviceList(List<BluetoothDevice> deviceList) {
            mDeviceList = deviceList;
        }

        @Override
        public BlueToothViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.bluetooth_item, parent, false);
            return new BlueToothViewHolder(itemView);
        }

        /**
         * Auto-connect needs an idle state, a device other than the current target, and the
         * ViewModel's auto-connect flag.
         */
        private boolean canAutoConnect(BluetoothDevice device) {
            return mViewModel.mConnectState.getValue().intValue() == BlueToothViewMode.STATE_IDLE
                    && mConnectDevice != device && mViewModel.mAutoConnectBondedDevice;
        }

        @Override
        public void onBindViewHolder(BlueToothViewHolder holder, int position) {
            BluetoothDevice device = mDeviceList.get(position);
            final String deviceName = TextUtils.isEmpty(device.getName()) ?
                    device.getAddress() // Use address as name if name is not received.
                    : device.getName();
            holder.mIcon.setBackground(getActivity().getDrawable(R.drawable.bluetooth));
            // Only the row whose title matches the name from the login result shows the countdown;
            // with an empty device name, the row's title is its address. Every other row is reset,
            // as its view may come recycled from the countdown row.
            if (mDeviceName!=null&&mDeviceName.equals(deviceName) && mLefttime > 0) {
                holder.mCountDown.setVisibility(View.VISIBLE);
                holder.mCountDown.setText(mLefttime + "s");
                holder.mTitle.setTextColor(getContext().getColor(R.color.black_45));
                holder.mIcon.setBackground(getContext().getDrawable(R.drawable.grey_bluetooth));
                holder.itemView.setEnabled(false);
            } else {
                holder.mCountDown.setVisibility(View.GONE);
                holder.mTitle.setTextColor(Color.BLACK);
                holder.mIcon.setBackground(getActivity().getDrawable(R.drawable.bluetooth));
                holder.itemView.setEnabled(true);
            }
            holder.mTitle.setText(deviceName);
            // While bonding, only the target device shows connecting.
            if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                if (mConnectDevice == device) {
                    holder.mSummary.setText(R.string.state_bluetooth_connecting);
                } else {
                    // Clean string to avoid using invalid string of recycled recyclerview.
                    holder.mSummary.setText(null);
                }
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                // Setting STATE_CONNECTING here makes canAutoConnect false for the rest of this
                // pass, so only the first bonded row bound while idle starts a connection.
                if (canAutoConnect(device)) {
                    ZLog.d(TAG, "bonded, ble idle to connect");
                    mConnectDevice = device;
                    mViewModel.connectDevice(device);
                    mViewModel.mConnectState.setValue(BlueToothViewMode.STATE_CONNECTING);
                    holder.mSummary.setText(R.string.state_bluetooth_connecting);
                } else if (mViewModel.mConnectState.getValue().intValue()
                        == BlueToothViewMode.STATE_CONNECTED) {
                    if (mConnectDevice == device) {
                        holder.mSummary.setText(R.string.state_bluetooth_bonded);
                        // An auto-connected device only shows bonded; login starts only if the
                        // user clicked it.
                        if (mIsClickItem) {
                            startLogin();
                            mIsClickItem = false;
                        }
                    } else {
                        holder.mSummary.setText(null);
                    }
                } else if (mViewModel.mConnectState.getValue().intValue()
                        == BlueToothViewMode.STATE_CONNECTING) {
                    if (mConnectDevice == device) {
                        holder.mSummary.setText(R.string.state_bluetooth_connecting);
                    } else {
                        holder.mSummary.setText(null);
                    }
                } else {
                    // Any other state, such as idle after a disconnect, drops the target so a
                    // later bind can auto-connect it again.
                    if (mConnectDevice == device) {
                        ZLog.d(TAG, "bonded, but ble disconnected");
                        mConnectDevice = null;
                    }
                    holder.mSummary.setText(null);
                }
            } else {
                // For an unbonded target, a non-idle state keeps showing connecting; idle clears
                // the target.
                if (mConnectDevice == device) {
                    if (mViewModel.mConnectState.getValue().intValue()
                            == BlueToothViewMode.STATE_IDLE) {
                        mConnectDevice = null;
                        holder.mSummary.setText(null);
                    } else {
                        holder.mSummary.setText(R.string.state_bluetooth_connecting);
                    }
                } else {
                    holder.mSummary.setText(null);
                }
            }
            // An empty summary collapses its view, so rows without status take less space.
            holder.mSummary.setVisibility(
                    TextUtils.isEmpty(holder.mSummary.getText()) ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(view -> {
                // Saves the shown title, which is the address when the name is empty, as the
                // current device name.
                String shownTitle = holder.mTitle.getText().toString();
                SecuritySettings.getsInstance(getContext()).saveCurrentDeviceName(shownTitle);
                mIsClickItem = true;
                // A click on the connected target opens login at once; a click on another device
                // retargets and connects; a click on a target still connecting only sets
                // mIsClickItem, so the bind that sees it connected opens login.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED
                        && mViewModel.mConnectState.getValue().intValue()
                        == BlueToothViewMode.STATE_CONNECTED
                        && mConnectDevice == device) {
                    startLogin();
                    mIsClickItem = false;
                } else if (mConnectDevice != device) {
                    mConnectDevice = device;
                    mViewModel.connectDevice(device);
                    mViewModel.mConnectState.setValue(BlueToothViewMode.STATE_CONNECTING);
                }

            });

        }

        @Override
        public int getItemCount() {
            // Counts zero before any list is set.
            return mDeviceList == null ? 0 : mDeviceList.size();
        }
    }

    static class BlueToothViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mSummary;
        public ImageView mIcon;
        public TextView mCountDown;

        public BlueToothViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(androidx.loader.R.id.title);
            mSummary = view.findViewById(R.id.summary);
            mIcon = view.findViewById(R.id.imageView_icon);
            mCountDown = view.findViewById(R.id.count_down);
        }

    }

    /**
     * Opens SubActivity hosting LoginFragment, named by the extras; the result returns to
     * onActivityResult under REQUEST_CODE.
     */
    private void startLogin() {
        Intent intent = new Intent(getContext(), SubActivity.class);
        intent.putExtra("fragment", "com.talletia.fwainstallhelper.ui.login.LoginFragment");
        intent.putExtra("title", getString(R.string.connect_to_ble_device_title));
        startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLog.d(TAG,"onActivityResult");
        // Only results with data restart the countdown; a missing lefttime gives -1, so the first
        // tick ends the chain and no row shows a countdown.
        if (requestCode == REQUEST_CODE && data != null) {
            mLefttime = data.getIntExtra("lefttime", -1);
            mDeviceName = data.getStringExtra("devicename");
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
