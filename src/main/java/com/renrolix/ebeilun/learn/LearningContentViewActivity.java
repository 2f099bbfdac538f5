/*
 * Shows a learning page in a browser view, counts the seconds spent studying and saves them to the
 * server. Two timers share countDownTimer and the accduration counter. Before the learning score
 * is earned, the timer runs only for the remaining required seconds and saves when it ends;
 * afterwards a six-hour timer keeps counting. saveLearningRecord sends only the seconds since
 * origAccduration, then moves origAccduration forward, and a returned score record switches to the
 * score timer.
 */
package com.renrolix.ebeilun.learn;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.Const;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.common.BrowserActivity;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.ebeilun.utils.CountDownTimerWithPause;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

@Route(value = {"LearningContentView", "http://learn.example/h5/learningContent/view"}, interceptors = {"Login", "UserProfile"})
public class LearningContentViewActivity extends BrowserActivity {

    // Set from the intent extra; it must be non-null before onSetupActivity, which dereferences
    // it.
    LearningContent learningContent;
    // Holds one timer at a time; initHasScoreTimer cancels the current timer before replacing it.
    CountDownTimerWithPause countDownTimer;
    //已学习时间
    long accduration = 0;
    // True once the learning score is earned; it chooses the timer and lets the back key save
    // without asking.
    private boolean hasLearningScore;
    //原始学习时间,用于计算本次学习时长
    long origAccduration = 0;
    private boolean hasQuestionScore;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.learning_content_view;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // The inherited url field is replaced by the url extra, which onPageLoadFinished compares
        // against.
        url = intent.getStringExtra("url");
        learningContent = (LearningContent) intent.getSerializableExtra("learningContent");
        // Both counters start at the saved seconds, so the first save sends only the time studied
        // on this visit; a missing extra starts both at 0.
        accduration = origAccduration = intent.getLongExtra("accduration", 0);
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // A haslearningscore of 1 means the score was already earned, so only the open-ended score
        // timer runs.
        hasLearningScore = learningContent.getHaslearningscore() == 1;
        if (hasLearningScore) {
            initHasScoreTimer();
            countDownTimer.start();
        } else {
            // Runs for the remaining required seconds plus one, ticking once a second: duration
            // 300 with 120 already saved gives 181000 ms. Each tick adds one second to
            // accduration, and at the end the time is saved without closing the page.
            countDownTimer = new CountDownTimerWithPause((learningContent.getDuration() - accduration + 1) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks that arrive after the activity starts finishing are ignored, so the
                    // counter stops moving.
                    if (!isFinishing()) {
                        accduration++;
                        btnSubmit.setText("已学习" + secondToTime(accduration));
                    }
                }

                @Override
                public void onFinish() {
                    btnSubmit.setText("");
                    saveLearningRecord(false);
                }
            };
            countDownTimer.start();
        }
    }

    // Shows the score-earned label, discards any running timer and builds a six-hour timer that
    // keeps counting seconds; the caller must start it.
    private void initHasScoreTimer() {
        btnSubmit.setText("积分已获得");
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimerWithPause(DateUtils.HOUR_IN_MILLIS * 6, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    accduration++;
                    btnSubmit.setText("积分已获得,共学习" + secondToTime(accduration));
                }
            }

            @Override
            public void onFinish() {
                // After six hours the counted time is saved and the page stays open.
                btnSubmit.setText("已达到单次学习时间上限");
                saveLearningRecord(false);
            }
        };
    }

    /**
     * 秒转换时分秒
     */
    protected String secondToTime(long seconds) {
        // Under an hour gives mm:ss, otherwise hh:mm:ss. 125 gives 02:05. 3725 gives hour 1,
        // minute 62 % 60 = 2 and second 3725 - 3600 - 120 = 5, so 01:02:05. Zero and negative
        // values give 00:00.
        if (seconds <= 0) {
            return "00:00";
        } else {
            long minute = seconds / 60;
            if (minute < 60) {
                long second = seconds % 60;
                return unitFormat(minute) + ":" + unitFormat(second);
            } else {
                long hour = minute / 60;
                minute = minute % 60;
                long second = seconds - (hour * 3600) - (minute * 60);
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
    }


    public static String unitFormat(long i) {
        String retStr = null;
        // Pads 0 to 9 to two digits; negative values and values of 10 or more are printed
        // unchanged, so 100 hours shows as 100.
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    // Both pauseTimer and resumeTimer do nothing until a timer exists.
    private void pauseTimer() {
        if (countDownTimer != null) countDownTimer.pause();
    }

    private void resumeTimer() {
        if (countDownTimer != null) countDownTimer.resume();
    }

    // finish=true closes the activity after success or an error that offers no retry. finish=false
    // keeps it open unless gainScore is 1.
    private void saveLearningRecord(boolean finish) {
        // Counting is paused for the save and is not resumed here. Only a newly started score
        // timer, onResume or the back dialog's continue button starts it again.
        pauseTimer();
        // Only the time since the last successful save is sent: with 120 seconds loaded and
        // accduration now 300, duration is 180.
        long duration = accduration - origAccduration;
        Map<String, Object> params = new MapBuilder.Builder<String, Object>()
                .map("learnId", learningContent.getId())
                .map("duration", duration)
                .build()
                .map();
        RetrofitManager.builder()
                .learnRecordSave(params)
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    showLoadingDialog();
                })
                .subscribeWith(new DisposableObserver<LearningRecordSaveResult>() {
                    @Override
                    public void onNext(LearningRecordSaveResult result) {
                        // RESULT_OK is the result LearningContentListFragment's onActivityResult
                        // reloads on.
                        setResult(RESULT_OK);
                        // The saved seconds now count as recorded, so the next save sends only
                        // the seconds after them.
                        origAccduration = accduration;
                        if (finish) {
                            finish();
                        } else {

                            // A returned scoreRecord marks the score as earned, so the back key
                            // then saves without asking, and counting goes on under the score timer.
                            if (result.getScoreRecord() != null) {
                                //已经获得学分
                                if (!hasLearningScore) {
                                    // The timer switch happens only on the first score, so a score
                                    // timer that is already running is not restarted.
                                    initHasScoreTimer();
                                    countDownTimer.start();
                                }
                                hasLearningScore = true;
                            }
                            if (result.getGainScore() == 1) {
                                ToastUtils.show("完成学习");
                                finish();
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // handleApiError returns without a dialog for ExceptedException, which is
                        // why only that case closes the page when finish is set.
                        handleApiError(e);
                        // Other errors offer a retry in a dialog, so the page stays open.
                        if (finish && e instanceof ExceptedException) finish();
                    }

                    @Override
                    public void onComplete() {
                        // The loading dialog is dismissed here because onNext leaves it showing.
                        dismissLoading();
                        if (finish) finish();
                    }
                });

    }

    @Override
    protected void handleApiError(Throwable e) {
        // Every error is reported to the crash service before it is sorted; ExceptedException
        // stops there, with no dialog.
        CrashReport.postCatchedException(e);
        if (e instanceof ExceptedException) {
            return;
        } else if (e instanceof ApiException) {
            CrashReport.postCatchedException(e);
            ApiException apiException = (ApiException) e;
            // An unauthorized error clears the stored login and offers the Login route with
            // request code LOGIN; declining leaves the page as it is.
            if (apiException.isUnauthorized()) {
                App.getInstance().clearUserLogin();
                new MaterialDialog.Builder(this)
                        .title("登录信息错误")
                        .content("您的登录信息已过期,或已在其他设备登录,是否重新登录?")
                        .positiveText(R.string.yes)
                        .onPositive((dialog, which) -> Router.build("Login").requestCode(Const.RequestCode.LOGIN).go(this))
                        .negativeText(R.string.no)
                        .show();
            } else {
                // Other API errors offer a retry that saves again with finish false, so the retry
                // never closes the page by itself.
                new MaterialDialog.Builder(this)
                        .title("接口错误")
                        .content("接口错误, + " + apiException.getCode() + ":" + apiException.getMessage() + ",是否重新提交?")
                        .positiveText(R.string.yes)
                        .onPositive((dialog, which) -> saveLearningRecord(false))
                        .negativeText(R.string.no)
                        .show();
            }
        } else {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            new MaterialDialog.Builder(this)
                    .title("内部错误")
                    .content("内部错误," + e.getClass().getSimpleName() + ",是否重新提交?")
                    .positiveText(R.string.yes)
                    .onPositive((dialog, which) -> saveLearningRecord(false))
                    .negativeText(R.string.no)
                    .show();
        }
    }

    @OnClick(R.id.btn_submit)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Opens the question page for this item with request code QUESTION_RECORD_ADD and
                // marks the result OK at once, before any answer is given.
                Router.build("Question")
                        .with("url", "http://learn.example/h5/questions/list?learnId=" + learningContent.getId())
                        .with("title", learningContent.getTitle())
                        .with("learningContent", learningContent)
                        .requestCode(Const.RequestCode.QUESTION_RECORD_ADD)
                        .go(this);
                this.setResult(RESULT_OK);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful return from the question page is handled here.
        if (requestCode == Const.RequestCode.QUESTION_RECORD_ADD && resultCode == RESULT_OK) {
            // hasQuestionScore is set only here; RESULT_OK is passed on so the caller reloads.
            hasQuestionScore = true;
            setResult(RESULT_OK);
            return;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onBackPressed() {
        // Before the score is earned, counting pauses and a non-cancelable dialog asks whether to
        // save and leave or to keep studying. After it, the back key saves and closes straight
        // away.
        if (!hasLearningScore) {
            pauseTimer();
            String msg = "您已累计学习" + secondToTime(accduration) + ",是否保存本次学习记录,下次继续学习?";
            new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .title("提示")
                    .content(msg)
                    .positiveText("退出并保存")
                    .onPositive((dialog, which) -> saveLearningRecord(true))
                    .negativeText("继续学习")
                    .onNegative((dialog, which) -> resumeTimer())
                    .show();
        } else {
            saveLearningRecord(true);
        }

    }

    @Override
    protected void onPageLoadFinished(String url) {
        if (url.startsWith(this.url)) {
            if (countDownTimer != null) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a paused timer is resumed, matching the pause in onPause.
        if (countDownTimer != null && countDownTimer.isPaused()) {
            resumeTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen pauses counting, so time spent in the background is not counted.
        if (countDownTimer != null && countDownTimer.isStarted()) {
            pauseTimer();
        }
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            // Cancelled so that no further ticks or finish-time save run after the activity is
            // destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
