/*
 * Runs the first-launch introduction: a banner of two images with a start button and a skip link.
 * Either control stores a flag marking the intro as seen, returns RESULT_OK to the caller and
 * finishes. SplashActivity reads the same "first" flag to decide whether to open this screen.
 */
package com.renrolix.ebeilun.common;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chenenyu.router.annotation.Route;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.base.AppBaseActivity;
import com.renrolix.ebeilun.db.ApiCacheService;

@Route("Intro")
public class IntroActivity extends AppBaseActivity {

    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    @Override
    protected int getLayoutId() {
        return R.layout.intro;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // Images are shown in array order, so intro_1 comes first.
        banner.setData(new int[]{R.mipmap.intro_1, R.mipmap.intro_2});
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.btn_start, R.id.tv_skip})
    public void onClick(View view) {
        skipIntro();
    }


    /**
     * Saving "first" as "1" before finishing lets later launches skip this screen, because
     * SplashActivity goes straight to initSplash only on that exact value.
     */
    private void skipIntro() {
        ApiCacheService.save("first", "1", "settings");
        // SplashActivity continues to initSplash only on request code INTRO with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    CountDownTimer countDownTimer;

    @Override
    public void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
