package com.almetix.apprevision;

public final class R {

    public static final class drawable {
        public static final int icon_pen;
        public static final int icon_finger;
        public static final int brushpen;
        public static final int pencil;
        public static final int ballpen;
        public static final int waterpen;
        public static final int word_name_kg;
        public static final int bg_button_pressed = 2130837638;
        public static final int bg_signature = 2130837694;
        public static final int bg_signature1 = 2130837695;
        public static final int demosountersign = 2130838033;
        public static final int icon_clear = 2130838393;
        public static final int icon_close = 2130838394;
        public static final int icon_commonword = 2130838400;
        public static final int icon_config = 2130838404;
        public static final int icon_demo = 2130838416;
        public static final int icon_redo = 2130838491;
        public static final int icon_save = 2130838494;
        public static final int icon_undo = 2130838513;

        static {
            brushpen  = 2130837706;
            ballpen = 2130837620;
            waterpen=2130839971;
            icon_pen = 2130838484;
            icon_finger = 2130838434;
            pencil = 2130839655;
            word_name_kg  = 2130839977;
        }

    }

    public static final class layout {
        public static final int wordsetting = 2130969540;
        public static final int write_btn_layout = 2130969541;
        public static final int intersected_dialog;
        public static final int pencolor;
        public static final int pensetting;
        public static final int revision_dialog;

        static {
            revision_dialog  = 2130969450;
            pensetting = 2130969429;
            intersected_dialog=2130968939;
            pencolor = 2130969428;

        }

    }

    public static final class menu {
        public static final int popup_menu_common_word;

        static {
            popup_menu_common_word = 2131886095;
        }
    }

    public static final class string {
        public static final int config = 2131298055;
        public static final int dispatch = 2131298088;
        public static final int countersign = 2131298058;
        public static final int app_name = 2131297963;

    }

    public static final class xml {
        public static final int my_background = 2131165212;
    }

    public static final class style {
        public static final int AppBaseTheme;
        public static final int AppTheme;

        static {
            AppTheme = 2131755157;
            AppBaseTheme  = 2131755020;

        }

    }

    public static final class color {


        public static final int white = 2131361943;
        public static final int drak_blue = 2131362021;
        public static final int green = 2131362035;
        public static final int icon_blue = 2131362050;
        public static final int blue = 2131361962;
        public static final int light_blue = 2131362057;
        public static final int orange = 2131362175;
        public static final int text_black = 2131362247;
        public static final int text_gray = 2131362249;
        public static final int white0 = 2131362261;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin;
        public static final int activity_vertical_margin;
        public static final int btn_text_size = 2131689675;
        public static final int default_text_size = 2131689690;

        public static final int edit_text_size = 2131689715;
        public static final int small_text_size = 2131689863;



        static {

            activity_vertical_margin = 2131689671;
            activity_horizontal_margin  = 2131689603;

        }


    }

    public static final class id {

        public static final int btns_row2;

        public static final int btns_row;
        public static final int clear_btn;
        public static final int enter_btn;
        public static final int set_btn;
        public static final int layout;
        public static final int pensetting;
        public static final int pen_color;
        public static final int pen_type_selector;
        public static final int pen_color_selector;
        public static final int space_btn;
        public static final int width;
        public static final int seekset;
        public static final int textshow;
        public static final int revisionEditView;
        public static final int btn_close_setting;
        public static final int manager_btn_layout;

        static {

            btns_row  = 2131494408;
            layout = 2131495961;
            pensetting = 2131495931;

            pen_type_selector = 2131495934;
            pen_color_selector = 2131495937;

            btns_row2 = 2131494406;

            clear_btn = 2131494411;
            enter_btn = 2131494410;
            set_btn = 2131494409;
            pen_color = 2131495930;
            space_btn = 2131494407;
            width = 2131495935;
            seekset = 2131495936;
            textshow = 2131495933;
            revisionEditView = 2131494405;

            btn_close_setting = 2131495932;
            manager_btn_layout = 2131495973;
        }

        public static final int common_word;
        public static final int demo_btn;
        public static final int cancel_btn;


        public static final int demo_get_revision;
        public static final int sign_prompt;
        public static final int prompt;
        public static final int sign_window;
        public static final int writing_canvas_layout;
        public static final int demo_revision_view;
        public static final int save_btn;
        public static final int spinner;

        static {
            common_word  = 2131495974;
            demo_btn = 2131495975;
            cancel_btn = 2131494250;

            demo_get_revision = 2131494414;
            sign_prompt = 2131494404;
            prompt = 2131494415;
            sign_window = 2131494403;
            writing_canvas_layout = 2131494413;
            demo_revision_view = 2131495971;
            save_btn = 2131493679;
            spinner = 2131496319;
        }

        public static final int write_mode_btn;
        public static final int undo_btn;
        public static final int redo_btn = 2131496323;
        public static final int close_btn = 2131496324;
        public static final int pen_btn = 2131496321;
        public static final int earse_btn = 2131496322;
        public static final int title = 2131493094;
        public static final int btns = 2131495972;



        static {
            write_mode_btn  = 2131496320;
            undo_btn = 2131494412;
        }

    }

}
