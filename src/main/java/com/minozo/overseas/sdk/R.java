package com.minozo.overseas.sdk;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int yile_black = 0x7f0600a5;

    public static final int yile_blue = 0x7f0600a6;

    public static final int yile_line = 0x7f0600a7;

    public static final int yile_red = 0x7f0600a8;

    public static final int yile_text_black = 0x7f0600a9;

    public static final int yile_text_gray = 0x7f0600aa;

    public static final int yile_text_off_code_bg = 0x7f0600ab;

    public static final int yile_text_on_code_bg = 0x7f0600ac;

    public static final int yile_transparent = 0x7f0600ad;

    public static final int yile_white = 0x7f0600ae;

    public static final int yile_white_select = 0x7f0600af;

    public static final int yile_yellow = 0x7f0600b0;
  }

  public static final class dimen {
    private dimen() {}

    public static final int yile_input_spacing = 0x7f070096;

    public static final int yile_input_text_spacing = 0x7f070097;

    public static final int yile_root_spacing = 0x7f070098;
  }

  public static final class drawable {
    private drawable() {}

    public static final int yile_transparent = 0x7f080113;

    public static final int yl_overseas_agreement_tick = 0x7f080114;

    public static final int yl_overseas_arrow_down = 0x7f080115;

    public static final int yl_overseas_arrow_up = 0x7f080116;

    public static final int yl_overseas_back = 0x7f080117;

    public static final int yl_overseas_blue_btn = 0x7f080118;

    public static final int yl_overseas_blue_line_btn = 0x7f080119;

    public static final int yl_overseas_close = 0x7f08011a;

    public static final int yl_overseas_email_get_code_btn = 0x7f08011b;

    public static final int yl_overseas_email_get_code_gray = 0x7f08011c;

    public static final int yl_overseas_login_bg = 0x7f08011d;

    public static final int yl_overseas_login_input_bg = 0x7f08011e;

    public static final int yl_overseas_login_tips_bg = 0x7f08011f;

    public static final int yl_overseas_progress = 0x7f080120;

    public static final int yl_overseas_webview_scrollbar_thumb = 0x7f080121;
  }

  public static final class id {
    private id() {}

    public static final int ylhd_alert_content = 0x7f090150;

    public static final int ylhd_alert_left = 0x7f090151;

    public static final int ylhd_alert_right = 0x7f090152;

    public static final int ylhd_area_code = 0x7f090153;

    public static final int ylhd_area_code_layout = 0x7f090154;

    public static final int ylhd_area_code_line = 0x7f090155;

    public static final int ylhd_area_code_list = 0x7f090156;

    public static final int ylhd_bind_email = 0x7f090157;

    public static final int ylhd_bind_email_back = 0x7f090158;

    public static final int ylhd_bind_facebook = 0x7f090159;

    public static final int ylhd_bind_google = 0x7f09015a;

    public static final int ylhd_bind_phone = 0x7f09015b;

    public static final int ylhd_bind_phone_areaCode = 0x7f09015c;

    public static final int ylhd_bind_phone_areaCode_arrow = 0x7f09015d;

    public static final int ylhd_bind_phone_areaCode_layout = 0x7f09015e;

    public static final int ylhd_bind_phone_back = 0x7f09015f;

    public static final int ylhd_bind_phone_phone = 0x7f090160;

    public static final int ylhd_bind_phone_phone_line = 0x7f090161;

    public static final int ylhd_bind_phone_phone_tips = 0x7f090162;

    public static final int ylhd_change_password = 0x7f090163;

    public static final int ylhd_change_password_cancel = 0x7f090164;

    public static final int ylhd_change_password_confirm = 0x7f090165;

    public static final int ylhd_change_password_old = 0x7f090166;

    public static final int ylhd_change_password_old_line = 0x7f090167;

    public static final int ylhd_change_password_old_tips = 0x7f090168;

    public static final int ylhd_code = 0x7f090169;

    public static final int ylhd_code_line = 0x7f09016a;

    public static final int ylhd_code_root = 0x7f09016b;

    public static final int ylhd_code_tips = 0x7f09016c;

    public static final int ylhd_destroy_account = 0x7f09016d;

    public static final int ylhd_destroy_account_cancel = 0x7f09016e;

    public static final int ylhd_destroy_account_confirm = 0x7f09016f;

    public static final int ylhd_destroy_account_delete = 0x7f090170;

    public static final int ylhd_email = 0x7f090171;

    public static final int ylhd_email_line = 0x7f090172;

    public static final int ylhd_email_tips = 0x7f090173;

    public static final int ylhd_float_image = 0x7f090174;

    public static final int ylhd_forgot_password = 0x7f090175;

    public static final int ylhd_forgot_password_back = 0x7f090176;

    public static final int ylhd_game_center_close = 0x7f090177;

    public static final int ylhd_game_center_web = 0x7f090178;

    public static final int ylhd_get_code = 0x7f090179;

    public static final int ylhd_loading = 0x7f09017a;

    public static final int ylhd_login = 0x7f09017b;

    public static final int ylhd_login_account = 0x7f09017c;

    public static final int ylhd_login_account2 = 0x7f09017d;

    public static final int ylhd_login_email = 0x7f09017e;

    public static final int ylhd_login_forgot_password = 0x7f09017f;

    public static final int ylhd_login_loading = 0x7f090180;

    public static final int ylhd_login_logout = 0x7f090181;

    public static final int ylhd_login_other = 0x7f090182;

    public static final int ylhd_login_other_facebook = 0x7f090183;

    public static final int ylhd_login_other_google = 0x7f090184;

    public static final int ylhd_login_other_layout = 0x7f090185;

    public static final int ylhd_login_other_visitor = 0x7f090186;

    public static final int ylhd_login_password = 0x7f090187;

    public static final int ylhd_login_register = 0x7f090188;

    public static final int ylhd_login_time = 0x7f090189;

    public static final int ylhd_login_title = 0x7f09018a;

    public static final int ylhd_password_again = 0x7f09018b;

    public static final int ylhd_password_again_line = 0x7f09018c;

    public static final int ylhd_password_again_tips = 0x7f09018d;

    public static final int ylhd_password_input = 0x7f09018e;

    public static final int ylhd_password_line = 0x7f09018f;

    public static final int ylhd_password_text = 0x7f090190;

    public static final int ylhd_password_tips = 0x7f090191;

    public static final int ylhd_register = 0x7f090192;

    public static final int ylhd_register_agreement = 0x7f090193;

    public static final int ylhd_register_agreement_layout = 0x7f090194;

    public static final int ylhd_register_agreement_tick = 0x7f090195;

    public static final int ylhd_register_back = 0x7f090196;

    public static final int ylhd_register_title = 0x7f090197;

    public static final int ylhd_toast_text = 0x7f090198;

    public static final int ylhd_web = 0x7f090199;

    public static final int ylhd_web_back = 0x7f09019a;

    public static final int ylhd_web_close = 0x7f09019b;

    public static final int ylhd_web_line = 0x7f09019c;

    public static final int ylhd_web_progressBar = 0x7f09019d;

    public static final int ylhd_web_root_layout = 0x7f09019e;

    public static final int ylhd_web_title = 0x7f09019f;

    public static final int ylhd_web_title_layout = 0x7f0901a0;
  }

  public static final class layout {
    private layout() {}

    public static final int yl_overseas_dialog_alert = 0x7f0c005d;

    public static final int yl_overseas_dialog_auto_login = 0x7f0c005e;

    public static final int yl_overseas_dialog_bind_email = 0x7f0c005f;

    public static final int yl_overseas_dialog_bind_phone = 0x7f0c0060;

    public static final int yl_overseas_dialog_change_password = 0x7f0c0061;

    public static final int yl_overseas_dialog_destroy_account = 0x7f0c0062;

    public static final int yl_overseas_dialog_forgot_password = 0x7f0c0063;

    public static final int yl_overseas_dialog_game_center = 0x7f0c0064;

    public static final int yl_overseas_dialog_loading = 0x7f0c0065;

    public static final int yl_overseas_dialog_login = 0x7f0c0066;

    public static final int yl_overseas_dialog_register = 0x7f0c0067;

    public static final int yl_overseas_dialog_web = 0x7f0c0068;

    public static final int yl_overseas_layout_code = 0x7f0c0069;

    public static final int yl_overseas_layout_email = 0x7f0c006a;

    public static final int yl_overseas_layout_password = 0x7f0c006b;

    public static final int yl_overseas_layout_password_again = 0x7f0c006c;

    public static final int yl_overseas_toast = 0x7f0c006d;

    public static final int yl_overseas_window_area_code = 0x7f0c006e;

    public static final int yl_overseas_window_area_code_item = 0x7f0c006f;

    public static final int yl_overseas_window_float = 0x7f0c0070;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int yl_overseas_float = 0x7f0d0001;

    public static final int yl_overseas_login_email = 0x7f0d0002;

    public static final int yl_overseas_login_facebook = 0x7f0d0003;

    public static final int yl_overseas_login_google = 0x7f0d0004;

    public static final int yl_overseas_login_password = 0x7f0d0005;

    public static final int yl_overseas_login_visitor = 0x7f0d0006;
  }

  public static final class string {
    private string() {}

    public static final int ylhd_apple = 0x7f0f00c9;

    public static final int ylhd_auto_login = 0x7f0f00ca;

    public static final int ylhd_back = 0x7f0f00cb;

    public static final int ylhd_bind_email_tips = 0x7f0f00cc;

    public static final int ylhd_bind_email_title = 0x7f0f00cd;

    public static final int ylhd_bind_phone_input = 0x7f0f00ce;

    public static final int ylhd_bind_phone_title = 0x7f0f00cf;

    public static final int ylhd_binding = 0x7f0f00d0;

    public static final int ylhd_cancel = 0x7f0f00d1;

    public static final int ylhd_change_password_new_again_input = 0x7f0f00d2;

    public static final int ylhd_change_password_new_input = 0x7f0f00d3;

    public static final int ylhd_change_password_old_error = 0x7f0f00d4;

    public static final int ylhd_change_password_old_input = 0x7f0f00d5;

    public static final int ylhd_change_password_title = 0x7f0f00d6;

    public static final int ylhd_code_input = 0x7f0f00d7;

    public static final int ylhd_confirm = 0x7f0f00d8;

    public static final int ylhd_continue = 0x7f0f00d9;

    public static final int ylhd_destroy_account_DELETE_input = 0x7f0f00da;

    public static final int ylhd_destroy_account_input_error = 0x7f0f00db;

    public static final int ylhd_destroy_account_title = 0x7f0f00dc;

    public static final int ylhd_destroy_content = 0x7f0f00dd;

    public static final int ylhd_email = 0x7f0f00de;

    public static final int ylhd_email_error = 0x7f0f00df;

    public static final int ylhd_email_input = 0x7f0f00e0;

    public static final int ylhd_exit_content = 0x7f0f00e1;

    public static final int ylhd_facebook = 0x7f0f00e2;

    public static final int ylhd_forgot_password = 0x7f0f00e3;

    public static final int ylhd_forgot_password_tips = 0x7f0f00e4;

    public static final int ylhd_forgot_password_title = 0x7f0f00e5;

    public static final int ylhd_get_code = 0x7f0f00e6;

    public static final int ylhd_get_code_again = 0x7f0f00e7;

    public static final int ylhd_google = 0x7f0f00e8;

    public static final int ylhd_login = 0x7f0f00e9;

    public static final int ylhd_login_password_input = 0x7f0f00ea;

    public static final int ylhd_login_title = 0x7f0f00eb;

    public static final int ylhd_logout = 0x7f0f00ec;

    public static final int ylhd_logout_content = 0x7f0f00ed;

    public static final int ylhd_network_error = 0x7f0f00ee;

    public static final int ylhd_notification = 0x7f0f00ef;

    public static final int ylhd_other_login = 0x7f0f00f0;

    public static final int ylhd_password = 0x7f0f00f1;

    public static final int ylhd_password_again_error = 0x7f0f00f2;

    public static final int ylhd_password_error = 0x7f0f00f3;

    public static final int ylhd_pay = 0x7f0f00f4;

    public static final int ylhd_pay_cancel = 0x7f0f00f5;

    public static final int ylhd_pay_error = 0x7f0f00f6;

    public static final int ylhd_register = 0x7f0f00f7;

    public static final int ylhd_register_agreement = 0x7f0f00f8;

    public static final int ylhd_register_and = 0x7f0f00f9;

    public static final int ylhd_register_check_tips = 0x7f0f00fa;

    public static final int ylhd_register_password_input = 0x7f0f00fb;

    public static final int ylhd_register_password_input_again = 0x7f0f00fc;

    public static final int ylhd_register_privacy = 0x7f0f00fd;

    public static final int ylhd_register_read = 0x7f0f00fe;

    public static final int ylhd_register_title = 0x7f0f00ff;

    public static final int ylhd_retry = 0x7f0f0100;

    public static final int ylhd_tips = 0x7f0f0101;

    public static final int ylhd_visitor = 0x7f0f0102;

    public static final int ylhd_visitor_content = 0x7f0f0103;

    public static final int ylhd_visitor_logout_content = 0x7f0f0104;
  }

  public static final class style {
    private style() {}

    public static final int BaseUnityTheme = 0x7f1000a3;

    public static final int permission_activity_style = 0x7f100186;

    public static final int ylhd_alert_btn = 0x7f10018c;

    public static final int ylhd_back_image = 0x7f10018d;

    public static final int ylhd_content_layout = 0x7f10018e;

    public static final int ylhd_dialog_activity_style = 0x7f10018f;

    public static final int ylhd_dialog_style = 0x7f100190;

    public static final int ylhd_image_style = 0x7f100191;

    public static final int ylhd_input_image = 0x7f100192;

    public static final int ylhd_input_layout = 0x7f100193;

    public static final int ylhd_input_text_style = 0x7f100194;

    public static final int ylhd_input_text_tips = 0x7f100195;

    public static final int ylhd_login_btn = 0x7f100196;

    public static final int ylhd_login_edtext_style = 0x7f100197;

    public static final int ylhd_login_input_layout = 0x7f100198;

    public static final int ylhd_login_other_image = 0x7f100199;

    public static final int ylhd_login_other_layout = 0x7f10019a;

    public static final int ylhd_login_other_text = 0x7f10019b;

    public static final int ylhd_login_text_style = 0x7f10019c;

    public static final int ylhd_red_text_tips = 0x7f10019d;

    public static final int ylhd_root_layout = 0x7f10019e;

    public static final int ylhd_text_style = 0x7f10019f;

    public static final int ylhd_title = 0x7f1001a0;
  }

  public static final class xml {
    private xml() {}

    public static final int yl_overseas_network_security_config = 0x7f120006;
  }
}
