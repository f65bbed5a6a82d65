package com.talletia.fwainstallwizard;

public final class R {

  private R() {}

  public static final class array {

    private array() {}

    public static final int install_location_choice = 2130837504;

    public static final int restart_mode_choice = 2130837505;

    public static final int supported_locales = 2130837506;
  }

  public static final class attr {

    private attr() {}

    public static final int animationDuration = 2130903081;

    public static final int backgroundColor = 2130903091;

    public static final int background_color = 2130903096;

    public static final int charsize = 2130903115;

    public static final int currentPageIndicatorColor = 2130903145;

    public static final int dotDiameter = 2130903156;

    public static final int dotGap = 2130903157;

    public static final int pageIndicatorColor = 2130903296;

    public static final int percent = 2130903300;

    public static final int signalpadding = 2130903325;

    public static final int strokeWidth = 2130903335;
  }

  public static final class color {

    private color() {}

    public static final int ActionBarColor = 2131034112;

    public static final int app_notification_switch_tint = 2131034139;

    public static final int black = 2131034144;

    public static final int black_100 = 2131034145;

    public static final int black_12 = 2131034146;

    public static final int black_38 = 2131034147;

    public static final int black_4 = 2131034148;

    public static final int black_45 = 2131034149;

    public static final int black_54 = 2131034150;

    public static final int black_58 = 2131034151;

    public static final int black_70 = 2131034152;

    public static final int black_8 = 2131034153;

    public static final int black_85 = 2131034154;

    public static final int black_90 = 2131034155;

    public static final int colorAccent = 2131034164;

    public static final int colorDeviceStatusBar = 2131034165;

    public static final int colorDivider = 2131034166;

    public static final int colorDividerLarger = 2131034167;

    public static final int colorDonutViewBackground = 2131034168;

    public static final int colorDonutViewConsumedEnd = 2131034169;

    public static final int colorDonutViewConsumedMediumOne = 2131034170;

    public static final int colorDonutViewConsumedMediumTwo = 2131034171;

    public static final int colorDonutViewConsumedStart = 2131034172;

    public static final int colorDonutViewNetworkConnectedBackgroundEnd = 2131034173;

    public static final int colorDonutViewNetworkConnectedBackgroundMedium = 2131034174;

    public static final int colorDonutViewNetworkConnectedBackgroundStart = 2131034175;

    public static final int colorDonutViewWarningDivider = 2131034176;

    public static final int colorPrimary = 2131034177;

    public static final int colorPrimaryDark = 2131034178;

    public static final int colorSuggestionLabel = 2131034179;

    public static final int colorWindowBackground = 2131034180;

    public static final int colorZTEDialogBackground = 2131034181;

    public static final int colorZTELoadingDialogBackground = 2131034182;

    public static final int color_quality_good = 2131034183;

    public static final int color_quality_great = 2131034184;

    public static final int color_quality_perfect = 2131034185;

    public static final int color_quality_poor = 2131034186;

    public static final int color_quality_terrible = 2131034187;

    public static final int dark_green_title = 2131034188;

    public static final int err_info_color = 2131034193;

    public static final int fine_line_color = 2131034196;

    public static final int green_indicator_color = 2131034199;

    public static final int grey_char_color = 2131034200;

    public static final int grey_indicator_color = 2131034201;

    public static final int line_indicator_color = 2131034204;

    public static final int link_blue = 2131034205;

    public static final int password_strength_medium = 2131034220;

    public static final int password_strength_none = 2131034221;

    public static final int password_strength_strong = 2131034222;

    public static final int password_strength_weak = 2131034223;

    public static final int red = 2131034232;

    public static final int red_indicator_color = 2131034233;

    public static final int signal_level_excellent = 2131034240;

    public static final int signal_level_excellent_plus = 2131034241;

    public static final int signal_level_good = 2131034242;

    public static final int signal_level_medium = 2131034243;

    public static final int signal_level_poor = 2131034244;

    public static final int white = 2131034253;

    public static final int white_100 = 2131034254;

    public static final int white_58 = 2131034255;

    public static final int white_90 = 2131034256;

    public static final int zte_round_button_text_color = 2131034257;
  }

  public static final class dimen {

    private dimen() {}

    public static final int button_height = 2131099726;

    public static final int button_width = 2131099727;

    public static final int chat_horizontal_margin = 2131099728;

    public static final int chat_vertical_margin = 2131099729;

    public static final int common_view_height = 2131099730;

    public static final int common_view_margin_vertical = 2131099731;

    public static final int dialog_bottom_margin = 2131099739;

    public static final int donut_view_client_device_count_font_size = 2131099742;

    public static final int donut_view_connection_state_font_size = 2131099743;

    public static final int donut_view_used_label_font_size = 2131099744;

    public static final int donut_view_used_value_font_size = 2131099745;

    public static final int donut_view_warning_divider_width = 2131099746;

