package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalRecord;
import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.ui.home.recordAssist.RecordDetailsLookup;
import com.talletia.fwainstallhelper.ui.home.recordAssist.RecordKey;
import com.talletia.fwainstallhelper.ui.home.recordAssist.RecordPredicate;
import com.talletia.fwainstallhelper.ui.home.recordAssist.SignalRecordAdapter;
import com.talletia.fwainstallwizard.R;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Lists the current device's saved signal detections. Rows can be selected (long press, then
 * taps) and the selected ones deleted from the menu, which also clears all records.
 */
public class SignalDetectionRecordFragment extends BaseFragment {
    /**
     * Added in code next to the menu resource's delete item, as DeviceInfoFragment adds its light
     * item; must differ from the resource ids.
     */
    private static final int MENU_CLEAR_RECORD = 1;

    View mLayoutEmpty;
    View mLayoutRecordList;
    RecyclerView mRecyclerViewRecordList;

    /**
     * Public because SignalRecordAdapter reloads the list through it.
     */
    public SignalDetectionRecordViewModel mViewModel;
    private SignalRecordAdapter mAdapter;
    private SelectionTracker<Long> mTracker;
    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mViewModel = new ViewModelProvider(this).get(SignalDetectionRecordViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signal_detection_record_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        mAdapter = new SignalRecordAdapter(this);
        mViewModel.setAdapter(mAdapter);
        mRecyclerViewRecordList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewRecordList.setAdapter(mAdapter);
        mTracker = new SelectionTracker.Builder<>("signal_record", mRecyclerViewRecordList,
                new RecordKey(mAdapter), new RecordDetailsLookup(mRecyclerViewRecordList),
                StorageStrategy.createLongStorage())
                .withSelectionPredicate(new RecordPredicate())
                .build();
        mAdapter.setSelectionTracker(mTracker);
        // The delete item follows whether anything is selected.
        mTracker.addObserver(new SelectionTracker.SelectionObserver<Long>() {
            @Override
            public void onSelectionChanged() {
                getActivity().invalidateOptionsMenu();
            }
        });
        updateViews();
    }

    /**
     * Reloads the records and shows the list, or the empty view when there are none.
     */
    public void updateViews() {
        List<SignalRecord.RecordItem> records = mViewModel.getSignalRecordList();
        mAdapter.setSignalRecords(records);
        mAdapter.notifyDataSetChanged();
        mLayoutEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        mLayoutRecordList.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.signal_detection_record, menu);
        menu.add(Menu.NONE, MENU_CLEAR_RECORD, Menu.NONE, R.string.clear_record);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.delete).setEnabled(mTracker != null && mTracker.hasSelection());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                mViewModel.deleteSelectionItems();
                updateViews();
                return true;
            case MENU_CLEAR_RECORD:
                mViewModel.clearAllRecord();
                mTracker.clearSelection();
                updateViews();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * The records belong to the current device, so one must be connected and logged in.
     */
    @Override
    public boolean isNeedDeviceExist() {
        return true;
    }

    @Override
    public boolean isNeedDeviceLogined() {
        return true;
    }
}
