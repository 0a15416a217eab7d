/*
 * Maps drawable names to int ids through public static final int fields and has no methods. A
 * caller gets an id only by naming a field, and nothing here maps an id back to a name. Most
 * fields take their value from a literal initializer, while three are blank finals that receive
 * theirs when the static block runs during class initialization. The values fall into three
 * decimal runs that step by one and one hex run with gaps. Within each run the values rise in
 * listing order, apart from the two fastscroll_thumb fields declared at the end.
 */
package app.resources;

// drawable ids constant class
public final class DrawableIds {
	/**
	 * Every field in this class holds an int id keyed by its drawable name. The values are unique,
	 * so any id maps back to at most one name, and reusing a value would make a lookup by value
	 * ambiguous. Each field except tt_ad_logo and the two fastscroll_thumb fields is static final
	 * with a literal initializer, which makes it a compile-time constant. Java copies such constants
	 * into the class files of code that reads them, so a changed value here reaches that code only
	 * after it is recompiled. Only constants like these can be used as switch case labels.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230737;
	/**
	 * The abc run spans 84 fields, starting with the field just above at 2131230737 and ending
	 * with abc_vector_test at 2131230820. Each value is one more than the one before it:
	 * 2131230820 - 2131230737 = 83 steps, plus the first value, gives 84 fields.
	 */
	public static final int abc_action_bar_item_background_material = 2131230738;
	public static final int abc_btn_borderless_material = 2131230739;
	public static final int abc_btn_check_material = 2131230740;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230741;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230742;
	public static final int abc_btn_colored_material = 2131230743;
	public static final int abc_btn_default_mtrl_shape = 2131230744;
	public static final int abc_btn_radio_material = 2131230745;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230746;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230747;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230748;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230749;
	public static final int abc_cab_background_internal_bg = 2131230750;
	public static final int abc_cab_background_top_material = 2131230751;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230752;
	public static final int abc_control_background_material = 2131230753;
	public static final int abc_dialog_material_background = 2131230754;
	public static final int abc_edit_text_material = 2131230755;
	public static final int abc_ic_ab_back_material = 2131230756;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230757;
	public static final int abc_ic_clear_material = 2131230758;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230759;
	public static final int abc_ic_go_search_api_material = 2131230760;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230761;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230762;
	public static final int abc_ic_menu_overflow_material = 2131230763;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230764;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230765;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230766;
	public static final int abc_ic_search_api_material = 2131230767;
	public static final int abc_ic_star_black_16dp = 2131230768;
	public static final int abc_ic_star_black_36dp = 2131230769;
	public static final int abc_ic_star_black_48dp = 2131230770;
	public static final int abc_ic_star_half_black_16dp = 2131230771;
	public static final int abc_ic_star_half_black_36dp = 2131230772;
	public static final int abc_ic_star_half_black_48dp = 2131230773;
	public static final int abc_ic_voice_search_api_material = 2131230774;
	public static final int abc_item_background_holo_dark = 2131230775;
	public static final int abc_item_background_holo_light = 2131230776;
	public static final int abc_list_divider_material = 2131230777;
	public static final int abc_list_divider_mtrl_alpha = 2131230778;
	/**
	 * Every value in this run is a literal, so reordering lines changes nothing at run time. A
	 * field's id comes from its own initializer, not from its position in the list, and inserting
	 * a name mid-run renumbers none of its neighbours.
	 */
	public static final int abc_list_focused_holo = 2131230779;
	public static final int abc_list_longpressed_holo = 2131230780;
	public static final int abc_list_pressed_holo_dark = 2131230781;
	public static final int abc_list_pressed_holo_light = 2131230782;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230783;
	public static final int abc_list_selector_background_transition_holo_light = 2131230784;
	public static final int abc_list_selector_disabled_holo_dark = 2131230785;
	public static final int abc_list_selector_disabled_holo_light = 2131230786;
	public static final int abc_list_selector_holo_dark = 2131230787;
	public static final int abc_list_selector_holo_light = 2131230788;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230789;
	public static final int abc_popup_background_mtrl_mult = 2131230790;
	public static final int abc_ratingbar_indicator_material = 2131230791;
	public static final int abc_ratingbar_material = 2131230792;
	public static final int abc_ratingbar_small_material = 2131230793;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230794;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230795;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230796;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230797;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230798;
	public static final int abc_seekbar_thumb_material = 2131230799;
	public static final int abc_seekbar_tick_mark_material = 2131230800;
	public static final int abc_seekbar_track_material = 2131230801;
	public static final int abc_spinner_mtrl_am_alpha = 2131230802;
	public static final int abc_spinner_textfield_background_material = 2131230803;
	public static final int abc_switch_thumb_material = 2131230804;
	public static final int abc_switch_track_mtrl_alpha = 2131230805;
	public static final int abc_tab_indicator_material = 2131230806;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230807;
	public static final int abc_text_cursor_material = 2131230808;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230809;
	public static final int abc_text_select_handle_left_mtrl_light = 2131230810;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230811;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131230812;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131230813;
	public static final int abc_text_select_handle_right_mtrl_light = 2131230814;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230815;
	public static final int abc_textfield_default_mtrl_alpha = 2131230816;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230817;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230818;
	public static final int abc_textfield_search_material = 2131230819;
	/**
	 * abc_vector_test holds the largest value of the abc run. A field added right after it would
	 * also have to stay clear of the notification values that follow.
	 */
	public static final int abc_vector_test = 2131230820;
	/**
	 * The values jump here from 2131230820 to 2131231293, so the next line is not one more than
	 * the line above. A name added in this gap must still not reuse any value already listed in
	 * the class.
	 */
	public static final int notification_action_background = 2131231293;
	/**
	 * The notification run has 12 fields, from the one just above at 2131231293 through
	 * notify_panel_notification_icon_bg at 2131231304. Each steps by one: 2131231304 - 2131231293
	 * = 11 steps, plus the first value, gives 12.
	 */
	public static final int notification_bg = 2131231294;
	public static final int notification_bg_low = 2131231295;
	public static final int notification_bg_low_normal = 2131231296;
	public static final int notification_bg_low_pressed = 2131231297;
	public static final int notification_bg_normal = 2131231298;
	public static final int notification_bg_normal_pressed = 2131231299;
	public static final int notification_icon_background = 2131231300;
	public static final int notification_template_icon_bg = 2131231301;
	public static final int notification_template_icon_low_bg = 2131231302;
	public static final int notification_tile_bg = 2131231303;
	public static final int notify_panel_notification_icon_bg = 2131231304;
	/**
	 * A second jump happens here, from 2131231304 to 2131231408.
	 */
	public static final int tooltip_frame_dark = 2131231408;
	/**
	 * From tooltip_frame_dark just above at 2131231408 to tt_white_lefterbackicon_titlebar_press
	 * at 2131231533, this run holds 126 fields, one per value: 2131231533 - 2131231408 = 125
	 * steps, plus one. It stays unbroken only because tt_ad_logo, which has no initializer where
	 * it is declared, is given 2131231419 in the static block. That value fills the slot between
	 * tt_ad_download_progress_bar_horizontal at 2131231418 and tt_ad_logo_background at
	 * 2131231420.
	 */
	public static final int tooltip_frame_light = 2131231409;
	public static final int tt_ad_backup_bg_top_right = 2131231410;
	public static final int tt_ad_backup_bk = 2131231411;
	public static final int tt_ad_backup_bk2 = 2131231412;
	public static final int tt_ad_closed_background_300_250 = 2131231413;
	public static final int tt_ad_closed_background_320_50 = 2131231414;
	public static final int tt_ad_closed_logo_red = 2131231415;
	public static final int tt_ad_cover_btn_begin_bg = 2131231416;
	public static final int tt_ad_cover_btn_draw_begin_bg = 2131231417;
	public static final int tt_ad_download_progress_bar_horizontal = 2131231418;
	/**
	 * Blank final. Java requires the static block to assign it exactly once, so deleting that
	 * assignment or adding a second one stops the class compiling. Since it is not a constant,
	 * readers fetch it at run time, and a changed value in the static block reaches them without
	 * their being recompiled, unlike its neighbours.
	 */
	public static final int tt_ad_logo;
	/**
	 * The literal values resume at 2131231420, one above the 2131231419 that tt_ad_logo receives
	 * in the static block. The order by value therefore holds across the blank final.
	 */
	public static final int tt_ad_logo_background = 2131231420;
	public static final int tt_ad_logo_new = 2131231421;
	public static final int tt_ad_logo_reward_full = 2131231422;
	public static final int tt_ad_skip_btn_bg = 2131231423;
	public static final int tt_back_video = 2131231424;
	public static final int tt_backup_btn_1 = 2131231425;
	public static final int tt_backup_btn_2 = 2131231426;
	public static final int tt_browser_download_selector = 2131231427;
	public static final int tt_browser_progress_style = 2131231428;
	public static final int tt_circle_solid_mian = 2131231429;
	public static final int tt_close_move_detail = 2131231430;
	public static final int tt_close_move_details_normal = 2131231431;
	public static final int tt_close_move_details_pressed = 2131231432;
	public static final int tt_comment_tv = 2131231433;
	public static final int tt_custom_dialog_bg = 2131231434;
	public static final int tt_detail_video_btn_bg = 2131231435;
	public static final int tt_dislike_bottom_seletor = 2131231436;
	public static final int tt_dislike_cancle_bg_selector = 2131231437;
	public static final int tt_dislike_dialog_bg = 2131231438;
	public static final int tt_dislike_icon = 2131231439;
	public static final int tt_dislike_icon2 = 2131231440;
	public static final int tt_dislike_middle_seletor = 2131231441;
	public static final int tt_dislike_top_bg = 2131231442;
	public static final int tt_dislike_top_seletor = 2131231443;
	public static final int tt_download_corner_bg = 2131231444;
	public static final int tt_draw_back_bg = 2131231445;
	public static final int tt_enlarge_video = 2131231446;
	public static final int tt_forward_video = 2131231447;
	public static final int tt_install_bk = 2131231448;
	public static final int tt_install_btn_bk = 2131231449;
	public static final int tt_leftbackbutton_titlebar_photo_preview = 2131231450;
	public static final int tt_leftbackicon_selector = 2131231451;
	public static final int tt_leftbackicon_selector_for_dark = 2131231452;
	public static final int tt_lefterbackicon_titlebar = 2131231453;
	public static final int tt_lefterbackicon_titlebar_for_dark = 2131231454;
	public static final int tt_lefterbackicon_titlebar_press = 2131231455;
	public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131231456;
	public static final int tt_mute = 2131231457;
	public static final int tt_mute_btn_bg = 2131231458;
	public static final int tt_new_pause_video = 2131231459;
	public static final int tt_new_pause_video_press = 2131231460;
	public static final int tt_new_play_video = 2131231461;
	public static final int tt_normalscreen_loading = 2131231462;
	/**
	 * tt_pangle_ad_banner_logo_bg through tt_pangle_star_full_bg take twelve values in a row,
	 * 2131231463 to 2131231474. A new tt_pangle name placed among them in the listing still needs
	 * a value outside every range already in use.
	 */
	public static final int tt_pangle_ad_banner_logo_bg = 2131231463;
	public static final int tt_pangle_ad_close_btn_bg = 2131231464;
	public static final int tt_pangle_ad_close_drawable = 2131231465;
	public static final int tt_pangle_ad_logo_bg = 2131231466;
	public static final int tt_pangle_ad_mute_btn_bg = 2131231467;
	public static final int tt_pangle_ad_ratingbar_style = 2131231468;
	public static final int tt_pangle_banner_btn_bg = 2131231469;
	public static final int tt_pangle_btn_bg = 2131231470;
	public static final int tt_pangle_close_icon = 2131231471;
	public static final int tt_pangle_logo_white = 2131231472;
	public static final int tt_pangle_star_empty_bg = 2131231473;
	public static final int tt_pangle_star_full_bg = 2131231474;
	public static final int tt_play_movebar_textpage = 2131231475;
	public static final int tt_playable_btn_bk = 2131231476;
	public static final int tt_playable_progress_style = 2131231477;
	public static final int tt_privacy_back_icon = 2131231478;
	public static final int tt_privacy_bg = 2131231479;
	public static final int tt_privacy_btn_bg = 2131231480;
	public static final int tt_privacy_webview_bg = 2131231481;
	public static final int tt_refreshing_video_textpage = 2131231482;
	public static final int tt_refreshing_video_textpage_normal = 2131231483;
	public static final int tt_refreshing_video_textpage_pressed = 2131231484;
	public static final int tt_reward_countdown_bg = 2131231485;
	public static final int tt_reward_dislike_icon = 2131231486;
	public static final int tt_reward_full_new_bar_bg = 2131231487;
	public static final int tt_reward_full_new_bar_btn_bg = 2131231488;
	public static final int tt_reward_full_video_backup_btn_bg = 2131231489;
	public static final int tt_reward_video_download_btn_bg = 2131231490;
	/**
	 * The seven tt_seek fields use 2131231491 through 2131231497 in listing order. The tt_shadow
	 * fields then continue directly at 2131231498.
	 */
	public static final int tt_seek_progress = 2131231491;
	public static final int tt_seek_thumb = 2131231492;
	public static final int tt_seek_thumb_fullscreen = 2131231493;
	public static final int tt_seek_thumb_fullscreen_press = 2131231494;
	public static final int tt_seek_thumb_fullscreen_selector = 2131231495;
	public static final int tt_seek_thumb_normal = 2131231496;
	public static final int tt_seek_thumb_press = 2131231497;
	public static final int tt_shadow_btn_back = 2131231498;
	public static final int tt_shadow_btn_back_withoutnight = 2131231499;
	public static final int tt_shadow_fullscreen_top = 2131231500;
	public static final int tt_shadow_lefterback_titlebar = 2131231501;
	public static final int tt_shadow_lefterback_titlebar_press = 2131231502;
	public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131231503;
	public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131231504;
	public static final int tt_shrink_fullscreen = 2131231505;
	public static final int tt_shrink_video = 2131231506;
	public static final int tt_skip_text_bg = 2131231507;
	public static final int tt_splash_mute = 2131231508;
	public static final int tt_splash_unmute = 2131231509;
	public static final int tt_star = 2131231510;
	public static final int tt_star_empty_bg = 2131231511;
	public static final int tt_star_full_bg = 2131231512;
	public static final int tt_star_thick = 2131231513;
	public static final int tt_stop_movebar_textpage = 2131231514;
	public static final int tt_suggestion_logo = 2131231515;
	public static final int tt_titlebar_close = 2131231516;
	public static final int tt_titlebar_close_drawable = 2131231517;
	public static final int tt_titlebar_close_for_dark = 2131231518;
	public static final int tt_titlebar_close_press = 2131231519;
	public static final int tt_titlebar_close_press_for_dark = 2131231520;
	public static final int tt_titlebar_close_seletor = 2131231521;
	public static final int tt_titlebar_close_seletor_for_dark = 2131231522;
	public static final int tt_unmute = 2131231523;
	public static final int tt_user = 2131231524;
	public static final int tt_video_black_desc_gradient = 2131231525;
	public static final int tt_video_close = 2131231526;
	public static final int tt_video_close_drawable = 2131231527;
	public static final int tt_video_loading_progress_bar = 2131231528;
	public static final int tt_video_progress = 2131231529;
	public static final int tt_video_progress_drawable = 2131231530;
	public static final int tt_video_traffic_continue_play_bg = 2131231531;
	public static final int tt_white_lefterbackicon_titlebar = 2131231532;
	/**
	 * This field holds 2131231533, the largest decimal value in the class. A field continuing the
	 * run would take 2131231534, and since hex and decimal are only two spellings of an int, that
	 * value must also be checked against the hex entries below.
	 */
	public static final int tt_white_lefterbackicon_titlebar_press = 2131231533;

