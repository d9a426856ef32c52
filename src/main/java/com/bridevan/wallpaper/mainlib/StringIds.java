/*
 * Gathers named int constants under loose topic comments so other code can refer to each entry by
 * field name; the class has no methods and nothing in it changes at run time.
 */
package com.bridevan.wallpaper.mainlib;

/**
 * Each field is static final and set from a literal, so javac copies the number into every class
 * that reads it; after editing a value, recompile all readers, and the fields can also serve as
 * switch case labels.
 */
public final class StringIds {
    public static final int wallpaper_choose = 0x7f050063;
    /**
     * menu_settings also exists in ViewIds with a different number, so code importing both classes
     * has to qualify the name to get the intended value.
     */
    public static final int menu_settings = 0x7f050002;
    public static final int activity_not_found = 0x7f050062;
    public static final int set_wallpaper = 0x7f050064;
    public static final int show_prefs = 0x7f050065;
    /**
     * ok and cancel take the neighbouring values 0x7f050046 and 0x7f050047, while yes and its
     * partner no, declared near the end, take 0x7f05010b and 0x7f05010c.
     */
    public static final int ok = 0x7f050046;
    public static final int cancel = 0x7f050047;
    public static final int yes = 0x7f05010b;
    /**
     * Toast strings
     */
    public static final int permission_not_granted = 0x7f0500cb;
    /**
     * Declaration order does not follow value order: connecting at 0x7f0500e1 sits right after
     * share at 0x7f0500e0, which is declared far below, so search by value before reusing a
     * number.
     */
    public static final int connecting = 0x7f0500e1;

    /**
     * ad_nocon and ad_blocker (0x7f05009b, 0x7f05009c) are bracketed by ad_question and
     * ad_thanks_pre (0x7f05009a, 0x7f05009d) under the later promo heading, four consecutive
     * values split across two places.
     */
    public static final int ad_nocon = 0x7f05009b;
    public static final int ad_blocker = 0x7f05009c;
 
    public static final int no_friends_selected = 0x7f0500cf;
        
    /**
     * Notification strings
     */
    public static final int dismiss_light_alarm = 0x7f05005b;

    /**
     * The values from welcome at 0x7f050066 through live_wallpaper_feature_no at 0x7f05006e run
     * without a gap across these nine fields, though not in the order written.
     */
    public static final int rate_question_pre = 0x7f05006b;
    public static final int rate = 0x7f050067;
    public static final int rate_question_post = 0x7f05006c;
    public static final int no_thanks = 0x7f05006a;
    public static final int remind_later = 0x7f050069;
    public static final int welcome = 0x7f050066;
    public static final int help = 0x7f050068;
    
    public static final int live_wallpaper_feature_no = 0x7f05006e;
    public static final int rate_fullversion = 0x7f05006d;
   
    /**
     * Share strings
     */
    public static final int sharetext_free = 0x7f050086;
    /**
     * With sharetext_free above and sandtexthint further down, the share fields fill 0x7f050085
     * through 0x7f05008b, starting from sharechoosertitle.
     */
    public static final int sharetext_full = 0x7f050087;
    public static final int userstringinit1 = 0x7f050089;
    public static final int userstringinit2 = 0x7f05008a;
    public static final int sharesubject = 0x7f050088;
    public static final int sharechoosertitle = 0x7f050085;

  /**
    * DrawSurface basics
   */
    public static final int drawsurface_title = 0x7f0500c3;
    /**
     * exit and drawsurface_title open a run from 0x7f0500c3 to 0x7f0500cf that continues through
     * the paint, error, cancelled and success fields and also takes in permission_not_granted,
     * hello_user and no_friends_selected from elsewhere in the class.
     */
    public static final int exit = 0x7f0500c4;

    public static final int clearpaint = 0x7f0500c6;
    public static final int resetpaint = 0x7f0500c5;
    public static final int revertpaint = 0x7f0500c7;

    public static final int too_many_user_objects = 0x7f0500c8;
    public static final int error = 0x7f0500ce;
    

