package com.garlerix.game;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034223;
        public static int purple_200 = 2131034894;
        public static int purple_500 = 2131034895;
        public static int purple_700 = 2131034896;
        public static int teal_200 = 2131034986;
        public static int teal_700 = 2131034987;
        public static int white = 2131035005;

        private color() {}
    }

    public static final class drawable {
        public static int ic_stat_game_session = 2131165376;

        private drawable() {}
    }

    public static final class id {
        public static int loginButton = 2131296612;
        public static int passwordInput = 2131296726;
        public static int serverLabel = 2131296806;
        public static int serverSpinner = 2131296807;
        public static int updaterBackground = 2131296929;
        public static int updaterDetail = 2131296930;
        public static int updaterDim = 2131296931;
        public static int updaterProgress = 2131296932;
        public static int updaterRetry = 2131296933;
        public static int updaterStatus = 2131296934;
        public static int updaterTitle = 2131296935;
        public static int updaterWarning = 2131296936;
        public static int usernameInput = 2131296938;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int activity_updater = 2131492893;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_monochrome = 2131689474;
        public static int ic_launcher_round = 2131689475;

        private mipmap() {}
    }

    public static final class string {
        public static int apk_required_message = 2131820572;
        public static int apk_required_message_play = 2131820573;
        public static int apk_required_open_failed = 2131820574;
        public static int apk_required_title = 2131820575;
        public static int apk_update_browser_failed = 2131820576;
        public static int apk_update_continue = 2131820577;
        public static int apk_update_download = 2131820578;
        public static int apk_update_message = 2131820579;
        public static int apk_update_message_play = 2131820580;
        public static int apk_update_open_play = 2131820581;
        public static int apk_update_title = 2131820582;
        public static int app_name = 2131820583;
        public static int chat_channel_all = 2131820601;
        public static int chat_channel_guild = 2131820602;
        public static int chat_channel_party = 2131820603;
        public static int chat_channel_post = 2131820604;
        public static int chat_channel_whisper = 2131820605;
        public static int chat_input_cancel = 2131820606;
        public static int chat_input_emoji = 2131820607;
        public static int chat_input_hint = 2131820608;
        public static int chat_input_send = 2131820609;
        public static int chat_input_send_failed = 2131820610;
        public static int chat_input_title = 2131820611;
        public static int chat_whisper_name_hint = 2131820612;
        public static int chat_whisper_to = 2131820613;
        public static int game_server_list_empty = 2131820647;
        public static int game_server_picker_cancel = 2131820648;
        public static int game_server_picker_cancelled = 2131820649;
        public static int game_server_picker_connect = 2131820650;
        public static int game_server_picker_item = 2131820651;
        public static int game_server_picker_title = 2131820652;
        public static int login_button_connecting = 2131820659;
        public static int login_button_text = 2131820660;
        public static int login_connect_failed = 2131820661;
        public static int login_connecting_to_server = 2131820662;
        public static int login_empty_credentials = 2131820663;
        public static int login_loading_game_servers = 2131820664;
        public static int login_request_failed = 2131820665;
        public static int login_server_label = 2131820666;
        public static int payment_account = 2131820774;
        public static int payment_auth_failed = 2131820775;
        public static int payment_back = 2131820776;
        public static int payment_balance = 2131820777;
        public static int payment_bonus_estimate = 2131820778;
        public static int payment_canceled = 2131820779;
        public static int payment_card = 2131820780;
        public static int payment_check_status = 2131820781;
        public static int payment_close = 2131820782;
        public static int payment_confirm = 2131820783;
        public static int payment_contact = 2131820784;
        public static int payment_continue = 2131820785;
        public static int payment_credited = 2131820786;
        public static int payment_credited_amount = 2131820787;
        public static int payment_direct = 2131820788;
        public static int payment_estimated_amount = 2131820789;
        public static int payment_failed = 2131820790;
        public static int payment_history = 2131820791;
        public static int payment_invalid_return = 2131820792;
        public static int payment_loading = 2131820793;
        public static int payment_lottery_tickets = 2131820794;
        public static int payment_manual_description = 2131820795;
        public static int payment_more = 2131820796;
        public static int payment_network_error = 2131820797;
        public static int payment_no_orders = 2131820798;
        public static int payment_package = 2131820799;
        public static int payment_paid_pending = 2131820800;
        public static int payment_pay = 2131820801;
        public static int payment_quote_changed = 2131820802;
        public static int payment_rate_limited = 2131820803;
        public static int payment_reference = 2131820804;
        public static int payment_refresh = 2131820805;
        public static int payment_reopen = 2131820806;
        public static int payment_resume = 2131820807;
        public static int payment_review = 2131820808;
        public static int payment_test_mode = 2131820809;
        public static int payment_title = 2131820810;
        public static int payment_unavailable = 2131820811;
        public static int payment_waiting = 2131820812;
        public static int topup_amount = 2131821288;
        public static int topup_back = 2131821289;
        public static int topup_back_to_game = 2131821290;
        public static int topup_bonus = 2131821291;
        public static int topup_error_account = 2131821292;
        public static int topup_error_busy = 2131821293;
        public static int topup_error_changed = 2131821294;
        public static int topup_error_generic = 2131821295;
        public static int topup_error_network = 2131821296;
        public static int topup_failed = 2131821297;
        public static int topup_history = 2131821298;
        public static int topup_loading = 2131821299;
        public static int topup_more = 2131821300;
        public static int topup_new_balance = 2131821301;
        public static int topup_no_purchases = 2131821302;
        public static int topup_number = 2131821303;
        public static int topup_odds_g1 = 2131821304;
        public static int topup_odds_g1_items = 2131821305;
        public static int topup_odds_g2 = 2131821306;
        public static int topup_odds_g2_items = 2131821307;
        public static int topup_odds_g3 = 2131821308;
        public static int topup_odds_g3_items = 2131821309;
        public static int topup_odds_g4 = 2131821310;
        public static int topup_odds_g4_items = 2131821311;
        public static int topup_odds_g5 = 2131821312;
        public static int topup_odds_g5_items = 2131821313;
        public static int topup_odds_g6 = 2131821314;
        public static int topup_odds_g6_items = 2131821315;
        public static int topup_odds_link = 2131821316;
        public static int topup_odds_note = 2131821317;
        public static int topup_odds_title = 2131821318;
        public static int topup_plus = 2131821319;
        public static int topup_processing = 2131821320;
        public static int topup_processing_long = 2131821321;
        public static int topup_review = 2131821322;
        public static int topup_state_canceled = 2131821323;
        public static int topup_state_credited = 2131821324;
        public static int topup_state_failed = 2131821325;
        public static int topup_state_processing = 2131821326;
        public static int topup_state_review = 2131821327;
        public static int topup_state_unpaid = 2131821328;
        public static int topup_title = 2131821329;
        public static int topup_try_again = 2131821330;
        public static int topup_unavailable = 2131821331;
        public static int updater_action_retry = 2131821332;
        public static int updater_confirm_download = 2131821333;
        public static int updater_confirm_exit = 2131821334;
        public static int updater_confirm_message = 2131821335;
        public static int updater_confirm_title = 2131821336;
        public static int updater_detail_speed = 2131821337;
        public static int updater_fail_checksum_hint = 2131821338;
        public static int updater_fail_checksum_title = 2131821339;
        public static int updater_fail_disk_full_hint = 2131821340;
        public static int updater_fail_disk_full_title = 2131821341;
        public static int updater_fail_http_code = 2131821342;
        public static int updater_fail_no_network_hint = 2131821343;
        public static int updater_fail_no_network_title = 2131821344;
        public static int updater_fail_other_hint = 2131821345;
        public static int updater_fail_server_hint = 2131821346;
        public static int updater_fail_server_title = 2131821347;
        public static int updater_fail_unreachable_hint = 2131821348;
        public static int updater_fail_unreachable_title = 2131821349;
        public static int updater_retry_button = 2131821350;
        public static int updater_space_message = 2131821351;
        public static int updater_space_title = 2131821352;
        public static int updater_status_diffing = 2131821353;
        public static int updater_status_done = 2131821354;
        public static int updater_status_downloading = 2131821355;
        public static int updater_status_failed = 2131821356;
        public static int updater_status_fetching = 2131821357;
        public static int updater_status_idle = 2131821358;
        public static int updater_status_pack = 2131821359;
        public static int updater_status_unpacking = 2131821360;
        public static int updater_warning_keep_open = 2131821361;

        private string() {}
    }

    public static final class style {
        public static int Theme_GarleRix = 2131886689;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {}
    }
}
