/*
 * Maps string keys to Activity classes: short page names such as "Home" or "Login", and also full
 * web addresses. Several Activities are registered under both a name and an address, and three
 * names share one Activity. The class implements the Router library's RouteTable, and handle
 * receives the map to fill.
 */
package com.chenenyu.router;

import com.chenenyu.router.template.RouteTable;
import com.renrolix.ebeilun.common.AboutActivity;
import com.renrolix.ebeilun.common.BrowserActivity;
import com.renrolix.ebeilun.common.HomeActivity;
import com.renrolix.ebeilun.common.IntroActivity;
import com.renrolix.ebeilun.common.PhotoPreviewActivity;
import com.renrolix.ebeilun.common.ScannerActivity;
import com.renrolix.ebeilun.common.SettingsActivity;
import com.renrolix.ebeilun.common.SplashActivity;
import com.renrolix.ebeilun.information.InformationActivity;
import com.renrolix.ebeilun.integral.IntegralLearnIndexActivity;
import com.renrolix.ebeilun.integral.ScoreRecordActivity;
import com.renrolix.ebeilun.learn.LearningContentActivity;
import com.renrolix.ebeilun.learn.LearningContentViewActivity;
import com.renrolix.ebeilun.like.LikeActivity;
import com.renrolix.ebeilun.message.MessageActivity;
import com.renrolix.ebeilun.question.QuestionActivity;
import com.renrolix.ebeilun.user.LoginActivity;
import com.renrolix.ebeilun.user.ProfileEditActivity;
import com.renrolix.ebeilun.user.RegisterActivity;

import java.util.Map;

public class AppRouteTable implements RouteTable {
    /**
     * Each put adds one key. A Map holds one value per key, so a repeated key would keep only the
     * class from its last put. Many keys may share one class, as BrowserActivity,
     * InformationActivity and RegisterActivity do here.
     */
    @Override
    public void handle(Map<String, Class<?>> map) {
        map.put("About", AboutActivity.class);
        map.put("Browser", BrowserActivity.class);
        // Address keys are compared as whole strings, so a lookup with a different scheme, an
        // extra trailing slash or a query string does not hit this entry.
        map.put("http://exbl-app.bl.gov.cn/ebeilun_h5/information/view", BrowserActivity.class);
        map.put("Home", HomeActivity.class);
        map.put("Intro", IntroActivity.class);
        map.put("PhotoPreview", PhotoPreviewActivity.class);
        map.put("Scanner", ScannerActivity.class);
        map.put("Settings", SettingsActivity.class);
        map.put("Splash", SplashActivity.class);
        map.put("Information", InformationActivity.class);
        map.put("http://exbl-app.bl.gov.cn/ebeilun_h5/information/page", InformationActivity.class);
        map.put("IntegralLearnIndex", IntegralLearnIndexActivity.class);
        map.put("ScoreRecord", ScoreRecordActivity.class);
        map.put("http://exbl-app.bl.gov.cn/ebeilun_h5/scoreRecord/page", ScoreRecordActivity.class);
        map.put("LearningContent", LearningContentActivity.class);
        map.put("http://learn.example/h5/learningContent/page", LearningContentActivity.class);
        map.put("LearningContentView", LearningContentViewActivity.class);
        map.put("http://learn.example/h5/learningContent/view", LearningContentViewActivity.class);
        map.put("Like", LikeActivity.class);
        map.put("http://app.portal.example/ebeilun_h5/like/page", LikeActivity.class);
        map.put("Message", MessageActivity.class);
        map.put("http://app.portal.example/ebeilun_h5/message/page", MessageActivity.class);
        map.put("Question", QuestionActivity.class);
        map.put("http://api-host.example/app_h5/questions/list", QuestionActivity.class);
        map.put("Login", LoginActivity.class);
        map.put("ProfileEdit", ProfileEditActivity.class);
        // Register, ForgotPwd and ChangePwd all resolve to RegisterActivity. The map itself
        // carries nothing that tells those three keys apart once the class is found.
        map.put("Register", RegisterActivity.class);
        map.put("ForgotPwd", RegisterActivity.class);
        map.put("ChangePwd", RegisterActivity.class);
    }
}