	/**
	 * A button and its summary are not neighbours in value: sendpostcardbutton is 0x7f050081 and
	 * its summary 0x7f050083, writeonsandbutton 0x7f050080 and its summary 0x7f050082, so pair
	 * them by name.
	 */
	public static final int success = 0x7f0500cd;
	public static final int cancelled_details = 0x7f0500ca;
	public static final int cancelled = 0x7f0500c9;
	public static final int sendpostcardbutton = 0x7f050081;
	public static final int sendpostcardbutton_summary = 0x7f050083;

    public static final int writeonsandbutton = 0x7f050080;
    public static final int writeonsandbutton_summary = 0x7f050082;
    public static final int sandtexthint = 0x7f05008b;

	public static final int settime = 0x7f050045;
   /**
   * Facebook general
   */
    public static final int com_facebook_requesterror_password_changed = 0x7f05001b;
    public static final int com_facebook_requesterror_relogin = 0x7f05001a;
    public static final int com_facebook_requesterror_permissions = 0x7f05001d;
    public static final int com_facebook_requesterror_reconnect = 0x7f05001c;
    public static final int com_facebook_requesterror_web_login = 0x7f050019;
    public static final int com_facebook_internet_permission_error_message = 0x7f050018;
    public static final int com_facebook_internet_permission_error_title = 0x7f050017;
    public static final int com_facebook_loading = 0x7f050016;
    public static final int com_facebook_nearby = 0x7f050015;
    public static final int com_facebook_choose_friends = 0x7f050014;
    /**
     * The twenty-five com_facebook_ fields in this group fill every value from 0x7f050005 to
     * 0x7f05001d, ascending from this line down and in mixed order above it.
     */
    public static final int com_facebook_dialogloginactivity_ok_button = 0x7f050005;
    public static final int com_facebook_loginview_log_out_button = 0x7f050006;
    public static final int com_facebook_loginview_log_in_button = 0x7f050007;
    public static final int com_facebook_loginview_logged_in_as = 0x7f050008;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f050009;
    public static final int com_facebook_loginview_log_out_action = 0x7f05000a;
    public static final int com_facebook_loginview_cancel_action = 0x7f05000b;
    public static final int com_facebook_logo_content_description = 0x7f05000c;
    public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f05000d;
    public static final int com_facebook_usersettingsfragment_logged_in = 0x7f05000e;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f05000f;
    public static final int com_facebook_placepicker_subtitle_format = 0x7f050010;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f050011;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f050012;
    public static final int com_facebook_picker_done_button_text = 0x7f050013;

    /**
     * app_name, hello_world, menu_settings and title_activity_main hold the four lowest values,
     * 0x7f050000 to 0x7f050003; the package id pair right below, at 0x7f05001e and 0x7f05001f,
     * follows directly after the facebook run.
     */
    public static final int app_name = 0x7f050000;
    public static final int app_name_debug = 0x7f050021;
    public static final int app_package_id = 0x7f05001e;
    public static final int app_package_full_id = 0x7f05001f;
    public static final int title_activity_main = 0x7f050003;
    
	/**
	 * Shake Tag
	 */
	public static final int shakeintense_dlg = 0x7f050038;
	/**
	 * The shake-intensity quartet, begun on the line above, rises title, sum, dlg_title, dlg from
	 * 0x7f050035, the reverse of how it is written, while water and sway each rise from dlg to
	 * title over 0x7f0500b2 to 0x7f0500b9.
	 */
	public static final int shakeintense_dlg_title = 0x7f050037;
	public static final int shakeintense_sum = 0x7f050036;
	public static final int shakeintense_title = 0x7f050035;
	public static final int water_dlg = 0x7f0500b2;
	public static final int water_dlg_title = 0x7f0500b3;
	public static final int water_sum = 0x7f0500b4;
	public static final int water_title = 0x7f0500b5;
	public static final int sway_dlg = 0x7f0500b6;
	public static final int sway_dlg_title = 0x7f0500b7;
	public static final int sway_sum = 0x7f0500b8;
	public static final int sway_title = 0x7f0500b9;