    public static final int edv_top_margin = 2131099747;

    public static final int font_size_big = 2131099751;

    public static final int font_size_secondary = 2131099752;

    public static final int font_size_small = 2131099753;

    public static final int little = 2131099764;

    public static final int login_eye_padding = 2131099765;

    public static final int login_to_welcome_bottom_margin = 2131099766;

    public static final int login_welcome_top_margin = 2131099767;

    public static final int message_horizontal_margin = 2131099768;

    public static final int middle = 2131099769;

    public static final int more_item_height = 2131099770;

    public static final int navdrawer_width = 2131099771;

    public static final int padding_12 = 2131099787;

    public static final int padding_16 = 2131099788;

    public static final int padding_18 = 2131099789;

    public static final int padding_24 = 2131099790;

    public static final int padding_4 = 2131099791;

    public static final int password_strength_indicator_text_size = 2131099792;

    public static final int password_strength_indicator_width = 2131099793;

    public static final int pwd_et_right_margin = 2131099794;

    public static final int pwd_left_margin = 2131099795;

    public static final int pwd_right_margin = 2131099796;

    public static final int pwd_top_margin = 2131099797;

    public static final int register_item_height = 2131099798;

    public static final int register_item_ic = 2131099799;

    public static final int session_image_layout1_margin = 2131099800;

    public static final int session_image_layout_margin = 2131099801;

    public static final int session_image_vertiacal_margin = 2131099802;

    public static final int session_vertical_margin = 2131099803;

    public static final int signal_level_indicator_dial_scale_length = 2131099804;

    public static final int signal_level_indicator_dial_scale_width = 2131099805;

    public static final int signal_level_indicator_label_text_size = 2131099806;

    public static final int signal_level_indicator_text_divider = 2131099807;

    public static final int signal_level_indicator_text_size = 2131099808;

    public static final int small = 2131099809;

    public static final int sms_del_horizontal_half_margin = 2131099810;

    public static final int space_line_bottom_margin = 2131099811;

    public static final int space_line_height = 2131099812;

    public static final int super_large = 2131099813;

    public static final int toolbar_appbar_height = 2131099814;

    public static final int toolbar_appbar_height_min = 2131099815;

    public static final int toolbar_appbar_img_size = 2131099816;

    public static final int toolbar_title_left_margin = 2131099817;
  }

  public static final class drawable {

    private drawable() {}

    public static final int app_notification_off = 2131165271;

    public static final int app_notification_on = 2131165272;

    public static final int app_notification_switch = 2131165273;

    public static final int app_notification_switch_background = 2131165274;

    public static final int bluetooth = 2131165275;

    public static final int btn_checkbox_off_normal = 2131165278;

    public static final int btn_checkbox_on_normal = 2131165279;

    public static final int check = 2131165286;

    public static final int checkbox_selector = 2131165287;

    public static final int chevron_right = 2131165288;

    public static final int circle_background_blue = 2131165289;

    public static final int circle_background_white = 2131165290;

    public static final int device_type_item_background = 2131165291;

    public static final int grey_bluetooth = 2131165292;

    public static final int guidepage01 = 2131165293;

    public static final int guidepage02 = 2131165294;

    public static final int ic_arrow_drop_down = 2131165295;

    public static final int ic_back = 2131165296;

    public static final int ic_bluetooth_tip1 = 2131165297;

    public static final int ic_bluetooth_tip2 = 2131165298;

    public static final int ic_bluetooth_tip3 = 2131165299;

    public static final int ic_buletooth_card = 2131165300;

    public static final int ic_contact_us = 2131165301;

    public static final int ic_delete = 2131165302;

    public static final int ic_delete_disable = 2131165303;

    public static final int ic_device_ready = 2131165304;

    public static final int ic_expand_less = 2131165305;

    public static final int ic_expand_more = 2131165306;

    public static final int ic_hang_on_the_pole_tip1 = 2131165307;

    public static final int ic_hang_on_the_pole_tip2 = 2131165308;

    public static final int ic_hang_on_the_pole_tip3 = 2131165309;

    public static final int ic_hang_on_the_pole_tip4 = 2131165310;

    public static final int ic_hang_on_the_pole_tip5 = 2131165311;

    public static final int ic_help = 2131165312;

    public static final int ic_home = 2131165313;

    public static final int ic_indicator_light = 2131165314;

    public static final int ic_install_on_the_wall_tip1 = 2131165315;

    public static final int ic_install_on_the_wall_tip2 = 2131165316;

    public static final int ic_install_on_the_wall_tip3 = 2131165317;

    public static final int ic_install_on_the_wall_tip4 = 2131165318;

    public static final int ic_launcher_background = 2131165319;

    public static final int ic_launcher_foreground = 2131165320;

    public static final int ic_legal_provisions = 2131165321;

    public static final int ic_light_background = 2131165322;

