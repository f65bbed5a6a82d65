/*
 * Binds signal records to list rows. It shows quality as colored text, shows the 4G and 5G detail
 * blocks according to the network type, and lets each row's detail section expand and collapse. A
 * long press opens a menu that renames or deletes records by location through the content provider
 * and then reloads the list through the fragment's view model. Selection state comes from the
 * SelectionTracker passed to setSelectionTracker, which must be set before any row is bound. The
 * view model's bulk delete uses getItemId, removeItem and getSelectionTracker.
 */
package com.talletia.fwainstallhelper.ui.home.recordAssist;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.fwainstallhelper.backend.provider.DetectedResultContract;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalRecord;
import com.talletia.fwainstallhelper.ui.home.SignalDetectionRecordFragment;
import com.talletia.fwainstallhelper.utils.NetworkTypeUtils;
import com.talletia.fwainstallhelper.utils.Utils;
import com.talletia.fwainstallwizard.R;

import java.util.List;
import java.util.Locale;

public class SignalRecordAdapter extends RecyclerView.Adapter<SignalRecordVH> {
    /**
     * Supplies the view model, the activity's content resolver, strings and colors.
     */
    private SignalDetectionRecordFragment mFragment;
    private static final String TAG = "SignalRecordAdapter";
    /**
     * Null until setSignalRecords; removeItem edits this same list object.
     */
    private List<SignalRecord.RecordItem> mSignalRecords;
    private SelectionTracker mTracker;
    /**
     * Compared with Locale.getDefault().toString(), so only the full "bg_BG" form matches, not a
     * bare "bg".
     */
    private static final String BG_LANGUAGE = "bg_BG";
    private static final String PT_LANGUAGE = "pt_PT";
    private static final String PT_LANGUAGE_BR = "pt_BR";

    public SignalRecordAdapter(SignalDetectionRecordFragment fragment) {
        mFragment = fragment;
    }

    /**
     * setSelectionTracker.
     * @param tracker
     */
    public void setSelectionTracker(SelectionTracker<Long> tracker) {
        this.mTracker = tracker;
    }

    /**
     * getSelectionTracker.
     * @return SelectionTracker
     */
    public SelectionTracker<Long> getSelectionTracker() {
        return mTracker;
    }

    public void setSignalRecords(List<SignalRecord.RecordItem> records) {
        this.mSignalRecords = records;
    }