	/**
	 * Extra promo
	 */
	public static final int ad_question = 0x7f05009a;
	public static final int ad_thanks_pre = 0x7f05009d;

    /**
     * With extrapromo_starttext below, these promo fields take every value from 0x7f05004e to
     * 0x7f050056; the package-name fields that follow take 0x7f050048 to 0x7f05004d in written
     * order.
     */
    public static final int fullversion_promo_endtext = 0x7f050052;
    public static final int fullversion_pre_link = 0x7f05004f;
    public static final int fullversion_link_name = 0x7f050050;
    public static final int fullversion_post_link = 0x7f050051;
    public static final int extrapromo_starttext = 0x7f05004e;
    public static final int extrapromo_pre_link = 0x7f050053;
    public static final int extrapromo_link_name = 0x7f050054;
    public static final int extrapromo_post_link = 0x7f050055;
    public static final int promo_endtext = 0x7f050056;

    public static final int wintersnow_free_package_name = 0x7f050048;
    public static final int wintersnow_full_package_name = 0x7f050049;
    public static final int autumnlake_free_package_name = 0x7f05004a;
    public static final int rivercastle_free_package_name = 0x7f05004b;
    public static final int mountainsummer_free_package_name = 0x7f05004c;
    public static final int springflowers_free_package_name = 0x7f05004d;
    
/**
	 * Facebook general strings
	 */
	public static final int completed_wall_upload = 0x7f0500d3;
	/**
	 * From post_photo_to_wall at 0x7f0500d0 a gapless run reaches seconds_per_round at 0x7f0500e2,
	 * drawn from this group and several fields declared elsewhere.
	 */
	public static final int completed_friends_wall_upload = 0x7f0500d4;
	public static final int facebook_link_title = 0x7f0500d5;
	public static final int facebook_link_description = 0x7f0500d6;
	public static final int facebook_link_caption = 0x7f0500d7;
	public static final int facebook_link_album_description = 0x7f0500d8;
	public static final int wrong_version_useredit = 0x7f0500db;
	public static final int facebook_user_no_login_close = 0x7f0500da;
	public static final int facebook_user_logout_info = 0x7f0500d9;
	public static final int post_photo_to_wall = 0x7f0500d0;
	public static final int post_photo_to_friends = 0x7f0500d1;
	

	/**
	 * seconds_per_round is the highest value below 0x7f05010a; from there cat_ads, yes, no,
	 * reduce_resolution_question, teaser1start and teaser2start take 0x7f05010a through
	 * 0x7f05010f.
	 */
	public static final int seconds_per_round = 0x7f0500e2;
    public static final int std_money_sign = 0x7f05009e;
/**
	 * Share
	 */

	public static final int share_picture = 0x7f0500d2;
	public static final int share = 0x7f0500e0;

    public static final int enableanalytics_summary = 0x7f0500df;


    public static final int fps_title = 0x7f050039;


    /**
     * These sunset choices take 0x7f05002a to 0x7f05002f, after sunsettype_title and
     * sunsettype_summary at 0x7f050028 and 0x7f050029, and are followed by sunset_blue at
     * 0x7f050030, declared apart from them, and then the four cat_ fields.
     */
    public static final int sunset_fixedtime = 0x7f05002a;
	public static final int sunset_continue = 0x7f05002b;
	public static final int sunset_orange = 0x7f05002c;
	public static final int sunset_day = 0x7f05002d;
	public static final int sunset_night = 0x7f05002e;
	public static final int sunset_red = 0x7f05002f;

	/**
	 * resolution, like fps and suntime, rises title, sum, dlg_title, dlg (0x7f05006f to
	 * 0x7f050072), with the other three of its fields declared further down.
	 */
	public static final int resolution_title = 0x7f05006f;

    public static final int sosbutton_summary = 0x7f0500a3;
	public static final int sosbutton = 0x7f0500a2;

    public static final int app_name_free = 0x7f050023;
    public static final int app_name_full = 0x7f050022;

