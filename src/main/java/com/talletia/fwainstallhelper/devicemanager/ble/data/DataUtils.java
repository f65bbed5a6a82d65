package com.talletia.fwainstallhelper.devicemanager.ble.data;

/**
 * Command heads, feature names, type bits and the keys sent to the device.
 */
public class DataUtils {
  /**
   * Two-byte heads that DataProcessor puts before a feature's payload; getCommandRet also matches
   * replies against them.
   */
  public static byte[] SEND_BAND_HEAD = new byte[] { 0x1E, 0x02 };
  public static byte[] SEND_NV_VALUR_HEAD = new byte[] { 0x0B, 0x00 };
  public static byte[] DEBUG_COMMAND_HEAD = new byte[] { 0x11, 0x30 };
  public static byte[] BUZZ_COMMAND_HEAD = new byte[] { 0x10, 0x30 };
  /**
   * Fed to the digest before the caller's bytes, so changing it changes every hash.
   */
  public static byte[] SECURITY_DATA = new byte[] { 0x00, 0x00, 0x00, 0x00 };   //mixed into the MD5 digest
  public static byte[] CONNECTED_DEVICE_COMMAND = new byte[] { 0x09, 0x00 };
  public static byte[] NEGOTIATION_SPEED_COMMAND = new byte[] { 0x0A, 0x00 };
  /**
   * Not in DataProcessor's command map, so getCommand returns null for it outside sub-type mode.
   */
  public static byte[] CONNECTED_DEVICE_COMMAND2 = new byte[] { 0x1D, 0x21 }; //connected device 2.

  public static final String FEATURE_SEND = "send";
  public static final String FEATURE_SET = "set";
  public static final String FEATURE_DEBUG = "debug";
  public static final String FEATURE_BUZZ = "buzz";

  /**
   * Plain command ids looked up by DataProcessor.getCommand, not bits.
   */
  public static final int CONNECTED_DEVICE = 0x09;
  public static final int NEGOTIATION_SPEED = 0x0A;
  public static final int CONNECTED_DEVICE2 = 0x0B;   //connected device 2.
  /**
   * From here each type is one bit, OR'd into a mask. SubTypeData sorts them as signed ints, so
   * this one, equal to SUB_TYPE_MASK and negative, always comes first; a mask carrying the
   * sub-type bit also requests rscp.
   */
  public static final int RSCP = 0x80000000;   //RSCP
  public static final int RSRP_5G = 0x00000400;   //5G RSRP
  public static final int SINR_5G = 0x00000800;   //5G SINR
  public static final int RSRP_LTE = 0x00000100;   //LTE RSRP
  public static final int SINR_LTE = 0x00000200;   //LTE SINR
  public static final int CELL_ID_LTE = 0x20000000;   //LTE cellid
  public static final int SINR_ECIO = 0x02000000;   //ECIO
  public static final int LTE_CA_PCELL_BAND = 0x01000000;   //LTE ca pcell band
  public static final int LTE_CA_PCELL_BANDWIDTH = 0x00000010;   //LTE ca pcell bandwidth
  public static final int LTE_MULTI_CA_SCELL = 0x40000000;   //LTE ca scell
  public static final int NETWORK_TYPE = 0x00001000;   //NETWORK_TYPE
  public static final int APN_TYPE = 0x00000040;   // apn
  public static final int NEW_APN_TYPE = 0x04000000;   // new apn
  public static final int PCI_LTE = 0x00004000;   //LTE PCI
  public static final int PCI_5G = 0x00020000;   //5G PCI
  public static final int BAND_LTE = 0x8000;   //LTE band
  public static final int BAND_5G = 0x040000;   //5G band
  public static final int BAND_LTE_CA = 0x400000;   //LTE band
  public static final int PCI_LTE_CA = 0x200000;   //LTE PCI CA
  public static final int ARFCN_5G = 0x10000;   //5G channel
  public static final int EARFCN_LTE = 0x2000;   //LTE channel
  public static final int NETWORK_PROVIDER = 0x80;   // provider
  public static final int NET_SELECT_MODE = 0x10000000;   // mode of net select
  public static final int NR_MULTI_CA_SCELL = 0x08000000;   //NR multi ca scell


