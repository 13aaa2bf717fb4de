package com.talvofen.border;

public final class R {

    public static final class anim {
        public static int slide = 2130772008;
        public static int slide_in_left = 2130772009;
        public static int slide_in_right = 2130772010;
        public static int slide_out_left = 2130772011;
        public static int slide_out_right = 2130772012;

        private anim() {
        }
    }

    public static final class array {
        public static int venicle_type_entities = 2130903040;
        public static int venicle_type_values = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static int riv_border_color = 2130969298;
        public static int riv_border_width = 2130969299;
        public static int riv_corner_radius = 2130969300;
        public static int riv_corner_radius_bottom_left = 2130969301;
        public static int riv_corner_radius_bottom_right = 2130969302;
        public static int riv_corner_radius_top_left = 2130969303;
        public static int riv_corner_radius_top_right = 2130969304;
        public static int riv_mutate_background = 2130969305;
        public static int riv_oval = 2130969306;
        public static int riv_tile_mode = 2130969307;
        public static int riv_tile_mode_x = 2130969308;
        public static int riv_tile_mode_y = 2130969309;

        private attr() {
        }
    }

    public static final class color {
        public static int actionbar_text = 2131099675;
        public static int add_queue_info_bg = 2131099676;
        public static int bg2_normal = 2131099683;
        public static int bg2_pressed = 2131099684;
        public static int black = 2131099685;
        public static int blue = 2131099686;
        public static int blue_bg = 2131099687;
        public static int blue_text = 2131099688;
        public static int bronze = 2131099695;
        public static int camera_divider = 2131099704;
        public static int chat_message_selector = 2131099709;
        public static int chat_text_color_error = 2131099710;
        public static int chat_text_color_normal = 2131099711;
        public static int chat_time_selector = 2131099712;
        public static int color_accent = 2131099713;
        public static int color_partners = 2131099714;
        public static int color_partners_bg = 2131099715;
        public static int color_primary = 2131099716;
        public static int color_primary_dark = 2131099717;
        public static int common_bg = 2131099718;
        public static int dialog_button_text = 2131099743;
        public static int dialog_text = 2131099744;
        public static int edit_text_bg = 2131099749;
        public static int edit_text_hint_color = 2131099750;
        public static int get_direction_color = 2131099755;
        public static int gold = 2131099756;
        public static int gray = 2131099757;
        public static int gray_divider = 2131099758;
        public static int gray_transp = 2131099759;
        public static int green = 2131099760;
        public static int ios_bg = 2131099763;
        public static int load_info_state_normal = 2131099764;
        public static int load_info_state_pressed = 2131099765;
        public static int loading_color = 2131099766;
        public static int message_box_bg = 2131099786;
        public static int orange = 2131099816;
        public static int orange_bg = 2131099817;
        public static int orange_header_bg = 2131099818;
        public static int orange_text = 2131099819;
        public static int over_layout_color = 2131099820;
        public static int pagestrip_color = 2131099821;
        public static int popup_message_header_color = 2131099822;
        public static int pressed_color = 2131099824;
        public static int primary_text = 2131099829;
        public static int red = 2131099834;
        public static int secondary_text = 2131099837;
        public static int silver = 2131099842;
        public static int terms_bg = 2131099849;
        public static int vertical_divider = 2131099852;
        public static int white = 2131099853;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_margin = 2131165265;
        public static int chb_text_size = 2131165271;
        public static int main_padding = 2131165339;
        public static int status_bar_height = 2131165447;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int abstact_bg_autumn_layers = 2131230805;
        public static int abstact_bg_spring_layers = 2131230806;
        public static int abstact_bg_summer_layers = 2131230807;
        public static int abstact_bg_winter_layers = 2131230808;
        public static int abstract_bg_autumn = 2131230809;
        public static int abstract_bg_spring = 2131230810;
        public static int abstract_bg_summer = 2131230811;
        public static int abstract_bg_winter = 2131230812;
        public static int action_bar_tab_indicator = 2131230813;
        public static int action_bar_tab_indicator_normal = 2131230814;
        public static int action_bar_tab_indicator_selected = 2131230815;
        public static int apple_icon = 2131230819;
        public static int b100 = 2131230822;
        public static int b101 = 2131230823;
        public static int b201 = 2131230824;
        public static int b202 = 2131230825;
        public static int b203 = 2131230826;
        public static int b204 = 2131230827;
        public static int b205 = 2131230828;
        public static int b206 = 2131230829;
        public static int b301 = 2131230830;
        public static int b302 = 2131230831;
        public static int b303 = 2131230832;
        public static int b304 = 2131230833;
        public static int b305 = 2131230834;
        public static int b306 = 2131230835;
        public static int b401 = 2131230836;
        public static int b402 = 2131230837;
        public static int b403 = 2131230838;
        public static int b404 = 2131230839;
        public static int b405 = 2131230840;
        public static int b406 = 2131230841;
        public static int b407 = 2131230842;
        public static int b408 = 2131230843;
        public static int b409 = 2131230844;
        public static int b410 = 2131230845;
        public static int b411 = 2131230846;
        public static int b412 = 2131230847;
        public static int b413 = 2131230848;
        public static int balloon_map = 2131230849;
        public static int black_cursor = 2131230850;
        public static int bubble = 2131230859;
        public static int bubble1 = 2131230860;
        public static int bubble2 = 2131230861;
        public static int bubble_bl = 2131230862;
        public static int bubble_pressed = 2131230863;
        public static int bubble_pressed3 = 2131230864;
        public static int bus_logo = 2131230865;
        public static int car_logo = 2131230866;
        public static int chat_list_selector = 2131230867;
        public static int currency_block_normal = 2131230890;
        public static int currency_block_pressed = 2131230891;
        public static int currency_block_selector = 2131230892;
        public static int divider_black_white = 2131230899;
        public static int divider_white_black = 2131230900;
        public static int flag_ukraine = 2131230901;
        public static int gradient_bg = 2131230904;
        public static int ic_accept = 2131230905;
        public static int ic_action_cancel = 2131230906;
        public static int ic_action_send_now = 2131230907;
        public static int ic_add = 2131230908;
        public static int ic_bus = 2131230910;
        public static int ic_bus_disabled = 2131230911;
        public static int ic_cancel_white_24dp = 2131230918;
        public static int ic_car = 2131230919;
        public static int ic_car_disabled = 2131230920;
        public static int ic_close_white_24dp = 2131230921;
        public static int ic_directions_white_24dp = 2131230922;
        public static int ic_expand_less_black_18dp = 2131230923;
        public static int ic_expand_more_black_18dp = 2131230924;
        public static int ic_info_24px = 2131230925;
        public static int ic_keyboard_arrow_left_black_24dp = 2131230926;
        public static int ic_keyboard_arrow_right_black_24dp = 2131230927;
        public static int ic_launcher_white = 2131230928;
        public static int ic_layers_white_24dp = 2131230929;
        public static int ic_location = 2131230930;
        public static int ic_location_searching_white_24dp = 2131230931;
        public static int ic_message_white_24dp = 2131230932;
        public static int ic_photo_camera_white_24dp = 2131230936;
        public static int ic_security_camera = 2131230937;
        public static int ic_send_white_36dp = 2131230938;
        public static int ic_take_photo = 2131230939;
        public static int ic_truck = 2131230940;
        public static int ic_truck_disabled = 2131230941;
        public static int ic_videocam_black_24dp = 2131230942;
        public static int latvia_flag = 2131230943;
        public static int link = 2131230944;
        public static int list_selector = 2131230945;
        public static int lithuania_flag = 2131230946;
        public static int load_info_bg = 2131230947;
        public static int no_camera = 2131230964;
        public static int poi_barrier = 2131230979;
        public static int poi_cafe = 2131230980;
        public static int poi_duty_free = 2131230981;
        public static int poi_insurance = 2131230982;
        public static int poi_message = 2131230983;
        public static int poi_my_location = 2131230984;
        public static int poi_parking = 2131230985;
        public static int poi_passport_control = 2131230986;
        public static int poi_shop = 2131230987;
        public static int poi_tax_free = 2131230988;
        public static int poi_wc = 2131230989;
        public static int poi_weight_control = 2131230990;
        public static int poland_flag = 2131230991;
        public static int push_pin_blue = 2131230993;
        public static int push_pin_gray = 2131230994;
        public static int push_pin_green = 2131230995;
        public static int push_pin_red = 2131230996;
        public static int push_pin_yellow = 2131230997;
        public static int rounded_block1 = 2131230998;
        public static int rounded_block2 = 2131230999;
        public static int rounded_edittext = 2131231000;
        public static int rounded_map_rect = 2131231001;
        public static int rounded_text = 2131231002;
        public static int truck_logo = 2131231006;
        public static int ukraine_flag = 2131231007;
        public static int vehicle_bus_selector = 2131231008;
        public static int vehicle_car_selector = 2131231009;
        public static int vehicle_truck_selector = 2131231010;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_exit = 2131296318;
        public static int action_feedback = 2131296319;
        public static int action_list_borders = 2131296321;
        public static int action_settings = 2131296327;
        public static int adView = 2131296331;
        public static int add_new_message = 2131296333;
        public static int attachedPhoto = 2131296348;
        public static int borderDetails = 2131296361;
        public static int borders_view = 2131296362;
        public static int bottom_left_img = 2131296364;
        public static int bottom_left_title = 2131296365;
        public static int bottom_right_img = 2131296366;
        public static int bottom_right_title = 2131296367;
        public static int bt_ok = 2131296377;
        public static int btnCapture = 2131296378;
        public static int bubble_content = 2131296379;
        public static int camera_surface = 2131296383;
        public static int cancelBt = 2131296384;
        public static int car_logo = 2131296386;
        public static int cars_amount_in = 2131296388;
        public static int cars_amount_out = 2131296389;
        public static int cars_from = 2131296390;
        public static int cars_in = 2131296391;
        public static int cctv_cameras = 2131296392;
        public static int chb_show_pois = 2131296401;
        public static int checkbox_agree = 2131296403;
        public static int chk_day = 2131296405;
        public static int chk_month = 2131296406;
        public static int chk_week = 2131296407;
        public static int chx_show_my_location = 2131296409;
        public static int clamp = 2131296411;
        public static int container = 2131296418;
        public static int distanceTo = 2131296453;
        public static int donate1 = 2131296454;
        public static int donate2 = 2131296455;
        public static int donate3 = 2131296456;
        public static int donateBt1 = 2131296457;
        public static int donateBt2 = 2131296458;
        public static int donateBt3 = 2131296459;
        public static int el_bus = 2131296473;
        public static int el_car = 2131296474;
        public static int el_truck = 2131296475;
        public static int email_bt = 2131296476;
        public static int empty_list_item = 2131296477;
        public static int expand_bt = 2131296484;
        public static int flag = 2131296492;
        public static int frame_layout1 = 2131296496;
        public static int icon = 2131296512;
        public static int image1 = 2131296520;
        public static int leftBlock = 2131296533;
        public static int link = 2131296539;
        public static int list = 2131296540;
        public static int listView1 = 2131296542;
        public static int listView_layout = 2131296543;
        public static int load_info = 2131296545;
        public static int locationPin = 2131296547;
        public static int locationPinBlock = 2131296548;
        public static int main_content = 2131296550;
        public static int map = 2131296551;
        public static int map_layout = 2131296552;
        public static int map_mode_bt = 2131296553;
        public static int mapview = 2131296554;
        public static int message = 2131296582;
        public static int message_box = 2131296583;
        public static int message_date = 2131296584;
        public static int message_sender = 2131296585;
        public static int message_text = 2131296586;
        public static int message_text_layout = 2131296587;
        public static int mirror = 2131296590;
        public static int my_toolbar = 2131296595;
        public static int name = 2131296596;
        public static int name_text = 2131296597;
        public static int name_text_layout = 2131296598;
        public static int page2 = 2131296621;
        public static int pager = 2131296622;
        public static int pager_title_strip = 2131296623;
        public static int pass_time = 2131296629;
        public static int pass_time2 = 2131296630;
        public static int pass_time3 = 2131296631;
        public static int pass_time4 = 2131296632;
        public static int pass_time_info = 2131296633;
        public static int pass_time_text = 2131296634;
        public static int pass_time_text2 = 2131296635;
        public static int pass_time_text3 = 2131296636;
        public static int pass_time_text4 = 2131296637;
        public static int passing_time_block = 2131296638;
        public static int photo = 2131296642;
        public static int progressBar = 2131296649;
        public static int progressBarDescr = 2131296650;
        public static int radio_period = 2131296654;
        public static int radio_vehicle_type = 2131296655;
        public static int rate_bt = 2131296656;
        public static int refreshBt = 2131296661;
        public static int repeat = 2131296662;
        public static int selected_type = 2131296692;
        public static int sendMessageBt = 2131296693;
        public static int settings = 2131296694;
        public static int share_photo = 2131296695;
        public static int show_border_onmap_bt = 2131296702;
        public static int swipe_container = 2131296735;
        public static int tab_layout = 2131296738;
        public static int takePhotoBt = 2131296752;
        public static int target_on_message = 2131296753;
        public static int target_on_pois = 2131296754;
        public static int text1 = 2131296757;
        public static int time = 2131296766;
        public static int title = 2131296767;
        public static int to_navigate_bt = 2131296770;
        public static int top_left_img = 2131296774;
        public static int top_left_title = 2131296775;
        public static int top_right_img = 2131296776;
        public static int top_right_title = 2131296777;
        public static int truck_logo = 2131296787;
        public static int trucks_amount_in = 2131296788;
        public static int trucks_amount_out = 2131296789;
        public static int trucks_from = 2131296790;
        public static int trucks_in = 2131296791;
        public static int userName = 2131296797;
        public static int webView1 = 2131296808;
        public static int web_view1 = 2131296809;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_articles = 2131492892;
        public static int activity_border = 2131492893;
        public static int activity_camera = 2131492894;
        public static int activity_main = 2131492895;
        public static int camera_item = 2131492899;
        public static int camera_webview_item = 2131492900;
        public static int chat_item_row = 2131492901;
        public static int country_item = 2131492902;
        public static int dialog_about = 2131492920;
        public static int dialog_add_queue_info = 2131492921;
        public static int dialog_image_preview = 2131492922;
        public static int donate_bottom_sheet = 2131492923;
        public static int dropdown_spinner_item = 2131492924;
        public static int fragment_border_info = 2131492926;
        public static int fragment_cameras = 2131492927;
        public static int fragment_chat = 2131492928;
        public static int fragment_interactivemap = 2131492929;
        public static int fragment_list_borders = 2131492930;
        public static int layot_new_ios_version = 2131492932;
        public static int layot_setup_my_venicle = 2131492933;
        public static int list_item = 2131492934;
        public static int map_bubble = 2131492935;
        public static int queue_info_layout = 2131492989;
        public static int settings_activity = 2131492993;
        public static int terms_dialog = 2131492997;
        public static int toolbar_spinner_item = 2131492998;
        public static int view_bottom_sheet = 2131492999;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_border = 2131558400;
        public static int activity_main = 2131558401;
        public static int articles = 2131558402;
        public static int fragment_cameras_cm = 2131558404;
        public static int fragment_chat_menu = 2131558405;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_round = 2131623939;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int map_style = 2131689474;

