/*
 * Holds integer identifiers for layout resources as constants, one field per layout name, with no
 * methods or state. The values share the high half 0x7f03 and count up from 0x7f030000 in the same
 * order as the name-sorted fields, ending at 0x7f030020 after 33 entries.
 */
package de.norlerix.livewallpaper.cowland;

/**
 * Final, with only static constant ints; classes that read a field get its number at compile time
 * and must be rebuilt to see a change.
 */
public final class LayoutResources
{
	public static final int activity_all_users = 0x7f030000;
	public static final int activity_entering = 0x7f030001;
	public static final int activity_main = 0x7f030002;
	public static final int activity_sunrise_sunset_calculator_test = 0x7f030003;
	public static final int ad_frame = 0x7f030004;
	public static final int ambilwarna_dialog = 0x7f030005;
	public static final int ambilwarna_pref_widget = 0x7f030006;
	public static final int centered_image = 0x7f030007;
	/**
	 * The com_facebook_ layouts form one consecutive block of 13 entries, 0x7f030008 to
	 * 0x7f030014.
	 */
	public static final int com_facebook_friendpickerfragment = 0x7f030008;
	public static final int com_facebook_login_activity_layout = 0x7f030009;
	public static final int com_facebook_picker_activity_circle_row = 0x7f03000a;
	public static final int com_facebook_picker_checkbox = 0x7f03000b;
	public static final int com_facebook_picker_image = 0x7f03000c;
	public static final int com_facebook_picker_list_row = 0x7f03000d;
	public static final int com_facebook_picker_list_section_header = 0x7f03000e;
	public static final int com_facebook_picker_search_box = 0x7f03000f;
	public static final int com_facebook_picker_title_bar = 0x7f030010;
	public static final int com_facebook_picker_title_bar_stub = 0x7f030011;
	public static final int com_facebook_placepickerfragment = 0x7f030012;
	public static final int com_facebook_placepickerfragment_list_row = 0x7f030013;
	public static final int com_facebook_usersettingsfragment = 0x7f030014;
	public static final int draw_surface_frame = 0x7f030015;
	public static final int draw_surface_multi_frame = 0x7f030016;
	public static final int facebook_main = 0x7f030017;
	public static final int image_with_text = 0x7f030018;
	public static final int main = 0x7f030019;
	public static final int main_popup = 0x7f03001a;
	public static final int pull_to_refresh_header = 0x7f03001b;
	public static final int send_message_fragment = 0x7f03001c;
	public static final int set_wallpaper_centered_image = 0x7f03001d;
	public static final int start_settings = 0x7f03001e;
	public static final int sunalarm = 0x7f03001f;
	public static final int textuser_settings = 0x7f030020;
}