    public static final int ic_light_background_mc889ca = 2131165323;

    public static final int ic_load1 = 2131165324;

    public static final int ic_load10 = 2131165325;

    public static final int ic_load11 = 2131165326;

    public static final int ic_load12 = 2131165327;

    public static final int ic_load2 = 2131165328;

    public static final int ic_load3 = 2131165329;

    public static final int ic_load4 = 2131165330;

    public static final int ic_load5 = 2131165331;

    public static final int ic_load6 = 2131165332;

    public static final int ic_load7 = 2131165333;

    public static final int ic_load8 = 2131165334;

    public static final int ic_load9 = 2131165335;

    public static final int ic_login_email = 2131165336;

    public static final int ic_settings = 2131165337;

    public static final int ic_sun = 2131165338;

    public static final int ic_visibility = 2131165339;

    public static final int ic_visibility_off = 2131165340;

    public static final int ic_wait = 2131165341;

    public static final int ic_wifi_card = 2131165342;

    public static final int ic_wifi_tip = 2131165343;

    public static final int img_contact_us = 2131165344;

    public static final int img_empty_nodevice03 = 2131165345;

    public static final int img_good = 2131165346;

    public static final int img_great = 2131165347;

    public static final int img_perfect = 2131165348;

    public static final int img_poor = 2131165349;

    public static final int img_terrible = 2131165350;

    public static final int indoor_bg = 2131165351;

    public static final int load_in = 2131165352;

    public static final int loading = 2131165353;

    public static final int more = 2131165354;

    public static final int network_no = 2131165355;

    public static final int no_sim = 2131165356;

    public static final int outdoor_bg = 2131165369;

    public static final int perm_device_info = 2131165370;

    public static final int router = 2131165371;

    public static final int router_notification_off = 2131165372;

    public static final int router_notification_switch = 2131165373;

    public static final int shape_zte_round_button_blue = 2131165375;

    public static final int shape_zte_round_button_grey = 2131165376;

    public static final int shape_zte_round_button_white = 2131165377;

    public static final int signal_excellent_background = 2131165378;

    public static final int signal_excellent_plus_background = 2131165379;

    public static final int signal_good_background = 2131165380;

    public static final int signal_medium_background = 2131165381;

    public static final int signal_poor_background = 2131165382;

    public static final int spinner_drop_down_arrow = 2131165383;

    public static final int switch_thumb = 2131165384;

    public static final int switch_track_off = 2131165385;

    public static final int switch_track_on = 2131165386;

    public static final int switch_track_selector = 2131165387;

    public static final int toggle_pwd_selector = 2131165388;

    public static final int wifi = 2131165391;

    public static final int zte_button_white = 2131165392;

    public static final int zte_dialog_background = 2131165393;

    public static final int zte_loading_dialog_background = 2131165394;

    public static final int zte_popup_menu_overflow_background = 2131165395;

    public static final int zte_round_button = 2131165396;

    public static final int zte_spinner_popup_background = 2131165397;
  }

  public static final class id {

    private id() {}

    public static final int access_privacy_policy = 2131230726;

    public static final int bluetooth = 2131230786;

    public static final int bluetooth_container = 2131230787;

    public static final int bt_confirm = 2131230789;

    public static final int bt_connect = 2131230790;

    public static final int bt_detection = 2131230791;

    public static final int bt_go = 2131230792;

    public static final int checkbox_app_notification = 2131230797;

    public static final int checkbox_not_show_again = 2131230798;

    public static final int checkbox_router_notification = 2131230799;

    public static final int count_down = 2131230805;

    public static final int delete = 2131230810;

    public static final int deleteItem = 2131230811;

    public static final int detection_record = 2131230812;

    public static final int device_detail = 2131230813;

    public static final int divider = 2131230818;

    public static final int divider_ = 2131230819;

    public static final int et_name = 2131230822;

    public static final int et_password = 2131230823;

    public static final int et_username = 2131230824;

    public static final int fragment_container = 2131230828;

    public static final int framelayout_top = 2131230830;

    public static final int gif_imageView = 2131230831;

    public static final int help = 2131230835;

    public static final int icon_ble_indicator = 2131230839;

    public static final int icon_device_not_ready_state = 2131230840;

    public static final int icon_device_ready = 2131230841;

    public static final int icon_header = 2131230843;

    public static final int icon_loading = 2131230844;

    public static final int icon_wifi_indicator = 2131230845;

    public static final int icp_case_number = 2131230846;

    public static final int imageView_icon = 2131230849;

    public static final int img_no_record = 2131230850;

    public static final int indoor_text = 2131230851;

    public static final int info = 2131230852;

    public static final int info_3g = 2131230853;

    public static final int info_5G = 2131230854;

    public static final int info_lte = 2131230855;

    public static final int iv_expand = 2131230859;

    public static final int layout_5g = 2131230860;

    public static final int layout_ble_device = 2131230861;