    /**
     * sunrise lists title then summary (0x7f050041, 0x7f050042) but sunset reverses it,
     * sunset_time_sum at 0x7f050043 before sunset_time at 0x7f050044.
     */
    public static final int sunrise_time = 0x7f050041;

    public static final int sunrise_time_sum = 0x7f050042;
    public static final int sunset_time = 0x7f050044;
    public static final int sunset_time_sum = 0x7f050043;

    /**
     * The suntime fields run 0x7f05003d to 0x7f050040 in written order, right after the fps
     * quartet at 0x7f050039 to 0x7f05003c.
     */
    public static final int suntime_title = 0x7f05003d;
    public static final int suntime_sum = 0x7f05003e;
    public static final int suntime_dlg_title = 0x7f05003f;
    public static final int suntime_dlg = 0x7f050040;

	public static final int sunset_blue = 0x7f050030;
    public static final int cat_ads = 0x7f05010a;

    
	public static final int hello_world = 0x7f050001;
	/*
	 * for updaterprefs
	 */
	public static final int cat_main = 0x7f050031;
	public static final int cat_details = 0x7f050032;
	public static final int cat_sun = 0x7f050033;
	public static final int cat_info = 0x7f050034;
	/**
	 * Update
	 */
	public static final int sunsettype_title = 0x7f050028;
	public static final int sunsettype_summary = 0x7f050029;

	public static final int mountainsummer_settings = 0x7f050025;
	public static final int evillight_settings_title = 0x7f050026;
	public static final int evillight_settings_summary = 0x7f050027;
	/**
	 * DaymoodtypeOptions
	 */
	public static final int daymoodtype_summary = 0x7f0500a9;
	public static final int daymoodtype_title = 0x7f0500a8;
	/**
	 * The eight mood choices rise one by one from 0x7f0500aa in written order, straight after
	 * daymoodtype_title and daymoodtype_summary, whose lines are in the opposite order to their
	 * values.
	 */
	public static final int daymood_regular = 0x7f0500aa; // regular
	public static final int daymood_blue1 = 0x7f0500ab; // blue1
	public static final int daymood_blue2 = 0x7f0500ac; // blue2
	public static final int daymood_grey = 0x7f0500ad; // grey
	public static final int daymood_rainbow = 0x7f0500ae; // rainbow
	public static final int daymood_thunderstorm = 0x7f0500af; // thunderstorm
	public static final int daymood_red1 = 0x7f0500b0; // red1
	public static final int daymood_red2 = 0x7f0500b1; // red2

	/**
	 * TextDialogActivity
	 */
	public static final int displaytextdialog_title = 0x7f050084;
	
	/**
	 * Extra screens and promo
	 */
	public static final int fps_sum = 0x7f05003a;
	public static final int fps_dlg_title = 0x7f05003b;
	public static final int enablefire = 0x7f0500c2;
	public static final int fps_dlg = 0x7f05003c;

	public static final int resolution_sum = 0x7f050070;
	public static final int resolution_dlg_title = 0x7f050071;
	public static final int resolution_dlg = 0x7f050072;

