/*
 * Holds one int constant per drawable name, so other code can refer to each drawable by a fixed
 * number instead of by its name. The values rise by exactly one from the first field to the last,
 * so every name maps to a distinct number and no two names share one. Nothing here computes
 * anything or keeps mutable state; the class is a flat table whose values are all fixed at compile
 * time.
 */
package com.zalredex.exchangerate;

/**
 * Declared final so it cannot be extended; it has no methods or instance fields, so every use of
 * it is a static read of one of the fields below.
 */
public final class R$drawable {
  /**
   * First and lowest value in the sequence; each later field equals this value plus how many
   * fields come before it, for example abc_btn_default_mtrl_shape, five fields later, is
   * 2130837504 + 5 = 2130837509. Because each field is a static final int set from a literal, Java
   * treats it as a compile-time constant and copies the number into any class that reads it, so
   * changing a value here has no effect on those readers until they are recompiled as well.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
  public static final int abc_btn_borderless_material = 2130837505;
  public static final int abc_btn_check_material = 2130837506;
  public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
  public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
  public static final int abc_btn_default_mtrl_shape = 2130837509;
  public static final int abc_btn_radio_material = 2130837510;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
  public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
  public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
  public static final int abc_cab_background_internal_bg = 2130837517;
  public static final int abc_cab_background_top_material = 2130837518;
  public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
  public static final int abc_dialog_material_background_dark = 2130837520;
  public static final int abc_dialog_material_background_light = 2130837521;
  public static final int abc_edit_text_material = 2130837522;
  public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
  public static final int abc_ic_clear_mtrl_alpha = 2130837524;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
  public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
  public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
  public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
  public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
  public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
  public static final int abc_item_background_holo_dark = 2130837535;
  public static final int abc_item_background_holo_light = 2130837536;
  public static final int abc_list_divider_mtrl_alpha = 2130837537;
  public static final int abc_list_focused_holo = 2130837538;
  public static final int abc_list_longpressed_holo = 2130837539;
  public static final int abc_list_pressed_holo_dark = 2130837540;
  public static final int abc_list_pressed_holo_light = 2130837541;
  public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
  public static final int abc_list_selector_background_transition_holo_light = 2130837543;
  public static final int abc_list_selector_disabled_holo_dark = 2130837544;
  public static final int abc_list_selector_disabled_holo_light = 2130837545;
  public static final int abc_list_selector_holo_dark = 2130837546;
  public static final int abc_list_selector_holo_light = 2130837547;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
  public static final int abc_popup_background_mtrl_mult = 2130837549;
  public static final int abc_ratingbar_full_material = 2130837550;
  public static final int abc_spinner_mtrl_am_alpha = 2130837551;
  public static final int abc_spinner_textfield_background_material = 2130837552;
  public static final int abc_switch_thumb_material = 2130837553;
  public static final int abc_switch_track_mtrl_alpha = 2130837554;
  public static final int abc_tab_indicator_material = 2130837555;
  public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
  public static final int abc_text_cursor_mtrl_alpha = 2130837557;
  public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
  public static final int abc_textfield_default_mtrl_alpha = 2130837559;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
  public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
  public static final int abc_textfield_search_material = 2130837562;
  /**
   * The names drop the abc_ prefix here, but the numbering does not restart: actionbar_btn_bg_v21
   * is 2130837563, one above abc_textfield_search_material, at offset 59 from the first field.
   */
  public static final int actionbar_btn_bg_v21 = 2130837563;
  public static final int bg_foursed_list = 2130837564;
  public static final int bg_keyboard = 2130837565;
  public static final int bg_popup_manager = 2130837566;
  public static final int bg_scrollbar_blue = 2130837567;
  public static final int bg_scrollbar_default = 2130837568;
  public static final int bg_scrollbar_pink = 2130837569;
  public static final int bg_scrollbar_red = 2130837570;
  public static final int btn_bg_v21 = 2130837571;
  public static final int btn_default_normal = 2130837572;
  public static final int btn_default_pressed = 2130837573;
  public static final int btn_qqregist_default_normal = 2130837574;
  public static final int customprogress = 2130837575;
  public static final int drawable_progres = 2130837576;
  /**
   * Start of a long run of ic_ names kept in alphabetical order; ic_aed sits at offset 73
   * (2130837504 + 73 = 2130837577), and the run goes on through ic_zwn at 2130837763.
   */
  public static final int ic_aed = 2130837577;
  public static final int ic_afn = 2130837578;
  public static final int ic_all = 2130837579;
  public static final int ic_amd = 2130837580;
  public static final int ic_ang = 2130837581;
  public static final int ic_aoa = 2130837582;
  public static final int ic_ars = 2130837583;
  public static final int ic_aud = 2130837584;
  public static final int ic_awg = 2130837585;
  public static final int ic_azn = 2130837586;
  public static final int ic_bam = 2130837587;
  public static final int ic_bbd = 2130837588;
  public static final int ic_bdt = 2130837589;
  public static final int ic_bgn = 2130837590;
  public static final int ic_bhd = 2130837591;
  public static final int ic_bif = 2130837592;
  public static final int ic_bmd = 2130837593;
  public static final int ic_bnd = 2130837594;
  public static final int ic_bob = 2130837595;
  public static final int ic_brl = 2130837596;
  public static final int ic_bsd = 2130837597;
  public static final int ic_btc = 2130837598;
  public static final int ic_btn = 2130837599;
  public static final int ic_bwp = 2130837600;
  public static final int ic_byr = 2130837601;
  public static final int ic_bzd = 2130837602;
  public static final int ic_cad = 2130837603;
  public static final int ic_cdf = 2130837604;
  public static final int ic_chf = 2130837605;
  public static final int ic_clp = 2130837606;
  public static final int ic_cny = 2130837607;
  public static final int ic_cop = 2130837608;
  public static final int ic_crc = 2130837609;
  public static final int ic_cup = 2130837610;
  public static final int ic_cve = 2130837611;
  public static final int ic_cyp = 2130837612;
  public static final int ic_czk = 2130837613;
  public static final int ic_dem = 2130837614;
  public static final int ic_djf = 2130837615;
  public static final int ic_dkk = 2130837616;
  public static final int ic_dop = 2130837617;
  public static final int ic_dzd = 2130837618;
  public static final int ic_ecs = 2130837619;
  public static final int ic_eek = 2130837620;
  public static final int ic_egp = 2130837621;
  public static final int ic_ern = 2130837622;
  public static final int ic_etb = 2130837623;
  public static final int ic_eur = 2130837624;
  public static final int ic_fjd = 2130837625;
  public static final int ic_fkp = 2130837626;
  public static final int ic_frf = 2130837627;
  public static final int ic_gbp = 2130837628;
  public static final int ic_gel = 2130837629;
  public static final int ic_ghc = 2130837630;
  public static final int ic_ghs = 2130837631;
  public static final int ic_gip = 2130837632;
  public static final int ic_gmd = 2130837633;
  public static final int ic_gnf = 2130837634;
  public static final int ic_gtq = 2130837635;
  public static final int ic_gyd = 2130837636;
  public static final int ic_hkd = 2130837637;
  public static final int ic_hnl = 2130837638;
  public static final int ic_hrk = 2130837639;
  public static final int ic_htg = 2130837640;
  public static final int ic_huf = 2130837641;
  public static final int ic_idr = 2130837642;
  public static final int ic_ils = 2130837643;
  public static final int ic_inr = 2130837644;
  public static final int ic_iqd = 2130837645;
  public static final int ic_irr = 2130837646;
  public static final int ic_isk = 2130837647;
  public static final int ic_itl = 2130837648;
  public static final int ic_jmd = 2130837649;
  public static final int ic_jod = 2130837650;
  public static final int ic_jpy = 2130837651;
  public static final int ic_kes = 2130837652;
  public static final int ic_kgs = 2130837653;
  public static final int ic_khr = 2130837654;
  public static final int ic_kmf = 2130837655;
  public static final int ic_kpw = 2130837656;
  public static final int ic_krw = 2130837657;
  public static final int ic_kwd = 2130837658;
  public static final int ic_kyd = 2130837659;
  public static final int ic_kzt = 2130837660;
  public static final int ic_lak = 2130837661;
  /**
   * Longer names inside the ic_ run, such as ic_launcher, are sorted in with the rest rather than
   * grouped apart, so ic_launcher falls between ic_lak and ic_lbp at offset 158, giving
   * 2130837662.
   */
  public static final int ic_launcher = 2130837662;
  public static final int ic_lbp = 2130837663;
  public static final int ic_lkr = 2130837664;
  /**
   * ic_logo_about, ic_logo_notify and ic_logo_topbar take three consecutive values, 2130837665 to
   * 2130837667, ordered alphabetically by their suffix.
   */
  public static final int ic_logo_about = 2130837665;
  public static final int ic_logo_notify = 2130837666;
  public static final int ic_logo_topbar = 2130837667;
  public static final int ic_lrd = 2130837668;
  public static final int ic_lsl = 2130837669;
  public static final int ic_ltl = 2130837670;
  public static final int ic_lvl = 2130837671;
  public static final int ic_lyd = 2130837672;
  public static final int ic_mad = 2130837673;
  public static final int ic_mdl = 2130837674;
  public static final int ic_mga = 2130837675;
  public static final int ic_mgf = 2130837676;
  public static final int ic_mkd = 2130837677;
  public static final int ic_mmk = 2130837678;
  public static final int ic_mnt = 2130837679;
  public static final int ic_mop = 2130837680;
  public static final int ic_more_topbar = 2130837681;
  public static final int ic_mro = 2130837682;
  public static final int ic_mtl = 2130837683;
  public static final int ic_mur = 2130837684;
  public static final int ic_mvr = 2130837685;
  public static final int ic_mwk = 2130837686;
  public static final int ic_mxn = 2130837687;
  public static final int ic_myr = 2130837688;
  public static final int ic_mzn = 2130837689;
  public static final int ic_nad = 2130837690;
  public static final int ic_ngn = 2130837691;
  public static final int ic_nio = 2130837692;
  public static final int ic_nok = 2130837693;
  public static final int ic_npr = 2130837694;
  public static final int ic_nzd = 2130837695;
  public static final int ic_omr = 2130837696;
  public static final int ic_pab = 2130837697;
  public static final int ic_pen = 2130837698;
  public static final int ic_pgk = 2130837699;
  public static final int ic_php = 2130837700;
  public static final int ic_pkr = 2130837701;
  public static final int ic_pln = 2130837702;
  /**
   * ic_pressed_gray and ic_pressed_public also sit in alphabetical position, between ic_pln and
   * ic_pyg, at 2130837703 and 2130837704.
   */
  public static final int ic_pressed_gray = 2130837703;
  public static final int ic_pressed_public = 2130837704;
  public static final int ic_pyg = 2130837705;
  public static final int ic_qar = 2130837706;
  public static final int ic_ron = 2130837707;
  public static final int ic_rsd = 2130837708;
  public static final int ic_rub = 2130837709;
  public static final int ic_rwf = 2130837710;
  public static final int ic_sar = 2130837711;
  public static final int ic_sbd = 2130837712;
  public static final int ic_scr = 2130837713;
  public static final int ic_sdd = 2130837714;
  public static final int ic_sdg = 2130837715;
  public static final int ic_sek = 2130837716;
  /**
   * ic_send_topbar_disable and ic_send_topbar_normal are separate values, 2130837717 and
   * 2130837718; since both are plain ints, swapping a reference from one to the other compiles
   * without complaint and only changes which drawable is named.
   */
  public static final int ic_send_topbar_disable = 2130837717;
  public static final int ic_send_topbar_normal = 2130837718;
  public static final int ic_sgd = 2130837719;
  public static final int ic_shp = 2130837720;
  public static final int ic_sit = 2130837721;
  public static final int ic_skk = 2130837722;
  public static final int ic_sll = 2130837723;
  public static final int ic_sos = 2130837724;
  public static final int ic_srd = 2130837725;
  public static final int ic_std = 2130837726;
  public static final int ic_svc = 2130837727;
  public static final int ic_syp = 2130837728;
  public static final int ic_szl = 2130837729;
  public static final int ic_thb = 2130837730;
  public static final int ic_tjs = 2130837731;
  public static final int ic_tmt = 2130837732;
  public static final int ic_tnd = 2130837733;
  public static final int ic_top = 2130837734;
  public static final int ic_try = 2130837735;
  public static final int ic_ttd = 2130837736;
  public static final int ic_twd = 2130837737;
  /**
   * ic_twd2 directly follows ic_twd and gets its own number, 2130837738, one above ic_twd's
   * 2130837737, so the two names never resolve to the same value even though they share a stem.
   */
  public static final int ic_twd2 = 2130837738;
  public static final int ic_tzs = 2130837739;
  public static final int ic_uah = 2130837740;
  public static final int ic_ugx = 2130837741;
  public static final int ic_usd = 2130837742;
  public static final int ic_uyu = 2130837743;
  public static final int ic_uzs = 2130837744;
  public static final int ic_vef = 2130837745;
  public static final int ic_vnd = 2130837746;
  public static final int ic_vuv = 2130837747;
  public static final int ic_wst = 2130837748;
  public static final int ic_xaf = 2130837749;
  public static final int ic_xag = 2130837750;
  public static final int ic_xal = 2130837751;
  public static final int ic_xau = 2130837752;
  public static final int ic_xcd = 2130837753;
  public static final int ic_xcp = 2130837754;
  public static final int ic_xof = 2130837755;
  public static final int ic_xpd = 2130837756;
  public static final int ic_xpf = 2130837757;
  public static final int ic_xpt = 2130837758;
  public static final int ic_yer = 2130837759;
  public static final int ic_zar = 2130837760;
  public static final int ic_zmw = 2130837761;
  public static final int ic_zwl = 2130837762;
  public static final int ic_zwn = 2130837763;
  /**
   * The ic_ run ends above; from here the values keep counting up by one, with
   * item_money_diff_currency_bg at offset 260, giving 2130837764.
   */
  public static final int item_money_diff_currency_bg = 2130837764;
  public static final int mask_list = 2130837765;
  public static final int mask_switchcur = 2130837766;
  /**
   * md_back_off and md_back_on_1 to md_back_on_4 are five consecutive values, 2130837767 to
   * 2130837771, and the numeric suffix matches value order: md_back_on_1 + 3 = md_back_on_4 =
   * 2130837771.
   */
  public static final int md_back_off = 2130837767;
  public static final int md_back_on_1 = 2130837768;
  public static final int md_back_on_2 = 2130837769;
  public static final int md_back_on_3 = 2130837770;
  public static final int md_back_on_4 = 2130837771;
  /**
   * The md_switch_thumb entries fill eleven consecutive values, 2130837772 to 2130837782; their
   * names are sorted as plain strings, so the on_normal and on_pressed pairs stay adjacent and
   * each pressed value is its normal value plus one.
   */
  public static final int md_switch_thumb009688_on_normal = 2130837772;
  public static final int md_switch_thumb009688_on_pressed = 2130837773;
  public static final int md_switch_thumb4a9257_on_normal = 2130837774;
  public static final int md_switch_thumb4a9257_on_pressed = 2130837775;
  public static final int md_switch_thumb_disable = 2130837776;
  public static final int md_switch_thumb_off_normal = 2130837777;
  public static final int md_switch_thumb_off_pressed = 2130837778;
  public static final int md_switch_thumbff4081_on_normal = 2130837779;
  public static final int md_switch_thumbff4081_on_pressed = 2130837780;
  public static final int md_switch_thumbff5252_on_normal = 2130837781;
  public static final int md_switch_thumbff5252_on_pressed = 2130837782;
  /**
   * md_thumb_1 to md_thumb_4 follow the same pattern, occupying 2130837783 to 2130837786 in suffix
   * order.
   */
  public static final int md_thumb_1 = 2130837783;
  public static final int md_thumb_2 = 2130837784;
  public static final int md_thumb_3 = 2130837785;
  public static final int md_thumb_4 = 2130837786;
  public static final int menu_dropdown_panel = 2130837787;
  public static final int overscroll_edge = 2130837788;
  public static final int overscroll_glow = 2130837789;
  public static final int progress_bg_holo_dark = 2130837790;
  public static final int progress_primary_holo_dark = 2130837791;
  public static final int progress_small_material = 2130837792;
  public static final int public_btn_bg = 2130837793;
  public static final int ripple = 2130837794;
  public static final int sample_btn_bg = 2130837795;
  public static final int shadow_listcard = 2130837796;
  public static final int shadow_topbar = 2130837797;
  public static final int shadow_topbar_2 = 2130837798;
  /**
   * The four shap_circle_color_theme_ entries are numbered 1 to 4 in their names and hold
   * 2130837799 to 2130837802, so suffix n maps to 2130837798 + n.
   */
  public static final int shap_circle_color_theme_1 = 2130837799;
  public static final int shap_circle_color_theme_2 = 2130837800;
  public static final int shap_circle_color_theme_3 = 2130837801;
  public static final int shap_circle_color_theme_4 = 2130837802;
  public static final int spinner_24_inner_holo = 2130837803;
  public static final int spinner_24_outer_holo = 2130837804;
  public static final int submit_drawable = 2130837805;
  /**
   * The sym_keyboard_ entries occupy six consecutive values, 2130837806 to 2130837811, in
   * alphabetical order by suffix.
   */
  public static final int sym_keyboard_delete = 2130837806;
  public static final int sym_keyboard_done = 2130837807;
  public static final int sym_keyboard_return = 2130837808;
  public static final int sym_keyboard_search = 2130837809;
  public static final int sym_keyboard_shift = 2130837810;
  public static final int sym_keyboard_space = 2130837811;
  public static final int text_currsor_drawable = 2130837812;
  public static final int vector_drawable_progress_bar_small = 2130837813;
  /**
   * Alphabetical order breaks here: accent_drawable comes after
   * vector_drawable_progress_bar_small, yet its value 2130837814 continues the count, so value
   * order follows field position in the class, not name order.
   */
  public static final int accent_drawable = 2130837814;
  public static final int base_background = 2130837815;
  public static final int hintTextCursorDrawable = 2130837816;
  public static final int notification_template_icon_bg = 2130837817;
  public static final int textCursorDrawable = 2130837818;
  /**
   * Last and highest value, at offset 315 from the first (2130837504 + 315 = 2130837819), which
   * makes 316 fields in all; every field's value lies in the closed range 2130837504 to 2130837819
   * with no gaps.
   */
  public static final int transparent = 2130837819;
}
