package com.galtator;

public final class R {

    public static final class string {

        public static int preorder = 2131821434;
        public static int preorder_agreement_1 = 2131821435;
        public static int preorder_agreement_2 = 2131821436;
        public static int preorder_listings = 2131821437;
        public static int preorder_notice = 2131821438;
        public static int preorder_notice_1 = 2131821439;
        public static int preorder_notice_2 = 2131821440;
        public static int preorder_notice_3 = 2131821441;
        public static int preorder_notice_4 = 2131821442;
        public static int preorder_notice_5 = 2131821443;
        public static int preorder_notice_6 = 2131821444;
        public static int previous_cvm = 2131821445;
        public static int privacy_policy = 2131821446;
        public static int privacy_policy_create_text = 2131821447;
        public static int privacy_policy_message = 2131821448;
        public static int privacy_policy_text = 2131821449;
        public static int profit_detail = 2131821450;
        public static int proxy = 2131821451;
        public static int purchase_device_group = 2131821528;
        public static int purchase_group_info = 2131821529;
        public static int purchase_instructions = 2131821530;
        public static int purchase_prompt = 2131821531;
        public static int purchase_select_group = 2131821532;
        public static int query_active_code = 2131821533;
        public static int read_carefully_before_buy = 2131821534;
        public static int reboot_message = 2131821535;
        public static int reboot_strategy = 2131821536;
        public static int reboot_title = 2131821537;
        public static int receive_failed = 2131821538;
        public static int receive_success = 2131821539;
        public static int receiving_user_account = 2131821540;
        public static int recharge = 2131821541;
        public static int recommand_game = 2131821542;
        public static int reconnect_change_network = 2131821543;
        public static int recoverry_alert = 2131821544;
        public static int recovery = 2131821545;
        public static int recovery_data = 2131821546;
        public static int recovery_number = 2131821547;
        public static int recovery_tips = 2131821548;
        public static int redemption_successful = 2131821549;
        public static int remaining_duration = 2131821550;
        public static int renew = 2131821551;
        public static int renew2 = 2131821552;
        public static int renew_all_current_list = 2131821553;
        public static int renew_all_devices = 2131821554;
        public static int renew_bottom_hint = 2131821555;
        public static int renew_by_code = 2131821556;
        public static int renew_by_code_desc = 2131821557;
        public static int renew_device_colon = 2131821558;
        public static int renew_device_group = 2131821559;
        public static int renew_device_model = 2131821560;
        public static int renew_device_type = 2131821561;
        public static int renew_devices = 2131821562;
        public static int renew_devices_success = 2131821563;
        public static int renew_filter_reset = 2131821564;
        public static int renew_filter_title = 2131821565;
        public static int renew_list_summary = 2131821566;
        public static int renew_now = 2131821567;
        public static int renew_num = 2131821568;
        public static int renew_remaining_duration = 2131821569;
        public static int renew_search_hint = 2131821570;
        public static int renew_selected_count_format = 2131821571;
        public static int renew_switch_multi_mode = 2131821572;
        public static int renew_switch_single_mode = 2131821573;
        public static int renewal_capacity = 2131821574;
        public static int renewal_device_information = 2131821575;
        public static int renewal_duration = 2131821576;
        public static int renewal_duration_exceeds_limit = 2131821577;
        public static int renewal_failed = 2131821578;
        public static int renewal_information = 2131821579;
        public static int renewal_price = 2131821580;
        public static int renewal_success = 2131821581;
        public static int request_failure = 2131821582;
        public static int resend_verify_code = 2131821583;
        public static int reset_message = 2131821584;
        public static int reset_title = 2131821585;
        public static int restoring_can_not_operate = 2131821586;
        public static int restoring_can_not_reboot = 2131821587;
        public static int result = 2131821588;
        public static int return_beans = 2131821589;
        public static int root_open_message = 2131821590;
        public static int ruthless_cancel = 2131821591;
        public static int sale_out_des = 2131821592;
        public static int save = 2131821593;
        public static int save_data = 2131821594;
        public static int save_group_text = 2131821595;
        public static int saving_file = 2131821596;
        public static int scaling_failed = 2131821597;
        public static int search = 2131821598;
        public static int search_device_id_or_name = 2131821599;
        public static int search_for_the_app = 2131821600;
        public static int search_for_the_device_name = 2131821601;
        public static int search_for_the_device_name_id = 2131821602;
        public static int search_for_the_game_name = 2131821603;
        public static int search_installed = 2131821604;
        public static int search_user_account_or_device_id = 2131821606;
        public static int second = 2131821610;
        public static int see_more = 2131821611;
        public static int select_cvm_count = 2131821612;
        public static int select_exceed_limit_confirm = 2131821613;
        public static int select_main_device = 2131821614;
        public static int select_the_renewal_product = 2131821615;
        public static int send_verify_code = 2131821616;
        public static int sepc_unmatch = 2131821617;
        public static int service_policy_and_privacy_policy = 2131821618;
        public static int settings = 2131821619;
        public static int shaker = 2131821620;
        public static int share_to = 2131821621;
        public static int sign_out = 2131821624;
        public static int single_active = 2131821625;
        public static int single_column_view = 2131821626;
        public static int single_selected_devices_recovery_tips = 2131821627;
        public static int single_selected_shutdown_devices_recovery_tips = 2131821628;
        public static int sixteen_view = 2131821629;
        public static int sms = 2131821630;
        public static int sms_login = 2131821631;
        public static int sold_out = 2131821632;
        public static int space_capacity = 2131821633;
        public static int space_empty = 2131821634;
        public static int space_expansion = 2131821635;
        public static int space_purchased = 2131821636;
        public static int space_renewal = 2131821637;
        public static int spec_matched = 2131821638;
        public static int standard = 2131821656;
        public static int start_app = 2131821657;
        public static int start_change_zone = 2131821658;
        public static int start_desc = 2131821659;
        public static int start_sync = 2131821660;
        public static int start_time = 2131821661;
        public static int start_up_time_des = 2131821662;
        public static int stop_app = 2131821664;
        public static int stop_billing_delete_backup_warning = 2131821665;
        public static int stop_billing_insufficient_space_message = 2131821666;
        public static int stop_desc = 2131821667;
        public static int success = 2131821668;
        public static int super_top = 2131821669;
        public static int support_change_ip = 2131821670;
        public static int switch_account = 2131821671;
        public static int sync_mode_desc = 2131821672;
        public static int tab_cvm_list = 2131821673;
        public static int tab_cvm_manage = 2131821674;
        public static int tab_cvm_setting = 2131821675;
        public static int take_photo = 2131821676;
        public static int terabyteShort = 2131821677;
        public static int text_active = 2131821678;
        public static int text_active_fail = 2131821679;
        public static int text_active_success = 2131821680;
        public static int text_choose_filter_params = 2131821681;
        public static int text_enter_desc = 2131821682;
        public static int text_fail_desc = 2131821683;
        public static int thanksfeedback = 2131821684;
        public static int the_current_renewal_space_capacity = 2131821685;
        public static int the_expansion_was_successful = 2131821686;
        public static int there_are_no_renewable_devices = 2131821687;
        public static int think_alot = 2131821688;
        public static int time_filter = 2131821689;
        public static int time_format_day = 2131821690;
        public static int time_format_hour = 2131821691;
        public static int time_format_minute = 2131821692;
        public static int time_format_second = 2131821693;
        public static int time_remaining_format = 2131821694;
        public static int time_remaining_tip = 2131821695;
        public static int time_to_failure = 2131821696;
        public static int timed_package = 2131821697;
        public static int timing_cvm = 2131821698;
        public static int timing_q_change_devices_tips = 2131821699;
        public static int timing_reboot = 2131821700;
        public static int timing_reboot_complete = 2131821701;
        public static int timing_reboot_delete_title = 2131821702;
        public static int timing_reboot_got_it = 2131821703;
        public static int timing_reboot_next_fire_default = 2131821704;
        public static int timing_reboot_next_fire_label = 2131821705;
        public static int timing_reboot_next_fire_time = 2131821706;
        public static int timing_reboot_reboot_time = 2131821707;
        public static int timing_reboot_repeat = 2131821708;
        public static int timing_reboot_search_hint = 2131821709;
        public static int timing_reboot_selected_devices = 2131821710;
        public static int timing_reboot_setting_title = 2131821711;
        public static int timing_reboot_status_off = 2131821712;
        public static int timing_reboot_status_on = 2131821713;
        public static int timing_reboot_success_create_desc = 2131821714;
        public static int timing_reboot_success_main_title = 2131821715;
        public static int timing_reboot_success_title = 2131821716;
        public static int timing_reboot_success_update_desc = 2131821717;
        public static int timing_reboot_task_delete = 2131821718;
        public static int timing_reboot_task_delete_confirm = 2131821719;
        public static int timing_reboot_task_edit = 2131821720;
        public static int timing_reboot_task_list_title = 2131821721;
        public static int timing_reboot_task_name_format = 2131821722;
        public static int timing_reboot_update_success = 2131821723;
        public static int timing_reboot_view_task = 2131821724;
        public static int timing_reboot_view_task_list = 2131821725;
        public static int timing_reboot_weekday_all = 2131821726;
        public static int timing_reboot_weekday_fri = 2131821727;
        public static int timing_reboot_weekday_mon = 2131821728;
        public static int timing_reboot_weekday_sat = 2131821729;
        public static int timing_reboot_weekday_sun = 2131821730;
        public static int timing_reboot_weekday_thu = 2131821731;
        public static int timing_reboot_weekday_tue = 2131821732;
        public static int timing_reboot_weekday_wed = 2131821733;
        public static int tips = 2131821734;
        public static int tips_hourly_not_supported_preorder = 2131821735;
        public static int tips_no_devices_are_selected = 2131821736;
        public static int toggle_flag_tips = 2131821737;
        public static int top_up_success = 2131821738;
        public static int top_up_yundou = 2131821739;
        public static int total_devices_count = 2131821740;
        public static int transfer_clear_data_desc = 2131821741;
        public static int transfer_clear_data_title = 2131821742;
        public static int transfer_confirm = 2131821743;
        public static int transfer_date = 2131821744;
        public static int transfer_device = 2131821745;
        public static int transfer_device_confirm_bottom = 2131821746;
        public static int transfer_device_protocol = 2131821747;
        public static int transfer_devices_text = 2131821748;
        public static int transfer_duration = 2131821749;
        public static int transfer_protocol = 2131821750;
        public static int transfer_record = 2131821751;
        public static int transfer_remaining_time_hint = 2131821752;
        public static int transfer_success = 2131821753;
        public static int transfer_tips = 2131821754;
        public static int transfer_user = 2131821755;
        public static int transfer_user_account = 2131821756;
        public static int transfer_verify_tips = 2131821757;
        public static int transferred = 2131821758;
        public static int transferred_success = 2131821759;
        public static int transferred_to_me = 2131821760;
        public static int transparency_idel = 2131821761;
        public static int triple_column_view = 2131821762;
        public static int two_two_strings = 2131821763;
        public static int un_setting = 2131821778;
        public static int unbind_phone = 2131821779;
        public static int uninstall_app = 2131821780;
        public static int uninstall_desc = 2131821781;
        public static int update = 2131821782;
        public static int update_rom_please_wait = 2131821783;
        public static int upload_failed_please_retry = 2131821784;
        public static int upload_failure = 2131821785;
        public static int upload_file2 = 2131821786;
        public static int upload_limit = 2131821787;
        public static int upload_pause = 2131821788;
        public static int upload_record_empty = 2131821789;
        public static int upload_success = 2131821790;
        public static int upload_to_file_lib = 2131821791;
        public static int uploaded_file = 2131821792;
        public static int uploading = 2131821793;
        public static int use = 2131821794;
        public static int used_space = 2131821795;
        public static int used_time = 2131821796;
        public static int user_agreement = 2131821797;
        public static int user_agreement_text = 2131821798;
        public static int user_cancel_pay = 2131821799;
        public static int user_description = 2131821800;
        public static int user_id = 2131821801;
        public static int user_local_copy = 2131821802;
        public static int v_bean = 2131821803;
        public static int v_bean_balance = 2131821804;
        public static int v_bean_insufficient = 2131821805;
        public static int v_bean_insufficient_balance_notice = 2131821806;
        public static int valid_duration_s = 2131821807;
        public static int vbean_balance_after_charge = 2131821808;
        public static int vbean_charge_count = 2131821809;
        public static int vbean_gift_format = 2131821810;
        public static int vbean_history_delete_alert_message = 2131821811;
        public static int vbean_history_delete_format = 2131821812;
        public static int vbean_history_type_all = 2131821813;
        public static int version_desc = 2131821814;
        public static int version_select = 2131821815;
        public static int vibrator = 2131821816;
        public static int video_customize = 2131821817;
        public static int view_only = 2131821818;
        public static int vm_boot_duration = 2131821819;
        public static int vm_clear_confirm = 2131821820;
        public static int vm_clear_mem = 2131821821;
        public static int vm_expire_duration = 2131821822;
        public static int vm_left_duration = 2131821823;
        public static int vm_screenshot = 2131821824;
        public static int vm_time_left = 2131821825;
        public static int vmos_purchase_agreement = 2131821826;
        public static int vmos_vip = 2131821827;
        public static int vmos_vip_purchase_agreement = 2131821828;
        public static int wait_image_updating = 2131821829;
        public static int warning_data_clear = 2131821830;
        public static int watch_only = 2131821831;
        public static int wechat_pay = 2131821832;
        public static int weixin = 2131821833;
        public static int wrong_good_count = 2131821834;
        public static int you_doing_disable_account = 2131821841;
        public static int yundou_balance = 2131821842;
        public static int yundou_tip = 2131821843;