        private raw() {
        }
    }

    public static final class string {
        public static int about_text = 2131755035;
        public static int action_articles = 2131755036;
        public static int action_change_theme = 2131755037;
        public static int action_exit = 2131755038;
        public static int action_feedback = 2131755039;
        public static int action_interactive_map = 2131755040;
        public static int action_list_borders = 2131755041;
        public static int action_settings = 2131755042;
        public static int add_message = 2131755043;
        public static int add_queue_info = 2131755044;
        public static int add_queue_info_title = 2131755045;
        public static int app_name = 2131755047;
        public static int app_title = 2131755048;
        public static int ask_permission_in_background_mode_androidQ2 = 2131755050;
        public static int ask_plain_location_permission = 2131755051;
        public static int avg_load_on_this_border = 2131755052;
        public static int border_pass_avg_time = 2131755053;
        public static int border_pass_avg_time_info_explanation = 2131755054;
        public static int bronse_donate = 2131755056;
        public static int button_agree = 2131755057;
        public static int button_allow = 2131755058;
        public static int button_disagree = 2131755059;
        public static int button_disallow = 2131755060;
        public static int cancel = 2131755068;
        public static int cancel_bt = 2131755069;
        public static int cant_make_photo_storage_issue = 2131755070;
        public static int cars_title = 2131755071;
        public static int choose_your_vehicle_type = 2131755074;
        public static int close = 2131755075;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131755076;
        public static int compose_message_title = 2131755095;
        public static int coordinates = 2131755096;
        public static int country_name_belarus = 2131755099;
        public static int country_name_latvia = 2131755100;
        public static int country_name_lithuania = 2131755101;
        public static int country_name_poland = 2131755102;
        public static int country_name_russia = 2131755103;
        public static int country_name_ukraine = 2131755104;
        public static int crop_image_title = 2131755113;
        public static int default_car_cnt = 2131755114;
        public static int default_user_name = 2131755115;
        public static int default_web_client_id = 2131755116;
        public static int disallow_adding_photo = 2131755118;
        public static int distance_to_km = 2131755119;
        public static int donate_bt = 2131755120;
        public static int double_click_prompt = 2131755121;
        public static int duty_free_rules = 2131755122;
        public static int email_feedback_theme = 2131755123;
        public static int email_to_dev = 2131755124;
        public static int empty_str = 2131755125;
        public static int error_sharing_toast = 2131755126;
        public static int firebase_database_url = 2131755133;
        public static int for_last_day = 2131755134;
        public static int for_last_month = 2131755135;
        public static int for_last_week = 2131755136;
        public static int from_country = 2131755137;
        public static int from_me_to_message_reporter = 2131755138;
        public static int from_me_to_poi = 2131755139;
        public static int gcm_defaultSenderId = 2131755140;
        public static int get_direction_to = 2131755142;
        public static int gold_donate = 2131755143;
        public static int google_api_key = 2131755144;
        public static int google_app_id = 2131755145;
        public static int google_crash_reporting_api_key = 2131755146;
        public static int google_storage_bucket = 2131755147;
        public static int hello_world = 2131755148;
        public static int im_over_16 = 2131755150;
        public static int in_direction = 2131755151;
        public static int info_page_contacts = 2131755152;
        public static int info_page_green_channel = 2131755153;
        public static int info_page_red_channel = 2131755154;
        public static int info_page_rules = 2131755155;
        public static int info_page_vat_refund = 2131755156;
        public static int latvia = 2131755157;
        public static int lithuania = 2131755166;
        public static int loading = 2131755167;
        public static int loading_currency = 2131755168;
        public static int menu_donate = 2131755169;
        public static int menu_settings = 2131755170;
        public static int menu_terms_of_use = 2131755171;
        public static int message_cant_add_info = 2131755172;
        public static int message_cant_attach_photo = 2131755173;
        public static int message_error_adding_queue_info = 2131755174;
        public static int message_hint = 2131755175;
        public static int message_is_empty = 2131755176;
        public static int message_queue_info_added = 2131755177;
        public static int message_sent = 2131755178;
        public static int message_sent_error = 2131755179;
        public static int message_title = 2131755180;
        public static int messages_loaging_error = 2131755181;
        public static int my_transport_type = 2131755183;
        public static int name_hint = 2131755184;
        public static int name_is_empty = 2131755185;
        public static int new_app_ios_available = 2131755189;
        public static int no_data = 2131755190;
        public static int no_messages = 2131755191;
        public static int no_vans_text = 2131755192;
        public static int notif_bon_voyage = 2131755194;
        public static int notif_greeting_on_border = 2131755195;
        public static int notif_greeting_on_border2 = 2131755196;
        public static int notif_greeting_on_border3 = 2131755197;
        public static int notif_welcome_to_country_template = 2131755198;
        public static int off = 2131755202;
        public static int ok_bt = 2131755211;
        public static int out_direction = 2131755212;
        public static int partner_evacuator_cta = 2131755213;
        public static int partner_evacuator_title = 2131755214;
        public static int pass_time_template = 2131755215;
        public static int pass_time_template_2 = 2131755216;
        public static int pass_time_template_3 = 2131755217;
        public static int permission_required = 2131755223;
        public static int poi_barrier = 2131755225;
        public static int poi_cafe = 2131755226;
        public static int poi_checkpoint = 2131755227;
        public static int poi_duty_free = 2131755228;
        public static int poi_insurance = 2131755229;
        public static int poi_me = 2131755230;
        public static int poi_parking = 2131755231;
        public static int poi_scales = 2131755232;
        public static int poi_shop = 2131755233;
        public static int poi_tax_free = 2131755234;
        public static int poi_wc = 2131755235;
        public static int poland = 2131755236;
        public static int private_header = 2131755238;
        public static int project_id = 2131755239;
        public static int public_my_location_to_other = 2131755240;
        public static int rate_this = 2131755241;
        public static int save = 2131755249;
        public static int search_hint = 2131755250;
        public static int send_bt = 2131755252;
        public static int send_friend_text = 2131755253;
        public static int settings = 2131755254;
        public static int share_photo = 2131755255;
        public static int show_pois = 2131755256;
        public static int signature_title = 2131755257;
        public static int silver_donate = 2131755258;
        public static int subtitle_map_of_queue = 2131755260;
        public static int tab_cctv = 2131755262;
        public static int tab_chat = 2131755263;
        public static int tab_info = 2131755264;
        public static int tab_interactive_map = 2131755265;
        public static int tab_list_borders = 2131755266;
        public static int thank_you_for_donate = 2131755267;
        public static int title_activity_articles = 2131755268;
        public static int title_activity_settings = 2131755269;
        public static int to_country = 2131755270;
        public static int track_my_border_intersection = 2131755271;
        public static int track_my_border_intersection_summary = 2131755272;
        public static int trucks_title = 2131755273;
        public static int ukraine = 2131755274;
        public static int unable_to_connect_dialog_message = 2131755275;
        public static int unable_to_connect_dialog_title = 2131755276;
        public static int unknown_distance_to = 2131755277;
        public static int user = 2131755278;
        public static int user_leaves_message_being_here = 2131755279;
        public static int user_name_title = 2131755280;
        public static int venicle_type_bus = 2131755283;
        public static int venicle_type_car = 2131755284;
        public static int venicle_type_truck = 2131755285;
        public static int view_user_on_map = 2131755286;
        public static int you_can_change_vehicle_type_then = 2131755288;