  /**
   * Keys keep their double quotes: they are sent as written, and quotes are removed from parsed
   * values.
   */
  public static final String RSCP_STR = "\"rscp\"";   //RSCP
  public static final String RSRP_5G_STR = "\"Z5g_rsrp\"";   //5G RSRP
  public static final String SINR_5G_STR = "\"Z5g_SINR\"";   //5G SINR
  public static final String RSRP_LTE_STR = "\"lte_rsrp\"";   //LTE RSRP
  public static final String SINR_LTE_STR = "\"lte_snr\"";   //LTE SINR
  public static final String CELL_ID_LTE_STR = "\"cell_id\"";   //LTE cellid
  public static final String SINR_ECIO_STR = "\"ecio\"";   //ECIO
  public static final String LTE_CA_PCELL_BAND_STR = "\"lte_ca_pcell_band\"";   //LTE ca pcell band
  public static final String LTE_CA_PCELL_BANDWIDTH_STR = "\"lte_ca_pcell_bandwidth\"";   //LTE ca pcell
  // bandwidth
  public static final String LTE_MULTI_CA_SCELL_STR = "\"lte_multi_ca_scell_info\"";   //LTE ca scell
  public static final String NR_MULTI_CA_SCELL_STR = "\"nr_multi_ca_scell_info\"";   //NR multi ca scell
  public static final int SIM_STATE = 0x00000020;   //SIM_STATE
  public static final String SIM_STR = "\"modem_main_state\"";
  /**
   * Plain values without quotes, the form a parsed value has once quotes are stripped.
   */
  public static final String SIM_UNINSERT = "modem_sim_undetected";   //SIM_UNINSERT
  public static final String NETWORK_TYPE_STR = "\"network_type\"";   //NET WORK TYPE
  public static final String NETWORK_PROVIDER_STR = "\"network_provider\"";   //NETWORK PROVIDER
  public static final String APN__STR = "\"wan_apn\"";   // apn

  public static final String NEW_APN_STR = "\"apn_wan_apn\"";   //  new apn
  public static final String PCI_LTE_STR = "\"lte_pci\"";   // pci lte
  public static final String PCI_5G_STR = "\"nr5g_pci\"";   //pci 5g
  public static final String BAND_LTE_STR = "\"wan_active_band\"";   //LTE band
  public static final String ARFCN_LTE_STR = "\"wan_active_channel\"";   //LTE ARFCN
  public static final String BAND_5G_STR = "\"nr5g_action_band\"";   //5G band
  public static final String BAND_5G_NSA_STR = "\"nr5g_action_nsa_band\"";   //5G NSA band
  public static final String ARFCN_5G_STR = "\"nr5g_action_channel\"";   //5G channel
  public static final String BAND_LTE_CA_STR = "\"lte_ca_scell_band\"";   //LTE Band
  /**
   * Same key as PCI_LTE_STR, so both types request the same field.
   */
  public static final String PCI_LTE_CA_STR = "\"lte_pci\"";   //LTE PCI CA

  public static final String LTE_CA_STATUS_STR = "\"wan_lte_ca\"";   //LTE CA STATUS


  public static final String INTERIOR_VERSION_STR = "\"modem_inner_version\"";   //INTERIOR_VERSION
  public static final String EXTERIOR_VERSION_STR = "\"wa_inner_version\"";   //EXTERIOR_VERSION
  public static final int LTE_CA_STATUS = 0x00100000;   //LTE CA STATUS
  /**
   * Not registered in SubTypeData, so getSubType returns "" for this bit.
   */
  public static final int STATION_MAC = 0x00800000;   //STATION_MAC
  public static final String STATION_MAC_STR = "\"station_mac\"";   //STATION_MAC

  public static final String WAN_ADDR_STR = "\"wan_ipaddr\"";   //WAN_ADDR
  public static final String LAN_ADDR_STR = "\"lan_ipaddr\"";   //LAN_ADDR_STR
  public static final int SIGNAL_QUALITY = 0x00080000;   //SIGNAL_QUALITY
  public static final String SIGNAL_QUALITY_STR = "\"signal_quality\"";   //SIGNAL_QUALITY
  public static final String NET_SELECT_MODE_STR = "\"net_select\"";   //NET_SELECT_MODE_STR

  public static final String CA_ACTIVATED = "ca_activated";
  public static final String CA_DEACTIVATED = "ca_deactivated";

  public static final String NETWORK_CONNNECTING = "ppp_connecting";
  public static final String NETWORK_CONNNECTED = "ppp_connected";
  public static final String NETWORK_IPV4_IPV6_CONNNECTED = "ipv4_ipv6_connected";
  public static final String NETWORK_IPV6_CONNNECTED = "ipv6_connected";
  public static final String NETWORK_DISCONNNECTING = "ppp_disconnecting";
  public static final String NETWORK_DISCONNNECTED = "ppp_disconnected";
  public static final String NETWORK_UNKNOWN_STAT = "ppp_unknow";
  public static final String NETWORK_STAT_STR = "\"ppp_status\"";   //NETWORK STATE





  /**
   * DataUtilsNew holds the same LED keys with their type bits.
   */
  public static final String LIGHT_POWER_STR = "\"LED_PWR\"";   //POWER LIGHT
  public static final String LIGHT_LAN_STR = "\"LED_LAN\"";   //LAN LIGHT
  public static final String LIGHT_SIG_STR = "\"LED_SIG\"";   //SIGNAL LIGHT
  public static final String LIGHT_NET_STR = "\"LED_NET\"";   //NETWORK LIGHT

  public static final String SN_STR = "\"modem_msn\"";   //SN
  public static final String IMEI_STR = "\"imei\"";
}
