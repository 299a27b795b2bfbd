package org.prirovia.currate;

public final class R {
    public static final class attr {
        public static final int testing = 0x7f010000;
        public static final int backgroundColor = 0x7f010001;
        public static final int textColor = 0x7f010002;
        public static final int keywords = 0x7f010003;
        public static final int refreshInterval = 0x7f010004;
        public static final int isGoneWithoutAd = 0x7f010005;
    }
    public static final class drawable {
        public static final int ic_menu_help=0x7f020000;
        public static final int ic_menu_preferences=0x7f020001;
        public static final int icon=0x7f020002;
    }
    public static final class id {
        public static final int about=0x7f07000e;
        public static final int about_content=0x7f070000;
        public static final int ad=0x7f07000d;
        public static final int calculate_button=0x7f07000a;
        public static final int currency_from=0x7f070005;
        public static final int currency_to=0x7f070008;
        public static final int info2=0x7f07000b;
        public static final int result=0x7f070007;
        public static final int settings=0x7f07000f;
        public static final int switch_button=0x7f070009;
        public static final int text_from=0x7f070003;
        public static final int text_info=0x7f070002;
        public static final int text_time=0x7f07000c;
        public static final int text_to=0x7f070006;
        public static final int value=0x7f070004;
        public static final int widget140=0x7f070001;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class menu {
        public static final int menu=0x7f060000;
    }
    public static final class string {
        public static final int about_label=0x7f050012;
        public static final int about_shortcut=0x7f050013;
        public static final int about_text=0x7f050014;
        public static final int about_title=0x7f050011;
        public static final int app_name=0x7f050000;
        public static final int calculate_button=0x7f05000a;
        public static final int dailyupdate_defaultvalue=0x7f050007;
        public static final int dailyupdate_key=0x7f050004;
        public static final int dailyupdate_label=0x7f050005;
        public static final int dailyupdate_summary=0x7f050006;
        public static final int info=0x7f05000d;
        public static final int info2=0x7f05000f;
        public static final int rate_from=0x7f05000b;
        public static final int rate_to=0x7f05000c;
        public static final int result=0x7f05000e;
        public static final int settings_label=0x7f050001;
        public static final int settings_shortcut=0x7f050003;
        public static final int settings_title=0x7f050002;
        public static final int switch_button=0x7f050010;
        public static final int update_text=0x7f050009;
        public static final int update_title=0x7f050008;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_testing = 0;
        public static final int com_admob_android_ads_AdView_textColor = 2;
    };
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