    public static final int layout_ca = 2131230862;

    public static final int layout_device_not_ready = 2131230863;

    public static final int layout_device_ready = 2131230864;

    public static final int layout_device_type_ble = 2131230865;

    public static final int layout_device_type_wifi = 2131230866;

    public static final int layout_empty = 2131230867;

    public static final int layout_header = 2131230868;

    public static final int layout_indoor = 2131230869;

    public static final int layout_install_location = 2131230870;

    public static final int layout_install_type_1 = 2131230871;

    public static final int layout_install_type_2 = 2131230872;

    public static final int layout_install_type_3 = 2131230873;

    public static final int layout_logo = 2131230874;

    public static final int layout_outdoor = 2131230875;

    public static final int layout_record = 2131230876;

    public static final int layout_record_list = 2131230877;

    public static final int layout_signal_detection = 2131230878;

    public static final int layout_signal_record_title = 2131230879;

    public static final int layout_wifi_device = 2131230880;

    public static final int light_lan = 2131230882;

    public static final int light_network = 2131230883;

    public static final int light_power = 2131230884;

    public static final int light_signal_below = 2131230885;

    public static final int light_signal_mid = 2131230886;

    public static final int light_signal_top = 2131230887;

    public static final int linearLayout_password = 2131230890;

    public static final int linearlayout_info = 2131230891;

    public static final int ll_4g = 2131230894;

    public static final int ll_5g = 2131230895;

    public static final int ll_cell_id = 2131230896;

    public static final int ll_detail_info = 2131230897;

    public static final int ll_nb_id = 2131230898;

    public static final int ll_negotiation_speed = 2131230899;

    public static final int ll_network_type = 2131230900;

    public static final int ll_sinr = 2131230901;

    public static final int ll_sinr_5g = 2131230902;

    public static final int ll_username = 2131230903;

    public static final int no_service_tips = 2131230908;

    public static final int outdoor_text = 2131230916;

    public static final int page_indicator = 2131230918;

    public static final int password_container = 2131230921;

    public static final int record_list = 2131230926;

    public static final int renameItem = 2131230927;

    public static final int settings = 2131230946;

    public static final int signal_level_indicator = 2131230951;

    public static final int sub_content = 2131230961;

    public static final int summary = 2131230964;

    public static final int switch_device = 2131230965;

    public static final int textView_explain = 2131230979;

    public static final int textView_info = 2131230980;

    public static final int textView_lan_info = 2131230981;

    public static final int textView_net_info = 2131230982;

    public static final int textView_power_info = 2131230983;

    public static final int textView_sign_info = 2131230984;

    public static final int textView_tips = 2131230985;

    public static final int text_location = 2131230986;

    public static final int text_location_summary = 2131230987;

    public static final int text_net = 2131230988;

    public static final int text_net_label = 2131230989;

    public static final int textview_network_type = 2131230990;

    public static final int title = 2131230992;

    public static final int toggle_hide_password = 2131230995;

    public static final int tv_5g_band = 2131230998;

    public static final int tv_5g_cell_id = 2131230999;

    public static final int tv_5g_earfcn = 2131231000;

    public static final int tv_5g_pci = 2131231001;

    public static final int tv_5g_rsrp = 2131231002;

    public static final int tv_5g_sinr = 2131231003;

    public static final int tv_apn = 2131231004;

    public static final int tv_band = 2131231005;

    public static final int tv_ble_connection = 2131231006;

    public static final int tv_ble_device_model = 2131231007;

    public static final int tv_ca = 2131231008;

    public static final int tv_ca_value = 2131231009;

    public static final int tv_cell_id = 2131231010;

    public static final int tv_cell_id_value = 2131231011;

    public static final int tv_connected_cable_device = 2131231012;

    public static final int tv_connected_cable_device_label = 2131231013;

    public static final int tv_device_info_label = 2131231014;

    public static final int tv_device_model = 2131231015;

    public static final int tv_device_not_ready_state = 2131231016;

    public static final int tv_device_ready = 2131231017;

    public static final int tv_earfcn = 2131231018;

    public static final int tv_earfcn_5g = 2131231019;

    public static final int tv_earfcn_label = 2131231020;

    public static final int tv_earfcn_value = 2131231021;

    public static final int tv_earfcn_value_5g = 2131231022;

    public static final int tv_header = 2131231023;

    public static final int tv_imei = 2131231024;

    public static final int tv_imei_label = 2131231025;

    public static final int tv_ip = 2131231026;

    public static final int tv_ip_label = 2131231027;

    public static final int tv_lan_light = 2131231028;

    public static final int tv_loading = 2131231029;

    public static final int tv_mac = 2131231030;

    public static final int tv_mac_label = 2131231031;

    public static final int tv_nb_id = 2131231032;

    public static final int tv_negotiation_speed = 2131231033;

    public static final int tv_network_light = 2131231034;