        private string() {
        }
    }

    public static final class style {
        public static int ActivityFullScreenTheme = 2131886080;
        public static int BottomSheetDialog = 2131886364;
        public static int CaptchaDialog = 2131886365;
        public static int DefaultButtonStyle = 2131886369;
        public static int DefaultButtonStyle_30BF8F = 2131886370;
        public static int FullDialogTheme = 2131886371;
        public static int FullScreenTheme = 2131886372;
        public static int GreyButtonStyle = 2131886373;
        public static int MineRibbonTextStyle = 2131886396;
        public static int MyMaterialCardView = 2131886397;
        public static int OrderDetailLabel = 2131886398;
        public static int OrderDetailValue = 2131886399;
        public static int RedButtonStyle = 2131886423;
        public static int RenewFilterChip = 2131886424;
        public static int SplashAppTheme = 2131886496;
        public static int Theme_CloudVMOS = 2131886645;
        public static int Theme_CloudVMOS_Dialog = 2131886646;
        public static int Theme_CloudVMOS_LingyiFollower = 2131886647;
        public static int TransparentEdit = 2131886842;
        public static int Transparent_Dialog = 2131886843;
        public static int bottomSheetStyleWrapper = 2131887225;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] ArcProgress = new int[]{
                2130903107, 2130903108, 2130903109, 2130903110, 2130903111, 2130903112,
                2130903113, 2130903114, 2130903115, 2130903116, 2130903117, 2130903118,
                2130903119, 2130903120
        };
        public static int ArcProgress_arc_angle = 0;
        public static int ArcProgress_arc_bottom_text = 1;
        public static int ArcProgress_arc_bottom_text_size = 2;
        public static int ArcProgress_arc_finished_color = 3;
        public static int ArcProgress_arc_max = 4;
        public static int ArcProgress_arc_progress = 5;
        public static int ArcProgress_arc_stroke_width = 6;
        public static int ArcProgress_arc_suffix_text = 7;
        public static int ArcProgress_arc_suffix_text_font = 8;
        public static int ArcProgress_arc_suffix_text_padding = 9;
        public static int ArcProgress_arc_suffix_text_size = 10;
        public static int ArcProgress_arc_text_color = 11;
        public static int ArcProgress_arc_text_size = 12;
        public static int ArcProgress_arc_unfinished_color = 13;
        public static int[] CircleProgress = new int[]{
                2130903367, 2130903368, 2130903369, 2130903370, 2130903371, 2130903372,
                2130903373, 2130903374
        };
        public static int CircleProgress_circle_finished_color = 0;
        public static int CircleProgress_circle_max = 1;
        public static int CircleProgress_circle_prefix_text = 2;
        public static int CircleProgress_circle_progress = 3;
        public static int CircleProgress_circle_suffix_text = 4;
        public static int CircleProgress_circle_text_color = 5;
        public static int CircleProgress_circle_text_size = 6;
        public static int CircleProgress_circle_unfinished_color = 7;
        public static int[] DonutProgress = new int[]{
                2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548,
                2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554,
                2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560,
                2130903561
        };
        public static int DonutProgress_donut_background_color = 0;
        public static int DonutProgress_donut_circle_starting_degree = 1;
        public static int DonutProgress_donut_clockWise = 2;
        public static int DonutProgress_donut_finished_color = 3;
        public static int DonutProgress_donut_finished_stroke_width = 4;
        public static int DonutProgress_donut_inner_bottom_text = 5;
        public static int DonutProgress_donut_inner_bottom_text_color = 6;
        public static int DonutProgress_donut_inner_bottom_text_size = 7;
        public static int DonutProgress_donut_inner_drawable = 8;
        public static int DonutProgress_donut_max = 9;
        public static int DonutProgress_donut_prefix_text = 10;
        public static int DonutProgress_donut_progress = 11;
        public static int DonutProgress_donut_show_text = 12;
        public static int DonutProgress_donut_suffix_text = 13;
        public static int DonutProgress_donut_text = 14;
        public static int DonutProgress_donut_text_color = 15;
        public static int DonutProgress_donut_text_size = 16;
        public static int DonutProgress_donut_unfinished_color = 17;
        public static int DonutProgress_donut_unfinished_stroke_width = 18;
        public static int[] EditorView = new int[]{
                16842901, 16842904, 16842906, 16842927, 16843088, 16843091,
                16843104, 16843296, 16843364
        };
        public static int[] EditorView_Layout = new int[]{16842931, 2130904974};
        public static int EditorView_Layout_android_layout_gravity = 0;
        public static int EditorView_Layout_viewContainer = 1;
        public static int EditorView_android_gravity = 3;
        public static int EditorView_android_hint = 4;
        public static int EditorView_android_imeOptions = 8;
        public static int EditorView_android_inputType = 7;
        public static int EditorView_android_maxLength = 6;
        public static int EditorView_android_maxLines = 5;
        public static int EditorView_android_textColor = 1;
        public static int EditorView_android_textColorHint = 2;
        public static int EditorView_android_textSize = 0;
        public static int[] FluidLayout = new int[]{2130903717};
        public static int[] FluidLayout_Layout = new int[]{2130903923};
        public static int FluidLayout_Layout_layout_gravity = 0;
        public static int FluidLayout_gravity = 0;
        public static int[] HollowTextView = new int[]{2130903737};
        public static int HollowTextView_hollow_text_color = 0;
        public static int[] NavView = new int[]{2130903848};
        public static int NavView_land = 0;
        public static int[] NumberEditView = new int[]{16842904, 16843062, 16844089, 2130903500};
        public static int NumberEditView_android_max = 1;
        public static int NumberEditView_android_min = 2;
        public static int NumberEditView_android_textColor = 0;
        public static int NumberEditView_currentNumber = 3;
        public static int[] Themes = new int[]{2130903105, 2130903365, 2130903542};
        public static int Themes_arcProgressStyle = 0;
        public static int Themes_circleProgressStyle = 1;
        public static int Themes_donutProgressStyle = 2;
        public static int[] Toolbar = new int[]{
                16842927, 16842997, 16843072, 16843233, 2130903127, 2130903135,
                2130903224, 2130903400, 2130903401, 2130903464, 2130903465, 2130903466,
                2130903467, 2130903468, 2130903469, 2130903970, 2130903972, 2130904043,
                2130904054, 2130904146, 2130904147, 2130904212, 2130904659, 2130904661,
                2130904662, 2130904841, 2130904847, 2130904848, 2130904849, 2130904850,
                2130904851, 2130904852, 2130904855, 2130904856
        };
        public static int[] Toolbar_Layout = new int[]{16842931, 2130904897};
        public static int Toolbar_Layout_android_layout_gravity = 0;
        public static int Toolbar_Layout_toolbarGroup = 1;
        public static int Toolbar_android_gravity = 0;
        public static int Toolbar_android_layout_height = 1;
        public static int Toolbar_android_minHeight = 2;
        public static int Toolbar_android_title = 3;
        public static int Toolbar_autoSetStatusPlaceholder = 4;
        public static int Toolbar_backIcon = 5;
        public static int Toolbar_buttonGravity = 6;
        public static int Toolbar_collapseContentDescription = 7;
        public static int Toolbar_collapseIcon = 8;
        public static int Toolbar_contentInsetEnd = 9;
        public static int Toolbar_contentInsetEndWithActions = 10;
        public static int Toolbar_contentInsetLeft = 11;
        public static int Toolbar_contentInsetRight = 12;
        public static int Toolbar_contentInsetStart = 13;
        public static int Toolbar_contentInsetStartWithNavigation = 14;
        public static int Toolbar_logo = 15;
        public static int Toolbar_logoDescription = 16;
        public static int Toolbar_maxButtonHeight = 17;
        public static int Toolbar_menu = 18;
        public static int Toolbar_navigationContentDescription = 19;
        public static int Toolbar_navigationIcon = 20;
        public static int Toolbar_popupTheme = 21;
        public static int Toolbar_subtitle = 22;
        public static int Toolbar_subtitleTextAppearance = 23;
        public static int Toolbar_subtitleTextColor = 24;
        public static int Toolbar_title = 25;
        public static int Toolbar_titleMargin = 26;
        public static int Toolbar_titleMarginBottom = 27;
        public static int Toolbar_titleMarginEnd = 28;
        public static int Toolbar_titleMarginStart = 29;
        public static int Toolbar_titleMarginTop = 30;
        public static int Toolbar_titleMargins = 31;
        public static int Toolbar_titleTextAppearance = 32;
        public static int Toolbar_titleTextColor = 33;

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int filepaths = 2132017154;

        private xml() {
        }
    }
}
