/*
 * Holds integer identifiers for image resources as constants, one field per named drawable, so
 * other code can refer to an image by field name instead of a raw number. Every value shares the
 * high half 0x7f02, and the low half counts up in the same order as the declarations, which are
 * sorted by name. The class has no methods and no state. Each field is a static final int set from
 * a literal, so the Java compiler copies its value into every class that reads it, and a changed
 * number here reaches those classes only after they are recompiled.
 */
package de.norlerix.livewallpaper.cowland;

/**
 * Declared final so it cannot be subclassed; every member is static, so no instance is needed to
 * read any identifier.
 */
public final class DrawableResources
{
	/**
	 * The five ambilwarna_ entries take the lowest values, 0x7f020000 to 0x7f020004, and each
	 * later name takes the next number up.
	 */
	public static final int ambilwarna_arrow_down = 0x7f020000;
	public static final int ambilwarna_arrow_right = 0x7f020001;
	public static final int ambilwarna_cursor = 0x7f020002;
	public static final int ambilwarna_hue = 0x7f020003;
	public static final int ambilwarna_target = 0x7f020004;
	public static final int appeltree = 0x7f020005;
	public static final int arrow_left_60 = 0x7f020006;
	public static final int arrow_right_60 = 0x7f020007;
	public static final int balloon_settings = 0x7f020008;
	public static final int balloon_yellow = 0x7f020009;
	public static final int banner_02 = 0x7f02000a;
	public static final int beech = 0x7f02000b;
	public static final int bonustext = 0x7f02000c;
	public static final int button = 0x7f02000d;
	public static final int button_rechts = 0x7f02000e;
	public static final int buy_gas = 0x7f02000f;
	/**
	 * clouds_31, clouds_32 and clouds_33 are consecutive, 0x7f020010 to 0x7f020012, so clouds_31 +
	 * 2 equals clouds_33.
	 */
	public static final int clouds_31 = 0x7f020010;
	public static final int clouds_32 = 0x7f020011;
	public static final int clouds_33 = 0x7f020012;
	/**
	 * The com_facebook_ block fills the 31 consecutive values 0x7f020013 to 0x7f020031 without a
	 * gap.
	 */
	public static final int com_facebook_button_check = 0x7f020013;
	public static final int com_facebook_button_check_off = 0x7f020014;
	public static final int com_facebook_button_check_on = 0x7f020015;
	public static final int com_facebook_button_grey_focused = 0x7f020016;
	public static final int com_facebook_button_grey_normal = 0x7f020017;
	public static final int com_facebook_button_grey_pressed = 0x7f020018;
	public static final int com_facebook_close = 0x7f020019;
	public static final int com_facebook_icon = 0x7f02001a;
	public static final int com_facebook_list_divider = 0x7f02001b;
	public static final int com_facebook_list_section_header_background = 0x7f02001c;
	public static final int com_facebook_loginbutton_blue = 0x7f02001d;
	public static final int com_facebook_loginbutton_blue_focused = 0x7f02001e;
	public static final int com_facebook_loginbutton_blue_normal = 0x7f02001f;
	public static final int com_facebook_loginbutton_blue_pressed = 0x7f020020;
	public static final int com_facebook_loginbutton_silver = 0x7f020021;
	public static final int com_facebook_logo = 0x7f020022;
	public static final int com_facebook_picker_item_background = 0x7f020023;
	public static final int com_facebook_picker_list_focused = 0x7f020024;
	public static final int com_facebook_picker_list_longpressed = 0x7f020025;
	public static final int com_facebook_picker_list_pressed = 0x7f020026;
	public static final int com_facebook_picker_list_selector = 0x7f020027;
	public static final int com_facebook_picker_list_selector_background_transition = 0x7f020028;
	public static final int com_facebook_picker_list_selector_disabled = 0x7f020029;
	public static final int com_facebook_picker_top_button = 0x7f02002a;
	public static final int com_facebook_place_default_icon = 0x7f02002b;
	public static final int com_facebook_profile_default_icon = 0x7f02002c;
	public static final int com_facebook_profile_picture_blank_portrait = 0x7f02002d;
	public static final int com_facebook_profile_picture_blank_square = 0x7f02002e;
	public static final int com_facebook_top_background = 0x7f02002f;
	public static final int com_facebook_top_button = 0x7f020030;
	public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f020031;
	public static final int cow = 0x7f020032;
	public static final int drive = 0x7f020033;
	public static final int eraser1 = 0x7f020034;
	public static final int facebook_teaser = 0x7f020035;
	public static final int free = 0x7f020036;
	/**
	 * gas0 through gas4 are five consecutive values, 0x7f020037 to 0x7f02003b, with gas_inf next
	 * at 0x7f02003c; for example gas0 + 3 gives 0x7f02003a, which is gas3.
	 */
	public static final int gas0 = 0x7f020037;
	public static final int gas1 = 0x7f020038;
	public static final int gas2 = 0x7f020039;
	public static final int gas3 = 0x7f02003a;
	public static final int gas4 = 0x7f02003b;
	public static final int gas_inf = 0x7f02003c;
	public static final int house = 0x7f02003d;
	public static final int ic_action_search = 0x7f02003e;
	public static final int ic_launcher = 0x7f02003f;
	public static final int ic_pulltorefresh_arrow = 0x7f020040;
	public static final int ic_stat_gcm = 0x7f020041;
	/**
	 * No field here holds 0x7f020042: ic_stat_gcm ends at 0x7f020041 and icon256 starts at
	 * 0x7f020043. From this entry on, the low byte is one more than the entry's zero-based
	 * position in the list; icon256 is entry 66 but has low byte 0x43, which is 67.
	 */
	public static final int icon256 = 0x7f020043;
	public static final int icon512 = 0x7f020044;
	public static final int icon512daynight3 = 0x7f020045;
	public static final int icon512pro = 0x7f020046;
	public static final int icon512promo = 0x7f020047;
	public static final int icon512rain = 0x7f020048;
	public static final int infinite_gas = 0x7f020049;
	public static final int infotext = 0x7f02004a;
	public static final int landscape_front = 0x7f02004b;
	public static final int landscape_hills = 0x7f02004c;
	public static final int lensflare5 = 0x7f02004d;
	public static final int multiflower1024 = 0x7f02004e;
	public static final int newstars1 = 0x7f02004f;
	public static final int newstars2 = 0x7f020050;
	public static final int newstars3 = 0x7f020051;
	public static final int newstars4 = 0x7f020052;
	public static final int pinetree = 0x7f020053;
	public static final int premium = 0x7f020054;
	public static final int protext = 0x7f020055;
	public static final int pull_to_refresh_header_background = 0x7f020056;
	/**
	 * regen_a1 to regen_a5 are consecutive, 0x7f020057 to 0x7f02005b, so regen_a1 + i for i from 0
	 * to 4 yields each of them in order.
	 */
	public static final int regen_a1 = 0x7f020057;
	public static final int regen_a2 = 0x7f020058;
	public static final int regen_a3 = 0x7f020059;
	public static final int regen_a4 = 0x7f02005a;
	public static final int regen_a5 = 0x7f02005b;
	public static final int shrubs_big = 0x7f02005c;
	public static final int shrubs_smal = 0x7f02005d;
	public static final int skyday_withoutclouds = 0x7f02005e;
	public static final int skynight = 0x7f02005f;
	public static final int smallwhiteempty = 0x7f020060;
	public static final int tango_arrows_custom = 0x7f020061;
	public static final int title = 0x7f020062;
	public static final int upgrade_app = 0x7f020063;
	public static final int wait = 0x7f020064;
	/**
	 * window_night is both the last declared field and the highest value, 0x7f020065.
	 */
	public static final int window_night = 0x7f020065;
}
