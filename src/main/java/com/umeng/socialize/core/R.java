package com.umeng.socialize.core;

public final class R
{
    public final static class drawable
    {
        public final static int umeng_socialize_back_icon=0x7f080164;
        public final static int umeng_socialize_btn_bg=0x7f080165;
        public final static int umeng_socialize_copy=0x7f080166;
        public final static int umeng_socialize_copyurl=0x7f080167;
        public final static int umeng_socialize_delete=0x7f080168;
        public final static int umeng_socialize_edit_bg=0x7f080169;
        public final static int umeng_socialize_menu_default=0x7f08016b;
        public final static int umeng_socialize_more=0x7f08016c;
        public final static int umeng_socialize_share_music=0x7f08016f;
        public final static int umeng_socialize_share_video=0x7f080170;
        public final static int umeng_socialize_share_web=0x7f080171;
        
        private drawable(){}
	}
    
    public final static class id
    {
        public final static int progress_bar_parent=0x7f0902c4;
        public final static int root=0x7f0903b6;
        public final static int socialize_image_view=0x7f0903f6;
        public final static int socialize_text_view=0x7f0903f7;
        public final static int umeng_back=0x7f090576;
        public final static int umeng_del=0x7f090577;
        public final static int umeng_image_edge=0x7f090578;
        public final static int umeng_share_btn=0x7f090579;
        public final static int umeng_share_icon=0x7f09057a;
        public final static int umeng_socialize_follow=0x7f09057b;
        public final static int umeng_socialize_follow_check=0x7f09057c;
        public final static int umeng_socialize_share_bottom_area=0x7f09057d;
        public final static int umeng_socialize_share_edittext=0x7f09057e;
        public final static int umeng_socialize_share_titlebar=0x7f09057f;
        public final static int umeng_socialize_share_word_num=0x7f090580;
        public final static int umeng_socialize_titlebar=0x7f090581;
        public final static int umeng_title=0x7f090582;
        public final static int umeng_web_title=0x7f090583;
        public final static int webView=0x7f0905c8;
        
        private id(){}
	}
    
    public final static class layout
    {
        public final static int socialize_share_menu_item=0x7f0c018a;
        public final static int umeng_socialize_oauth_dialog=0x7f0c018d;
        public final static int umeng_socialize_share=0x7f0c018e;
        
        private layout(){}
	}
    
    public final static class string
    {
        
    	public final static int app_name=0x7f0f0029;
        public final static int umeng_socialize_sharetodouban=0x7f0f007e;
        public final static int umeng_socialize_sharetolinkin=0x7f0f007f;
        public final static int umeng_socialize_sharetorenren=0x7f0f0080;
        public final static int umeng_socialize_sharetosina=0x7f0f0081;
        public final static int umeng_socialize_sharetotencent=0x7f0f0082;
        public final static int umeng_socialize_sharetotwitter=0x7f0f0083;
        
        private string(){}
	}
    
    public final static class style
    {
        public final static int Theme_UMDefault=0x7f100179;
        public final static int umeng_socialize_popup_dialog=0x7f100231;
        
        private style(){}
    }

    private R()
    {

    }

}