    @Override
    public SignalRecordVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.signal_record_item, parent,false);
        return new SignalRecordVH(v);
    }

    @Override
    public void onBindViewHolder(SignalRecordVH holder, int position) {
        // For the bg_BG locale the four SINR/RSRP labels switch to the quality/intensity wording.
        if (isBgLANGUAGE()) {
            holder.mSinrLabel.setText(R.string.signal_quality_record);
            holder.mSinrLabel5g.setText(R.string.signal_quality_record);
            holder.mRsrpLabel.setText(R.string.signal_intensity_record);
            holder.mRsrpLabel5g.setText(R.string.signal_intensity_record);
        }
        // Portuguese for both Portugal and Brazil shrinks the labels and values to 13 sp.
        if (PT_LANGUAGE.equals(Locale.getDefault().toString()) || PT_LANGUAGE_BR.equals(Locale.getDefault().toString())) {
            holder.mSinrLabel.setTextSize(13);
            holder.mSinr.setTextSize(13);
            holder.mSinr5g.setTextSize(13);
            holder.mRsrp.setTextSize(13);
            holder.mRsrp5g.setTextSize(13);
            holder.mSinrLabel5g.setTextSize(13);
            holder.mRsrpLabel.setTextSize(13);
            holder.mRsrpLabel5g.setTextSize(13);
        }
        // The position indexes mSignalRecords directly, so the list must already be set.
        final SignalRecord.RecordItem recordItem = mSignalRecords.get(position);
        Log.d(TAG, "network to String" + recordItem.toString());

        holder.mTitle.setText(recordItem.getLocation());
        holder.mSummary.setText(Utils.getFormatedDateTime(recordItem.getTime()));
        holder.mSuggestionLabel.setVisibility(recordItem.isRecommend() ? View.VISIBLE : View.GONE);
        // Quality drives both the color and the text from the same 0–4 scale.
        holder.mQuality.setTextColor(getColorForSignalLevel(recordItem.getQuality()));
        holder.mQuality.setText(getSignalLevelText(recordItem.getQuality()));
        holder.mEarfcn.setText(recordItem.getmEarfcn());
        holder.mEarfcn5g.setText(recordItem.getmEarfcn5g());
        holder.mPci.setText(recordItem.getmPci());
        holder.mPci5g.setText(recordItem.getmPci5g());
        holder.mRsrp.setText(recordItem.getmRsrp());
        holder.mRsrp5g.setText(recordItem.getmRsrp5g());
        holder.mSinr.setText(recordItem.getmSinr());
        holder.mSinr5g.setText(recordItem.getmSinr5g());
        holder.mCellId.setText(recordItem.getmCellId());
        holder.mCa.setText(recordItem.getmCa());
        Log.d(TAG, "NetworkType= " + recordItem.getmNetworkType());

        // ENDC shows both blocks, SA only the 5G block, LTE-NSA or any type that is4GNetwork
        // accepts only the 4G block, and any other type hides both.
        if (recordItem.getmNetworkType().equals("ENDC")) {
            holder.mLL4g.setVisibility(View.VISIBLE);
            holder.mLL5g.setVisibility(View.VISIBLE);
        } else if (recordItem.getmNetworkType().equals("SA")) {
            holder.mLL4g.setVisibility(View.GONE);
            holder.mLL5g.setVisibility(View.VISIBLE);
        } else if (recordItem.getmNetworkType().equals("LTE-NSA")
                || NetworkTypeUtils.is4GNetwork(recordItem.getmNetworkType())){
            holder.mLL4g.setVisibility(View.VISIBLE);
            holder.mLL5g.setVisibility(View.GONE);
        } else {
            holder.mLL4g.setVisibility(View.GONE);
            holder.mLL5g.setVisibility(View.GONE);
        }

        // Stores the bound position so the holder's details report the same key that RecordKey
        // gives for this position.
        holder.getItemDetails().position = position;
        // Selected rows are drawn activated; the tracker rebinds a row when its state changes.
        holder.itemView.setActivated(mTracker.isSelected(holder.getItemDetails().getSelectionKey()));
        // Rebuilt on each bind; the click toggles this holder's detail section, and the icon is
        // then chosen from the new visibility.
        holder.mImageViewExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick");
                if (holder.mLinearLayoutInfo.getVisibility() == View.VISIBLE) {
                    holder.mLinearLayoutInfo.setVisibility(View.GONE);
                } else {
                    holder.mLinearLayoutInfo.setVisibility(View.VISIBLE);
                }
                holder.mImageViewExpand.setImageResource(
                        holder.mLinearLayoutInfo.getVisibility() == View.VISIBLE
                        ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
            }
        });

        // Each long press builds a new popup anchored at the row's end.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PopupMenu popup = new PopupMenu(view.getContext(),
                        view, Gravity.END);
                popup.inflate(R.menu.record_item_menu);
                popup.setOnMenuItemClickListener(item -> {

                    switch (item.getItemId()) {
                        case R.id.renameItem:
                            createRenameDialog(recordItem.getLocation(), view.getContext());
                            break;
                        case R.id.deleteItem:
                            // Deletes every record with this location name, not only this row,
                            // then reloads the list.
                            delete(recordItem.getLocation());
                            updateData();
                            break;
                    }
                    return true;
                });

                popup.show();

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

    }

    /**
     * The dialog's text field starts with the current name. Save renames and then reloads the
     * list, while Cancel does nothing.
     */
    private void createRenameDialog(final String oldname, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(
                R.layout.location_rename, null, false);
        final EditText et = v.findViewById(R.id.et_name);
        et.setText(oldname);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.location_rename)
                .setView(v)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rename(oldname, et.getText().toString());
                        updateData();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);

        builder.create().show();
    }

    /**
     * updateData.
     */
    public void updateData() {
         // Reloads from the view model. When the result is empty only the fragment's updateViews
         // runs, and this adapter keeps its current list without being notified.
         List<SignalRecord.RecordItem> records  = mFragment.mViewModel.getSignalRecordList();
         if (records.isEmpty()) {
             mFragment.updateViews();
         } else {
             setSignalRecords(records);
             notifyDataSetChanged();
         }
    }

    /**
     * The location is bound as a selection argument; a null location becomes the string "null"
     * through String.valueOf.
     */
    public void delete(String location) {
        Uri uri = DetectedResultContract.CONTENT_URI;

        mFragment.getActivity().getContentResolver().delete(uri,
                DetectedResultContract.ResultColumns.COLUMN_LOCATION + "=?",
                new String[]{String.valueOf(location)});
    }

    /**
     * Changes the location on every row whose location equals oldName, with no device filter.
     */
    public void rename(String oldName, String newName) {

        Uri uri = DetectedResultContract.CONTENT_URI;
        ContentValues values = new ContentValues(1);
        values.put(DetectedResultContract.ResultColumns.COLUMN_LOCATION, newName);
        mFragment.getActivity().getContentResolver().update(uri, values,
                DetectedResultContract.ResultColumns.COLUMN_LOCATION + "=?",
                new String[]{String.valueOf(oldName)});
    }

    /**
     * Maps 4 to 0 onto named levels; any other value, such as -1 or 5, falls to the poor text.
     */
    private String getSignalLevelText(int quality) {
        int value;
        switch (quality) {
            case 4:
                value = R.string.signal_excellent_plus;
                break;
            case 3:
                value = R.string.signal_excellent;
                break;
            case 2:
                value = R.string.signal_good;
                break;
            case 1:
                value = R.string.signal_medium;
                break;
            case 0:
            default:
                value = R.string.signal_poor;
                break;
        }

        return mFragment.getString(value);
    }
    /**
     * Uses the same scale as getSignalLevelText, so a row's color and text agree; out-of-range
     * values get the poor color.
     */
    private int getColorForSignalLevel(int quality) {
        int colorRes;
        switch (quality) {
            case 4:
                colorRes = R.color
                        .signal_level_excellent_plus;
                break;
            case 3:
                colorRes = R.color.signal_level_excellent;
                break;
            case 2:
                colorRes = R.color.signal_level_good;
                break;
            case 1:
                colorRes = R.color.signal_level_medium;
                break;
            case 0:
            default:
                colorRes = R.color.signal_level_poor;
                break;
        }
        return mFragment.getContext().getColor(colorRes);
    }

    @Override
    public int getItemCount() {
        // Reports 0 rows until setSignalRecords supplies a list.
        return mSignalRecords != null ? mSignalRecords.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the record's database _id rather than the position; the view model builds the
        // per-row delete URI from it.
        return mSignalRecords.get(position).getID();
    }

    /**
     * Removes only from memory and does not notify; later rows shift down one position.
     */
    public void removeItem(int position) {
        mSignalRecords.remove(position);
    }

    private boolean isBgLANGUAGE() {
        if (BG_LANGUAGE.equals(Locale.getDefault().toString())) {
            return true;
        }
        return false;
    }

}
