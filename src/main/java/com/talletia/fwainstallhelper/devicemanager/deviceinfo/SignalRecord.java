/*
 * Collects signal measurement records. A RecordItem built from a string of the form
 * time($)location($)quality parses those three fields and counts as valid, and addRecordInfo keeps
 * only valid items. The other fields of an item, such as the ID, network type and 5G readings, are
 * set only through setters and play no part in validity.
 */
package com.talletia.fwainstallhelper.devicemanager.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class SignalRecord {
	/**
	 * getRecordInfo returns this list itself, so a caller that changes the returned list changes
	 * this record.
	 */
	private List<RecordItem> mRecordInfo = new ArrayList<RecordItem>();

	public SignalRecord() {

	}

	public void addRecordInfo(RecordItem info) {
		// Items made with the no-argument constructor stay invalid even after every setter is
		// called, so they are dropped here without notice.
		if (info.isValid()) {
			mRecordInfo.add(info);
		}
	}

	public List<RecordItem> getRecordInfo() {
		return mRecordInfo;
	}

	public static class RecordItem {
		/* signal record item format */
		private static final int ITEM_NUM = 3;
		/**
		 * Positions within the split string; a valid string has exactly three parts.
		 */
		private static final int INDEX_TIME = 0;
		private static final int INDEX_LOCATION = 1;
		private static final int INDEX_QUALITY = 2;

		/**
		 * Non-null only when the constructor received exactly three parts; isValid depends on
		 * this.
		 */
		private String mRecordString = null;


		private long mTime;
		private String mLocation;
		private int mQuality;

		private long _ID; //primaryKey;
		private String mNetworkType;
		private String mEarfcn;
		private String mEarfcn5g;
		private String mPci;
		private String mPci5g;
		private String mRsrp;
		private String mRsrp5g;
		private String mSinr;
		private String mSinr5g;
		private String mCellId;
		private String mCa;


		public RecordItem() {

		}

		// fields are separated by "($)"
		public RecordItem(String recordItem) {
			// The regex escapes the parentheses and the dollar sign so that the literal "($)"
			// separates fields; e.g. "1000($)Hall($)3" yields time 1000, location "Hall" and
			// quality 3.
			String[] spString = recordItem.split("\\(\\$\\)");
			// Any other part count leaves every field at its default and the item invalid. split
			// drops trailing empty strings, so "1000($)Hall($)" has two parts and is rejected.
			if (spString.length == ITEM_NUM) {
				mRecordString = recordItem;
				// A non-numeric time or quality throws NumberFormatException out of the
				// constructor.
				mTime = Long.parseLong(spString[INDEX_TIME]);
				mLocation = spString[INDEX_LOCATION];
				mQuality = Integer.parseInt(spString[INDEX_QUALITY]);
			}
		}

		@Override
		public String toString() {
			return "RecordItem{" +
					"mRecordString='" + mRecordString + '\'' +
					", mTime=" + mTime +
					", mLocation='" + mLocation + '\'' +
					", mQuality=" + mQuality +
					", _ID=" + _ID +
					", mNetworkType='" + mNetworkType + '\'' +
					", mEarfcn='" + mEarfcn + '\'' +
					", mEarfcn5g='" + mEarfcn5g + '\'' +
					", mPci='" + mPci + '\'' +
					", mPci5g='" + mPci5g + '\'' +
					", mRsrp='" + mRsrp + '\'' +
					", mRsrp5g='" + mRsrp5g + '\'' +
					", mSinr='" + mSinr + '\'' +
					", mSinr5g='" + mSinr5g + '\'' +
					", mCellId='" + mCellId + '\'' +
					", mCa='" + mCa + '\'' +
					'}';
		}

		public String getmEarfcn() {
			return mEarfcn;
		}

		public void setmEarfcn(String mEarfcn) {
			this.mEarfcn = mEarfcn;
		}

		public String getmEarfcn5g() {
			return mEarfcn5g;
		}

		public void setmEarfcn5g(String mEarfcn5g) {
			this.mEarfcn5g = mEarfcn5g;
		}

		public String getmPci() {
			return mPci;
		}

		public void setmPci(String mPci) {
			this.mPci = mPci;
		}

		public String getmPci5g() {
			return mPci5g;
		}

		public void setmPci5g(String mPci5g) {
			this.mPci5g = mPci5g;
		}

		public String getmRsrp() {
			return mRsrp;
		}

		public void setmRsrp(String mRsrp) {
			this.mRsrp = mRsrp;
		}

		public String getmRsrp5g() {
			return mRsrp5g;
		}

		public void setmRsrp5g(String mRsrp5g) {
			this.mRsrp5g = mRsrp5g;
		}

		public String getmSinr() {
			return mSinr;
		}

		public void setmSinr(String mSinr) {
			this.mSinr = mSinr;
		}

		public String getmSinr5g() {
			return mSinr5g;
		}

		public void setmSinr5g(String mSinr5g) {
			this.mSinr5g = mSinr5g;
		}

		public String getmCellId() {
			return mCellId;
		}

		public void setmCellId(String mCellId) {
			this.mCellId = mCellId;
		}

		public String getmCa() {
			return mCa;
		}

		public void setmCa(String mCa) {
			this.mCa = mCa;
		}

		public String getmNetworkType() {
			return mNetworkType;
		}

		public void setmNetworkType(String mNetworkType) {
			this.mNetworkType = mNetworkType;
		}

		/**
		 * True only for items whose source string split into exactly three parts.
		 */
		public boolean isValid() {
			return mRecordString != null;
		}

		public long getTime() {
			return mTime;
		}

		public void setTime(long mTime) {
			this.mTime = mTime;
		}

		public String getLocation() {
			return mLocation;
		}

		public void setLocation(String mLocation) {
			this.mLocation = mLocation;
		}

		public int getQuality() {
			return mQuality;
		}

		public void setQuality(int mQuality) {
			this.mQuality = mQuality;
		}

		public long getID() {
			return _ID;
		}

		public void setID(long id) {
			this._ID = id;
		}

		/**
		 * EXCELLENT (3) and EXCELLENT_PLUS (4) count as recommended; NO_SERVICE (5) and
		 * LIMITED_SERVICE (7) do not.
		 */
		public boolean isRecommend() {
			// Quality 3 or 4 returns true, while 0 to 2, including the default 0 of an unparsed
			// item, return false.
			return mQuality >= SignalLevel.EXCELLENT.getLevel() && mQuality <= SignalLevel.EXCELLENT_PLUS.getLevel();
		}
	}
}
