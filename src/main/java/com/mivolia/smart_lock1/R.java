package com.mivolia.smart_lock1;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034840;
        public static int purple_500 = 2131034841;
        public static int purple_700 = 2131034842;
        public static int teal_200 = 2131034855;
        public static int teal_700 = 2131034856;
        public static int white = 2131034859;

        private color() {
        }
    }

    public static final class drawable {
        public static int button_background = 2131165314;
        public static int ic_launcher_background = 2131165324;
        public static int ic_launcher_foreground = 2131165325;
        public static int lock3_512x512 = 2131165334;
        public static int lock3_x1 = 2131165335;
        public static int lock3_x2 = 2131165336;
        public static int sikedi_logo_72x72 = 2131165409;

        private drawable() {
        }
    }

    public static final class id {
        public static int Privacy = 2131230727;
        public static int button1 = 2131230819;
        public static int button103 = 2131230820;
        public static int button2 = 2131230821;
        public static int button3 = 2131230822;
        public static int button4 = 2131230823;
        public static int button5 = 2131230824;
        public static int button6 = 2131230825;
        public static int button81 = 2131230826;
        public static int button91 = 2131230827;
        public static int button92 = 2131230828;
        public static int buttonk01 = 2131230830;
        public static int buttonk02 = 2131230831;
        public static int buttonk1 = 2131230832;
        public static int buttonk10 = 2131230833;
        public static int buttonk11 = 2131230834;
        public static int buttonk12 = 2131230835;
        public static int buttonk2 = 2131230836;
        public static int buttonk3 = 2131230837;
        public static int buttonk4 = 2131230838;
        public static int buttonk5 = 2131230839;
        public static int buttonk6 = 2131230840;
        public static int buttonk7 = 2131230841;
        public static int buttonk8 = 2131230842;
        public static int buttonk9 = 2131230843;
        public static int buttonp1 = 2131230844;
        public static int buttonp2 = 2131230845;
        public static int checkBox81 = 2131230858;
        public static int checkBox91 = 2131230859;
        public static int editText01 = 2131230920;
        public static int editText1 = 2131230921;
        public static int editText2 = 2131230922;
        public static int editText81 = 2131230923;
        public static int editTextk2 = 2131230924;
        public static int item0 = 2131230979;
        public static int item1 = 2131230980;
        public static int item2 = 2131230981;
        public static int item3 = 2131230982;
        public static int item4 = 2131230983;
        public static int listView0 = 2131230996;
        public static int main = 2131230999;
        public static int set_net = 2131231148;
        public static int smart_lock_key = 2131231159;
        public static int smart_lock_key1 = 2131231160;
        public static int smart_lock_main = 2131231161;
        public static int textView = 2131231211;
        public static int textView1 = 2131231212;
        public static int textView10 = 2131231213;
        public static int textView2 = 2131231214;
        public static int textView3 = 2131231215;
        public static int textView4 = 2131231216;
        public static int textView5 = 2131231217;
        public static int textView6 = 2131231218;
        public static int textView7 = 2131231219;
        public static int textView9 = 2131231220;
        public static int textView91 = 2131231221;
        public static int webView1 = 2131231261;
        public static int webView81 = 2131231262;
        public static int webView91 = 2131231263;

        private id() {
        }
    }

    public static final class layout {
        public static int main = 2131427377;
        public static int privacy = 2131427430;
        public static int privacy_1 = 2131427431;
        public static int set_net = 2131427435;
        public static int smart_lock_key = 2131427436;
        public static int smart_lock_key1 = 2131427437;
        public static int smart_lock_main = 2131427438;

        private layout() {
        }
    }

    public static final class menu {
        public static int smart_lock__main = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
        public static int lock3_512x512 = 2131623938;
        public static int lock3_x = 2131623939;
        public static int lock3_x1 = 2131623940;
        public static int lock3_x2 = 2131623941;
        public static int lock3_x3 = 2131623942;
        public static int sikedi_logo_72x72 = 2131623943;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Skd_smart_lock1 = 2131821169;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951618;
        public static int styles = 2131951619;

        private xml() {
        }
    }
}
