package com.zalvavex.xianping;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int alpha_animation1=0x7f040000;
        public static final int alpha_animation2=0x7f040001;
        /**  move_left 
             */
        public static final int move_left_in_activity=0x7f040002;
        public static final int move_left_out_activity=0x7f040003;
        public static final int move_right_in_activity=0x7f040004;
        public static final int move_right_out_activity=0x7f040005;
        /**  splash_fade 
         */
        public static final int splash_screen_fade=0x7f040006;
        public static final int splash_screen_hold=0x7f040007;
    }
    public static final class array {
        public static final int emoji_code_file=0x7f060000;
        public static final int emoji_code=0x7f060001;
        public static final int group_join_model=0x7f060002;
        public static final int chat_menu=0x7f060003;
    }
    public static final class attr {
        public static final int border_thickness=0x7f010000;
        public static final int border_inside_color=0x7f010001;
        public static final int border_outside_color=0x7f010002;
    }
    public static final class color {
        /**  White
         */
        public static final int white=0x7f070000;
        /**  red color
         */
        public static final int red=0x7f070003;
        public static final int gray=0x7f070002;
        public static final int black=0x7f070001;
        public static final int gold=0x7f070004;
        public static final int yellow=0x7f070005;
        public static final int green=0x7f070006;
        public static final int blue=0x7f070007;
        public static final int purple=0x7f070008;
        public static final int pink=0x7f070009;
        public static final int orange=0x7f07000a;
        public static final int transparent=0x7f07000b;
        public static final int transparent_gray=0x7f07000c;
        public static final int dark_green=0x7f07000d;
        public static final int dark_pink=0x7f07000e;
        public static final int shadow_black=0x7f07000f;
        /**  qian gray
         */
        public static final int qian_gray2=0x7f070010;
        /**  mid gray
         */
        public static final int shadow_gray2=0x7f070011;
        public static final int milk_color=0x7f070012;
        public static final int gray_little_d=0x7f070013;
        public static final int gray_little_c=0x7f070014;
        public static final int gray_little_a=0x7f070015;
        public static final int gray_more_8=0x7f070016;
        public static final int gray_more_5=0x7f070017;
        public static final int gray_more_3=0x7f070018;
        public static final int blue_more=0x7f070019;
        public static final int blue_green=0x7f07001a;
        public static final int blue_green_dark=0x7f07001b;
        public static final int blue_light=0x7f07001c;
        /**  灰色
         */
        public static final int gray_4c=0x7f07001d;
        /**  绿色
         */
        public static final int green_light=0x7f07001e;
        public static final int black_bg=0x7f07001f;
        public static final int blue_bg=0x7f070020;
        public static final int gray_bg_f1=0x7f070021;
        public static final int blue_dark=0x7f070022;
        public static final int thin_blue=0x7f070024;
        public static final int weight_blue=0x7f070023;
        /**  淡绿色
         */
        public static final int standard_green=0x7f070025;
        public static final int little_fat_orange=0x7f070026;
        public static final int much_fat_red=0x7f070027;
        public static final int speed_blue=0x7f070028;
        public static final int slope_green=0x7f070029;
        /**  这个颜色表示，灰色列表的分割线
         */
        public static final int divider_color=0x7f07002a;
        /**  深灰色
         */
        public static final int dark_gray_bg=0x7f07002b;
        public static final int bootom_red=0x7f07002c;
        public static final int bootom_gray=0x7f07002d;
    }
    public static final class dimen {
        /**  edittext_height
         */
        public static final int edittext_height=0x7f080000;
        public static final int submit_button_height=0x7f080001;
        public static final int second_title_size=0x7f080002;
        public static final int title_height=0x7f080003;
        public static final int title_text_size=0x7f080004;
        public static final int circie_progress_size=0x7f080005;
        /**  圆环图字体的大小
         */
        public static final int circie_type_size=0x7f080006;
        /**  箭头的大小
         */
        public static final int arrow_size=0x7f080007;
        /**  滚轴图的相关数值
         */
        public static final int scroll_chart_size1=0x7f080009;
        public static final int scroll_chart_size2=0x7f08000a;
        public static final int scroll_chart_size3=0x7f08000b;
        public static final int scroll_chart_size4=0x7f08000c;
        /**  行车设置参数的设置
         */
        public static final int set_item_height=0x7f080008;
    }
    public static final class drawable {
        public static final int addphoto_album=0x7f020000;
        public static final int addphoto_camera=0x7f020001;
        public static final int at=0x7f020002;
        public static final int battery_0=0x7f020003;
        public static final int battery_1=0x7f020004;
        public static final int battery_2=0x7f020005;
        public static final int battery_3=0x7f020006;
        public static final int battery_4=0x7f020007;
        public static final int battery_5=0x7f020008;
        /**  默认的背景
         */
        public static final int beijing=0x7f020009;
        public static final int bike_status=0x7f02000a;
        public static final int bike_status_img=0x7f02000b;
        public static final int blue_alpha_bg=0x7f02000c;
        public static final int bootom_bg=0x7f02000d;
        public static final int bootom_sel_home=0x7f02000e;
        public static final int bootom_sel_mine=0x7f02000f;
        public static final int bootom_sel_msg=0x7f020010;
        public static final int bootom_sel_pos=0x7f020011;
        public static final int bootom_unsel_home=0x7f020012;
        public static final int bootom_unsel_mine=0x7f020013;
        public static final int bootom_unsel_msg=0x7f020014;
        public static final int bootom_unsel_pos=0x7f020015;
        public static final int bottom_bg_img=0x7f020016;
        public static final int bubble=0x7f020017;
        /**  button的背景色
         */
        public static final int button_licheng_bg=0x7f020018;
        /**  调试校准页面的背景图
         */
        public static final int calibration_seek_back_bg=0x7f020019;
        public static final int calibration_seek_bg=0x7f02001a;
        public static final int calibration_seek_pre_bg=0x7f02001b;
        public static final int calibration_seek_thumb=0x7f02001c;
        public static final int cancel_long_bg=0x7f02001d;
        public static final int cancel_long_press=0x7f02001e;
        public static final int cancel_long_unpress=0x7f02001f;
        public static final int custom_chattingfooter_file_selector=0x7f020020;
        public static final int custom_chattingfooter_image_selector=0x7f020021;
        public static final int custom_chattingfooter_takephoto_selector=0x7f020022;
        public static final int dialog_btn_cancel=0x7f020023;
        public static final int dialog_btn_ok=0x7f020024;
        public static final int dialog_cancel_pre=0x7f020025;
        public static final int dialog_cancel_unpre=0x7f020026;
        public static final int dialog_ok_pre=0x7f020027;
        public static final int dialog_ok_unpre=0x7f020028;
        public static final int dianji=0x7f020029;
        public static final int dianjitwo=0x7f02002a;
        public static final int email=0x7f02002b;
        public static final int et_input_bg=0x7f02002c;
        /**  档位调节显示
         */
        public static final int gear_add=0x7f02002d;
        public static final int gear_reduce=0x7f02002e;
        public static final int gear_ruler=0x7f02002f;
        public static final int gears_0=0x7f020030;
        public static final int gears_1=0x7f020031;
        public static final int gears_2=0x7f020032;
        public static final int gears_3=0x7f020033;
        public static final int gears_4=0x7f020034;
        public static final int gears_5=0x7f020035;
        public static final int gears_6=0x7f020036;
        public static final int gears_9=0x7f020037;
        public static final int gray_black_zhi_border_bg=0x7f020038;
        public static final int gray_border_transparent_bg=0x7f020039;
        public static final int gray_circle_corn_bg=0x7f02003a;
        public static final int gray_trans_circle_bg=0x7f02003b;
        public static final int green_circle_bg=0x7f02003c;
        public static final int zalvavex_logo=0x7f02003d;
        /**  历史轨迹的图例
         */
        public static final int history_color_blue=0x7f02003e;
        public static final int history_color_green=0x7f02003f;
        public static final int history_color_purple=0x7f020040;
        public static final int history_color_red=0x7f020041;
        public static final int history_color_yellow=0x7f020042;
        public static final int history_line_blue=0x7f020043;
        public static final int history_line_green=0x7f020044;
        public static final int history_line_purple=0x7f020045;
        public static final int history_line_red=0x7f020046;
        public static final int history_line_yellow=0x7f020047;
        /**  主页小车的图片
         */
        public static final int home_bootom=0x7f020048;
        public static final int home_bootom_en=0x7f020049;
        public static final int home_gears_bg=0x7f02004a;
        public static final int home_user_bg=0x7f02004b;
        public static final int ic_launcher=0x7f02004c;
        public static final int icon_en=0x7f02004d;
        public static final int icon_end=0x7f02004e;
        /**  代表逆地理编码
         */
        public static final int icon_gcoding=0x7f02004f;
        public static final int icon_geo=0x7f020050;
        public static final int icon_st=0x7f020051;
        public static final int icon_start=0x7f020052;
        public static final int im_icon_camera=0x7f020053;
        public static final int im_icon_camera_on=0x7f020054;
        public static final int im_icon_file=0x7f020055;
        public static final int im_icon_file_on=0x7f020056;
        public static final int im_icon_images=0x7f020057;
        public static final int im_icon_images_on=0x7f020058;
        public static final int info_pop_bg=0x7f020059;
        public static final int ipone=0x7f02005a;
        /**  设置背景
         */
        public static final int item_sel=0x7f02005b;
        public static final int item_unsel=0x7f02005c;
        public static final int land_add=0x7f02005d;
        public static final int land_beijing=0x7f02005e;
        public static final int land_chefang=0x7f02005f;
        public static final int land_chefang_en=0x7f020060;
        public static final int land_chekuang=0x7f020061;
        public static final int land_chekuang_en=0x7f020062;
        public static final int land_gears=0x7f020063;
        public static final int land_guiji=0x7f020064;
        public static final int land_guiji_en=0x7f020065;
        public static final int land_moshi=0x7f020066;
        public static final int land_moshi_en=0x7f020067;
        public static final int land_reduce=0x7f020068;
        public static final int land_setting=0x7f020069;
        public static final int land_setting_en=0x7f02006a;
        public static final int land_shefang=0x7f02006b;
        public static final int land_shefang_en=0x7f02006c;
        public static final int land_switch_bg=0x7f02006d;
        public static final int land_switch_off_bg=0x7f02006e;
        public static final int licheng_bg=0x7f02006f;
        public static final int licheng_sel=0x7f020070;
        public static final int licheng_unsel=0x7f020071;
        public static final int light_on=0x7f020072;
        /**  加载中
         */
        public static final int loading_0=0x7f020073;
        public static final int loading_1=0x7f020074;
        public static final int loading_2=0x7f020075;
        public static final int loading_3=0x7f020076;
        public static final int loading_4=0x7f020077;
        public static final int loading_5=0x7f020078;
        /**  加锁
         */
        public static final int lock=0x7f020079;
        public static final int lock_img=0x7f02007a;
        public static final int login_click=0x7f02007b;
        public static final int logo_image=0x7f02007c;
        public static final int midle_center_bg=0x7f02007d;
        public static final int mode=0x7f02007e;
        public static final int mode_img=0x7f02007f;
        public static final int msg_send_bg=0x7f020080;
        public static final int name=0x7f020081;
        public static final int panel_dial=0x7f020082;
        public static final int panel_needle=0x7f020083;
        public static final int password=0x7f020084;
        public static final int passwordtwo=0x7f020085;
        /**  历史足迹的popup
         */
        public static final int popup=0x7f020086;
        public static final int pwd_icon=0x7f020087;
        public static final int qq=0x7f020088;
        public static final int querenpassword=0x7f020089;
        /**  定义一个runnable的动画事件
         */
        public static final int run_anim_bardrawable=0x7f02008a;
        /**  scooter信息， 电车连接状态
         */
        public static final int scooter_flag=0x7f02008b;
        public static final int scooter_flag_connect=0x7f02008c;
        public static final int scooter_horn_bg=0x7f02008d;
        public static final int scooter_lamp_bg=0x7f02008e;
        public static final int scooter_lamp_on_bg=0x7f02008f;
        /**  是否启动
         */
        public static final int scooter_switch_bg=0x7f020090;
        public static final int selection_divider=0x7f020091;
        public static final int set_click=0x7f020092;
        public static final int setting=0x7f020093;
        public static final int setting_img=0x7f020094;
        /**  A background for each item of the list.
         */
        public static final int shape_alipay_binded_cell_normal=0x7f020095;
        public static final int shuru=0x7f020096;
        public static final int ssdk_auth_title_back=0x7f020097;
        public static final int ssdk_back_arr=0x7f020098;
        public static final int ssdk_logo=0x7f020099;
        public static final int ssdk_oks_auth_follow_cb_chd=0x7f02009a;
        public static final int ssdk_oks_auth_follow_cb_unc=0x7f02009b;
        public static final int ssdk_oks_blue_point=0x7f02009c;
        public static final int ssdk_oks_btn_back_nor=0x7f02009d;
        public static final int ssdk_oks_classic_platform_corners_bg=0x7f02009e;
        public static final int ssdk_oks_edittext_back=0x7f02009f;
        public static final int ssdk_oks_img_cancel=0x7f0200a0;
        public static final int ssdk_oks_light_blue_point=0x7f0200a1;
        public static final int ssdk_oks_logo_email=0x7f0200a2;
        public static final int ssdk_oks_logo_facebook=0x7f0200a3;
        public static final int ssdk_oks_logo_instapaper=0x7f0200a4;
        public static final int ssdk_oks_logo_line=0x7f0200a5;
        public static final int ssdk_oks_logo_pocket=0x7f0200a6;
        public static final int ssdk_oks_logo_qq=0x7f0200a7;
        public static final int ssdk_oks_logo_qzone=0x7f0200a8;
        public static final int ssdk_oks_logo_sinaweibo=0x7f0200a9;
        public static final int ssdk_oks_logo_tencentweibo=0x7f0200aa;
        public static final int ssdk_oks_logo_twitter=0x7f0200ab;
        public static final int ssdk_oks_logo_wechatfavorite=0x7f0200ac;
        public static final int ssdk_oks_logo_wechatmoments=0x7f0200ad;
        public static final int ssdk_oks_ptr_ptr=0x7f0200ae;
        public static final int ssdk_oks_shake_to_share_back=0x7f0200af;
        public static final int ssdk_oks_skyblue_editpage_bg=0x7f0200b0;
        public static final int ssdk_oks_skyblue_editpage_close=0x7f0200b1;
        public static final int ssdk_oks_skyblue_editpage_divider=0x7f0200b2;
        public static final int ssdk_oks_skyblue_logo_facebook=0x7f0200b3;
        public static final int ssdk_oks_skyblue_logo_pocket=0x7f0200b4;
        public static final int ssdk_oks_skyblue_logo_qq=0x7f0200b5;
        public static final int ssdk_oks_skyblue_logo_qq_checked=0x7f0200b6;
        public static final int ssdk_oks_skyblue_logo_sinaweibo_checked=0x7f0200b7;
        public static final int ssdk_oks_skyblue_logo_tencentweibo_checked=0x7f0200b8;
        public static final int ssdk_oks_skyblue_logo_wechat_checked=0x7f0200b9;
        public static final int ssdk_oks_skyblue_logo_wechatmoments_checked=0x7f0200ba;
        public static final int ssdk_oks_skyblue_platform_checked=0x7f0200bb;
        public static final int ssdk_oks_skyblue_platform_list_item=0x7f0200bc;
        public static final int ssdk_oks_skyblue_platform_list_item_selected=0x7f0200bd;
        public static final int ssdk_oks_skyblue_platform_list_selector=0x7f0200be;
        public static final int ssdk_oks_title_shadow=0x7f0200bf;
        public static final int ssdk_title_div=0x7f0200c0;
        public static final int switch_btn_bottom=0x7f0200c1;
        public static final int switch_btn_frame=0x7f0200c2;
        public static final int switch_btn_mask=0x7f0200c3;
        public static final int switch_btn_pressed=0x7f0200c4;
        public static final int switch_btn_unpressed=0x7f0200c5;
        public static final int title_bg=0x7f0200c6;
        public static final int total_time_bg=0x7f0200c7;
        public static final int track=0x7f0200c8;
        public static final int track_img=0x7f0200c9;
        public static final int track_wheel_bg=0x7f0200ca;
        public static final int track_wheel_val=0x7f0200cb;
        public static final int tuichu=0x7f0200cc;
        public static final int tuichutwo=0x7f0200cd;
        public static final int unlock=0x7f0200ce;
        public static final int unlock_img=0x7f0200cf;
        /**  用户默认图像
         */
        public static final int user_default_photo=0x7f0200d0;
        /**  Verification Code Button default background
         */
        public static final int verifycode_bg=0x7f0200d1;
        /**  Verification Code Button Touches the background
         */
        public static final int verifycode_pre_bg=0x7f0200d2;
        /**  When the verification code button is not clickable background
         */
        public static final int verifycode_unen_bg=0x7f0200d3;
        /**  Verification Code Button After you let go of the background
         */
        public static final int verifycode_unpre_bg=0x7f0200d4;
        public static final int weibo=0x7f0200d5;
        public static final int weixin=0x7f0200d6;
        public static final int welcome_image=0x7f0200d7;
        public static final int yanzhengma=0x7f0200d8;
    }
    public static final class id {
        public static final int about_us_right_arrow=0x7f0b013b;
        public static final int app_version=0x7f0b0003;
        public static final int battery_img=0x7f0b00a5;
        public static final int battery_img_port=0x7f0b0082;
        public static final int battery_percent=0x7f0b00a6;
        public static final int battery_percent_port=0x7f0b0083;
        public static final int begingear_right_arrow=0x7f0b0127;
        public static final int bianpin_fangshi_right_arrow=0x7f0b00ea;
        public static final int bmapView=0x7f0b000d;
        public static final int bootom_line=0x7f0b0066;
        public static final int btn_cancle=0x7f0b004a;
        public static final int btn_ok=0x7f0b004b;
        public static final int btn_send=0x7f0b003c;
        public static final int btn_submit=0x7f0b0063;
        public static final int bu_connectsdk=0x7f0b001e;
        public static final int bu_logout=0x7f0b0022;
        public static final int bu_startchat=0x7f0b0020;
        public static final int bu_startchatlist=0x7f0b001f;
        public static final int bu_startgroup=0x7f0b0021;
        public static final int buton_next_licheng=0x7f0b00ae;
        public static final int buton_next_licheng_port=0x7f0b008b;
        public static final int buton_single_licheng=0x7f0b00ac;
        public static final int buton_single_licheng_port=0x7f0b0089;
        public static final int buton_total_licheng=0x7f0b00ad;
        public static final int buton_total_licheng_port=0x7f0b008a;
        public static final int button1=0x7f0b000b;
        public static final int button2=0x7f0b000c;
        public static final int buttonHorizontalDivider=0x7f0b013f;
        public static final int buttonVerticalDivider=0x7f0b0141;
        public static final int button_add_gears=0x7f0b00b4;
        public static final int button_add_gears_port=0x7f0b008f;
        public static final int button_back=0x7f0b0001;
        public static final int button_lock_scooter=0x7f0b00a0;
        public static final int button_lock_scooter_port=0x7f0b0090;
        public static final int button_modle=0x7f0b00b2;
        public static final int button_modle_port=0x7f0b0096;
        public static final int button_reduce_gears=0x7f0b00b6;
        public static final int button_reduce_gears_port=0x7f0b008e;
        public static final int button_scooter_switch=0x7f0b009f;
        public static final int button_scooter_switch_port=0x7f0b0097;
        public static final int button_send=0x7f0b0065;
        public static final int button_setting=0x7f0b00b1;
        public static final int button_setting_port=0x7f0b0095;
        public static final int button_status=0x7f0b00b0;
        public static final int button_status_port=0x7f0b0093;
        public static final int button_track=0x7f0b00af;
        public static final int button_track_port=0x7f0b0094;
        public static final int button_unlock_scooter=0x7f0b00a1;
        public static final int button_unlock_scooter_port=0x7f0b0091;
        public static final int button_user=0x7f0b0099;
        public static final int button_user_port=0x7f0b0078;
        public static final int button_xunhang=0x7f0b00ec;
        public static final int calibration_seek_bar=0x7f0b012c;
        public static final int cancelButton=0x7f0b0140;
        public static final int cancel_btn=0x7f0b005a;
        public static final int cancel_pwd_btn=0x7f0b00ba;
        public static final int codes=0x7f0b010a;
        public static final int confirm_btn=0x7f0b005c;
        public static final int connect_scooter_state=0x7f0b009e;
        public static final int connect_scooter_state_port=0x7f0b007d;
        public static final int connect_state=0x7f0b009a;
        public static final int connect_state_port=0x7f0b0079;
        public static final int contact_right_arrow=0x7f0b0009;
        public static final int content_frame=0x7f0b0030;
        public static final int current_speed=0x7f0b00a3;
        public static final int current_speed_port=0x7f0b0080;
        public static final int customTab=0x7f0b0057;
        public static final int datePicker=0x7f0b006c;
        public static final int date_selelct_layout=0x7f0b005d;
        public static final int day=0x7f0b0060;
        public static final int denglu=0x7f0b000e;
        public static final int device_address=0x7f0b00b8;
        public static final int device_name=0x7f0b00b7;
        public static final int diaolog_title_tv=0x7f0b005b;
        public static final int diatance=0x7f0b0074;
        public static final int disanfangxian=0x7f0b001a;
        public static final int dottedline=0x7f0b000a;
        public static final int downPhotoLayout=0x7f0b00d5;
        public static final int edit_text_input=0x7f0b003d;
        public static final int edittext_feed_back=0x7f0b0062;
        public static final int enter_password=0x7f0b006b;
        public static final int equipment_right_arrow=0x7f0b00ce;
        public static final int feedback_right_arrow=0x7f0b0055;
        public static final int first_pwd=0x7f0b0132;
        public static final int flag_gears=0x7f0b00b5;
        public static final int flag_new_app=0x7f0b0006;
        public static final int flag_select=0x7f0b0051;
        public static final int forget_pwd_btn=0x7f0b00bb;
        public static final int forgetpass_text=0x7f0b0018;
        public static final int gear_layout=0x7f0b008c;
        public static final int get_verifycode_btn=0x7f0b010c;
        public static final int google_map_infowindowtext=0x7f0b006e;
        public static final int gray_h_line=0x7f0b00fd;
        public static final int gray_h_line1=0x7f0b00fe;
        public static final int handler=0x7f0b00d4;
        public static final int history_listview=0x7f0b0143;
        public static final int home_img=0x7f0b0025;
        public static final int home_layout=0x7f0b0024;
        public static final int home_text=0x7f0b0026;
        public static final int img_background=0x7f0b0000;
        public static final int input_dialog=0x7f0b0033;
        public static final int input_dialog_layout=0x7f0b0034;
        public static final int item_color=0x7f0b0071;
        public static final int item_date=0x7f0b0072;
        public static final int iv_up=0x7f0b0037;
        public static final int layout_about_us=0x7f0b013a;
        public static final int layout_begin_gear=0x7f0b0126;
        public static final int layout_bianpin_fangshi=0x7f0b00e9;
        public static final int layout_bike=0x7f0b00fa;
        public static final int layout_bootom=0x7f0b0064;
        public static final int layout_bottom=0x7f0b0023;
        public static final int layout_chart=0x7f0b003e;
        public static final int layout_contact_us=0x7f0b0008;
        public static final int layout_dialog=0x7f0b004c;
        public static final int layout_equipment=0x7f0b00cd;
        public static final int layout_feedback=0x7f0b0054;
        public static final int layout_h_line=0x7f0b004e;
        public static final int layout_home_bootom_port=0x7f0b0092;
        public static final int layout_input=0x7f0b003b;
        public static final int layout_item_content=0x7f0b0070;
        public static final int layout_land=0x7f0b0098;
        public static final int layout_licheng=0x7f0b00a7;
        public static final int layout_licheng_port=0x7f0b0084;
        public static final int layout_licheng_unit=0x7f0b0123;
        public static final int layout_magnetic=0x7f0b0120;
        public static final int layout_modify_pwd=0x7f0b0138;
        public static final int layout_my_track=0x7f0b00cf;
        public static final int layout_panel_dial=0x7f0b00a2;
        public static final int layout_paobuji=0x7f0b00f0;
        public static final int layout_photo_by_album_taken_container=0x7f0b00d7;
        public static final int layout_photo_by_phone_taken_container=0x7f0b00d6;
        public static final int layout_port=0x7f0b0076;
        public static final int layout_qibu_moshi=0x7f0b00e0;
        public static final int layout_qidong_fangshi=0x7f0b00e3;
        public static final int layout_qudong_fangshi=0x7f0b00e6;
        public static final int layout_remember_password=0x7f0b0136;
        public static final int layout_signal=0x7f0b011d;
        public static final int layout_title=0x7f0b003a;
        public static final int layout_title_port=0x7f0b0077;
        public static final int layout_tizhongcheng=0x7f0b00f2;
        public static final int layout_top_gear=0x7f0b0129;
        public static final int layout_tyre=0x7f0b0119;
        public static final int layout_update_app=0x7f0b0004;
        public static final int layout_user_age=0x7f0b00c5;
        public static final int layout_user_autograph=0x7f0b00c9;
        public static final int layout_user_name=0x7f0b00bf;
        public static final int layout_user_photo=0x7f0b00bc;
        public static final int layout_user_sex=0x7f0b00c2;
        public static final int layout_voltage=0x7f0b0115;
        public static final int layout_xinlvbiao=0x7f0b00f4;
        public static final int layout_yaling=0x7f0b00f8;
        public static final int layout_yangwoban=0x7f0b00f6;
        public static final int layout_yundongche=0x7f0b00ee;
        public static final int licheng_radiogroup=0x7f0b00ab;
        public static final int licheng_radiogroup_port=0x7f0b0088;
        public static final int licheng_unit_right_arrow=0x7f0b0124;
        public static final int login_btn=0x7f0b0017;
        public static final int login_password=0x7f0b0015;
        public static final int login_telephone=0x7f0b0011;
        public static final int logout_button=0x7f0b013c;
        public static final int magnetic_right_arrow=0x7f0b0121;
        public static final int message_img=0x7f0b002b;
        public static final int message_layout=0x7f0b002a;
        public static final int message_notify_button=0x7f0b0135;
        public static final int message_text=0x7f0b002c;
        public static final int meter_panel_layout=0x7f0b007e;
        public static final int mine_img=0x7f0b002e;
        public static final int mine_layout=0x7f0b002d;
        public static final int mine_text=0x7f0b002f;
        public static final int mod_pwd_btn=0x7f0b00b9;
        public static final int modify_pwd_right_arrow=0x7f0b0139;
        public static final int month=0x7f0b005f;
        public static final int my_track_right_arrow=0x7f0b00d0;
        public static final int name=0x7f0b0010;
        public static final int new_password=0x7f0b00de;
        public static final int new_pwd1=0x7f0b00d9;
        public static final int new_pwd2=0x7f0b00da;
        public static final int notification_large_icon=0x7f0b0100;
        public static final int notification_small_icon=0x7f0b0103;
        public static final int notification_text=0x7f0b0102;
        public static final int notification_title=0x7f0b0101;
        public static final int okButton=0x7f0b0142;
        public static final int old_password=0x7f0b00dc;
        public static final int old_pwd=0x7f0b00d8;
        public static final int panel_view=0x7f0b0056;
        public static final int panel_view_port=0x7f0b007f;
        public static final int password=0x7f0b0014;
        public static final int password_two=0x7f0b00dd;
        public static final int position_img=0x7f0b0028;
        public static final int position_layout=0x7f0b0027;
        public static final int position_text=0x7f0b0029;
        public static final int qibu_moshi_right_arrow=0x7f0b00e1;
        public static final int qidong_fangshi_right_arrow=0x7f0b00e4;
        public static final int qq_login_button=0x7f0b001c;
        public static final int qudong_fangshi_right_arrow=0x7f0b00e7;
        public static final int question_listview=0x7f0b0068;
        public static final int register_btn=0x7f0b010e;
        public static final int register_email=0x7f0b010f;
        public static final int register_password=0x7f0b0105;
        public static final int register_password_two=0x7f0b0107;
        public static final int register_phone=0x7f0b0104;
        public static final int register_text=0x7f0b0019;
        public static final int register_verifycode=0x7f0b010b;
        public static final int rel=0x7f0b00d3;
        public static final int remember_password_button=0x7f0b0137;
        public static final int retrieve_btn=0x7f0b0113;
        public static final int retrieve_email=0x7f0b0114;
        public static final int retrieve_password=0x7f0b0111;
        public static final int retrieve_phone=0x7f0b0110;
        public static final int retrieve_verifycode=0x7f0b0112;
        public static final int right_arrow=0x7f0b0075;
        public static final int rl=0x7f0b000f;
        public static final int rlfor=0x7f0b0109;
        public static final int rlthree=0x7f0b0106;
        public static final int rltwo=0x7f0b0013;
        public static final int scale_device_listview=0x7f0b0038;
        public static final int scooter_horn=0x7f0b009c;
        public static final int scooter_horn_port=0x7f0b007b;
        public static final int scooter_lamp=0x7f0b009d;
        public static final int scooter_lamp_port=0x7f0b007c;
        public static final int searchC=0x7f0b0061;
        public static final int search_progressbar=0x7f0b0036;
        public static final int second_pwd=0x7f0b0133;
        public static final int show_gears=0x7f0b00b3;
        public static final int show_gears_port=0x7f0b008d;
        public static final int signal_right_arrow=0x7f0b011e;
        public static final int sina_login_button=0x7f0b001d;
        public static final int slidingTabLayout=0x7f0b013d;
        public static final int speed_unit=0x7f0b00a4;
        public static final int speed_unit_port=0x7f0b0081;
        public static final int state_dianji=0x7f0b012d;
        public static final int state_kongzhi=0x7f0b012e;
        public static final int state_qita=0x7f0b0131;
        public static final int state_shaba=0x7f0b0130;
        public static final int state_zhuanba=0x7f0b012f;
        public static final int submit_button=0x7f0b00df;
        public static final int tabText=0x7f0b0058;
        public static final int tel=0x7f0b0052;
        public static final int text_answer=0x7f0b006a;
        public static final int text_begingear=0x7f0b0128;
        public static final int text_bianpin_fangshi=0x7f0b00eb;
        public static final int text_bike=0x7f0b00fb;
        public static final int text_chart_1=0x7f0b003f;
        public static final int text_chart_2=0x7f0b0040;
        public static final int text_chart_3=0x7f0b0041;
        public static final int text_chart_4=0x7f0b0042;
        public static final int text_chart_5=0x7f0b0043;
        public static final int text_chart_6=0x7f0b0044;
        public static final int text_chart_7=0x7f0b0045;
        public static final int text_chart_8=0x7f0b0046;
        public static final int text_chart_9=0x7f0b0047;
        public static final int text_content=0x7f0b0049;
        public static final int text_danci_licheng=0x7f0b00a8;
        public static final int text_danci_licheng_port=0x7f0b0085;
        public static final int text_distance_unit=0x7f0b00fc;
        public static final int text_feed=0x7f0b0067;
        public static final int text_guanwang=0x7f0b0053;
        public static final int text_item_mounth=0x7f0b006f;
        public static final int text_licheng_unit=0x7f0b0125;
        public static final int text_magnetic=0x7f0b0122;
        public static final int text_paobuji=0x7f0b00f1;
        public static final int text_qibu_moshi=0x7f0b00e2;
        public static final int text_qidong_fangshi=0x7f0b00e5;
        public static final int text_qudong_fangshi=0x7f0b00e8;
        public static final int text_question=0x7f0b0069;
        public static final int text_record_time=0x7f0b00ff;
        public static final int text_search_ble=0x7f0b0039;
        public static final int text_shengyu_licheng=0x7f0b00aa;
        public static final int text_shengyu_licheng_port=0x7f0b0087;
        public static final int text_signal=0x7f0b011f;
        public static final int text_signature=0x7f0b00ca;
        public static final int text_title=0x7f0b004d;
        public static final int text_tizhongcheng=0x7f0b00f3;
        public static final int text_topgear=0x7f0b012b;
        public static final int text_total_time=0x7f0b009b;
        public static final int text_total_time_port=0x7f0b007a;
        public static final int text_tuixing=0x7f0b00ed;
        public static final int text_tyre=0x7f0b011c;
        public static final int text_update=0x7f0b0005;
        public static final int text_user_age=0x7f0b00c8;
        public static final int text_user_autograph=0x7f0b00cc;
        public static final int text_user_name=0x7f0b00c1;
        public static final int text_user_sex=0x7f0b00c4;
        public static final int text_voltage=0x7f0b0118;
        public static final int text_xinlvbiao=0x7f0b00f5;
        public static final int text_yaling=0x7f0b00f9;
        public static final int text_yangwoban=0x7f0b00f7;
        public static final int text_yundongche=0x7f0b00ef;
        public static final int text_zong_licheng=0x7f0b00a9;
        public static final int text_zong_licheng_port=0x7f0b0086;
        public static final int time=0x7f0b0073;
        public static final int timePicker=0x7f0b006d;
        public static final int title_text=0x7f0b0002;
        public static final int topPhotoLayout=0x7f0b00d1;
        public static final int top_layout=0x7f0b0059;
        public static final int topgear_right_arrow=0x7f0b012a;
        public static final int tv_title=0x7f0b0035;
        public static final int tyre_right_arrow=0x7f0b011a;
        public static final int unit=0x7f0b0050;
        public static final int unit_listview=0x7f0b004f;
        public static final int unit_tyre=0x7f0b011b;
        public static final int unit_user_age=0x7f0b00c7;
        public static final int unit_voltage=0x7f0b0117;
        public static final int upSlidingDrawer=0x7f0b00d2;
        public static final int update_app_button=0x7f0b0134;
        public static final int update_progress=0x7f0b0146;
        public static final int update_progress_txt=0x7f0b0145;
        public static final int update_project_name=0x7f0b0144;
        public static final int update_right_arrow=0x7f0b0007;
        public static final int user_age_right_arrow=0x7f0b00c6;
        public static final int user_autograph_right_arrow=0x7f0b00cb;
        public static final int user_name_right_arrow=0x7f0b00c0;
        public static final int user_photo=0x7f0b00be;
        public static final int user_photo_right_arrow=0x7f0b00bd;
        public static final int user_sex_right_arrow=0x7f0b00c3;
        public static final int viewPager=0x7f0b013e;
        public static final int voltage_right_arrow=0x7f0b0116;
        public static final int webview=0x7f0b0031;
        public static final int webview_content_webview=0x7f0b0048;
        public static final int weixin_login_button=0x7f0b001b;
        public static final int welcome_imageview=0x7f0b0032;
        public static final int xian=0x7f0b0012;
        public static final int xianfor=0x7f0b010d;
        public static final int xianthree=0x7f0b0108;
        public static final int xiantwo=0x7f0b0016;
        public static final int xiugai=0x7f0b00db;
        public static final int year=0x7f0b005e;
    }
    public static final class layout {
        public static final int about_activity=0x7f030000;
        public static final int activity_geometry =0x7f030001;
        /**  Login page
         */
        public static final int activity_login=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_main_new=0x7f030004;
        /**  Web show page
         */
        public static final int activity_webview=0x7f030005;
        /**  WelcomePage
         */
        public static final int activity_welcome=0x7f030006;
        public static final int bound_ble_dialog=0x7f030007;
        public static final int chat_room_fragment=0x7f030008;
        public static final int com_delect_member_dialog=0x7f030009;
        public static final int com_select_dialog=0x7f03000a;
        public static final int com_select_list_item=0x7f03000b;
        public static final int contactus_activity=0x7f03000c;
        public static final int control_scooter_activity=0x7f03000d;
        public static final int custom_tab=0x7f03000e;
        public static final int date_select_wheel=0x7f03000f;
        public static final int dialogview=0x7f030010;
        public static final int feed_back_activity=0x7f030011;
        public static final int feed_back_list_item=0x7f030012;
        public static final int firsttime_unlock_dialog=0x7f030013;
        public static final int forget_lock_pwd_dialog=0x7f030014;
        public static final int fragment_date=0x7f030015;
        public static final int fragment_time=0x7f030016;
        public static final int google_map_infowindow=0x7f030017;
        public static final int history_list_item=0x7f030018;
        public static final int home_fragment=0x7f030019;
        public static final int input_dialog=0x7f03001a;
        public static final int listitem_device=0x7f03001b;
        /**  搜索蓝牙的视图
         */
        public static final int loading_dialog=0x7f03001c;
        /**  修改密码时候的菜单
         */
        public static final int lock_pwd_menu=0x7f03001d;
        public static final int login_dialog=0x7f03001e;
        public static final int mine_fragment=0x7f03001f;
        public static final int modify_lock_password_dialog=0x7f030020;
        /**  Modify Password Page
         */
        public static final int modify_password_activity=0x7f030021;
        public static final int modle_setting_activity=0x7f030022;
        /**  My equipment page
         */
        public static final int my_equipment_activity=0x7f030023;
        public static final int my_track_activity=0x7f030024;
        /**  谷歌地图的显示界面
         */
        public static final int my_track_google_activity=0x7f030025;
        public static final int notification_view=0x7f030026;
        public static final int position_fragment=0x7f030027;
        public static final int position_google_fragment=0x7f030028;
        /**  Register page
         */
        public static final int register_activity= 0x7f030029;
        public static final int register_en_activity=0x7f03002a;
        /**  Retrieve Password Page
         */
        public static final int retrieve_password_activity=0x7f03002b;
        public static final int retrieve_password_en_activity=0x7f03002c;
        public static final int scooter_setting_activity=0x7f03002d;
        public static final int scooter_state_activity=0x7f03002e;
        public static final int setlock_password_dialog=0x7f03002f;
        /**  Settings page
         */
        public static final int setting_activity=0x7f030030;
        public static final int slide_date_time_picker=0x7f030031;
        /**  行车轨迹活动的相关
         */
        public static final int travel_history_activity= 0x7f030032;
        public static final int unbind_ble_dialog=0x7f030033;
        public static final int update_download=0x7f030034;
        public static final int webview_activity=0x7f030035;
    }
    public static final class string {
        /**  弹窗内容
         */
        public static final int activity_Prompt=0x7f09018f;
        public static final int activity_Retrievefail=0x7f090147;
        public static final int activity_abk=0x7f09017f;
        public static final int activity_acquisition=0x7f090144;
        public static final int activity_againlogin=0x7f09012a;
        public static final int activity_around=0x7f09016f;
        public static final int activity_assist=0x7f090136;
        public static final int activity_assistelectric=0x7f090138;
        public static final int activity_back=0x7f09018d;
        public static final int activity_bicycle=0x7f090181;
        /**  蓝牙绑定
         */
        public static final int activity_biding=0x7f090177;
        public static final int activity_bidy=0x7f090178;
        public static final int activity_brakefault=0x7f090186;
        public static final int activity_briefintroduction=0x7f09016d;
        public static final int activity_buttonevent=0x7f09015e;
        public static final int activity_cancle=0x7f09012c;
        public static final int activity_chat=0x7f090170;
        public static final int activity_chatevent=0x7f09015d;
        public static final int activity_clickevent=0x7f09015f;
        public static final int activity_climbing=0x7f09013b;
        public static final int activity_close=0x7f09013c;
        public static final int activity_closeprogram=0x7f090129;
        public static final int activity_comments=0x7f090121;
        public static final int activity_controllerfault=0x7f090184;
        public static final int activity_date=0x7f090176;
        public static final int activity_distance=0x7f09015c;
        public static final int activity_downfail=0x7f09016a;
        public static final int activity_downloading=0x7f090168;
        /**  健身器材
         */
        public static final int activity_dumbbell=0x7f090180;
        public static final int activity_electric=0x7f090137;
        public static final int activity_enterfullname=0x7f09016c;
        /**  输入邮箱
         */
        public static final int activity_entermail=0x7f09018a;
        public static final int activity_entername=0x7f090150;
        public static final int activity_enternumber=0x7f090123;
        /**  Enter your Pasword
         */
        public static final int activity_enterpassword=0x7f090124;
        public static final int activity_enterpasswordagain=0x7f09013e;
        public static final int activity_enterverification=0x7f090145;
        public static final int activity_equipmentconnected=0x7f090175;
        public static final int activity_faststart=0x7f090135;
        public static final int activity_fault=0x7f090182;
        public static final int activity_fillusername=0x7f090158;
        public static final int activity_getverifi=0x7f090143;
        public static final int activity_hallsignal=0x7f09014c;
        public static final int activity_hasdown=0x7f090169;
        public static final int activity_heartrate=0x7f09017e;
        public static final int activity_homepage=0x7f09016e;
        /**  蓝牙初始化失败
         */
        public static final int activity_initbltfail=0x7f090120;
        public static final int activity_know=0x7f09018e;
        public static final int activity_lastverson=0x7f090163;
        public static final int activity_lateron=0x7f090167;
        public static final int activity_loginerror=0x7f090125;
        public static final int activity_loginerrordetail=0x7f090126;
        public static final int activity_logininfoerror=0x7f090128;
        public static final int activity_logintimeout=0x7f090127;
        public static final int activity_magneticlog=0x7f09014d;
        public static final int activity_man=0x7f090152;
        public static final int activity_mileage=0x7f090174;
        public static final int activity_modification=0x7f090159;
        public static final int activity_modifyfail=0x7f09015a;
        /**  密码修改失败
             */
        public static final int activity_modifypasswfail=0x7f090130;
        public static final int activity_motorfault=0x7f090183;
        /**  电机信号
         */
        public static final int activity_motorsignal=0x7f09014b;
        public static final int activity_my=0x7f090171;
        public static final int activity_nettimeout=0x7f090141;
        /**  no network
         */
        public static final int activity_networkanomaly=0x7f09018c;
        public static final int activity_next=0x7f090160;
        public static final int activity_nobided=0x7f09017a;
        public static final int activity_nobiding=0x7f090179;
        public static final int activity_nofile=0x7f090156;
        public static final int activity_nonullstart=0x7f090132;
        public static final int activity_nopassword=0x7f09011c;
        public static final int activity_normal=0x7f090139;
        public static final int activity_normalcruise=0x7f09013d;
        public static final int activity_nosdcard=0x7f09014f;
        public static final int activity_nullstart=0x7f090131;
        public static final int activity_obtainfail=0x7f090142;
        public static final int activity_obtaininfor=0x7f090161;
        public static final int activity_oripassword=0x7f09012e;
        public static final int activity_otherfault=0x7f090187;
        /**  密码
         *
         */
        public static final int activity_password=0x7f09012f;
        public static final int activity_passwordsame=0x7f09013f;
        public static final int activity_personalized=0x7f090151;
        /**  照片获取失败
             */
        public static final int activity_picturefail=0x7f090157;
        public static final int activity_plogin=0x7f09012d;
        public static final int activity_powersaving=0x7f09013a;
        public static final int activity_registfail=0x7f090140;
        public static final int activity_searhdevice=0x7f09016b;
        public static final int activity_selectedtyre=0x7f090149;
        public static final int activity_selectedvoltage=0x7f090148;
        public static final int activity_selectmileage=0x7f09014e;
        public static final int activity_selectmode=0x7f090133;
        public static final int activity_selectpicture=0x7f090155;
        public static final int activity_sexselection=0x7f090154;
        public static final int activity_singlemileage=0x7f090172;
        public static final int activity_slowstart=0x7f090134;
        public static final int activity_softwareupdate=0x7f090165;
        public static final int activity_sportcar=0x7f09017b;
        public static final int activity_submitfail=0x7f090122;
        public static final int activity_sure=0x7f09012b;
        public static final int activity_systemprompt=0x7f090162;
        public static final int activity_time=0x7f09015b;
        /**  总里程
         */
        public static final int activity_totalmileage=0x7f090173;
        public static final int activity_treadmill=0x7f09017c;
        public static final int activity_turningfault=0x7f090185;
        public static final int activity_unableBlue=0x7f09011f;
        public static final int activity_unknowversion=0x7f090164;
        public static final int activity_updatefail=0x7f09011e;
        public static final int activity_updateimm=0x7f090166;
        public static final int activity_upload=0x7f090190;
        public static final int activity_velocitysingnal=0x7f09014a;
        /**  [User operations]Verification failure
         */
        public static final int activity_verificationfail=0x7f090146;
        public static final int activity_versionnew=0x7f09011d;
        public static final int activity_warning=0x7f09018b;
        public static final int activity_weighingscale=0x7f09017d;
        public static final int activity_woman=0x7f090153;
        public static final int al_bangding=0x7f090078;
        public static final int al_baocun=0x7f09006a;
        public static final int al_bianji=0x7f090080;
        public static final int al_bmi=0x7f090083;
        public static final int al_buxuan=0x7f090081;
        public static final int al_caidan=0x7f090071;
        public static final int al_fanhui=0x7f09007b;
        public static final int al_fenxiang=0x7f09007c;
        public static final int al_guanyu=0x7f09007a;
        /**  栏目图标
         */
        public static final int al_lianjie=0x7f090085;
        public static final int al_lishi=0x7f090076;
        public static final int al_newflag=0x7f090084;
        public static final int al_paobu=0x7f09006b;
        public static final int al_queding=0x7f090069;
        public static final int al_quxiao=0x7f090068;
        public static final int al_shangjiantou=0x7f090072;
        public static final int al_shezhi=0x7f090075;
        public static final int al_shoucang=0x7f090082;
        public static final int al_shouhuan=0x7f090067;
        public static final int al_sousuo=0x7f09006d;
        public static final int al_tianjia=0x7f090073;
        public static final int al_tianqi=0x7f09007f;
        public static final int al_tizhongcheng=0x7f09007d;
        public static final int al_vipbangding=0x7f090077;
        public static final int al_wifilianjie=0x7f09006c;
        public static final int al_xiajiantou=0x7f090070;
        public static final int al_xiugaimima=0x7f090079;
        public static final int al_xuanze=0x7f09007e;
        public static final int al_youjiantou=0x7f09006f;
        public static final int al_zhanghao=0x7f090074;
        public static final int al_zuojiantou=0x7f09006e;
        public static final int app_name=0x7f090058;
        public static final int bike_locked=0x7f090116;
        public static final int bike_unlock=0x7f090117;
        public static final int ble_not_supported=0x7f090059;
        public static final int bug_explain=0x7f090098;
        public static final int by_electric=0x7f09008e;
        public static final int by_hybirds=0x7f090090;
        public static final int by_man=0x7f09008f;
        public static final int cancel_lock_password=0x7f0900a0;
        public static final int cancel_lock_password_failed=0x7f09009e;
        public static final int cancel_lock_password_success=0x7f09009f;
        public static final int cancel_password=0x7f09010f;
        public static final int choose_initial_gear=0x7f090188;
        /**  末端档位
         */
        public static final int choose_top_gear=0x7f090189;
        public static final int click_again_to_out=0x7f090093;
        public static final int com_tel=0x7f0900c6;
        public static final int connected=0x7f09005f;
        public static final int connecting=0x7f09005e;
        public static final int disconnected=0x7f090060;
        public static final int enter_currency_password=0x7f0900a2;
        public static final int enter_new_password=0x7f0900a5;
        public static final int enter_old_password=0x7f0900a4;
        public static final int enter_password=0x7f0900a6;
        public static final int enter_password_again=0x7f0900a7;
        public static final int enter_pwd=0x7f0900a9;
        public static final int error=0x7f090091;
        /**  蓝牙不可用
         */
        public static final int error_bluetooth_not_supported=0x7f090062;
        public static final int fast_start=0x7f09008d;
        public static final int first_time_use_lock=0x7f0900a8;
        public static final int forget_password=0x7f090110;
        public static final int gear=0x7f09010d;
        public static final int kilometer_hour=0x7f090086;
        public static final int label_data=0x7f09005a;
        public static final int label_device_address=0x7f09005b;
        public static final int label_state=0x7f09005c;
        public static final int layout_aboutus=0x7f0900ac;
        public static final int layout_age=0x7f0900d6;
        public static final int layout_album=0x7f0900d9;
        public static final int layout_answer=0x7f0900ce;
        public static final int layout_assist=0x7f0900e6;
        public static final int layout_autoupdate=0x7f090101;
        public static final int layout_begin_gear=0x7f09010b;
        public static final int layout_camera=0x7f0900d8;
        public static final int layout_cancel=0x7f0900c0;
        public static final int layout_carcondition=0x7f090100;
        public static final int layout_cellphonenumber=0x7f0900ef;
        public static final int layout_chat=0x7f0900bc;
        public static final int layout_clear=0x7f0900aa;
        public static final int layout_complete=0x7f0900c9;
        public static final int layout_confirmpassword=0x7f0900f0;
        public static final int layout_conmmentsall=0x7f0900cb;
        public static final int layout_connectionsdk=0x7f0900b6;
        public static final int layout_contactus=0x7f0900b0;
        public static final int layout_contanctusmail=0x7f09010a;
        public static final int layout_copyright=0x7f0900c3;
        public static final int layout_cruise=0x7f0900e2;
        public static final int layout_date=0x7f0900c8;
        public static final int layout_delete=0x7f0900be;
        public static final int layout_deletesure=0x7f0900bf;
        public static final int layout_device=0x7f0900e8;
        public static final int layout_disconnectionsdk=0x7f0900ba;
        public static final int layout_distance=0x7f0900ea;
        public static final int layout_dotteddrawing=0x7f0900b1;
        public static final int layout_drivemode=0x7f0900e0;
        public static final int layout_exitlogin=0x7f090104;
        public static final int layout_fconnection=0x7f0900bb;
        public static final int layout_feedback=0x7f0900c7;
        public static final int layout_frequencymodulation=0x7f0900e1;
        public static final int layout_fullname=0x7f0900d4;
        public static final int layout_gender=0x7f0900d5;
        public static final int layout_getverificationcode=0x7f0900f1;
        public static final int layout_historyrecord=0x7f090106;
        public static final int layout_implement=0x7f0900e3;
        public static final int layout_imputnum=0x7f0900ca;
        public static final int layout_inch=0x7f0900fb;
        public static final int layout_inchoativepattern=0x7f0900de;
        public static final int layout_introduction=0x7f0900d7;
        public static final int layout_landingon=0x7f0900d1;
        public static final int layout_loading=0x7f0900d0;
        public static final int layout_login=0x7f0900ad;
        public static final int layout_magnetspeedlog=0x7f0900f7;
        public static final int layout_mail=0x7f0900f2;
        public static final int layout_man=0x7f090108;
        public static final int layout_mile=0x7f0900eb;
        public static final int layout_mileageunit=0x7f0900f8;
        public static final int layout_mode=0x7f0900dd;
        public static final int layout_modifypassword=0x7f0900da;
        public static final int layout_motorsignal=0x7f0900fc;
        public static final int layout_my=0x7f0900d2;
        public static final int layout_name=0x7f0900cf;
        public static final int layout_newpassword=0x7f0900dc;
        public static final int layout_nonzerostart=0x7f0900e4;
        public static final int layout_normal=0x7f0900e7;
        public static final int layout_notification=0x7f090102;
        public static final int layout_oldpassword=0x7f0900db;
        public static final int layout_opengroupinterface=0x7f0900b9;
        public static final int layout_opensession=0x7f0900b8;
        public static final int layout_opensessionlist=0x7f0900b7;
        public static final int layout_pair=0x7f0900fd;
        public static final int layout_password=0x7f0900b3;
        public static final int layout_periphery=0x7f0900ed;
        public static final int layout_phonenuemail=0x7f0900b2;
        public static final int layout_plus=0x7f0900ff;
        public static final int layout_profilephoto=0x7f0900d3;
        public static final int layout_question=0x7f0900cd;
        public static final int layout_reduce=0x7f0900fe;
        public static final int layout_register=0x7f0900b5;
        public static final int layout_registeraccount=0x7f0900ee;
        public static final int layout_rememberpassword=0x7f090103;
        public static final int layout_repassword=0x7f0900b4;
        public static final int layout_reset=0x7f0900ab;
        public static final int layout_retrievepasswor=0x7f0900f3;
        public static final int layout_selectunits=0x7f0900c1;
        public static final int layout_setting=0x7f0900fa;
        public static final int layout_share=0x7f090105;
        public static final int layout_slowstart=0x7f0900e5;
        public static final int layout_speedcalibration=0x7f0900f9;
        public static final int layout_speedsignal=0x7f0900f6;
        public static final int layout_startupmode=0x7f0900df;
        public static final int layout_submit=0x7f0900cc;
        public static final int layout_sure=0x7f0900bd;
        public static final int layout_time=0x7f0900ec;
        public static final int layout_tiresize=0x7f0900f5;
        public static final int layout_top_gear=0x7f09010c;
        public static final int layout_trajectory=0x7f0900e9;
        public static final int layout_url=0x7f0900c4;
        public static final int layout_vehiclevoltage=0x7f0900f4;
        public static final int layout_version=0x7f0900ae;
        public static final int layout_versionupdate=0x7f0900af;
        public static final int layout_virsonall=0x7f0900c2;
        public static final int layout_woman=0x7f090107;
        public static final int layout_years=0x7f090109;
        public static final int locking=0x7f090114;
        public static final int menu_connect=0x7f090094;
        public static final int menu_disconnect=0x7f090095;
        public static final int menu_scan=0x7f090096;
        public static final int menu_stop=0x7f090097;
        public static final int mile_hour=0x7f090087;
        public static final int modify_lock_password_failed=0x7f09009c;
        public static final int modify_lock_password_success=0x7f09009d;
        public static final int modify_password=0x7f09010e;
        public static final int modify_pwd_title=0x7f0900a3;
        public static final int motor_signal=0x7f090088;
        public static final int no_data=0x7f09005d;
        public static final int normal=0x7f090092;
        public static final int notify_use_content=0x7f09009a;
        public static final int notify_use_title=0x7f090099;
        public static final int notzero_start=0x7f09008b;
        public static final int out_signal=0x7f090089;
        public static final int please_call_manufactor_get_currency=0x7f0900a1;
        public static final int please_enter_six_number_for_password=0x7f09011a;
        public static final int please_enter_the_same_pwd=0x7f09011b;
        public static final int pwd_menu=0x7f090118;
        public static final int send=0x7f090066;
        public static final int set_lock_password_failed=0x7f090111;
        public static final int set_lock_password_success=0x7f090112;
        public static final int slow_start=0x7f09008c;
        public static final int ssdk_alipay=0x7f090050;
        public static final int ssdk_alipay_client_inavailable=0x7f090020;
        public static final int ssdk_baidutieba=0x7f09004d;
        public static final int ssdk_baidutieba_client_inavailable=0x7f09001e;
        public static final int ssdk_bluetooth=0x7f090043;
        public static final int ssdk_douban=0x7f090030;
        public static final int ssdk_dropbox=0x7f09003a;
        public static final int ssdk_email=0x7f09002b;
        public static final int ssdk_evernote=0x7f090032;
        public static final int ssdk_facebook=0x7f090027;
        public static final int ssdk_facebookmessenger=0x7f09004c;
        public static final int ssdk_flickr=0x7f090038;
        public static final int ssdk_foursquare=0x7f090035;
        public static final int ssdk_google_plus_client_inavailable=0x7f090015;
        public static final int ssdk_googleplus=0x7f090034;
        public static final int ssdk_instagram=0x7f09003c;
        public static final int ssdk_instagram_client_inavailable=0x7f090018;
        public static final int ssdk_instapager_email_or_password_incorrect=0x7f09004b;
        public static final int ssdk_instapager_login_html=0x7f090000;
        public static final int ssdk_instapaper=0x7f090046;
        public static final int ssdk_instapaper_email=0x7f090047;
        public static final int ssdk_instapaper_login=0x7f090049;
        public static final int ssdk_instapaper_logining=0x7f09004a;
        public static final int ssdk_instapaper_pwd=0x7f090048;
        public static final int ssdk_kaixin=0x7f09002a;
        public static final int ssdk_kakaostory=0x7f090041;
        public static final int ssdk_kakaostory_client_inavailable=0x7f09001c;
        public static final int ssdk_kakaotalk=0x7f090040;
        public static final int ssdk_kakaotalk_client_inavailable=0x7f09001b;
        public static final int ssdk_laiwang=0x7f09004e;
        public static final int ssdk_laiwang_client_inavailable=0x7f09001f;
        public static final int ssdk_laiwangmoments=0x7f09004f;
        public static final int ssdk_line=0x7f090042;
        public static final int ssdk_line_client_inavailable=0x7f09001a;
        public static final int ssdk_linkedin=0x7f090033;
        public static final int ssdk_mingdao=0x7f09003f;
        public static final int ssdk_mingdao_share_content=0x7f090054;
        public static final int ssdk_neteasemicroblog=0x7f09002f;
        public static final int ssdk_oks_cancel=0x7f090001;
        public static final int ssdk_oks_finish=0x7f090002;
        public static final int ssdk_oks_list_friends=0x7f09000a;
        public static final int ssdk_oks_multi_share=0x7f090006;
        public static final int ssdk_oks_pull_to_refresh=0x7f09000c;
        public static final int ssdk_oks_refreshing=0x7f09000e;
        public static final int ssdk_oks_release_to_refresh=0x7f09000d;
        public static final int ssdk_oks_select_a_friend=0x7f090010;
        public static final int ssdk_oks_select_one_plat_at_least=0x7f090009;
        public static final int ssdk_oks_shake2share=0x7f09000f;
        public static final int ssdk_oks_share=0x7f090005;
        public static final int ssdk_oks_share_canceled=0x7f090008;
        public static final int ssdk_oks_share_completed=0x7f090007;
        public static final int ssdk_oks_share_failed=0x7f09000b;
        public static final int ssdk_oks_share_to=0x7f090004;
        public static final int ssdk_oks_sharing=0x7f090003;
        public static final int ssdk_pinterest=0x7f090037;
        public static final int ssdk_pinterest_client_inavailable=0x7f090017;
        public static final int ssdk_pocket=0x7f090045;
        public static final int ssdk_qq=0x7f090036;
        public static final int ssdk_qq_client_inavailable=0x7f090016;
        public static final int ssdk_qzone=0x7f090023;
        public static final int ssdk_renren=0x7f090029;
        public static final int ssdk_share_to_baidutieba=0x7f090051;
        public static final int ssdk_share_to_mingdao=0x7f090055;
        public static final int ssdk_share_to_qq=0x7f090053;
        public static final int ssdk_share_to_qzone=0x7f090052;
        public static final int ssdk_share_to_qzone_default=0x7f090056;
        public static final int ssdk_shortmessage=0x7f09002c;
        public static final int ssdk_sinaweibo=0x7f090021;
        public static final int ssdk_sohumicroblog=0x7f09002d;
        public static final int ssdk_sohusuishenkan=0x7f09002e;
        public static final int ssdk_tencentweibo=0x7f090022;
        public static final int ssdk_tumblr=0x7f090039;
        public static final int ssdk_twitter=0x7f090028;
        public static final int ssdk_use_login_button=0x7f090057;
        public static final int ssdk_vkontakte=0x7f09003b;
        public static final int ssdk_website=0x7f090012;
        public static final int ssdk_wechat=0x7f090024;
        public static final int ssdk_wechat_client_inavailable=0x7f090014;
        public static final int ssdk_wechatfavorite=0x7f090026;
        public static final int ssdk_wechatmoments=0x7f090025;
        public static final int ssdk_weibo_oauth_regiseter=0x7f090011;
        public static final int ssdk_weibo_upload_content=0x7f090013;
        public static final int ssdk_whatsapp=0x7f090044;
        public static final int ssdk_whatsapp_client_inavailable=0x7f09001d;
        public static final int ssdk_yixin=0x7f09003d;
        public static final int ssdk_yixin_client_inavailable=0x7f090019;
        public static final int ssdk_yixinmoments=0x7f09003e;
        public static final int ssdk_youdao=0x7f090031;
        public static final int tel_company=0x7f0900c5;
        public static final int tip=0x7f090113;
        public static final int title_devices=0x7f090061;
        public static final int unconnect_or_locked=0x7f09009b;
        public static final int unknown_characteristic=0x7f090064;
        public static final int unknown_device=0x7f090063;
        public static final int unknown_service=0x7f090065;
        public static final int unlocking=0x7f090115;
        public static final int wrong_password=0x7f090119;
        public static final int zero_start=0x7f09008a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        /**  Application theme.
         */
        public static final int AppTheme=0x7f0a0004;
        public static final int MyDialog2=0x7f0a0001;
        public static final int style_customProgressBar=0x7f0a0003;
        public static final int style_safe_dialog=0x7f0a0002;
        public static final int SeekBar_Calibration=0x7f0a0005;
    }
    public static final class styleable {
        /**  Attributes that can be used with a RoundedImageView.
         */
        public static final int[] roundedimageview = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int roundedimageview_border_thickness = 0;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
    };
    public static final class xml {
        public static final int mimetypes=0x7f050000;
    }
}