        private string() {
        }
    }

    public static final class style {
        public static int AddQueueInfoEditText = 2131820544;
        public static int AlertDialogTheme = 2131820547;
        public static int AppTheme = 2131820552;
        public static int ChatMessageField = 2131820746;
        public static int CustomActivityAnimation = 2131820747;
        public static int CustomTextInputLayout = 2131820748;
        public static int DonateBtStyle = 2131820749;
        public static int DonateBtStyleBronze = 2131820750;
        public static int DonateBtStyleGold = 2131820751;
        public static int DonateBtStyleSilver = 2131820752;
        public static int DonateTextStyle = 2131820753;
        public static int DrawerArrowStyle = 2131820754;
        public static int PositiveButtonStyle = 2131820782;
        public static int ToolbarTheme = 2131820986;

        private style() {
        }
    }

    public static final class styleable {
        public static int RoundedImageView_android_scaleType;
        public static int RoundedImageView_riv_border_color = 1;
        public static int RoundedImageView_riv_border_width = 2;
        public static int RoundedImageView_riv_corner_radius = 3;
        public static int RoundedImageView_riv_corner_radius_bottom_left = 4;
        public static int RoundedImageView_riv_corner_radius_bottom_right = 5;
        public static int RoundedImageView_riv_corner_radius_top_left = 6;
        public static int RoundedImageView_riv_corner_radius_top_right = 7;
        public static int RoundedImageView_riv_mutate_background = 8;
        public static int RoundedImageView_riv_oval = 9;
        public static int RoundedImageView_riv_tile_mode = 10;
        public static int RoundedImageView_riv_tile_mode_x = 11;
        public static int RoundedImageView_riv_tile_mode_y = 12;
        public static int[] RoundedImageView = {16843037, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309};

        private styleable() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131951616;
        public static int global_tracker = 2131951617;
        public static int root_preferences = 2131951619;

        private xml() {
        }
    }

    private R() {
    }
}
