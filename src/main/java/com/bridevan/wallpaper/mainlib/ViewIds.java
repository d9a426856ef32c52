/*
 * Holds named int constants for other code to refer to by field name; the class has no methods and
 * computes nothing.
 */
package com.bridevan.wallpaper.mainlib;

/**
 * Every field is a literal compile-time constant that javac copies into readers, and several
 * names, such as com_facebook_picker_title_bar and menu_settings, also appear in LayoutIds or
 * StringIds with different values, so the class named decides the number.
 */
public final class ViewIds {
	/**
	 * These six fields cover every value from 0x7f080008 to 0x7f08000d in mixed order, and the ad
	 * fields below continue from 0x7f08000e.
	 */
	public static final int upgrade_button = 0x7f08000c;
	public static final int free_or_premium = 0x7f08000a;
	public static final int screen_main = 0x7f080009;
	public static final int screen_wait = 0x7f080008;
	public static final int infinite_gas_button = 0x7f08000d;
	public static final int gas_gauge = 0x7f08000b;

	/**
	 * small, normal and large hold the three lowest values, 0x7f080000 to 0x7f080002.
	 */
	public static final int small = 0x7f080000;
	public static final int normal = 0x7f080001;
	public static final int large = 0x7f080002;

	public static final int adViewFrame = 0x7f08000e;
	public static final int adViewText = 0x7f08000f;
	public static final int adViewThankText = 0x7f080010;
    
    public static final int editUserText1 = 0x7f08004c;
    public static final int editUserText2 = 0x7f08004d;
    public static final int GenericTextView = 0x7f080040;

    /**
     * ImageView01 at 0x7f08001b follows directly after the color picker fields, which take
     * 0x7f080011 to 0x7f08001a.
     */
    public static final int ImageView01 = 0x7f08001b;
	/**
	 * Color Picker Dialog
	 */
	// picker
	public static final int ambilwarna_dialogView = 0x7f080011;
	public static final int ambilwarna_state = 0x7f080017;
	public static final int ambilwarna_viewSatBri = 0x7f080013;
	public static final int ambilwarna_viewHue = 0x7f080014;
	public static final int ambilwarna_viewContainer = 0x7f080012;
	public static final int ambilwarna_cursor = 0x7f080015;
	public static final int ambilwarna_target = 0x7f080016;
	public static final int ambilwarna_warnaLama = 0x7f080018;
	public static final int ambilwarna_warnaBaru = 0x7f080019;
	public static final int ambilwarna_pref_widget_kotak = 0x7f08001a;
	/**
	 * Draw Surface Layout Ids
	 */
	public static final int button1 = 0x7f080033;
	/**
	 * Together with button1 above, these fields fill 0x7f080031 to 0x7f080038; button2_1 is
	 * 0x7f080037, next to button4 rather than button2.
	 */
	public static final int button2 = 0x7f080034;
	public static final int button2_1 = 0x7f080037;
	public static final int button3 = 0x7f080035;
	public static final int button4 = 0x7f080038;
	public static final int draw_select_buttons_layout = 0x7f080036;
	public static final int arrow_left = 0x7f080031;
	public static final int arrow_right = 0x7f080032;
	/**
	 * MainActivity Layout IDs
	 */
	public static final int main_ui_container = 0x7f080039;
	// fragment layout
	public static final int greeting = 0x7f08003a;
	/**
	 * With greeting above and main_ui_container before it, the main screen fields run 0x7f080039
	 * to 0x7f08003f, and GenericTextView follows at 0x7f080040.
	 */
	public static final int profilePicture = 0x7f08003b;
	public static final int postPhotoButton = 0x7f08003c;
	public static final int pickFriendsButton = 0x7f08003d;
	public static final int fragment_container = 0x7f08003f;
	public static final int facebook_login_button = 0x7f08003e;
	/**
	 * Dialog layouts
	 */
	public static final int dismiss_button = 0x7f08004b;

	/**
	 * menu_settings at 0x7f08005b is the highest value in this class.
	 */
	public static final int menu_settings = 0x7f08005b;
	/**
	 * facebook layout 
	 */
	  public static final int com_facebook_picker_list_view = 0x7f08001c; 
	  /**
	   * With the list view above, the twenty-one picker fields fill 0x7f08001c to 0x7f080030,
	   * including search_box and picker_subtitle, which lack the com_facebook_ prefix.
	   */
	  public static final int com_facebook_picker_title_bar = 0x7f08002a;
	  public static final int com_facebook_picker_title_bar_stub = 0x7f080029;  
	  public static final int com_facebook_picker_list_section_header = 0x7f080025;
	  public static final int com_facebook_picker_image = 0x7f080021;
	  public static final int com_facebook_picker_checkbox_stub = 0x7f080024;
	  public static final int com_facebook_placepickerfragment_search_box_stub = 0x7f08002b;
	  public static final int com_facebook_picker_checkbox = 0x7f080020; 
	  public static final int com_facebook_picker_activity_circle = 0x7f08001d;
	  public static final int com_facebook_picker_divider = 0x7f080028;  
	  public static final int com_facebook_login_activity_progress_bar = 0x7f08001e;
	  public static final int com_facebook_usersettingsfragment_login_button = 0x7f080030;
	  public static final int com_facebook_picker_profile_pic_stub = 0x7f080022;
	  public static final int com_facebook_picker_row_activity_circle = 0x7f08001f;
	  public static final int com_facebook_picker_top_bar = 0x7f080026;
	 public static final int com_facebook_usersettingsfragment_profile_name = 0x7f08002f;
	 public static final int com_facebook_picker_title = 0x7f080023;
	 public static final int com_facebook_picker_done_button = 0x7f080027;
	 public static final int com_facebook_usersettingsfragment_logo_image = 0x7f08002e;
	 public static final int picker_subtitle = 0x7f08002d;
	 public static final int search_box = 0x7f08002c;
}