    public static final int tv_network_provider = 2131231035;

    public static final int tv_network_type = 2131231036;

    public static final int tv_password_error = 2131231037;

    public static final int tv_password_hint = 2131231038;

    public static final int tv_pci = 2131231039;

    public static final int tv_pci_5g = 2131231040;

    public static final int tv_pci_layout = 2131231041;

    public static final int tv_pci_value = 2131231042;

    public static final int tv_pci_value_5g = 2131231043;

    public static final int tv_power_light = 2131231044;

    public static final int tv_rscp = 2131231045;

    public static final int tv_rscp_label = 2131231046;

    public static final int tv_rsrp = 2131231047;

    public static final int tv_rsrp_5g = 2131231048;

    public static final int tv_rsrp_5g_label = 2131231049;

    public static final int tv_rsrp_label = 2131231050;

    public static final int tv_see_detail = 2131231051;

    public static final int tv_signal = 2131231052;

    public static final int tv_signal_5g = 2131231053;

    public static final int tv_signal_level = 2131231054;

    public static final int tv_signal_light = 2131231055;

    public static final int tv_signal_quality = 2131231056;

    public static final int tv_signal_quality_5g = 2131231057;

    public static final int tv_signal_quality_value = 2131231058;

    public static final int tv_signal_quality_value_5g = 2131231059;

    public static final int tv_signal_value = 2131231060;

    public static final int tv_signal_value_5g = 2131231061;

    public static final int tv_sinr = 2131231062;

    public static final int tv_sinr_5g = 2131231063;

    public static final int tv_sinr_5g_label = 2131231064;

    public static final int tv_sinr_label = 2131231065;

    public static final int tv_sn = 2131231066;

    public static final int tv_sn_label = 2131231067;

    public static final int tv_suggestion_label = 2131231068;

    public static final int tv_title = 2131231069;

    public static final int tv_title_5g = 2131231070;

    public static final int tv_username_hint = 2131231071;

    public static final int tv_version = 2131231072;

    public static final int tv_version_label = 2131231073;

    public static final int tv_wifi_connection = 2131231074;

    public static final int tv_wifi_device_model = 2131231075;

    public static final int username_container = 2131231080;

    public static final int version_name = 2131231081;

    public static final int view_cell_id = 2131231082;

    public static final int view_nb_id = 2131231083;

    public static final int view_pager = 2131231084;

    public static final int weather_icon = 2131231086;
  }

  public static final class layout {

    private layout() {}

    public static final int about_fragment = 2131427356;

    public static final int activity_bluetootch = 2131427357;

    public static final int app_guide_activity = 2131427358;

    public static final int app_guide_page_1 = 2131427359;

    public static final int app_guide_page_2 = 2131427360;

    public static final int bluetooth_connection_help_fragment = 2131427361;

    public static final int bluetooth_item = 2131427362;

    public static final int bluetooth_list = 2131427363;

    public static final int device_info_detail_fragment = 2131427365;

    public static final int device_info_fragment = 2131427366;

    public static final int device_tyle_select_fragment = 2131427367;

    public static final int diagnostic_activity = 2131427368;

    public static final int fragment_diagnostics = 2131427369;

    public static final int fragment_login = 2131427370;

    public static final int hang_on_the_pole_fragment = 2131427371;

    public static final int help_fragment = 2131427372;

    public static final int home_activity = 2131427373;

    public static final int indicate_light_fragment = 2131427374;

    public static final int indicate_light_fragment_mc889ca = 2131427375;

    public static final int install_location_fragment = 2131427376;

    public static final int install_on_the_wall_fragment = 2131427377;

    public static final int loading = 2131427378;

    public static final int location_rename = 2131427379;

    public static final int no_device_fragment = 2131427380;

    public static final int privacy_policy_view = 2131427387;

    public static final int settings_fragment = 2131427391;

    public static final int signal_detection_detail_fragment = 2131427392;

    public static final int signal_detection_guide = 2131427393;

    public static final int signal_detection_help_fragment = 2131427394;

    public static final int signal_detection_record_fragment = 2131427395;

    public static final int signal_record_item = 2131427396;

    public static final int startup_activity = 2131427397;

    public static final int startup_activity_zh = 2131427398;

    public static final int sub_activity = 2131427399;

    public static final int wifi_connection_help_fragment = 2131427401;
  }

  public static final class menu {

    private menu() {}

    public static final int home_menu = 2131492864;

    public static final int no_device_menu = 2131492865;

    public static final int record_item_menu = 2131492866;

    public static final int signal_detection_record = 2131492867;
  }

  public static final class mipmap {

    private mipmap() {}

    public static final int ic_launcher = 2131558400;
  }

  public static final class raw {

    private raw() {}

    public static final int excellent = 2131623936;

    public static final int excellent_plus = 2131623937;

    public static final int good = 2131623938;

    public static final int left_ani = 2131623939;

