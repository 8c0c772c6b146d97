package com.valvalio.barcode;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int pay_hint = 2131034290;
        public static final int status_text = 2131034335;
        public static final int status_view = 2131034336;
        public static final int transparent = 2131034347;
        public static final int possible_result_points;

        static
        {
            possible_result_points = 2131034291;
        }
        public static final int result_image_border;

        static
        {
            result_image_border = 2131034319;
        }
        public static final int result_minor_text = 2131034320;
        public static final int result_points;

        static
        {
            result_points = 2131034321;
        }
        public static final int result_text = 2131034322;
        public static final int result_view;

        static
        {
            result_view = 2131034323;
        }
        public static final int viewfinder_frame;

        static
        {
            viewfinder_frame = 2131034350;
        }
        public static final int viewfinder_laser;

        static
        {
            viewfinder_laser = 2131034351;
        }
        public static final int viewfinder_mask;

        static
        {
            viewfinder_mask = 2131034352;
        }

    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131099709;
        public static final int activity_vertical_margin = 2131099710;
    }

    public static final class drawable {
        private drawable() {}

        public static final int camrea_again = 2131165334;
        public static final int camrea_again_active = 2131165335;
        public static final int camrea_again_button_selector = 2131165336;
        public static final int camrea_confirm = 2131165337;
        public static final int camrea_confirm_active = 2131165338;
        public static final int camrea_confirm_button_selector = 2131165339;
        public static final int ic_launcher = 2131165513;
        public static final int scanbar = 2131165783;
        public static final int scanbar_on = 2131165784;
        public static final int scanbar_selector = 2131165785;
        public static final int scangoods = 2131165786;
        public static final int scangoods_on = 2131165787;
        public static final int scangoods_selector = 2131165788;
    }

    public static final class id {
        private id() {}

        public static final int auto_focus;

        static
        {
            auto_focus = 2131230797;
        }
        public static final int barcodeButton_linearLayout = 2131230801;
        public static final int barcodeConfirmButton;

        static
        {
            barcodeConfirmButton = 2131230802;
        }
        public static final int barcodePrompt_linearLayout;

        static
        {
            barcodePrompt_linearLayout = 2131230803;
        }
        public static final int barcodeRetakeButton;

        static
        {
            barcodeRetakeButton = 2131230804;
        }
        public static final int barcode_image_view = 2131230805;
        public static final int contents_text_view = 2131230925;
        public static final int decode;

        static
        {
            decode = 2131230963;
        }
        public static final int decode_failed;

        static
        {
            decode_failed = 2131230964;
        }
        public static final int decode_succeeded;

        static
        {
            decode_succeeded = 2131230965;
        }
        public static final int launch_product_query;

        static
        {
            launch_product_query = 2131231256;
        }
        public static final int preview_view;

        static
        {
            preview_view = 2131231480;
        }
        public static final int quit;

        static
        {
            quit = 2131231552;
        }
        public static final int restart_preview;

        static
        {
            restart_preview = 2131231583;
        }
        public static final int result_button_view = 2131231584;
        public static final int result_view;

        static
        {
            result_view = 2131231585;
        }
        public static final int return_scan_result;

        static
        {
            return_scan_result = 2131231586;
        }
        public static final int scan_bar;

        static
        {
            scan_bar = 2131231617;
        }
        public static final int scan_goods;

        static
        {
            scan_goods = 2131231618;
        }
        public static final int status_text_view = 2131231724;
        public static final int time_text_view;

        static
        {
            time_text_view = 2131231795;
        }
        public static final int time_text_view_label = 2131231796;
        public static final int txtResult;

        static
        {
            txtResult = 2131231852;
        }
        public static final int viewfinder_view;

        static
        {
            viewfinder_view = 2131231887;
        }

    }

    public static final class layout {
        private layout() {}

        public static final int barcode;

        static
        {
            barcode = 2131361858;
        }
        public static final int barcode_new;

        static
        {
            barcode_new = 2131361859;
        }

    }

    public static final class raw {
        private raw() {}

        public static final int beep;

        static
        {
            beep = 2131492864;
        }

    }

    public static final class string {
        private string() {}

        public static final int action_settings = 2131558434;
        public static final int app_name = 2131558451;
        public static final int barcode_prompt = 2131558456;
        public static final int barcode_url = 2131558457;
        public static final int capture_description = 2131558461;
        public static final int comfirm = 2131558483;
        public static final int msg_default_time = 2131558604;
        public static final int retake = 2131558681;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131623943;
        public static final int AppTheme = 2131623944;
    }
}
