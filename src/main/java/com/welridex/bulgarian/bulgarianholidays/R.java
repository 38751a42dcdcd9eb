package com.welridex.bulgarian.bulgarianholidays;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int purple_200 = 0x7f0502e8;
        public static final int purple_500 = 0x7f0502e9;
        public static final int purple_700 = 0x7f0502ea;
        public static final int teal_200 = 0x7f0502f7;
        public static final int teal_700 = 0x7f0502f8;
        public static final int white = 0x7f0502fd;

        private color() {}
    }

    public static final class drawable {
        public static final int clear_back = 0x7f070085;
        public static final int dark_back = 0x7f070099;
        public static final int holiday_icon = 0x7f0700a1;
        public static final int ic_launcher_background = 0x7f0700ac;
        public static final int ic_launcher_foreground = 0x7f0700ad;
        public static final int sea_back = 0x7f070100;
        public static final int settings = 0x7f070101;
        public static final int work_icon = 0x7f070105;

        private drawable() {}
    }

    public static final class font {
        public static final int holliday = 0x7f080000;

        private font() {}
    }

    public static final class id {
        public static final int adView = 0x7f090046;
        public static final int addHolidays = 0x7f090048;
        public static final int allDays = 0x7f09004e;
        public static final int all_content = 0x7f090050;
        public static final int app_icon = 0x7f090057;
        public static final int background = 0x7f09005f;
        public static final int bgColLL = 0x7f090065;
        public static final int calendarCardView = 0x7f090073;
        public static final int cityCardView = 0x7f090083;
        public static final int darkBackCardView = 0x7f09009d;
        public static final int darkBackDes = 0x7f09009e;
        public static final int darkBackLl = 0x7f09009f;
        public static final int darkBackText = 0x7f0900a0;
        public static final int dark_back_checkbox = 0x7f0900a1;
        public static final int daysText = 0x7f0900a3;
        public static final int effortToLoad = 0x7f0900c7;
        public static final int goToMonthCardView = 0x7f0900e7;
        public static final int goToMonthLl = 0x7f0900e8;
        public static final int goToMonthText = 0x7f0900e9;
        public static final int goToMonthTextDes = 0x7f0900ea;
        public static final int go_to_month_checkbox = 0x7f0900eb;
        public static final int hideLegendCardView = 0x7f0900f3;
        public static final int hideLegendDes = 0x7f0900f4;
        public static final int hideLegendLl = 0x7f0900f5;
        public static final int hideLegendText = 0x7f0900f6;
        public static final int hide_legend_checkbox = 0x7f0900f9;
        public static final int ksoCardView = 0x7f090113;
        public static final int kso_checkbox = 0x7f090114;
        public static final int kso_text = 0x7f090115;
        public static final int kso_text_description = 0x7f090116;
        public static final int legend = 0x7f09011c;
        public static final int legendCardView = 0x7f09011d;
        public static final int legendText = 0x7f09011e;
        public static final int loadingText = 0x7f090125;
        public static final int loading_screen = 0x7f090126;
        public static final int menuCardView = 0x7f090141;
        public static final int monthText = 0x7f090145;
        public static final int progressBar = 0x7f090190;
        public static final int recyclerViewMonths = 0x7f090197;
        public static final int recyclerViewYears = 0x7f090198;
        public static final int removeHolidays = 0x7f090199;
        public static final int searchText = 0x7f0901ac;
        public static final int searchView = 0x7f0901ad;
        public static final int settings = 0x7f0901c9;
        public static final int settings_container = 0x7f0901ca;
        public static final int sgsCardView = 0x7f0901cc;
        public static final int smoothScrollToMonthCardView = 0x7f0901d7;
        public static final int smoothScrollToMonthLl = 0x7f0901d8;
        public static final int smoothScrollToMonthText = 0x7f0901d9;
        public static final int smoothScrollToMonthTextDes = 0x7f0901da;
        public static final int smooth_scroll_to_month_checkbox = 0x7f0901db;
        public static final int sort_gas_stations_description = 0x7f0901e0;
        public static final int sort_gas_stations_text = 0x7f0901e1;
        public static final int sort_gas_stations_text_checkbox = 0x7f0901e2;
        public static final int srtGasSt = 0x7f0901ef;
        public static final int topBar = 0x7f090220;
        public static final int townListCardView = 0x7f090223;
        public static final int year = 0x7f090246;
        public static final int yearText = 0x7f090247;
        public static final int yearsText = 0x7f090248;

        private id() {}
    }

    public static final class layout {
        public static final int activity_hollidays = 0x7f0c001c;
        public static final int activity_main = 0x7f0c001d;
        public static final int activity_settings = 0x7f0c001e;
        public static final int calendar_month_layout = 0x7f0c0022;
        public static final int year_item_layout = 0x7f0c0073;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_foreground = 0x7f0e0001;
        public static final int ic_launcher_round = 0x7f0e0002;

        private mipmap() {}
    }

    public static final class raw {
        public static final int year_2020 = 0x7f100001;
        public static final int year_2021 = 0x7f100002;
        public static final int year_2022 = 0x7f100003;
        public static final int year_2023 = 0x7f100004;
        public static final int year_2024 = 0x7f100005;

        private raw() {}
    }

    public static final class string {
        public static final int action_settings = 0x7f11001b;
        public static final int app_name = 0x7f11001d;
        public static final int april = 0x7f11001f;
        public static final int august = 0x7f110020;
        public static final int calentars = 0x7f110027;
        public static final int cookies_text = 0x7f110047;
        public static final int cookies_title = 0x7f110048;
        public static final int dark_back_text = 0x7f11004a;
        public static final int dark_back_text_description = 0x7f11004b;
        public static final int day_id_friday = 0x7f11004c;
        public static final int day_id_monday = 0x7f11004d;
        public static final int day_id_saturday = 0x7f11004e;
        public static final int day_id_sunday = 0x7f11004f;
        public static final int day_id_thursday = 0x7f110050;
        public static final int day_id_tuesday = 0x7f110051;
        public static final int day_id_wednesday = 0x7f110052;
        public static final int december = 0x7f110053;
        public static final int easter = 0x7f110057;
        public static final int february = 0x7f110060;
        public static final int gdpr_text = 0x7f110061;
        public static final int gdpr_title = 0x7f110062;
        public static final int go_to_month_text = 0x7f110063;
        public static final int go_to_month_text_description = 0x7f110064;
        public static final int hide_legend_description = 0x7f110066;
        public static final int hide_legend_text = 0x7f110067;
        public static final int holidays = 0x7f110068;
        public static final int january = 0x7f11006d;
        public static final int july = 0x7f11006e;
        public static final int june = 0x7f11006f;
        public static final int kso_text = 0x7f110070;
        public static final int kso_text_description = 0x7f110071;
        public static final int legend = 0x7f110072;
        public static final int loading_text = 0x7f110073;
        public static final int loading_text_effort = 0x7f110074;
        public static final int march = 0x7f110084;
        public static final int may = 0x7f11009b;
        public static final int more_info = 0x7f11009c;
        public static final int no_internet_connection = 0x7f1100df;
        public static final int no_school = 0x7f1100e0;
        public static final int no_thank_you = 0x7f1100e1;
        public static final int november = 0x7f1100e6;
        public static final int october = 0x7f1100e7;
        public static final int ok_thanks = 0x7f1100f0;
        public static final int search_text = 0x7f110101;
        public static final int search_text_hint = 0x7f110102;
        public static final int september = 0x7f110107;
        public static final int smooth_scroll_to_month_text = 0x7f11010a;
        public static final int smooth_scroll_to_month_text_description = 0x7f11010b;
        public static final int sort_gas_stations_text = 0x7f11010c;
        public static final int sort_gas_stations_text_description = 0x7f11010d;
        public static final int suggestions = 0x7f11010f;
        public static final int years = 0x7f110116;
        public static final int yes_agree = 0x7f110117;
        public static final int your_holidays = 0x7f110118;

        private string() {}
    }

    public static final class style {
        public static final int Theme_BulgarianHolidays = 0x7f12021b;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;

        private xml() {}
    }
}