    public static final int medium = 2131623940;

    public static final int mid_ani = 2131623941;

    public static final int pole_mc889ca = 2131623942;

    public static final int poor = 2131623943;

    public static final int wall_mc889ca = 2131623944;

    public static final int wall_mc889e = 2131623945;

    public static final int wall_mc889e_ant = 2131623946;
  }

  public static final class string {

    private string() {}

    public static final int LTE_AND_5G = 2131689472;

    public static final int Only_5G = 2131689473;

    public static final int Only_LTE = 2131689474;

    public static final int Only_WCDMA = 2131689475;

    public static final int about_ICP_number = 2131689503;

    public static final int about_privacy_policy = 2131689504;

    public static final int about_version = 2131689505;

    public static final int apn = 2131689506;

    public static final int app_guide_button_go_home = 2131689507;

    public static final int app_guide_page_title_1 = 2131689508;

    public static final int app_guide_page_title_2 = 2131689509;

    public static final int app_name = 2131689510;

    public static final int appbar_scrolling_view_behavior = 2131689511;

    public static final int band = 2131689512;

    public static final int basic_info = 2131689513;

    public static final int basic_settings = 2131689514;

    public static final int ble_device_login_header = 2131689515;

    public static final int bluetooth_connection_help = 2131689516;

    public static final int bluetooth_connection_help_note = 2131689517;

    public static final int bluetooth_connection_help_tip1 = 2131689518;

    public static final int bluetooth_connection_help_tip2 = 2131689519;

    public static final int bluetooth_connection_help_tip3 = 2131689520;

    public static final int bluetooth_open_hint = 2131689521;

    public static final int bluetooth_scan_device_title = 2131689522;

    public static final int ca = 2131689523;

    public static final int ca_activite = 2131689524;

    public static final int ca_inactivie = 2131689525;

    public static final int cancel = 2131689526;

    public static final int cell_id = 2131689527;

    public static final int clear_record = 2131689528;

    public static final int connect_to_ble_device_title = 2131689529;

    public static final int connect_to_device = 2131689530;

    public static final int connect_to_wifi_device_title = 2131689531;

    public static final int connected_cable_device_label = 2131689532;

    public static final int contact_us = 2131689533;

    public static final int default_web_client_id = 2131689534;

    public static final int delete = 2131689535;

    public static final int detail = 2131689536;

    public static final int device_data_error = 2131689537;

    public static final int device_disconnected_warning = 2131689538;

    public static final int device_imei_label = 2131689539;

    public static final int device_info_label = 2131689540;

    public static final int device_info_location_detection = 2131689541;

    public static final int device_info_location_detection_stop = 2131689542;

    public static final int device_ip_label = 2131689543;

    public static final int device_login_error_unknown = 2131689544;

    public static final int device_login_locked = 2131689545;

    public static final int device_login_password_error = 2131689546;

    public static final int device_login_password_help = 2131689547;

    public static final int device_login_password_hint = 2131689548;

    public static final int device_mac_label = 2131689549;

    public static final int device_model_label = 2131689550;

    public static final int device_sn_label = 2131689551;

    public static final int device_state_no_service = 2131689552;

    public static final int device_state_no_sim = 2131689553;

    public static final int device_state_normal_tips = 2131689554;

    public static final int device_type_ble = 2131689555;

    public static final int device_type_select_summary = 2131689556;

    public static final int device_type_select_title = 2131689557;

    public static final int device_type_wifi = 2131689558;

    public static final int device_version_label = 2131689559;

    public static final int earfcn = 2131689560;

    public static final int enb_id = 2131689561;

    public static final int exit_edit_warning = 2131689562;

    public static final int finish_good_tips = 2131689563;

    public static final int finish_medium_tips = 2131689564;

    public static final int finish_weak_tips = 2131689565;

    public static final int five_wrong_code = 2131689566;

    public static final int gcm_defaultSenderId = 2131689567;

    public static final int google_api_key = 2131689568;

    public static final int google_app_id = 2131689569;

    public static final int google_crash_reporting_api_key = 2131689570;

    public static final int google_storage_bucket = 2131689571;

    public static final int hang_on_the_pole_tip1 = 2131689572;

    public static final int hang_on_the_pole_tip2 = 2131689573;

    public static final int hang_on_the_pole_tip3 = 2131689574;

    public static final int hang_on_the_pole_tip4 = 2131689575;

    public static final int hang_on_the_pole_tip5 = 2131689576;

    public static final int help_title_connection_type = 2131689577;

    public static final int help_title_install_type = 2131689578;

    public static final int high_info = 2131689579;

    public static final int hint = 2131689580;

    public static final int indicate_light = 2131689581;

    public static final int indicate_state = 2131689582;

    public static final int install_location_indoor = 2131689583;

    public static final int install_location_indoor_summary = 2131689584;

    public static final int install_location_outdoor = 2131689585;