	/**
	 * The hex run rises from avd_hide_password at 0x7f080092 to share_icon_more at 0x7f0802a1 but,
	 * unlike the decimal runs, skips values. avd_show_password is 0x7f080093, then btn_base jumps
	 * to 0x7f0800f1. Likewise ic2_twitter at 0x7f080157 is followed by ic2_whatsapp at 0x7f080159.
	 */
	public static final int avd_hide_password = 0x7f080092;
	public static final int avd_show_password = 0x7f080093;
	public static final int btn_base = 0x7f0800f1;
	/**
	 * The six design fields take consecutive values from 0x7f08012a to 0x7f08012f. The drawer
	 * fields then resume at 0x7f080135.
	 */
	public static final int design_bottom_navigation_item_background = 0x7f08012a;
	public static final int design_fab_background = 0x7f08012b;
	public static final int design_ic_visibility = 0x7f08012c;
	public static final int design_ic_visibility_off = 0x7f08012d;
	public static final int design_password_eye = 0x7f08012e;
	public static final int design_snackbar_background = 0x7f08012f;
	public static final int drawer_item_icon_selector = 0x7f080135;
	/**
	 * drawer_item_text_selector at 0x7f080136 is followed by the two fastscroll_thumb ids,
	 * 0x7f080137 and 0x7f080138. These are declared at the end of the class and set in the static
	 * block instead of here, so the next hex literal in this list, ic2_facebook, begins at
	 * 0x7f080155.
	 */
	public static final int drawer_item_text_selector = 0x7f080136;
	public static final int ic2_facebook = 0x7f080155;
	public static final int ic2_instagram = 0x7f080156;
	public static final int ic2_twitter = 0x7f080157;
	public static final int ic2_whatsapp = 0x7f080159;
	/**
	 * The ic_drawer fields occupy 0x7f080186 to 0x7f08018f, ten values in a row. The run then
	 * skips 0x7f080190 before ic_edit_copy.
	 */
	public static final int ic_drawer_app_rate = 0x7f080186;
	public static final int ic_drawer_buy_ultimate = 0x7f080187;
	public static final int ic_drawer_insert_color = 0x7f080188;
	public static final int ic_drawer_read_only = 0x7f080189;
	public static final int ic_drawer_right = 0x7f08018a;
	public static final int ic_drawer_settings = 0x7f08018b;
	public static final int ic_drawer_syntax_highlight = 0x7f08018c;
	public static final int ic_drawer_templates = 0x7f08018d;
	public static final int ic_drawer_textures = 0x7f08018e;
	public static final int ic_drawer_validator = 0x7f08018f;
	/**
	 * ic_edit_copy through ic_edit_undo take 0x7f080191 to 0x7f08019a, ten names on ten
	 * consecutive values. The ic_fexplorer and ic_file names continue without a gap from
	 * 0x7f08019b to 0x7f0801a3.
	 */
	public static final int ic_edit_copy = 0x7f080191;
	public static final int ic_edit_cut = 0x7f080192;
	public static final int ic_edit_delete_line = 0x7f080193;
	public static final int ic_edit_duplicate_line = 0x7f080194;
	public static final int ic_edit_paste = 0x7f080195;
	public static final int ic_edit_redo = 0x7f080196;
	public static final int ic_edit_select_all = 0x7f080197;
	public static final int ic_edit_select_line = 0x7f080198;
	public static final int ic_edit_selection_line = 0x7f080199;
	public static final int ic_edit_undo = 0x7f08019a;
	public static final int ic_fexplorer_document = 0x7f08019b;
	public static final int ic_fexplorer_fab_document = 0x7f08019c;
	public static final int ic_fexplorer_fab_folder = 0x7f08019d;
	public static final int ic_fexplorer_folder = 0x7f08019e;
	public static final int ic_file_close = 0x7f08019f;
	public static final int ic_file_new = 0x7f0801a0;
	public static final int ic_file_open = 0x7f0801a1;
	public static final int ic_file_properties = 0x7f0801a2;
	public static final int ic_file_save = 0x7f0801a3;
	/**
	 * The launcher pair sits at 0x7f0801af and 0x7f0801b0, eleven values past ic_file_save's
	 * 0x7f0801a3. These gaps are only spacing in this list and carry no meaning the class itself
	 * uses.
	 */
	public static final int ic_launcher_background = 0x7f0801af;
	public static final int ic_launcher_foreground = 0x7f0801b0;
	public static final int ic_menu_edit = 0x7f0801b4;
	public static final int ic_menu_file = 0x7f0801b5;
	public static final int ic_mtrl_chip_checked_black = 0x7f0801b9;
	public static final int ic_mtrl_chip_checked_circle = 0x7f0801ba;
	public static final int ic_mtrl_chip_close_circle = 0x7f0801bb;
	public static final int ic_notification_default = 0x7f0801c2;
	/**
	 * The ic_search fields jump to 0x7f0801f3 from ic_notification_default at 0x7f0801c2. The
	 * three of them then run consecutively to 0x7f0801f5.
	 */
	public static final int ic_search_find = 0x7f0801f3;
	public static final int ic_search_goto_line = 0x7f0801f4;
	public static final int ic_search_replace = 0x7f0801f5;
	public static final int ic_shortcut_file_explorer = 0x7f0801fa;
	public static final int ic_shortcut_settings = 0x7f0801fb;
	public static final int ic_tab_close = 0x7f080200;
	/**
	 * The two mtrl fields jump to 0x7f080230 and 0x7f080231 from ic_tab_close at 0x7f080200, and
	 * the ascending order by value still holds.
	 */
	public static final int mtrl_snackbar_background = 0x7f080230;
	public static final int mtrl_tabs_default_indicator = 0x7f080231;
	public static final int navigation_empty_icon = 0x7f080239;
	/**
	 * The share names take six consecutive values, 0x7f08029c to 0x7f0802a1.
	 */
	public static final int share_bg_fb = 0x7f08029c;
	public static final int share_bg_more = 0x7f08029d;
	public static final int share_bg_twitter = 0x7f08029e;
	public static final int share_bg_whatsapp = 0x7f08029f;
	public static final int share_bg_white = 0x7f0802a0;
	/**
	 * share_icon_more holds 0x7f0802a1, the largest hex literal written in a field initializer
	 * here. The static block's two hex values fall well below it.
	 */
	public static final int share_icon_more = 0x7f0802a1;

	// Assigned in the static initializer, so these are not compile-time constants
	public static final int fastscroll_thumb_default;

	/**
	 * Blank final like fastscroll_thumb_default: the class compiles only if the static block
	 * assigns it exactly once. Its value is read from the field at run time rather than copied
	 * into callers.
	 */
	public static final int	fastscroll_thumb_pressed;

	static {
		// The three assignments can run in any order among themselves, since none reads another.
		// What matters is that each blank final is assigned here once. The block runs a single
		// time, when the class is initialized, for example on the first read of one of these three
		// fields. Reading a compile-time constant from another class does not trigger it, because
		// that value was copied in at compile time.
		tt_ad_logo = 2131231419;
		// 0x7f080137 is one above drawer_item_text_selector's 0x7f080136 and fills the slot that
		// the hex listing above skips after it.
		fastscroll_thumb_default = 0x7f080137;
		// 0x7f080138 is one above fastscroll_thumb_default's value and below ic2_facebook's
		// 0x7f080155, so no hex id written in the listing lies between them.
		fastscroll_thumb_pressed = 0x7f080138;
	}
}
