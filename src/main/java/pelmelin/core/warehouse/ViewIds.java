/*
 * Holds int constants under the names below and has no behavior. Most get their value inline,
 * while fl_container, sv_empty_screen_holder, sv_loading_content_holder and
 * vl_swipe_refresh_layout are blank finals set in the static block. The two kinds behave
 * differently. An inline literal makes the field a constant variable: its value is copied into
 * code that uses it, and it can serve as a switch case label. A field set in the static block is
 * read from this class at run time, which first triggers class initialization, and it cannot be a
 * case label.
 */
package pelmelin.core.warehouse;

/**
 * Declares no constructor, so the default public one exists; every member is static, and instances
 * carry nothing.
 */
public final class ViewIds {
    /**
     * Because inline values are copied into the classes that use them, changing one requires those
     * classes to be compiled again before they see the new number.
     */
    public static final int action0 = 2131689810;
    public static final int action_bar = 2131689591;
    public static final int action_bar_activity_content = 2131689472;
    public static final int action_bar_container = 2131689590;
    public static final int action_bar_root = 2131689586;
    public static final int action_bar_spinner = 2131689473;
    public static final int action_bar_subtitle = 2131689559;
    public static final int action_bar_title = 2131689558;
    public static final int action_context_bar = 2131689592;
    public static final int action_divider = 2131689814;
    public static final int action_menu_divider = 2131689474;
    public static final int action_menu_presenter = 2131689475;
    public static final int action_mode_bar = 2131689588;
    public static final int action_mode_bar_stub = 2131689587;
    public static final int action_mode_close_button = 2131689560;
    public static final int activity_chooser_view_content = 2131689561;
    public static final int add = 2131689502;
    public static final int alertTitle = 2131689573;
    public static final int all = 2131689526;
    public static final int always = 2131689546;
    public static final int auto = 2131689509;
    public static final int beginning = 2131689539;
    public static final int bottom = 2131689510;
    public static final int buttonPanel = 2131689568;
    public static final int cancel_action = 2131689811;
    public static final int center = 2131689511;
    public static final int center_horizontal = 2131689512;
    public static final int center_vertical = 2131689513;
    public static final int checkbox = 2131689582;
    public static final int chronometer = 2131689817;
    public static final int clip_horizontal = 2131689522;
    public static final int clip_vertical = 2131689523;
    public static final int collapseActionView = 2131689547;
    public static final int contentPanel = 2131689574;
    public static final int custom = 2131689580;
    public static final int customPanel = 2131689579;
    public static final int decor_content_parent = 2131689589;
    public static final int default_activity_button = 2131689564;
    public static final int design_bottom_sheet = 2131689702;
    public static final int design_menu_item_action_area = 2131689709;
    public static final int design_menu_item_action_area_stub = 2131689708;
    public static final int design_menu_item_text = 2131689707;
    public static final int design_navigation_view = 2131689706;
    public static final int disableHome = 2131689490;
    public static final int edit_query = 2131689593;
    public static final int end = 2131689514;
    public static final int end_padder = 2131689822;
    public static final int enterAlways = 2131689497;
    public static final int enterAlwaysCollapsed = 2131689498;
    public static final int exitUntilCollapsed = 2131689499;
    public static final int expand_activities_button = 2131689562;
    public static final int expanded_menu = 2131689581;
    public static final int fill = 2131689524;
    public static final int fill_horizontal = 2131689525;
    public static final int fill_vertical = 2131689515;
    public static final int fixed = 2131689556;
    /**
     * Blank final declared without a value, so the static block must assign it exactly once or the
     * class does not compile.
     */
    public static final int fl_container;
    public static final int home = 2131689477;
    public static final int homeAsUp = 2131689491;
    public static final int icon = 2131689566;
    public static final int ifRoom = 2131689548;
    public static final int image = 2131689563;
    public static final int info = 2131689821;
    public static final int item_touch_helper_previous_elevation = 2131689478;
    public static final int left = 2131689516;
    public static final int line1 = 2131689815;
    public static final int line3 = 2131689819;
    public static final int listMode = 2131689487;
    public static final int list_item = 2131689565;
    public static final int media_actions = 2131689813;
    public static final int middle = 2131689540;
    public static final int mini = 2131689527;
    public static final int multiply = 2131689503;
    public static final int navigation_header_container = 2131689705;
    public static final int never = 2131689549;
    public static final int none = 2131689492;
    public static final int normal = 2131689488;
    public static final int parallax = 2131689520;
    public static final int parentPanel = 2131689570;
    public static final int pin = 2131689521;
    public static final int progress_circular = 2131689481;
    public static final int progress_horizontal = 2131689482;
    public static final int radio = 2131689584;
    public static final int right = 2131689517;
    public static final int screen = 2131689504;
    public static final int scroll = 2131689500;
    public static final int scrollIndicatorDown = 2131689578;
    public static final int scrollIndicatorUp = 2131689575;
    public static final int scrollView = 2131689576;
    public static final int scrollable = 2131689557;
    public static final int search_badge = 2131689595;
    public static final int search_bar = 2131689594;
    public static final int search_button = 2131689596;
    public static final int search_close_btn = 2131689601;
    public static final int search_edit_frame = 2131689597;
    public static final int search_go_btn = 2131689603;
    public static final int search_mag_icon = 2131689598;
    public static final int search_plate = 2131689599;
    public static final int search_src_text = 2131689600;
    public static final int search_voice_btn = 2131689604;
    public static final int select_dialog_listview = 2131689605;
    public static final int shortcut = 2131689583;
    public static final int showCustom = 2131689493;
    public static final int showHome = 2131689494;
    public static final int showTitle = 2131689495;
    public static final int snackbar_action = 2131689704;
    public static final int snackbar_text = 2131689703;
    public static final int snap = 2131689501;
    public static final int spacer = 2131689569;
    public static final int split_action_bar = 2131689483;
    public static final int src_atop = 2131689505;
    public static final int src_in = 2131689506;
    public static final int src_over = 2131689507;
    public static final int start = 2131689518;
    public static final int status_bar_latest_event_content = 2131689812;
    public static final int submenuarrow = 2131689585;
    public static final int submit_area = 2131689602;
    /**
     * Another blank final; like fl_container, it gets its only value in the static block.
     */
    public static final int sv_empty_screen_holder;
    /**
     * Blank final as well, assigned once in the static block.
     */
    public static final int sv_loading_content_holder;
    public static final int tabMode = 2131689489;
    public static final int text = 2131689820;
    public static final int text2 = 2131689818;
    public static final int textSpacerNoButtons = 2131689577;
    public static final int text_input_password_toggle = 2131689710;
    public static final int time = 2131689816;
    public static final int title = 2131689567;
    public static final int title_template = 2131689572;
    public static final int top = 2131689519;
    public static final int topPanel = 2131689571;
    public static final int touch_outside = 2131689701;
    public static final int up = 2131689485;
    public static final int useLogo = 2131689496;
    public static final int view_offset_helper = 2131689486;
    /**
     * Last of the four blank finals; its value also comes from the static block.
     */
    public static final int vl_swipe_refresh_layout;
    public static final int withText = 2131689550;
    public static final int wrap_content = 2131689508;

    static {
        // A read of this field from another class goes through ViewIds at run time instead of
        // using a copied literal.
        fl_container = 2131689622;
        sv_empty_screen_holder = 2131689698;
        sv_loading_content_holder = 2131689699;
        vl_swipe_refresh_layout = 2131689697;
    }
}