    public static final int install_location_outdoor_summary = 2131689586;

    public static final int install_location_tip = 2131689587;

    public static final int install_location_title = 2131689588;

    public static final int install_on_the_wall_tip1 = 2131689589;

    public static final int install_on_the_wall_tip2 = 2131689590;

    public static final int install_on_the_wall_tip3 = 2131689591;

    public static final int install_on_the_wall_tip4 = 2131689592;

    public static final int install_type_1 = 2131689593;

    public static final int install_type_2 = 2131689594;

    public static final int install_type_3 = 2131689595;

    public static final int lan_light = 2131689596;

    public static final int lan_tips = 2131689597;

    public static final int limited = 2131689598;

    public static final int loading = 2131689599;

    public static final int location_open_hint = 2131689600;

    public static final int location_rename = 2131689601;

    public static final int menu_about = 2131689602;

    public static final int menu_detection_record = 2131689603;

    public static final int menu_device_detail = 2131689604;

    public static final int menu_help = 2131689605;

    public static final int menu_settings = 2131689606;

    public static final int menu_switch_device = 2131689607;

    public static final int negotiation_rate = 2131689608;

    public static final int net_light = 2131689609;

    public static final int net_mode = 2131689610;

    public static final int net_tips = 2131689611;

    public static final int network_detail_title = 2131689612;

    public static final int network_provider = 2131689613;

    public static final int network_type = 2131689614;

    public static final int no = 2131689615;

    public static final int no_ca = 2131689616;

    public static final int no_device_summary = 2131689617;

    public static final int no_device_title = 2131689618;

    public static final int no_service = 2131689619;

    public static final int no_signal_detection_record = 2131689620;

    public static final int not_show_again = 2131689621;

    public static final int open = 2131689622;

    public static final int other = 2131689623;

    public static final int parameter_4g = 2131689624;

    public static final int parameter_5g = 2131689625;

    public static final int pci = 2131689626;

    public static final int permission_permission_failed = 2131689627;

    public static final int permission_permission_rationale = 2131689628;

    public static final int power_light = 2131689629;

    public static final int power_tips = 2131689630;

    public static final int privacy_agree = 2131689631;

    public static final int privacy_policy_content = 2131689632;

    public static final int privacy_policy_link = 2131689633;

    public static final int privacy_policy_title = 2131689634;

    public static final int privacy_reject = 2131689635;

    public static final int project_id = 2131689636;

    public static final int rename = 2131689637;

    public static final int rscp_des = 2131689638;

    public static final int rscp_label = 2131689639;

    public static final int rsrp = 2131689640;

    public static final int rsrp_5g_label = 2131689641;

    public static final int rsrp_label = 2131689642;

    public static final int rsrq = 2131689643;

    public static final int rssi = 2131689644;

    public static final int rssi_label = 2131689645;

    public static final int save = 2131689646;

    public static final int see_details = 2131689648;

    public static final int select_ble_devices = 2131689649;

    public static final int select_device_model_tip = 2131689650;

    public static final int select_device_model_tip_summary = 2131689651;

    public static final int select_wifi_devices = 2131689652;

    public static final int service = 2131689653;

    public static final int sign_tips = 2131689654;

    public static final int signal_detection_guide_message = 2131689655;

    public static final int signal_detection_guide_message_mc889e = 2131689656;

    public static final int signal_detection_guide_title = 2131689657;

    public static final int signal_detection_result_description_title = 2131689658;

    public static final int signal_detection_result_suggestion_discard_location = 2131689659;

    public static final int signal_detection_result_suggestion_save_location = 2131689660;

    public static final int signal_detection_time_out = 2131689661;

    public static final int signal_excellent = 2131689662;

    public static final int signal_excellent_description = 2131689663;

    public static final int signal_excellent_plus = 2131689664;

    public static final int signal_excellent_plus_description = 2131689665;

    public static final int signal_good = 2131689666;

    public static final int signal_good_description = 2131689667;

    public static final int signal_intensity = 2131689668;

    public static final int signal_intensity_record = 2131689669;

    public static final int signal_light = 2131689670;

    public static final int signal_medium = 2131689671;

    public static final int signal_medium_description = 2131689672;

    public static final int signal_on_current_location = 2131689673;

    public static final int signal_poor = 2131689674;

    public static final int signal_poor_description = 2131689675;

    public static final int signal_quality = 2131689676;

    public static final int signal_quality_record = 2131689677;

    public static final int signal_suggestion_label = 2131689678;

    public static final int sinr = 2131689679;

    public static final int sinr_5g_label = 2131689680;

    public static final int sinr_des = 2131689681;

    public static final int sinr_label = 2131689682;

    public static final int startup_background_tips_down = 2131689683;

    public static final int startup_background_tips_up = 2131689684;

    public static final int state_bluetooth_bonded = 2131689685;

    public static final int state_bluetooth_connecting = 2131689686;

