package app.resources2;

/**
 * Holds int handles for drawable resources and is never instantiated. Each value must equal the ID
 * the resource table assigns to the same name. A mismatched value makes a lookup resolve to a
 * different drawable, or to none.
 */
public final class DrawableIds {
	/**
	 * These fields are compile-time constants, so javac copies each value into every class that
	 * reads it. After a value changes, callers compiled earlier keep the old number until they are
	 * rebuilt as well. Only constants like these can be used as switch case labels.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080011;
	public static final int abc_action_bar_item_background_material = 0x7f080012;
	public static final int abc_btn_borderless_material = 0x7f080013;
	public static final int abc_btn_check_material = 0x7f080014;
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080015;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080016;
	public static final int abc_btn_colored_material = 0x7f080017;
	public static final int abc_btn_default_mtrl_shape = 0x7f080018;
	public static final int abc_btn_radio_material = 0x7f080019;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001a;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001b;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001c;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001d;
	public static final int abc_cab_background_internal_bg = 0x7f08001e;
	public static final int abc_cab_background_top_material = 0x7f08001f;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f080020;
	public static final int abc_control_background_material = 0x7f080021;
	public static final int abc_dialog_material_background = 0x7f080022;
	public static final int abc_edit_text_material = 0x7f080023;
	public static final int abc_ic_ab_back_material = 0x7f080024;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080025;
	public static final int abc_ic_clear_material = 0x7f080026;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080027;
	public static final int abc_ic_go_search_api_material = 0x7f080028;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080029;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002a;
	public static final int abc_ic_menu_overflow_material = 0x7f08002b;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002c;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002d;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002e;
	public static final int abc_ic_search_api_material = 0x7f08002f;
	public static final int abc_ic_star_black_16dp = 0x7f080030;
	public static final int abc_ic_star_black_36dp = 0x7f080031;
	public static final int abc_ic_star_black_48dp = 0x7f080032;
	public static final int abc_ic_star_half_black_16dp = 0x7f080033;
	public static final int abc_ic_star_half_black_36dp = 0x7f080034;
	public static final int abc_ic_star_half_black_48dp = 0x7f080035;
	public static final int abc_ic_voice_search_api_material = 0x7f080036;
	public static final int abc_item_background_holo_dark = 0x7f080037;
	public static final int abc_item_background_holo_light = 0x7f080038;
	public static final int abc_list_divider_material = 0x7f080039;
	public static final int abc_list_divider_mtrl_alpha = 0x7f08003a;
	public static final int abc_list_focused_holo = 0x7f08003b;
	public static final int abc_list_longpressed_holo = 0x7f08003c;
	public static final int abc_list_pressed_holo_dark = 0x7f08003d;
	public static final int abc_list_pressed_holo_light = 0x7f08003e;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003f;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f080040;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f080041;
	public static final int abc_list_selector_disabled_holo_light = 0x7f080042;
	public static final int abc_list_selector_holo_dark = 0x7f080043;
	public static final int abc_list_selector_holo_light = 0x7f080044;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080045;
	public static final int abc_popup_background_mtrl_mult = 0x7f080046;
	public static final int abc_ratingbar_indicator_material = 0x7f080047;
	public static final int abc_ratingbar_material = 0x7f080048;
	public static final int abc_ratingbar_small_material = 0x7f080049;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08004a;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004b;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004c;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004d;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004e;
	public static final int abc_seekbar_thumb_material = 0x7f08004f;
	public static final int abc_seekbar_tick_mark_material = 0x7f080050;
	public static final int abc_seekbar_track_material = 0x7f080051;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f080052;
	public static final int abc_spinner_textfield_background_material = 0x7f080053;
	public static final int abc_switch_thumb_material = 0x7f080054;
	public static final int abc_switch_track_mtrl_alpha = 0x7f080055;
	public static final int abc_tab_indicator_material = 0x7f080056;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f080057;
	public static final int abc_text_cursor_material = 0x7f080058;
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080059;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f08005a;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08005b;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005c;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005d;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005e;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005f;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f080060;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080061;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080062;
	public static final int abc_textfield_search_material = 0x7f080063;
	public static final int abc_vector_test = 0x7f080064;
	/**
	 * Values need not be consecutive, as this jump shows. What matters is that each number matches
	 * its resource and differs from every other value in this class.
	 */
	public static final int avd_hide_password = 0x7f080092;
	public static final int avd_show_password = 0x7f080093;
	public static final int btn_base = 0x7f0800f1;
	public static final int design_bottom_navigation_item_background = 0x7f08012a;
	public static final int design_fab_background = 0x7f08012b;
	public static final int design_ic_visibility = 0x7f08012c;
	public static final int design_ic_visibility_off = 0x7f08012d;
	public static final int design_password_eye = 0x7f08012e;
	public static final int design_snackbar_background = 0x7f08012f;
	/**
	 * These two entries appear in alphabetical order here. The fastscroll IDs assigned in the
	 * static block come numerically right after them, so the declaration order does not follow the
	 * numeric order of the IDs.
	 */
	public static final int drawer_item_icon_selector = 0x7f080135;
	public static final int drawer_item_text_selector = 0x7f080136;
	/**
	 * The names keep their exact spelling from the resource table. Renaming a field here breaks
	 * the link to its resource name, even though the int value still resolves to the same
	 * drawable.
	 */
	public static final int ic2_facebook = 0x7f080155;
	public static final int ic2_instagram = 0x7f080156;
	public static final int ic2_twitter = 0x7f080157;
	public static final int ic2_whatsapp = 0x7f080159;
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
	public static final int ic_launcher_background = 0x7f0801af;
	public static final int ic_launcher_foreground = 0x7f0801b0;
	public static final int ic_menu_edit = 0x7f0801b4;
	public static final int ic_menu_file = 0x7f0801b5;
	public static final int ic_mtrl_chip_checked_black = 0x7f0801b9;
	public static final int ic_mtrl_chip_checked_circle = 0x7f0801ba;
	public static final int ic_mtrl_chip_close_circle = 0x7f0801bb;
	public static final int ic_notification_default = 0x7f0801c2;
	public static final int ic_search_find = 0x7f0801f3;
	public static final int ic_search_goto_line = 0x7f0801f4;
	public static final int ic_search_replace = 0x7f0801f5;
	public static final int ic_shortcut_file_explorer = 0x7f0801fa;
	public static final int ic_shortcut_settings = 0x7f0801fb;
	public static final int ic_tab_close = 0x7f080200;
	public static final int mtrl_snackbar_background = 0x7f080230;
	public static final int mtrl_tabs_default_indicator = 0x7f080231;
	public static final int navigation_empty_icon = 0x7f080239;
	public static final int notification_action_background = 0x7f08023d;
	public static final int notification_bg = 0x7f08023e;
	public static final int notification_bg_low = 0x7f08023f;
	public static final int notification_bg_low_normal = 0x7f080240;
	public static final int notification_bg_low_pressed = 0x7f080241;
	public static final int notification_bg_normal = 0x7f080242;
	public static final int notification_bg_normal_pressed = 0x7f080243;
	public static final int notification_icon_background = 0x7f080244;
	public static final int notification_template_icon_bg = 0x7f080245;
	public static final int notification_template_icon_low_bg = 0x7f080246;
	public static final int notification_tile_bg = 0x7f080247;
	public static final int notify_panel_notification_icon_bg = 0x7f080248;
	public static final int share_bg_fb = 0x7f08029c;
	public static final int share_bg_more = 0x7f08029d;
	public static final int share_bg_twitter = 0x7f08029e;
	public static final int share_bg_whatsapp = 0x7f08029f;
	public static final int share_bg_white = 0x7f0802a0;
	public static final int share_icon_more = 0x7f0802a1;
	public static final int tooltip_frame_dark = 0x7f0802b0;
	public static final int tooltip_frame_light = 0x7f0802b1;

	// Assigned in the static initializer, so these are not compile-time constants
	public static final int fastscroll_thumb_default;

	/**
	 * Because this field is assigned at run time, it cannot serve as a switch case label or an
	 * annotation value. Reading it also triggers initialization of this class. In return, callers
	 * always see the current value without being recompiled.
	 */
	public static final int	fastscroll_thumb_pressed;

	static {
		// Each blank final field must be assigned exactly once in this block. Leaving one out or
		// assigning it twice is a compile error. The two assignments may come in either order,
		// since neither reads the other.
		fastscroll_thumb_default = 0x7f080137;
		fastscroll_thumb_pressed = 0x7f080138;
	}
}
