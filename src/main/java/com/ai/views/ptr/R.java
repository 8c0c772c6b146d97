package com.ai.views.ptr;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static final int ai_ptr_rotate_arrow;
        public static final int ai_ptr_rotate_arrow_h;

        static {
            ai_ptr_rotate_arrow = 2131165263;
            ai_ptr_rotate_arrow_h = 2131165264;
        }

        private drawable() {
        }
    }

    public static final class layout {

        public static final int ai_ptr_classic_default_header;
        public static final int ai_ptr_classic_default_header_h;
        public static final int ai_ptr_simple_loading = 2131361851;

        static {
            ai_ptr_classic_default_header = 2131361849;
            ai_ptr_classic_default_header_h = 2131361850;
        }

        private layout() {
        }
    }

    public static final class id {

        public static final int ptr_classic_header_rotate_view;
        public static final int ptr_classic_header_rotate_view_header_text = 2131231511;
        public static final int ptr_classic_header_rotate_view_header_last_update;
        public static final int ptr_classic_header_rotate_view_header_title;
        public static final int ptr_classic_header_rotate_view_progressbar;

        static {
            ptr_classic_header_rotate_view = 2131231509;
            ptr_classic_header_rotate_view_header_last_update = 2131231510;
            ptr_classic_header_rotate_view_header_title = 2131231512;
            ptr_classic_header_rotate_view_progressbar = 2131231513;
        }

        private id() {
        }
    }

    public static final class string {

        public static final int ai_ptr_hours_ago;
        public static final int ai_ptr_last_update;
        public static final int ai_ptr_minutes_ago;
        public static final int ai_ptr_pull_down;
        public static final int ai_ptr_pull_down_h;
        public static final int ai_ptr_pull_down_to_refresh;
        public static final int ai_ptr_pull_down_to_refresh_h;
        public static final int ai_ptr_refresh_complete;
        public static final int ai_ptr_refresh_complete_h;
        public static final int ai_ptr_refreshing;
        public static final int ai_ptr_refreshing_h;
        public static final int ai_ptr_release_to_refresh;
        public static final int ai_ptr_release_to_refresh_h;
        public static final int ai_ptr_seconds_ago;

        static {
            ai_ptr_hours_ago = 2131558436;
            ai_ptr_last_update = 2131558437;
            ai_ptr_minutes_ago = 2131558438;
            ai_ptr_pull_down = 2131558439;
            ai_ptr_pull_down_h = 2131558440;
            ai_ptr_pull_down_to_refresh = 2131558441;
            ai_ptr_pull_down_to_refresh_h = 2131558442;
            ai_ptr_refresh_complete = 2131558443;
            ai_ptr_refresh_complete_h = 2131558444;
            ai_ptr_refreshing = 2131558445;
            ai_ptr_refreshing_h = 2131558446;
            ai_ptr_release_to_refresh = 2131558447;
            ai_ptr_release_to_refresh_h = 2131558448;
            ai_ptr_seconds_ago = 2131558449;
        }

        private string() {
        }
    }

}
