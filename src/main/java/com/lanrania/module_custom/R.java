package com.lanrania.module_custom;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int color_black = 2131034182;
        public static int color_dialog_bg = 2131034183;
        public static int color_gray_unselected = 2131034184;
        public static int color_purple_selected = 2131034185;
        public static int color_tab_selected = 2131034186;
        public static int color_tab_unselected = 2131034187;
        public static int color_text_hint = 2131034188;
        public static int color_text_primary = 2131034189;
        public static int mj_accent_yellow = 2131034722;
        public static int mj_border = 2131034723;
        public static int mj_danger = 2131034724;
        public static int mj_divider = 2131034725;
        public static int mj_green = 2131034726;
        public static int mj_ink = 2131034727;
        public static int mj_muted = 2131034728;
        public static int mj_page_bg = 2131034729;
        public static int mj_primary = 2131034730;
        public static int mj_primary_dark = 2131034731;
        public static int mj_primary_soft = 2131034732;
        public static int mj_surface = 2131034733;
        public static int mj_surface_warm = 2131034734;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_badge_green = 2131165618;
        public static int bg_badge_orange = 2131165619;
        public static int bg_badge_primary = 2131165620;
        public static int bg_bead_card = 2131165621;
        public static int bg_cancel_button = 2131165622;
        public static int bg_canvas_bead_count = 2131165623;
        public static int bg_card_accent_green = 2131165624;
        public static int bg_card_accent_primary = 2131165625;
        public static int bg_category_selected = 2131165626;
        public static int bg_category_tag = 2131165627;
        public static int bg_category_unselected = 2131165628;
        public static int bg_compress_button = 2131165629;
        public static int bg_course_card = 2131165630;
        public static int bg_course_header = 2131165631;
        public static int bg_course_search = 2131165632;
        public static int bg_course_tab_indicator = 2131165633;
        public static int bg_delete_icon = 2131165634;
        public static int bg_dialog_grabber = 2131165635;
        public static int bg_dialog_import_config = 2131165636;
        public static int bg_home_indicator = 2131165637;
        public static int bg_home_material_band = 2131165638;
        public static int bg_home_more_pill = 2131165639;
        public static int bg_home_section_kicker = 2131165640;
        public static int bg_input_field = 2131165641;
        public static int bg_like_btn = 2131165642;
        public static int bg_like_btn_v2 = 2131165643;
        public static int bg_like_count_tag = 2131165644;
        public static int bg_likes_empty_plate = 2131165645;
        public static int bg_material_card_v2 = 2131165646;
        public static int bg_material_category_v2 = 2131165647;
        public static int bg_material_image_plate = 2131165648;
        public static int bg_material_start_v2 = 2131165649;
        public static int bg_ratio_selected = 2131165650;
        public static int bg_ratio_unselected = 2131165651;
        public static int bg_size_selector = 2131165652;
        public static int bg_start_button = 2131165653;
        public static int bg_tab_selected = 2131165654;
        public static int bg_tab_unselected = 2131165655;
        public static int bg_tag_purple_light = 2131165656;
        public static int bg_template_header_panel = 2131165657;
        public static int bg_template_primary_tab_bar = 2131165658;
        public static int bg_template_primary_tab_selected = 2131165659;
        public static int bg_template_primary_tab_unselected = 2131165660;
        public static int bg_template_search_box = 2131165661;
        public static int bg_template_search_circle = 2131165662;
        public static int bg_template_search_keyword = 2131165663;
        public static int bg_template_sub_tab_selected = 2131165664;
        public static int bg_template_sub_tab_unselected = 2131165665;
        public static int bg_thumbnail_placeholder = 2131165666;
        public static int bg_tutorial_chapter_card = 2131165667;
        public static int bg_video_play_badge = 2131165668;
        public static int bg_videofree_first_times = 2131165669;
        public static int bg_work_archive_card = 2131165670;
        public static int bg_work_delete_soft = 2131165671;
        public static int bg_work_meta_chip = 2131165672;
        public static int bg_work_thumb_frame = 2131165673;
        public static int bg_works_bead_plate = 2131165674;
        public static int bg_works_header = 2131165675;
        public static int bg_works_kicker = 2131165676;
        public static int bg_works_segment_bar = 2131165677;
        public static int bg_works_segment_unselected = 2131165678;
        public static int gradient_scrim_bottom = 2131165697;
        public static int ic_template_search = 2131165726;
        public static int ic_template_search_clear = 2131165727;
        public static int ic_template_search_empty = 2131165728;
        public static int icon_arrow_down = 2131165729;
        public static int mj_empty_works = 2131166059;
        public static int mj_empty_works_all = 2131166060;
        public static int mj_empty_works_canvas = 2131166061;
        public static int mj_empty_works_puzzle = 2131166062;
        public static int seekbar_background_videofree = 2131166216;
        public static int seekbar_progress = 2131166217;
        public static int seekbar_thumb = 2131166218;
        public static int seekbar_thumb_videofree = 2131166219;
        public static int selector_template_primary_tab = 2131166221;
        public static int selector_template_sub_tab = 2131166222;
        public static int shape_mj_card = 2131166248;
        public static int shape_mj_card_warm = 2131166249;
        public static int shape_mj_chip = 2131166250;
        public static int shape_mj_chip_selected = 2131166251;
        public static int shape_mj_dialog_bg = 2131166252;
        public static int shape_mj_input_bg = 2131166253;
        public static int shape_mj_page_bg = 2131166254;
        public static int shape_mj_primary_btn = 2131166255;
        public static int shape_mj_secondary_btn = 2131166256;
        public static int text_color_size_selector = 2131166275;
    }

    public static final class id {
        private id() {
        }

        public static int adFrameLayout = 2131296333;
        public static int appBarLayout = 2131296349;
        public static int banner = 2131296381;
        public static int bannerCard = 2131296382;
        public static int beadCountSection = 2131296387;
        public static int bg = 2131296391;
        public static int btnCancel = 2131296414;
        public static int btnConfirm = 2131296416;
        public static int btnSize10 = 2131296418;
        public static int btnSize20 = 2131296419;
        public static int btnSize30 = 2131296420;
        public static int btnSize48 = 2131296421;
        public static int btnSize64 = 2131296422;
        public static int btnSizeCustom = 2131296423;
        public static int buttonSection = 2131296431;
        public static int clInfo = 2131296453;
        public static int clSearchBox = 2131296455;
        public static int clTopBar = 2131296457;
        public static int dialogGrabber = 2131296506;
        public static int divider = 2131296518;
        public static int etSearch = 2131296546;
        public static int flImagePlate = 2131296564;
        public static int flLike = 2131296565;
        public static int flow = 2131296568;
        public static int guidelineH1 = 2131296586;
        public static int guidelineH2 = 2131296587;
        public static int guidelineH3 = 2131296588;
        public static int guidelineV1 = 2131296589;
        public static int guidelineV2 = 2131296590;
        public static int headerBg = 2131296591;
        public static int headerContent = 2131296592;
        public static int heightSliderSection = 2131296594;
        public static int hsvQuickKeywords = 2131296604;
        public static int ivBack = 2131296639;
        public static int ivClear = 2131296644;
        public static int ivClose = 2131296646;
        public static int ivContent = 2131296647;
        public static int ivDelete = 2131296648;
        public static int ivEmptyIcon = 2131296650;
        public static int ivLike = 2131296652;
        public static int ivMaterial = 2131296654;
        public static int ivSearch = 2131296660;
        public static int ivSearchIcon = 2131296661;
        public static int ivText = 2131296663;
        public static int ivThumbnail = 2131296664;
        public static int ivTitle = 2131296665;
        public static int ivToVideo = 2131296666;
        public static int ll1 = 2131296693;
        public static int ll2 = 2131296694;
        public static int llEmpty = 2131296696;
        public static int llQuickKeywords = 2131296697;
        public static int llTabs = 2131296698;
        public static int materialSection = 2131296713;
        public static int materialSectionHeader = 2131296714;
        public static int pbLoading = 2131296812;
        public static int playBadge = 2131296820;
        public static int progressBar = 2131296838;
        public static int rvContent = 2131296878;
        public static int rvLikes = 2131296881;
        public static int rvList = 2131296882;
        public static int rvSearch = 2131296884;
        public static int rvTemplate = 2131296885;
        public static int rvWorks = 2131296887;
        public static int scrollContent = 2131296894;
        public static int seekBarHeight = 2131296924;
        public static int seekBarVideoFree = 2131296925;
        public static int seekBarWidth = 2131296926;
        public static int sizeOptionSection = 2131296938;
        public static int subTabLayout = 2131296971;
        public static int subViewPager = 2131296972;
        public static int tabLayout = 2131296978;
        public static int text = 2131296993;
        public static int tv1 = 2131297049;
        public static int tv2 = 2131297050;
        public static int tv3 = 2131297051;
        public static int tv4 = 2131297052;
        public static int tvBeadCount = 2131297059;
        public static int tvBeadTab = 2131297060;
        public static int tvCancel = 2131297062;
        public static int tvCategory = 2131297063;
        public static int tvColorCount = 2131297065;
        public static int tvDate = 2131297072;
        public static int tvEmptyAction = 2131297073;
        public static int tvEmptyHint = 2131297074;
        public static int tvEmptyTitle = 2131297075;
        public static int tvFlatTab = 2131297079;
        public static int tvGridSize = 2131297080;
        public static int tvHeightValue = 2131297082;
        public static int tvIsFreeText = 2131297084;
        public static int tvLikeCount = 2131297085;
        public static int tvList = 2131297086;
        public static int tvMaterialKicker = 2131297093;
        public static int tvMaterialName = 2131297094;
        public static int tvModel = 2131297096;
        public static int tvModelSub = 2131297097;
        public static int tvMore = 2131297098;
        public static int tvResultSummary = 2131297108;
        public static int tvSize = 2131297110;
        public static int tvStart = 2131297112;
        public static int tvStatus = 2131297113;
        public static int tvSubtitle = 2131297114;
        public static int tvTabAll = 2131297115;
        public static int tvTabArt = 2131297116;
        public static int tvTabPuzzle = 2131297118;
        public static int tvTag = 2131297119;
        public static int tvTime = 2131297120;
        public static int tvTimeText = 2131297121;
        public static int tvTitle = 2131297122;
        public static int tvViews = 2131297126;
        public static int tvWidthValue = 2131297132;
        public static int tvWorksCount = 2131297133;
        public static int tvWorksKicker = 2131297134;
        public static int tvWorksSummary = 2131297135;
        public static int tvWorksTitle = 2131297136;
        public static int videoPlayer = 2131297267;
        public static int viewAccentLine = 2131297269;
        public static int viewPager = 2131297271;
        public static int webView = 2131297281;
        public static int widthSliderSection = 2131297284;
        public static int worksHeader = 2131297288;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_article_details_layout = 2131492893;
        public static int activity_likes_layout = 2131492895;
        public static int activity_template_layout = 2131492902;
        public static int activity_template_search_layout = 2131492903;
        public static int activity_tutorial_details_layout = 2131492904;
        public static int activity_video_play_layout = 2131492906;
        public static int dialog_new_canvas_layout = 2131492929;
        public static int dialog_videofree_ad = 2131492934;
        public static int dialog_videofree_ad_already = 2131492935;
        public static int dialog_videofree_ad_finish = 2131492936;
        public static int fragment_home_layout = 2131492937;
        public static int fragment_template_group_layout = 2131492939;
        public static int fragment_template_tab_layout = 2131492940;
        public static int fragment_works_layout = 2131492941;
        public static int item_article_content_grid_layout = 2131492944;
        public static int item_article_content_layout = 2131492945;
        public static int item_bead_material_layout = 2131492946;
        public static int item_tutorial_chapter_layout = 2131492953;
        public static int item_video_content_grid_layout = 2131492955;
        public static int item_video_content_layout = 2131492956;
        public static int item_works_art = 2131492958;
        public static int item_works_puzzle = 2131492959;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int background = 2131623946;
        public static int banner1 = 2131623947;
        public static int banner2 = 2131623948;
        public static int banner3 = 2131623949;
        public static int banner_vip_ad = 2131623951;
        public static int bg_dayfree = 2131623953;
        public static int bg_dayfree_pop = 2131623954;
        public static int bg_free_pop = 2131623955;
        public static int bg_videofree_pop = 2131623956;
        public static int button_reward = 2131623957;
        public static int button_video = 2131623958;
        public static int icon_more = 2131623981;
        public static int icon_page_back = 2131623982;
        public static int image_advi = 2131624002;
        public static int image_button = 2131624003;
        public static int image_import = 2131624005;
        public static int image_tap = 2131624006;
        public static int like = 2131624012;
        public static int like_sel = 2131624013;
        public static int like_unsel = 2131624014;
        public static int new_construction = 2131624019;
        public static int template = 2131624028;
        public static int text_congraduation = 2131624029;
        public static int text_dayfree = 2131624030;
        public static int text_dayfree_small = 2131624031;
        public static int text_deadtime = 2131624032;
        public static int text_exit = 2131624033;
        public static int text_one_again = 2131624034;
        public static int text_todayfree = 2131624035;
        public static int text_videofree = 2131624036;
        public static int tutorial = 2131624037;
    }

    public static final class string {
        private string() {
        }

        public static int bead_count_hint = 2131820583;
        public static int bead_count_hint_default = 2131820584;
        public static int btn_start_creating = 2131820598;
        public static int cancel = 2131820606;
        public static int canvas_size_hint = 2131820607;
        public static int category_image_text = 2131820608;
        public static int category_video = 2131820609;
        public static int color_scheme_48 = 2131820622;
        public static int color_scheme_label = 2131820623;
        public static int course_title = 2131820629;
        public static int custom_height = 2131820630;
        public static int custom_width = 2131820631;
        public static int default_height_value = 2131820633;
        public static int default_width_value = 2131820636;
        public static int height_hint = 2131820672;
        public static int height_label = 2131820673;
        public static int import_config_title = 2131820679;
        public static int new_canvas_title = 2131821144;
        public static int ratio_1v1 = 2131821259;
        public static int ratio_3v4 = 2131821260;
        public static int ratio_4vX = 2131821261;
        public static int ratio_label = 2131821262;
        public static int ratio_no_crop = 2131821263;
        public static int select_color_scheme = 2131821273;
        public static int size_10x10 = 2131821283;
        public static int size_20x20 = 2131821284;
        public static int size_30x30 = 2131821285;
        public static int size_48x48 = 2131821286;
        public static int size_64x64 = 2131821287;
        public static int size_custom = 2131821288;
        public static int tab_course = 2131821296;
        public static int tab_home = 2131821297;
        public static int tab_mine = 2131821298;
        public static int tab_works = 2131821299;
        public static int width_hint = 2131821363;
        public static int width_label = 2131821364;
    }

    public static final class style {
        private style() {
        }

        public static int Shape_RoundImageStyle_All_14 = 2131886516;
        public static int Shape_RoundImageStyle_All_8 = 2131886517;
        public static int SubTabTextAppearance = 2131886526;
        public static int TabTextAppearance = 2131886527;
        public static int VideoFreeSeekBarStyle_com_lanrania_module_custom = 2131886862;
    }
}
