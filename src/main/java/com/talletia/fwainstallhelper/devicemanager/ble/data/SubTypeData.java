/*
 * Maps single-bit type flags to quoted key names and builds FE FF request frames that name every
 * key whose bit is set. It splits the semicolon-separated reply back into one stored value per
 * key. The tables and value buffers are static: all instances share them, and each constructor
 * call refills them and rebuilds mTypes. getCommand and processData both walk mTypes in sorted
 * order, so reply fields are matched to keys by position. An instance must exist before the static
 * getCommand is called.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.data;

import com.google.common.primitives.Bytes;
import com.talletia.fwainstallhelper.utils.ZLog;

import java.util.Arrays;
import java.util.HashMap;

public class SubTypeData {
  private final static String TAG = "SubTypeData";
  private static HashMap<Integer, String> mMap = new HashMap<>();
  private static HashMap<Integer, StringBuilder> mMapValue = new HashMap<>();
  private static int[] mTypes;
  public static byte[] SUB_TYPE_HEAD = new byte[] { (byte) 0xFE, (byte) 0xFF };
  public static final int SUB_TYPE_MASK = 0x80000000;   //SUB_Type
  private static final String SEM_STR = ";";

  private void initMap(int key, String value) {
    mMap.put(key, value);
    mMapValue.put(key, new StringBuilder());
  }

  public SubTypeData() {
    initMap(DataUtils.RSRP_LTE, DataUtils.RSRP_LTE_STR);
    initMap(DataUtils.SINR_LTE, DataUtils.SINR_LTE_STR);
    initMap(DataUtils.RSRP_5G, DataUtils.RSRP_5G_STR);
    initMap(DataUtils.SINR_5G, DataUtils.SINR_5G_STR);
    initMap(DataUtils.CELL_ID_LTE, DataUtils.CELL_ID_LTE_STR);
    initMap(DataUtils.SINR_ECIO, DataUtils.SINR_ECIO_STR);
    initMap(DataUtils.LTE_CA_PCELL_BAND, DataUtils.LTE_CA_PCELL_BAND_STR);
    initMap(DataUtils.LTE_CA_PCELL_BANDWIDTH, DataUtils.LTE_CA_PCELL_BANDWIDTH_STR);
    initMap(DataUtils.LTE_MULTI_CA_SCELL, DataUtils.LTE_MULTI_CA_SCELL_STR);
    initMap(DataUtils.RSCP, DataUtils.RSCP_STR);
    initMap(DataUtils.SIM_STATE, DataUtils.SIM_STR);
    initMap(DataUtils.NETWORK_TYPE, DataUtils.NETWORK_TYPE_STR);
    initMap(DataUtils.NETWORK_PROVIDER, DataUtils.NETWORK_PROVIDER_STR);
    initMap(DataUtils.APN_TYPE, DataUtils.APN__STR);
    initMap(DataUtils.NEW_APN_TYPE, DataUtils.NEW_APN_STR);
    initMap(DataUtils.PCI_LTE, DataUtils.PCI_LTE_STR);
    initMap(DataUtils.PCI_5G, DataUtils.PCI_5G_STR);
    initMap(DataUtils.BAND_LTE, DataUtils.BAND_LTE_STR);
    initMap(DataUtils.BAND_5G, DataUtils.BAND_5G_STR);
    initMap(DataUtils.LTE_CA_STATUS, DataUtils.LTE_CA_STATUS_STR);
    initMap(DataUtils.PCI_LTE_CA, DataUtils.PCI_LTE_CA_STR);
    initMap(DataUtils.BAND_LTE_CA, DataUtils.BAND_LTE_CA_STR);
    initMap(DataUtils.EARFCN_LTE, DataUtils.ARFCN_LTE_STR);
    initMap(DataUtils.ARFCN_5G, DataUtils.ARFCN_5G_STR);
    initMap(DataUtils.SIGNAL_QUALITY, DataUtils.SIGNAL_QUALITY_STR);
    initMap(DataUtils.NET_SELECT_MODE, DataUtils.NET_SELECT_MODE_STR);
    initMap(DataUtils.NR_MULTI_CA_SCELL, DataUtils.NR_MULTI_CA_SCELL_STR);
    mTypes = new int[mMap.size()];
    int i = -1;

    for (Integer key : mMap.keySet()) {
      ++i;
      mTypes[i] = key;
    }

    // The sort is signed, so RSCP (0x80000000, a negative int) comes first, then small flags such
    // as RSRP_LTE 0x100 before SINR_LTE 0x200.
    Arrays.sort(mTypes);
  }

  /**
   * Reads the first two bytes, so the array needs at least two.
   */
  public static boolean isSubData(byte[] data) {
    return data[0] == SUB_TYPE_HEAD[0] && data[1] == SUB_TYPE_HEAD[1];
  }

  private String getValue(String str) {
    return str.replace("\"", "");
  }

  /**
   * Returns the value of the first sorted flag present in type. A single-bit type gets its own
   * value; a multi-bit type gets only its lowest-sorted match.
   */
  public String getSubType(int type) {

    for (int mType : mTypes) {
      if ((mType & type) != 0) {
        return mMapValue.get(mType).toString();
      }
    }
    ZLog.e(TAG, "no value for type: " + type);
    return "";
  }

  public void processData(byte[] data, int type) {
    String dataString = new String(data);
    String content = dataString.substring(2);
    ZLog.d(TAG, "processData data_str" + dataString);

    // split drops trailing empty strings, so a body of a;b; yields two fields.
    String[] str = content.split(SEM_STR);
    int length = str.length;

    int count = 0;

    int index = -1;
    // Bits of type that have no table entry are not counted and get no value.
    for (int mType : mTypes) {
      if ((mType & type) != 0) {
        ++count;
      }
    }
    if (count == length) {
      for (int mType : mTypes) {
        if ((mType & type) != 0) {
          ++index;
          mMapValue.get(mType).setLength(0);
          if (index < length) {
            String temp = str[index];
            mMapValue.get(mType).append(getValue(temp));
          } else {
            ZLog.e(TAG, "get error for nv = " + mMap.get(mType));
            return;
          }
        }
      }
    } else {
      ZLog.d(TAG, "count != lenght");


      // Example: with two flags requested and a body of a;b;c, length is 3 and count is 2. The
      // first flag stores a, and the second stores b;c.
      for (int mType : mTypes) {
        if ((mType & type) != 0) {
          ++index;
          mMapValue.get(mType).setLength(0);
          if (index < length) {
            if (index == (count - 1)) {
              // the last requested value takes all the remaining fields
              String temp = str[index];

              for (int i = 0; i < length - count; i++) {
                temp = temp + ";" + str[index + 1 + i];
              }
              mMapValue.get(mType).append(getValue(temp));
            } else {
              String temp = str[index];

              mMapValue.get(mType).append(getValue(temp));
            }
          } else {
            // With fewer fields than flags, the current flag is left cleared and later flags keep
            // their previous values.
            ZLog.e(TAG, "get error for nv = " + mMap.get(mType));
            return;
          }
        }
      }
    }
  }

  /**
   * Example: RSRP_LTE|SINR_LTE gives FE FF followed by "lte_rsrp";"lte_snr"; with quotes and a
   * trailing semicolon. If no bit matches, only the two head bytes remain.
   */
  public static byte[] getCommand(int type) {
    byte[] command = SUB_TYPE_HEAD;
    ZLog.d(TAG, "the type is " + Integer.toHexString(type));
    for (int mType : mTypes) {
      if ((mType & type) != 0) {
        command = Bytes.concat(command, mMap.get(mType).getBytes());
        command = Bytes.concat(command, SEM_STR.getBytes());
      }
    }
    return command;
  }

  /**
   * Tests bit 31, the same bit RSCP uses.
   */
  public static boolean isSubType(int type) {
    return (type & SUB_TYPE_MASK) != 0;
  }
}
