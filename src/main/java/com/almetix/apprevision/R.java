package com.almetix.apprevision;

public final class R {

    public static final class color {
        public static final int blue = 2131099682;
        public static final int drak_blue = 2131099712;
        public static final int green = 2131099716;
        public static final int icon_blue = 2131099732;
        public static final int light_blue = 2131099733;
        public static final int orange = 2131100008;
        public static final int text_black = 2131100044;
        public static final int text_gray = 2131100045;
        public static final int white = 2131100055;
        public static final int white0 = 2131100056;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;
        public static final int btn_text_size = 2131165261;
        public static final int default_text_size = 2131165276;
        public static final int edit_text_size = 2131165330;
        public static final int small_text_size = 2131165377;
    }

    public static final class drawable {
        public static final int ballpen = 2131230811;
        public static final int bg_button_pressed = 2131230813;
        public static final int bg_signature = 2131230816;
        public static final int bg_signature1 = 2131230817;
        public static final int brushpen = 2131230818;
        public static final int demosountersign = 2131230821;
        public static final int icon_clear = 2131230913;
        public static final int icon_close = 2131230914;
        public static final int icon_commonword = 2131230915;
        public static final int icon_config = 2131230916;
        public static final int icon_demo = 2131230917;
        public static final int icon_finger = 2131230918;
        public static final int icon_pen = 2131230919;
        public static final int icon_redo = 2131230920;
        public static final int icon_save = 2131230921;
        public static final int icon_undo = 2131230922;
        public static final int pencil = 2131230950;
        public static final int waterpen = 2131230971;
        public static final int word_name_kg = 2131230972;
    }

    public static final class id {
        public static final int btn_close_setting = 2131296347;
        public static final int btns = 2131296348;
        public static final int btns_row = 2131296349;
        public static final int btns_row2 = 2131296350;
        public static final int cancel_btn = 2131296355;
        public static final int clear_btn = 2131296369;
        public static final int close_btn = 2131296372;
        public static final int common_word = 2131296377;
        public static final int demo_btn = 2131296413;
        public static final int demo_get_revision = 2131296414;
        public static final int demo_revision_view = 2131296415;
        public static final int earse_btn = 2131296436;
        public static final int enter_btn = 2131296448;
        public static final int layout = 2131296520;
        public static final int manager_btn_layout = 2131296546;
        public static final int pen_btn = 2131296640;
        public static final int pen_color = 2131296641;
        public static final int pen_color_selector = 2131296642;
        public static final int pen_type_selector = 2131296643;
        public static final int pensetting = 2131296644;
        public static final int prompt = 2131296669;
        public static final int redo_btn = 2131296685;
        public static final int revisionEditView = 2131296691;
        public static final int save_btn = 2131296703;
        public static final int seekset = 2131296725;
        public static final int set_btn = 2131296736;
        public static final int sign_prompt = 2131296743;
        public static final int sign_window = 2131296744;
        public static final int space_btn = 2131296754;
        public static final int spinner = 2131296756;
        public static final int textshow = 2131296791;
        public static final int title = 2131296797;
        public static final int undo_btn = 2131296819;
        public static final int width = 2131296841;
        public static final int write_mode_btn = 2131296844;
        public static final int writing_canvas_layout = 2131296845;
    }

    public static final class layout {
        public static final int intersected_dialog = 2131427476;
        public static final int pencolor = 2131427544;
        public static final int pensetting = 2131427545;
        public static final int revision_dialog = 2131427551;
        public static final int wordsetting = 2131427564;
        public static final int write_btn_layout = 2131427565;
    }

    public static final class menu {
        public static final int popup_menu_common_word = 2131492906;
    }

    public static final class string {
        public static final int app_name = 2131623980;
        public static final int config = 2131624006;
        public static final int countersign = 2131624009;
        public static final int dispatch = 2131624021;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689482;
        public static final int AppTheme = 2131689483;
    }

    public static final class xml {
        public static final int my_background = 2131820546;
    }
}
