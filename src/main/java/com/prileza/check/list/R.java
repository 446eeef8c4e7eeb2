package com.prileza.check.list;

public final class R {
	public static final class color {
		public static int color_7f050021 = 2131034145;
		public static int color_7f050050 = 2131034192;
		public static int color_7f050077 = 2131034231;
		public static int color_7f050078 = 2131034232;
		public static int color_7f050079 = 2131034233;
		public static int color_7f050086 = 2131034246;
		public static int color_7f050087 = 2131034247;
		public static int color_7f050094 = 2131034260;
	}
	public static final class drawable {
		public static int drawable_7f070052 = 2131165266;
		public static int drawable_7f07005b = 2131165275;
		public static int drawable_7f07005c = 2131165276;
		public static int drawable_7f07005e = 2131165278;
		public static int drawable_7f070081 = 2131165313;
		public static int drawable_7f070082 = 2131165314;
		public static int drawable_7f070083 = 2131165315;
		public static int drawable_7f070084 = 2131165316;
		public static int drawable_7f070085 = 2131165317;
		public static int drawable_7f070086 = 2131165318;
		public static int drawable_7f070087 = 2131165319;
		public static int drawable_7f070088 = 2131165320;
		public static int drawable_7f070089 = 2131165321;
		public static int drawable_7f07008a = 2131165322;
		public static int drawable_7f07008b = 2131165323;
		public static int drawable_7f07008c = 2131165324;
		public static int drawable_7f07008d = 2131165325;
		public static int drawable_7f07008e = 2131165326;
		public static int drawable_7f07008f = 2131165327;
		public static int drawable_7f07009f = 2131165343;
		public static int drawable_7f0700a0 = 2131165344;
		public static int drawable_7f0700a1 = 2131165345;
		public static int drawable_7f0700a2 = 2131165346;
		public static int drawable_7f0700a3 = 2131165347;
		public static int widget_check_list = 2131165348;
		public static int widget_todo = 2131165349;
		public static int widget_focus = 2131165350;
		public static int wallpaper = 2131165351;
		public static int round_corner_background = 2131165352;
		public static int list_btn_check_on_dark = 2131165353;
		public static int list_btn_check_off_dark = 2131165354;
		public static int ic_baseline_menu_24 = 2131165355;
		public static int ic_baseline_data_saver_on_24 = 2131165356;
		public static int gl_circle = 2131165357;
		public static int gl_check_circle_outline = 2131165358;
		public static int gl_check_circle = 2131165359;
		public static int blank_btn_outline = 2131165360;
		public static int blank_btn_filled = 2131165361;
		public static int blank_btn = 2131165362;
	}
	public static final class mipmap {
		public static int mipmap_7f0c0000 = 2131492864;
		public static int mipmap_7f0c0001 = 2131492865;
	}
	public static final class string {
		public static int string_7f0e001c = 2131623964;
		public static int app_name = 2131623965;
		public static int documents_folder_name = 2131623966;
	}
	public static final class style {
		public static int style_7f0f0144 = 2131689796;
		public static int style_7f0f0145 = 2131689797;
		public static int style_7f0f0146 = 2131689798;
	}
	public static final class xml {
		public static int xml_7f110000 = 2131820544;
		public static int xml_7f110001 = 2131820545;
		public static int xml_7f110003 = 2131820547;
		public static int xml_7f110004 = 2131820548;
		public static int xml_7f110005 = 2131820549;
		public static int check_widget_info = 2131820550;
		public static int task_widget_info = 2131820551;
		public static int focus_widget_info = 2131820552;
	}
}
