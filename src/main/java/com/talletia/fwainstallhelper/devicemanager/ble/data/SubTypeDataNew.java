/*
 * Follows the same request and reply scheme as SubTypeData, keyed by the DataUtilsNew flags for
 * lights, identity, address and installation data. Its static tables are separate from
 * SubTypeData's, so the two sets of stored values never mix. Each constructor call refills them
 * and rebuilds the sorted mTypes, which getCommand and processData both walk to pair flags with
 * reply fields by position.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.data;

import com.google.common.primitives.Bytes;
import com.talletia.fwainstallhelper.utils.ZLog;

import java.util.Arrays;
import java.util.HashMap;

public class SubTypeDataNew {
  private final static String TAG = "SubTypeDataNew";
  public static final int SUB_TYPE_MASK = 0x80000000;   //SUB_Type
  private static final String SEM_STR = ";";
  public static byte[] SUB_TYPE_HEAD = new byte[] { (byte) 0xFE, (byte) 0xFF };
  private static HashMap<Integer, String> mMap = new HashMap<>();
  private static HashMap<Integer, StringBuilder> mMapValue = new HashMap<>();
  private static int[] mTypes;

  private void initMap(int key, String value) {
    mMap.put(key, value);
    mMapValue.put(key, new StringBuilder());
  }

  public SubTypeDataNew() {
    initMap(DataUtilsNew.LIGHT_POWER, DataUtilsNew.LIGHT_POWER_STR);
    initMap(DataUtilsNew.LIGHT_LAN, DataUtilsNew.LIGHT_LAN_STR);
    initMap(DataUtilsNew.LIGHT_SIG, DataUtilsNew.LIGHT_SIG_STR);
    initMap(DataUtilsNew.LIGHT_NET, DataUtilsNew.LIGHT_NET_STR);
    initMap(DataUtilsNew.IMEI, DataUtilsNew.IMEI_STR);
    initMap(DataUtilsNew.SOFTWARE_VERSION, DataUtilsNew.EXTERIOR_VERSION_STR);
    initMap(DataUtilsNew.SN, DataUtilsNew.SN_STR);
    initMap(DataUtilsNew.IPADDR, DataUtilsNew.LAN_ADDR_STR);
    initMap(DataUtilsNew.STATION_MAC, DataUtilsNew.STATION_MAC_STR);
    initMap(DataUtilsNew.HAS_NET_SELECT, DataUtilsNew.HAS_NET_SELECT_STR);
    initMap(DataUtilsNew.DEVICE_SUPPORT_DOCK, DataUtilsNew.DEVICE_SUPPORT_DOCK_STR);
    initMap(DataUtilsNew.DEVICE_INSTALLATION_LOCATION,
        DataUtilsNew.DEVICE_INSTALLATION_LOCATION_STR);
    initMap(DataUtilsNew.ODU_WITH_REFLECT_ANT, DataUtilsNew.ODU_WITH_REFLECT_ANT_STR);

    mTypes = new int[mMap.size()];
    int i = -1;

    for (Integer key : mMap.keySet()) {
      ++i;
      mTypes[i] = key;
    }

    // All flags here are small positive values, so the sorted order is plain numeric: LIGHT_SIG,
    // LIGHT_LAN, LIGHT_POWER, LIGHT_NET, IMEI, and so on up to 0x1000.
    Arrays.sort(mTypes);
  }

  public static boolean isSubData(byte[] data) {
    return data[0] == SUB_TYPE_HEAD[0] && data[1] == SUB_TYPE_HEAD[1];
  }

  private String getValue(String str) {
    return str.replace("\"", "");
  }

  /**
   * Returns the lowest matching flag's value. A caller wanting several fields queries one bit at a
   * time.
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

    // Trailing empty fields vanish here, so an empty last value reduces length by one.
    String[] str = content.split(SEM_STR);
    int length = str.length;

    int count = 0;

    int index = -1;
    for (int mType : mTypes) {
      if ((mType & type) != 0) {
        ++count;
      }
    }
    // The counts match, so each requested flag takes the field at its sorted position.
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


      for (int mType : mTypes) {
        if ((mType & type) != 0) {
          ++index;
          mMapValue.get(mType).setLength(0);
          if (index < length) {
            if (index == (count - 1)) {
              // the last requested value takes all the remaining fields
              String temp = str[index];

              // Example: type 0x0f and a body of 1;0;1;0;x gives count 4 and length 5, so
              // LIGHT_NET stores 0;x.
              for (int i = 0; i < length - count; i++) {
                temp = temp + ";" + str[index + 1 + i];
              }
              mMapValue.get(mType).append(getValue(temp));
            } else {
              String temp = str[index];

              mMapValue.get(mType).append(getValue(temp));
            }
          } else {
            // The flags after this one keep their previous values.
            ZLog.e(TAG, "get error for nv = " + mMap.get(mType));
            return;
          }
        }
      }
    }
  }

  /**
   * Example: 0x0f yields FE FF followed by "LED_SIG";"LED_LAN";"LED_PWR";"LED_NET"; in that order.
   */
  public static byte[] getCommand(int type) {
    byte[] command = SUB_TYPE_HEAD;
    for (int mType : mTypes) {
      if ((mType & type) != 0) {
        command = Bytes.concat(command, mMap.get(mType).getBytes());
        command = Bytes.concat(command, SEM_STR.getBytes());
      }
    }
    return command;
  }

  /**
   * True when bit 31 is set. No flag in this table uses that bit.
   */
  public static boolean isSubType(int type) {
    return (type & SUB_TYPE_MASK) != 0;
  }
}
