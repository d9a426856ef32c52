/*
 * Holds named int constants that other code passes wherever a layout number is expected; nothing
 * here computes or checks them.
 */
package com.bridevan.wallpaper.mainlib;

/**
 * Every field is static final and set from a literal, so javac copies its number into each class
 * that reads it; after changing one, recompile every reader or it keeps the old value.
 */
public final class LayoutIds {
    
	public static final int start_settings = 0x7f03001e;
	public static final int draw_surface_frame = 0x7f030015;
	public static final int draw_surface_multi_frame = 0x7f030016;
	public static final int textuser_settings = 0x7f030020;
	public static final int sunalarm = 0x7f03001f;

    public static final int image_with_text = 0x7f030018;
    
    public static final int ad_frame = 0x7f030004;
    public static final int activity_main = 0x7f030002;
    public static final int facebook_main = 0x7f030017;
    
	/**
	 * From here to ambilwarna_dialog the values span 0x7f030005 to 0x7f030014 in mixed order, and
	 * several names reuse ViewIds names with different numbers, so check by value before adding an
	 * entry.
	 */
	public static final int com_facebook_picker_list_section_header = 0x7f03000e;
    public static final int com_facebook_picker_checkbox = 0x7f03000b;
    public static final int com_facebook_picker_activity_circle_row = 0x7f03000a;
    public static final int com_facebook_picker_list_row = 0x7f03000d;
    public static final int com_facebook_picker_image = 0x7f03000c;
    public static final int com_facebook_picker_title_bar_stub = 0x7f030011;
    public static final int com_facebook_picker_title_bar = 0x7f030010;
    public static final int com_facebook_placepickerfragment_list_row = 0x7f030013;
    // com_facebook_usersettingsfragment.xml
    public static final int com_facebook_usersettingsfragment = 0x7f030014;
    public static final int com_facebook_login_activity_layout = 0x7f030009;
    // com_facebook_friendpickerfragment.xml
    public static final int com_facebook_friendpickerfragment =  0x7f030008;
    // com_facebook_placepickerfragment.xml
    public static final int com_facebook_placepickerfragment = 0x7f030012;
    public static final int com_facebook_picker_search_box = 0x7f03000f;
    /**
     * Color Picker Dialog
     */
    public static final int ambilwarna_pref_widget = 0x7f030006;
    public static final int ambilwarna_dialog = 0x7f030005;
    
}
