package com.belroria.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int bg_cream = 0x7f050021;

    public static int bg_white = 0x7f050022;

    public static int black = 0x7f050023;

    public static int card_white = 0x7f050032;

    public static int macro_blue_dot = 0x7f050225;

    public static int macro_carbs = 0x7f050226;

    public static int macro_carbs_bg = 0x7f050227;

    public static int macro_fat = 0x7f050228;

    public static int macro_fat_bg = 0x7f050229;

    public static int macro_fiber = 0x7f05022a;

    public static int macro_fibre_bg = 0x7f05022b;

    public static int macro_green_dot = 0x7f05022c;

    public static int macro_protein = 0x7f05022d;

    public static int macro_protein_bg = 0x7f05022e;

    public static int primary_orange = 0x7f050310;

    public static int primary_pink = 0x7f050311;

    public static int primary_purple = 0x7f050312;

    public static int purple_200 = 0x7f050317;

    public static int purple_500 = 0x7f050318;

    public static int purple_700 = 0x7f050319;

    public static int teal_200 = 0x7f050326;

    public static int teal_700 = 0x7f050327;

    public static int text_black = 0x7f050328;

    public static int text_dark = 0x7f050329;

    public static int text_gray = 0x7f05032a;

    public static int text_grey = 0x7f05032b;

    public static int white = 0x7f05032e;
  }

  public static final class drawable {
    private drawable() {}

    public static int bar_blue = 0x7f07007a;

    public static int bar_green = 0x7f07007b;

    public static int bar_purple = 0x7f07007c;

    public static int bar_yellow = 0x7f07007d;

    public static int bg_capture_button = 0x7f07007e;

    public static int bg_circle_button_pink = 0x7f07007f;

    public static int bg_dialog_rounded = 0x7f070080;

    public static int bg_input_rounded = 0x7f070081;

    public static int bg_log_gradient = 0x7f070082;

    public static int bg_login_gradient = 0x7f070083;

    public static int bg_macro_bar_rounded = 0x7f070084;

    public static int bg_macro_blue = 0x7f070085;

    public static int bg_macro_capsule_carbs = 0x7f070086;

    public static int bg_macro_capsule_fat = 0x7f070087;

    public static int bg_macro_capsule_fibre = 0x7f070088;

    public static int bg_macro_capsule_protein = 0x7f070089;

    public static int bg_macro_green = 0x7f07008a;

    public static int bg_macro_purple = 0x7f07008b;

    public static int bg_macro_yellow = 0x7f07008c;

    public static int bg_neumorphic_nav = 0x7f07008d;

    public static int bg_scan_button = 0x7f07008e;

    public static int bg_setup_gradient = 0x7f07008f;

    public static int bg_soft_blue_circle = 0x7f070090;

    public static int bg_soft_orange_circle = 0x7f070091;

    public static int bg_soft_pink_circle = 0x7f070092;

    public static int bg_white_circle_shadow = 0x7f070093;

    public static int blob_blue = 0x7f070094;

    public static int blob_pink = 0x7f070095;

    public static int btn_3d_gradient = 0x7f070096;

    public static int btn_gender_blue = 0x7f07009b;

    public static int btn_gender_mint = 0x7f07009c;

    public static int btn_gender_pink = 0x7f07009d;

    public static int btn_gradient_primary = 0x7f07009e;

    public static int btn_outline_pink = 0x7f07009f;

    public static int btn_scan_fab = 0x7f0700a4;

    public static int bubble_blue = 0x7f0700a5;

    public static int bubble_pink_sm = 0x7f0700a6;

    public static int bubble_yellow = 0x7f0700a7;

    public static int card_login_bg = 0x7f0700a8;

    public static int circle_calorie_gradient = 0x7f0700a9;

    public static int circle_dot = 0x7f0700aa;

    public static int circle_profile = 0x7f0700ab;

    public static int circle_social = 0x7f0700ac;

    public static int circle_white = 0x7f0700ad;

    public static int dot_active = 0x7f0700c6;

    public static int dot_inactive = 0x7f0700c7;

    public static int ic_breakfast = 0x7f0700cb;

    public static int ic_camera = 0x7f0700d2;

    public static int ic_camera_capture = 0x7f0700d3;

    public static int ic_close = 0x7f0700d6;

    public static int ic_dinner = 0x7f0700d7;

    public static int ic_email = 0x7f0700d8;

    public static int ic_facebook = 0x7f0700d9;

    public static int ic_filters = 0x7f0700da;

    public static int ic_flash = 0x7f0700db;

    public static int ic_gallery = 0x7f0700dc;

    public static int ic_google = 0x7f0700dd;

    public static int ic_home = 0x7f0700de;

    public static int ic_home_3d = 0x7f0700df;

    public static int ic_instagram = 0x7f0700e0;

    public static int ic_language = 0x7f0700e2;

    public static int ic_launcher_background = 0x7f0700e3;

    public static int ic_launcher_foreground = 0x7f0700e4;

    public static int ic_line = 0x7f0700e5;

    public static int ic_lock = 0x7f0700e6;

    public static int ic_log = 0x7f0700e7;

    public static int ic_log_3d = 0x7f0700e8;

    public static int ic_lunch = 0x7f0700e9;

    public static int ic_more_vert = 0x7f0700ed;

    public static int ic_person = 0x7f0700f5;

    public static int ic_profile = 0x7f0700f6;

    public static int ic_profile_3d = 0x7f0700f7;

    public static int ic_scan = 0x7f0700f8;

    public static int ic_scan_3d_btn = 0x7f0700f9;

    public static int ic_snacks = 0x7f0700fb;

    public static int ic_stats = 0x7f0700fc;

    public static int ic_stats_3d = 0x7f0700fd;

    public static int ic_whatsapp = 0x7f0700fe;

    public static int input_field_bg = 0x7f070100;

    public static int input_field_bg_warm = 0x7f070101;

    public static int input_with_icon_bg = 0x7f070102;

    public static int scan_frame_overlay = 0x7f07014b;

    public static int social_circle = 0x7f07014c;

    public static int text_gradient_logo = 0x7f07014e;
  }

  public static final class id {
    private id() {}

    public static int aiCoachCard = 0x7f08004a;

    public static int bottomButtons = 0x7f080064;

    public static int bottomNavCard = 0x7f080065;

    public static int breakfastContainer = 0x7f08006b;

    public static int btnAdd = 0x7f080071;

    public static int btnAddBreakfast = 0x7f080072;

    public static int btnAddDinner = 0x7f080073;

    public static int btnAddLunch = 0x7f080074;

    public static int btnAddSnacks = 0x7f080075;

    public static int btnAiChat = 0x7f080076;

    public static int btnAskAi = 0x7f080077;

    public static int btnBack = 0x7f080078;

    public static int btnCancel = 0x7f080079;

    public static int btnCapture = 0x7f08007a;

    public static int btnChangePhoto = 0x7f08007b;

    public static int btnCompleteSetup = 0x7f08007c;

    public static int btnDeleteAccount = 0x7f08007d;

    public static int btnFacebook = 0x7f08007e;

    public static int btnFavorite = 0x7f08007f;

    public static int btnFemale = 0x7f080080;

    public static int btnGallery = 0x7f080081;

    public static int btnGoogle = 0x7f080082;

    public static int btnGrantPermission = 0x7f080083;

    public static int btnInstagram = 0x7f080084;

    public static int btnLanguage = 0x7f080085;

    public static int btnLine = 0x7f080086;

    public static int btnLinkPassword = 0x7f080087;

    public static int btnLog = 0x7f080088;

    public static int btnLogWeight = 0x7f080089;

    public static int btnLogin = 0x7f08008a;

    public static int btnLogout = 0x7f08008b;

    public static int btnMale = 0x7f08008c;

    public static int btnMore = 0x7f08008d;

    public static int btnNotNow = 0x7f08008e;

    public static int btnOptionCamera = 0x7f08008f;

    public static int btnOptionManual = 0x7f080090;

    public static int btnOptionSearch = 0x7f080091;

    public static int btnOther = 0x7f080092;

    public static int btnPickCamera = 0x7f080093;

    public static int btnPickGallery = 0x7f080094;

    public static int btnProfile = 0x7f080095;

    public static int btnSave = 0x7f080096;

    public static int btnSaveProfile = 0x7f080097;

    public static int btnScan = 0x7f080098;

    public static int btnSearch = 0x7f080099;

    public static int btnSendAi = 0x7f08009a;

    public static int btnSignUp = 0x7f08009b;

    public static int btnStartJourney = 0x7f08009c;

    public static int btnUpdateInfo = 0x7f08009d;

    public static int btnWhatsapp = 0x7f08009e;

    public static int cameraPreview = 0x7f0800a2;

    public static int cardBuildMuscle = 0x7f0800a4;

    public static int cardLogin = 0x7f0800a5;

    public static int cardLoseWeight = 0x7f0800a6;

    public static int cardMaintain = 0x7f0800a7;

    public static int dinnerContainer = 0x7f0800da;

    public static int etAiInput = 0x7f0800f8;

    public static int etCalories = 0x7f0800f9;

    public static int etCarbs = 0x7f0800fa;

    public static int etConfirmPassword = 0x7f0800fb;

    public static int etCurrentPassword = 0x7f0800fc;

    public static int etEmail = 0x7f0800fd;

    public static int etFat = 0x7f0800fe;

    public static int etFiber = 0x7f0800ff;

    public static int etFoodName = 0x7f080100;

    public static int etHeight = 0x7f080101;

    public static int etNewPassword = 0x7f080102;

    public static int etNickname = 0x7f080103;

    public static int etPassword = 0x7f080104;

    public static int etProtein = 0x7f080105;

    public static int etSearch = 0x7f080106;

    public static int etUpdateAge = 0x7f080107;

    public static int etUpdateGoal = 0x7f080108;

    public static int etUpdateHeight = 0x7f080109;

    public static int etUpdateNickname = 0x7f08010a;

    public static int etUpdateWeight = 0x7f08010b;

    public static int etWeight = 0x7f08010c;

    public static int ivMealIcon = 0x7f080141;

    public static int ivPreview = 0x7f080142;

    public static int ivProfilePic = 0x7f080143;

    public static int layoutSocial = 0x7f080148;

    public static int lblHeight = 0x7f080149;

    public static int lblNickname = 0x7f08014a;

    public static int lblWeight = 0x7f08014b;

    public static int loadingOverlay = 0x7f080156;

    public static int lunchContainer = 0x7f080157;

    public static int macroContainer = 0x7f080159;

    public static int mainProgress = 0x7f08015a;

    public static int progressBar = 0x7f0801cc;

    public static int progressContainer = 0x7f0801cd;

    public static int rvSearchResults = 0x7f0801dc;

    public static int seekBarAge = 0x7f0801f1;

    public static int snacksContainer = 0x7f080201;

    public static int tvAgeValue = 0x7f080252;

    public static int tvAiAdvice = 0x7f080253;

    public static int tvAiResponse = 0x7f080254;

    public static int tvAppTitle = 0x7f080255;

    public static int tvCalories = 0x7f080256;

    public static int tvCaloriesLeft = 0x7f080257;

    public static int tvCarbsValue = 0x7f080258;

    public static int tvCurrentWeight = 0x7f080259;

    public static int tvDate = 0x7f08025a;

    public static int tvDivider = 0x7f08025b;

    public static int tvFatValue = 0x7f08025c;

    public static int tvFibreValue = 0x7f08025d;

    public static int tvFoodName = 0x7f08025e;

    public static int tvForgotPassword = 0x7f08025f;

    public static int tvInstruction = 0x7f080260;

    public static int tvLogo = 0x7f080261;

    public static int tvMacroName = 0x7f080262;

    public static int tvProteinValue = 0x7f080263;

    public static int tvTagline = 0x7f080264;

    public static int tvTitle = 0x7f080265;

    public static int tvUserGoal = 0x7f080266;

    public static int tvUserName = 0x7f080267;

    public static int vMacroBar = 0x7f08026d;
  }

  public static final class layout {
    private layout() {}

    public static int activity_camera = 0x7f0b001c;

    public static int activity_goal = 0x7f0b001d;

    public static int activity_home = 0x7f0b001e;

    public static int activity_log = 0x7f0b001f;

    public static int activity_login = 0x7f0b0020;

    public static int activity_profile = 0x7f0b0021;

    public static int activity_setup = 0x7f0b0022;

    public static int dialog_add_food = 0x7f0b0035;

    public static int dialog_add_option = 0x7f0b0036;

    public static int dialog_ai_chat = 0x7f0b0037;

    public static int dialog_camera_permission = 0x7f0b0038;

    public static int dialog_change_password = 0x7f0b0039;

    public static int dialog_food_search = 0x7f0b003a;

    public static int dialog_photo_picker = 0x7f0b003b;

    public static int dialog_update_profile = 0x7f0b003c;

    public static int item_food_log = 0x7f0b003f;

    public static int item_macro_capsule = 0x7f0b0040;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_foreground = 0x7f0d0001;

    public static int ic_launcher_round = 0x7f0d0002;
  }

  public static final class string {
    private string() {}

    public static int about_you = 0x7f10001b;

    public static int add_breakfast = 0x7f10001c;

    public static int add_dinner = 0x7f10001d;

    public static int add_lunch = 0x7f10001e;

    public static int add_snacks = 0x7f10001f;

    public static int age_label = 0x7f100020;

    public static int ai_chat = 0x7f100021;

    public static int align_food_hint = 0x7f100022;

    public static int app_name = 0x7f100026;

    public static int apply_filters = 0x7f100028;

    public static int back_button = 0x7f100029;

    public static int camera_preview = 0x7f100037;

    public static int capture_photo = 0x7f100038;

    public static int close_camera = 0x7f10003d;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f10003e;

    public static int com_google_firebase_crashlytics_version_control_info = 0x7f10003f;

    public static int complete_setup = 0x7f100052;

    public static int current_weight_placeholder = 0x7f100054;

    public static int default_web_client_id = 0x7f100055;

    public static int edit_food = 0x7f100056;

    public static int error_email_empty = 0x7f100058;

    public static int error_fill_all = 0x7f100059;

    public static int error_invalid_email = 0x7f10005b;

    public static int error_invalid_height = 0x7f10005c;

    public static int error_invalid_weight = 0x7f10005d;

    public static int error_login_failed = 0x7f10005e;

    public static int error_password_empty = 0x7f10005f;

    public static int error_short_password = 0x7f100060;

    public static int error_signup_failed = 0x7f100061;

    public static int facebook_signin = 0x7f100065;

    public static int favorite_button = 0x7f100069;

    public static int female = 0x7f10006a;

    public static int firebase_database_url = 0x7f10006b;

    public static int forgot_password = 0x7f10006c;

    public static int gcm_defaultSenderId = 0x7f10006d;

    public static int gender_label = 0x7f10006e;

    public static int get_started = 0x7f10006f;

    public static int goal_build = 0x7f100070;

    public static int goal_lose = 0x7f100071;

    public static int goal_maintain = 0x7f100072;

    public static int goal_save_failed = 0x7f100073;

    public static int goal_set_success = 0x7f100074;

    public static int google_api_key = 0x7f100075;

    public static int google_app_id = 0x7f100076;

    public static int google_crash_reporting_api_key = 0x7f100077;

    public static int google_signin = 0x7f100078;

    public static int google_storage_bucket = 0x7f100079;

    public static int height_label = 0x7f10007a;

    public static int hint_email = 0x7f10007c;

    public static int hint_password = 0x7f10007d;

    public static int instagram_signin = 0x7f10007f;

    public static int language = 0x7f100081;

    public static int line_signin = 0x7f100082;

    public static int log_in = 0x7f100083;

    public static int log_weight = 0x7f100084;

    public static int male = 0x7f100095;

    public static int nickname_label = 0x7f1000ea;

    public static int open_gallery = 0x7f1000eb;

    public static int other = 0x7f1000ec;

    public static int project_id = 0x7f1000f2;

    public static int setup_saved = 0x7f1000f7;

    public static int sign_up = 0x7f1000fa;

    public static int tagline = 0x7f1000fc;

    public static int toggle_flash = 0x7f1000fd;

    public static int weight_label = 0x7f1000fe;

    public static int whatsapp_signin = 0x7f1000ff;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_SnapCal = 0x7f110078;

    public static int Theme_belroria = 0x7f110277;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f130000;

    public static int data_extraction_rules = 0x7f130001;

    public static int file_paths = 0x7f130002;
  }
}
