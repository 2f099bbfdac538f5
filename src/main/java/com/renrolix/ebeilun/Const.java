/*
 * Holds shared constants: request codes that tell apart results from started screens, and the
 * server, H5 page, image, share and third-party service settings. Several H5 addresses end in a
 * query parameter such as "id=" or "memberId=", and callers append the value. Most H5 pages are
 * built by joining URL_H5 with a path.
 */
package com.renrolix.ebeilun;

public interface Const {
    /**
     * LOGIN is the code the base classes pass to Router when sending the user to the "Login"
     * route.
     */
    interface RequestCode {
        int LOGIN                = 1;
        int PROFILE_EDIT         = 2;
        int LEARNING_RECORD_ADD  = 3;
        int QUESTION_RECORD_ADD  = 4;
        int RECORD_ADD           = 5;
        int LIKE_EDIT            = 6;
        int INTRO 				 = 7;
        int MESSAGE_EDIT 		 = 8;
    }

    interface Cfg {
        //正式系统
        String URL_API                      = "https://main.example/ebeilun_api/";
        String URL_H5                       = "https://main.example/ebeilun_h5/";
        String URL_IMG                      = "http://main.example/";
        String URL_IMG_LOGO                 = "http://main.example/ebeilun_h5/ui/images/logo.png";

        /**
         * The member id is appended after "memberId=", for example "...feedback_list?memberId=" +
         * 42.
         */
        String URL_H5_MSG_LIST              = "http://backend.example/exiang/h5view/h5feedback/feedback_list?memberId=";

        String URL_H5_FEEDBACK_ADD          = URL_H5 + "feedback/add?memberId=";

        String URL_H5_MY_INTEGRAL			= "http://backend.example/exiang/h5view/h5feedback/myscore?memberId=";
        String URL_H5_QUESTIONS_LIST		= URL_H5 +"questions/list?learnId=";
        String URL_H5_MESSAGE_VIEW			= URL_H5 + "message/view?id=";
        String URL_H5_LEARNING_CONTENT_VIEW = URL_H5 + "learningContent/view?id=";
        String URL_H5_INFORMATION_VIEW      = URL_H5 + "information/view?id=";
        //公益活动预览
        String URL_H5_PUBLIC_WELFARE_VIEW   = URL_H5 + "publicWelfare/view?id=";

        /**
         * 邀请别人,下载链接
         */
        String URL_SHARE_LINK = "http://www.home.example/exbl/app/index2.htm";

        String URL_WX_LINK = "http://main.example/ebeilun_h5/wx";
        /**
         * MI_APPID and MI_APPKEY are passed to MiPushClient.registerPush in App.onCreate.
         */
        String MI_APPID  = "YOUR_MI_APP_ID";
        String MI_APPKEY = "YOUR_MI_APP_KEY";

        /**
         * Passed to Bugly.init in App.onCreate.
         */
        String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    }

}