    public static final int state_bluetooth_not_bonded = 2131689687;

    public static final int stick_wall_message = 2131689689;

    public static final int switch_device = 2131689690;

    public static final int switch_device_tips = 2131689691;

    public static final int tv_type_label = 2131689692;

    public static final int un_search_bluethooth = 2131689693;

    public static final int user_name = 2131689694;

    public static final int wifi_connect_hint = 2131689695;

    public static final int wifi_connection_help = 2131689696;

    public static final int wifi_device_login_header = 2131689697;

    public static final int wrong_code = 2131689698;

    public static final int zte_copyright = 2131689699;

    public static final int zte_router_privacy_policy_url = 2131689700;
  }

  public static final class style {

    private style() {}

    public static final int ActionBarStyle = 2131755008;

    public static final int ActionBarTitle = 2131755009;

    public static final int AppGuidePagerPageIndicator = 2131755015;

    public static final int AppGuideSummary = 2131755016;

    public static final int AppGuideTitle = 2131755017;

    public static final int AppTheme = 2131755018;

    public static final int BottomNavigationOptionTitle = 2131755175;

    public static final int ClientDeviceCategoryText = 2131755176;

    public static final int ClientDeviceSummary = 2131755177;

    public static final int ClientDeviceTitle = 2131755178;

    public static final int DataPlanHeaderTitle = 2131755179;

    public static final int DataPlanHeaderUnitText = 2131755180;

    public static final int DataPlanHeaderValueText = 2131755181;

    public static final int DataPlanTipsText = 2131755182;

    public static final int DeviceSpinnerText = 2131755183;

    public static final int DeviceUpDownloadSpeedText = 2131755184;

    public static final int HeaderSignalText = 2131755185;

    public static final int MoreToolListCategory = 2131755186;

    public static final int MoreToolListItemSummary = 2131755187;

    public static final int MoreToolListItemTitle = 2131755188;

    public static final int ParameterEditText = 2131755189;

    public static final int ParameterLabelText = 2131755190;

    public static final int PwdEditText = 2131755201;

    public static final int PwdImageRoot = 2131755202;

    public static final int PwdImageView = 2131755203;

    public static final int PwdLine = 2131755204;

    public static final int SignalDetailLabelText = 2131755222;

    public static final int SignalDetailValueText = 2131755223;

    public static final int Theme_Startup = 2131755301;

    public static final int Theme_WithActionBar = 2131755302;

    public static final int ToolItemTitleText = 2131755312;

    public static final int WifiSettingsCategoryText = 2131755388;

    public static final int WifiSettingsCheckBox = 2131755389;

    public static final int WifiSettingsEditText = 2131755390;

    public static final int WifiSettingsLabelText = 2131755391;

    public static final int ZTEActionBarStyle = 2131755392;

    public static final int ZTEActionOverflowButtonStyle = 2131755393;

    public static final int ZTEActionOverflowMenuStyle = 2131755394;

    public static final int ZTEButton = 2131755395;

    public static final int ZTECheckbox = 2131755396;

    public static final int ZTEDialogTheme = 2131755397;

    public static final int ZTELoadingDialogTheme = 2131755398;

    public static final int ZTERoundBlueButtonWhiteText = 2131755399;

    public static final int ZTERoundGreyButtonBlackText = 2131755400;

    public static final int ZTERoundWhiteButtonBlackText = 2131755401;

    public static final int ZTERoundWhiteButtonBlueText = 2131755402;

    public static final int ZTESpinner = 2131755403;

    public static final int ZTESwitch = 2131755404;

    public static final int ZTETitleText = 2131755405;

    public static final int ZTETitleTextAppearance = 2131755406;

    public static final int detail_item = 2131755407;

    public static final int startup_summary = 2131755408;
  }

  public static final class styleable {

    private styleable() {}

    public static final int[] ActionBarView = {
      2130903096
    };

    public static final int ActionBarView_background_color = 0;

    public static final int[] DonutView = {
      2130903091,
      2130903300,
      2130903335
    };

    public static final int DonutView_backgroundColor = 0;

    public static final int DonutView_percent = 1;

    public static final int DonutView_strokeWidth = 2;

    public static final int[] DotsPageIndicator = {
      2130903081,
      2130903145,
      2130903156,
      2130903157,
      2130903296
    };

    public static final int DotsPageIndicator_animationDuration = 0;

    public static final int DotsPageIndicator_currentPageIndicatorColor = 1;

    public static final int DotsPageIndicator_dotDiameter = 2;

    public static final int DotsPageIndicator_dotGap = 3;

    public static final int DotsPageIndicator_pageIndicatorColor = 4;

    public static final int[] SignalLevelIndicator = {
      2130903115,
      2130903325
    };

    public static final int SignalLevelIndicator_charsize = 0;

    public static final int SignalLevelIndicator_signalpadding = 1;
  }
}
