/*
 * Builds command byte arrays for a device and interprets its replies. Feature heads (mMap) and
 * fixed command codes (mCommandMap) sit in static maps that each constructor call refills. Replies
 * that begin with the FE FF head go to SubTypeData or SubTypeDataNew, which keep the parsed
 * fields; other replies are cached as text in mRetMap. setCommandType picks which path getCommand
 * and getData use. getCommandForFeature records the feature that getCommandRet later checks the
 * next reply against.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.data;

import android.text.TextUtils;

import com.google.common.primitives.Bytes;
import com.talletia.fwainstallhelper.utils.DebugLogger;
import com.talletia.fwainstallhelper.utils.ZLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class DataProcessor {
  private final static String TAG = "DataProcessor";
  private static HashMap<String, byte[]> mMap = new HashMap<>();
  private static HashMap<Integer, byte[]> mCommandMap = new HashMap<>();
  private SubTypeData mSubData;
  private SubTypeDataNew mSubDataNew;
  private String mProcessingFeature;
  private boolean mIsSubType;

  public DataProcessor() {
    initMap();
    mSubData = new SubTypeData();
    mSubDataNew = new SubTypeDataNew();
  }

  private void initMap() {
    mMap.put(DataUtils.FEATURE_BUZZ, DataUtils.BUZZ_COMMAND_HEAD);
    mMap.put(DataUtils.FEATURE_DEBUG, DataUtils.DEBUG_COMMAND_HEAD);
    mMap.put(DataUtils.FEATURE_SEND, DataUtils.SEND_BAND_HEAD);
    mMap.put(DataUtils.FEATURE_SET, DataUtils.SEND_NV_VALUR_HEAD);
    mCommandMap.put(DataUtils.CONNECTED_DEVICE, DataUtils.CONNECTED_DEVICE_COMMAND);
    mCommandMap.put(DataUtils.NEGOTIATION_SPEED, DataUtils.NEGOTIATION_SPEED_COMMAND);
  }

  /**
   * Hex text used only for logging, always non-negative. Leading zero bytes vanish, so {0x00,
   * 0x0A} logs as "a".
   */
  private String encodeUsingBigIntegerToString(byte[] bytes) {
    BigInteger bi = new BigInteger(1, bytes);
    return bi.toString(16);
  }

  /**
   * Digests SECURITY_DATA followed by the given bytes and returns the 16-byte MD5 result, or null
   * when no MD5 provider exists.
   */
  public byte[] getMd5(byte[] bytes) {
    MessageDigest digest;
    byte[] ret = null;
    try {
      digest = MessageDigest.getInstance("MD5");
      digest.update(DataUtils.SECURITY_DATA);
      digest.update(bytes);
      byte[] messageDigest = digest.digest();
      ZLog.d(TAG, "md5 length = " + messageDigest.length + "  value= "
          + encodeUsingBigIntegerToString(messageDigest));
      ret = messageDigest;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * The result is the feature's head followed by ASCII "1" or "0": buzz with true gives 10 30 31.
   * The recorded feature is the one getCommandRet matches the reply against.
   */
  public byte[] getCommandForFeature(String feature, boolean flag) {
    mProcessingFeature = feature;
    String str = flag ? "1" : "0";
    byte[] result = Bytes.concat(mMap.get(feature), str.getBytes());
    DebugLogger.d(TAG, "command= " + encodeUsingBigIntegerToString(result));
    return result;
  }

  /**
   * Same as getCommandForFeature, but appends the caller's string encoded in the platform default
   * charset.
   */
  public byte[] getCommandForFeatureString(String feature, String str) {
    mProcessingFeature = feature;
    byte[] result = Bytes.concat(mMap.get(feature), str.getBytes());
    DebugLogger.d(TAG, "want to  enable command= " + encodeUsingBigIntegerToString(result));
    return result;
  }

  public void setCommandType(boolean isSubType) {
    mIsSubType = isSubType;
  }

  /**
   * With subtype mode on, this builds an FE FF frame from SubTypeData's static table, which is
   * filled only once a SubTypeData has been constructed; the constructor here does that. Otherwise
   * it returns the fixed two-byte command, or null for a code not in mCommandMap.
   */
  public byte[] getCommand(int command) {
    if (mIsSubType) {
      ZLog.d(TAG, "get commaond");
      return SubTypeData.getCommand(command);
    }
    return mCommandMap.get(command);
  }

  public byte[] getCommandNew(int command) {
    if (mIsSubType) {
      ZLog.d(TAG, "get commaond");
      return SubTypeDataNew.getCommand(command);
    }
    return mCommandMap.get(command);
  }

  public void processData(byte[] data, int type) {
    if (data.length < 3 || data == null) {
      ZLog.e(TAG, "error data or empty");
      return;
    }
    if (SubTypeData.isSubData(data)) {
      ZLog.d(TAG, "isSubData ");
      // 0x0f is exactly the four LED bits of DataUtilsNew, and 0x1ff0 covers its bits 0x10 through
      // 0x1000, so both go to the new table.
      if (type == 0x0f || type == 0x1ff0) {
        mSubDataNew.processData(data, type);
      } else {
        mSubData.processData(data, type);
      }
    } else {
      // The whole array is decoded with the default charset before the first two characters are
      // dropped.
      String str = new String(data).substring(2);
      mRetMap.put(type, str);
      ZLog.d(TAG, "not SubData ");
    }
  }

  public String getData(int type) {
    if (mIsSubType) {
      return mSubData.getSubType(type);
    }
    // A type with no cached reply, or an empty one, yields "" rather than null.
    return TextUtils.isEmpty(mRetMap.get(type)) ? "" : mRetMap.get(type);
  }

  public String getDataNew(int type) {
    if (mIsSubType) {
      return mSubDataNew.getSubType(type);
    }
    return TextUtils.isEmpty(mRetMap.get(type)) ? "" : mRetMap.get(type);
  }

  public boolean getCommandRet(byte[] data) {
    boolean ret = false;
    if (data.length < 3 || data == null) {
      ZLog.e(TAG, "error data");
      return false;
    }
    // A reply counts only if it starts with the head of the feature most recently built.
    if (Bytes.indexOf(data, mMap.get(mProcessingFeature)) == 0) {
      // reversed in place, so the first byte is the last byte of the reply
      Bytes.reverse(data);
      // Success therefore means the reply's final byte is 0. A reply with another head, or any
      // other final byte, gives false.
      if (data[0] == 0) {
        ret = true;
      }
    }
    DebugLogger.d(TAG, "getCommandRet mProcessingFeature=" + mProcessingFeature + "  ret=" + ret);
    return ret;
  }

  /**
   * Static, so the last reply text for each type is shared by every DataProcessor.
   */
  private static HashMap<Integer, String> mRetMap = new HashMap<>();
}