	/**
	 * Only some options have a companion summary field, and enableantigreensummary drops the
	 * underscore the others use, so look names up as written rather than building them.
	 */
	public static final int enableanimation = 0x7f050057;
	public static final int enableshake = 0x7f050058;
	public static final int enablelightalarm = 0x7f050059;
	public static final int enablelightalarm_summary = 0x7f05005a;
	public static final int enablerabbit = 0x7f050073;
	public static final int enablerabbit_summary = 0x7f050074;
	public static final int enablefalling = 0x7f05007d;
	public static final int enablefalling_summary = 0x7f05007e;
	public static final int enableflower1 = 0x7f05008c;
	public static final int enableflower2 = 0x7f05008d;
	public static final int enableraining = 0x7f0500a0;
	public static final int enableraining_summary = 0x7f0500a1;
	public static final int enableantigreen = 0x7f0500a4;
	public static final int enableantigreensummary = 0x7f0500a5;
	public static final int enablesign = 0x7f0500a6;
	public static final int free_version_backgrounds_restriction = 0x7f0500a7;
	/**
	 * enableacornbranch through enablerighttree take 0x7f0500ba to 0x7f0500c1 in written order,
	 * and enablefire, declared above, takes the next value 0x7f0500c2.
	 */
	public static final int enableacornbranch = 0x7f0500ba;
	public static final int enableredbush = 0x7f0500bb;
	public static final int enablerightbush = 0x7f0500bc;
	public static final int enableorientation = 0x7f0500bd;
	public static final int enableorientation_summary = 0x7f0500be;
	public static final int enablelefttrees = 0x7f0500bf;
	public static final int enablehuttrees = 0x7f0500c0;
	public static final int enablerighttree = 0x7f0500c1;
	/**
	 * Swipe options
	 */
	public static final int swipetype_title = 0x7f05007b;
	public static final int swipetype_summary = 0x7f05007c;
	/**
	 * The six swipe choices run 0x7f050075 to 0x7f05007a in written order; swipetype_title and
	 * swipetype_summary, written first, come after at 0x7f05007b and 0x7f05007c, and enabletouch
	 * is 0x7f05007f.
	 */
	public static final int swipe_auto = 0x7f050075;
	public static final int swipe_system = 0x7f050076;
	public static final int swipe_calc = 0x7f050077;
	public static final int swipe_left = 0x7f050078;
	public static final int swipe_middle = 0x7f050079;
	public static final int swipe_right = 0x7f05007a;
	public static final int enabletouch = 0x7f05007f;

    
    public static final int app_description = 0x7f050024;

    /**
     * info_message stands apart at 0x7f050020; the rest of this group, from info_about_btn to
     * about_neg, runs 0x7f05005c to 0x7f050060, just after dismiss_light_alarm at 0x7f05005b.
     */
    public static final int info_message = 0x7f050020;
    public static final int info_about_btn = 0x7f05005c;
    public static final int info_message_full = 0x7f05005d;
    public static final int info_message_free = 0x7f05005e;
    public static final int info_about_title = 0x7f05005f;
    public static final int about_neg = 0x7f050060;
    public static final int hello_user = 0x7f0500cc;
	
	public static final int thank_you = 0x7f05009f;
    public static final int no = 0x7f05010c;
    /**
     * The teaser dialog fields take 0x7f050093 to 0x7f050099 with teaserdialog_title lowest, while
     * teaser1start and teaser2start hold the top two values of the whole class.
     */
    public static final int teaserdialog_edit_title = 0x7f050094;
    public static final int teaserdialog_facebook_title = 0x7f050095;
    public static final int teaserdialog_facebook_text = 0x7f050096;
    public static final int teaserdialog_title = 0x7f050093;
    public static final int teaserok = 0x7f050097;
    public static final int teaserfacebookok = 0x7f050098;
    public static final int teasercancel = 0x7f050099;
    public static final int teaser1start = 0x7f05010e;
    public static final int teaser2start = 0x7f05010f;
    public static final int reduce_resolution_question = 0x7f05010d;

        /**
         * set_color, set_color_default, set_mood_color and the enable_mood_color pair fill
         * 0x7f05008e to 0x7f050092, between the flower options and the teaser dialog fields.
         */
        public static final int set_mood_color = 0x7f050090;
        public static final int set_color = 0x7f05008e;
        public static final int set_color_default = 0x7f05008f;
    
        public static final int enable_mood_color = 0x7f050091;
        public static final int enable_mood_color_summary = 0x7f050092;

        public static final int set_objects = 0x7f0500dc;
        public static final int enableanalytics = 0x7f0500de;
        
        public static final int set_received_moving_objects = 0x7f0500dd;

	/**
	 * outofmemmsg at 0x7f050061 lies between about_neg and activity_not_found, so the values
	 * 0x7f05005c through 0x7f050065 form one run spread over several places in the class.
	 */
	public static final int outofmemmsg = 0x7f050061;
    
}
