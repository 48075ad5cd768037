package info.galveren.bdgfjb25480.mobile91;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int all_background=0x7f050013;
        public static final int all_dividler=0x7f050012;
        public static final int baise=0x7f050001;
        public static final int baixingren=0x7f05000c;
        public static final int first_btn=0x7f050014;
        public static final int heikuang=0x7f050009;
        public static final int heise=0x7f050004;
        public static final int hks=0x7f050007;
        public static final int hongxian=0x7f05000a;
        public static final int hts=0x7f050006;
        public static final int jihuan=0x7f05000d;
        public static final int juhuangse=0x7f050003;
        public static final int navBtnDefault=0x7f050010;
        public static final int navBtnSelected=0x7f050011;
        public static final int qianlanse=0x7f050005;
        public static final int qianlvse=0x7f050002;
        public static final int shenlvse=0x7f050000;
        public static final int tab_host_font=0x7f05000f;
        public static final int touming=0x7f05000b;
        public static final int white=0x7f05000e;
        public static final int yinyi=0x7f050008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int background_essay=0x7f020000;
        public static final int background_essay_normal=0x7f020001;
        public static final int background_essay_press=0x7f020002;
        public static final int btn_01=0x7f020003;
        public static final int btn_01_normal=0x7f020004;
        public static final int btn_01_press=0x7f020005;
        public static final int btn_02=0x7f020006;
        public static final int btn_02_normal=0x7f020007;
        public static final int btn_02_press=0x7f020008;
        public static final int btn_03=0x7f020009;
        public static final int btn_03_normal=0x7f02000a;
        public static final int btn_03_press=0x7f02000b;
        public static final int btn_04=0x7f02000c;
        public static final int btn_04_normal=0x7f02000d;
        public static final int btn_04_press=0x7f02000e;
        public static final int btn_05=0x7f02000f;
        public static final int btn_05_normal=0x7f020010;
        public static final int btn_05_press=0x7f020011;
        public static final int btn_eye=0x7f020012;
        public static final int btn_eye_normal=0x7f020013;
        public static final int btn_eye_press=0x7f020014;
        public static final int btn_read_goback=0x7f020015;
        public static final int btn_read_goback_normal=0x7f020016;
        public static final int btn_read_goback_press=0x7f020017;
        public static final int btn_read_zan=0x7f020018;
        public static final int btn_read_zan_normal=0x7f020019;
        public static final int btn_read_zan_press=0x7f02001a;
        public static final int btn_zan=0x7f02001b;
        public static final int btn_zan_normal=0x7f02001c;
        public static final int btn_zan_press=0x7f02001d;
        public static final int cover=0x7f02001e;
        public static final int grop_view_left=0x7f02001f;
        public static final int hero_1=0x7f020020;
        public static final int ic_launcher=0x7f020021;
        public static final int icon=0x7f020022;
    }
    public static final class id {
        public static final int GridView_toolbar=0x7f0a0014;
        public static final int action_settings=0x7f0a0021;
        public static final int activity_help_text=0x7f0a0009;
        public static final int activity_main_text_title=0x7f0a000a;
        public static final int activity_read_webview=0x7f0a0013;
        public static final int expandableListView=0x7f0a000b;
        public static final int first_background=0x7f0a0000;
        public static final int first_begin_read=0x7f0a0004;
        public static final int first_exit=0x7f0a0005;
        public static final int first_help=0x7f0a0003;
        public static final int first_no_offer=0x7f0a0001;
        public static final int first_recom_interest=0x7f0a0002;
        public static final int group_view_textview=0x7f0a0015;
        public static final int help_goback=0x7f0a0006;
        public static final int imageView1=0x7f0a000f;
        public static final int imageView2=0x7f0a000d;
        public static final int imageView3=0x7f0a0008;
        public static final int item_date=0x7f0a0018;
        public static final int item_image=0x7f0a0016;
        public static final int item_menu_dividler=0x7f0a0019;
        public static final int item_menu_image_001=0x7f0a001c;
        public static final int item_menu_image_002=0x7f0a001f;
        public static final int item_menu_linear_01=0x7f0a001b;
        public static final int item_menu_linear_02=0x7f0a001e;
        public static final int item_menu_number_01=0x7f0a001d;
        public static final int item_menu_number_02=0x7f0a0020;
        public static final int item_text=0x7f0a0017;
        public static final int read_date=0x7f0a0012;
        public static final int read_goback=0x7f0a000c;
        public static final int read_group_view_textview=0x7f0a0010;
        public static final int read_text_number=0x7f0a000e;
        public static final int textView1=0x7f0a0007;
        public static final int textView2=0x7f0a0011;
        public static final int text_intro=0x7f0a001a;
    }
    public static final class layout {
        public static final int activity_first=0x7f030000;
        public static final int activity_help=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_read=0x7f030003;
        public static final int child_view=0x7f030004;
        public static final int group_view=0x7f030005;
        public static final int item_menu=0x7f030006;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int apc=0x7f040000;
        public static final int asn=0x7f040001;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
        public static final int help=0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
