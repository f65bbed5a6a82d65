/*
 * Sets the no-device title, offers a help item in the options menu and, from its connect button,
 * opens the device type selection. Both actions launch a fragment in SubActivity with a title
 * string.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.ui.SubActivity;
import com.talletia.fwainstallwizard.R;

/**
 * NoDeviceFragment - for connect or search new device.
 */
public class NoDeviceFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.no_device_title);
        // Without this the fragment's onCreateOptionsMenu is never called and the help item does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.no_device_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.help:
                SubActivity.launch(getActivity(), HelpFragment.class, getString(R.string.menu_help));
                return true;
            default:
                // Items other than help are left to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_device_fragment, container, false);

        Button button = view.findViewById(R.id.bt_connect);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read at click time, so it refers to whatever activity hosts the
                // fragment then.
                SubActivity.launch(getActivity(), DeviceTypeSelectFragment.class,
                        getString(R.string.connect_to_ble_device_title));
            }
        });

        return view;
    }

    @Override
    protected void initViews() {}

}
