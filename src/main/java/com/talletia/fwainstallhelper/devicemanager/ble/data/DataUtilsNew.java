/*
 * Pairs single-bit request flags with the quoted key names that SubTypeDataNew sends and parses.
 * Flags are ORed into one mask, and a flag's numeric value, not its place in this class, sets
 * where its field appears in a request and in the reply.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.data;

public class DataUtilsNew {
  /**
   * 0x4 sorts after LIGHT_SIG (0x1) and LIGHT_LAN (0x2), so in a frame asking for all four lights
   * the power field comes third.
   */
  public static final int LIGHT_POWER = 0x00000004;
  public static final String LIGHT_POWER_STR = "\"LED_PWR\"";   //POWER LIGHT

  public static final int LIGHT_LAN = 0x00000002;
  public static final String LIGHT_LAN_STR = "\"LED_LAN\"";   //LAN LIGHT

  public static final int LIGHT_SIG = 0x00000001;
  public static final String LIGHT_SIG_STR = "\"LED_SIG\"";   //SIGNAL LIGHT

  public static final int LIGHT_NET = 0x00000008;
  public static final String LIGHT_NET_STR = "\"LED_NET\"";   //NETWORK LIGHT

  public static final int IMEI = 0x00000010;
  public static final String IMEI_STR = "\"imei\"";

  /**
   * This flag requests the key stored as EXTERIOR_VERSION_STR.
   */
  public static final int SOFTWARE_VERSION = 0x00000020;
  public static final String EXTERIOR_VERSION_STR = "\"wa_inner_version\"";   //EXTERIOR_VERSION

  public static final int SN = 0x00000040;
  public static final String SN_STR = "\"modem_msn\"";   //SN

  public static final int IPADDR = 0x00000080;
  public static final String LAN_ADDR_STR = "\"lan_ipaddr\"";   //LAN_ADDR_STR

  public static final int STATION_MAC = 0x00000100;   //STATION_MAC
  public static final String STATION_MAC_STR = "\"station_mac\"";   //STATION_MAC

  public static final int HAS_NET_SELECT = 0x00000200;
  public static final String HAS_NET_SELECT_STR = "\"mmw_set_mode_for_app\"";

  public static final int DEVICE_SUPPORT_DOCK = 0x00000800;
  public static final String DEVICE_SUPPORT_DOCK_STR = "\"device_support_dock\"";

  public static final int DEVICE_INSTALLATION_LOCATION = 0x00001000;
  public static final String DEVICE_INSTALLATION_LOCATION_STR = "\"InstallationLocation\"";

  /**
   * At 0x400 this sits between HAS_NET_SELECT (0x200) and DEVICE_SUPPORT_DOCK (0x800), so its
   * reply field falls between those two.
   */
  public static final int ODU_WITH_REFLECT_ANT = 0x00000400;
  public static final String ODU_WITH_REFLECT_ANT_STR = "\"odu_with_reflect_ant\"";
}
