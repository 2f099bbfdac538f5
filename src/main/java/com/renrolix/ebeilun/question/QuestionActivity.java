/*
 * Runs a timed quiz shown in a WebView. Setup registers a JavaScript bridge, builds a countdown
 * only when the learning content has a positive duration, and asks the user to start or leave. The
 * submit button calls the page's onSubmit(); the page replies through the bridge's onSubmitResult,
 * which either warns about unanswered questions or posts the answers as JSON and shows the
 * server's verdict. The timer is paused in onPause and while the back-press dialog is open,
 * resumed in onResume or on Continue, and cancelled on destroy or when every answer is correct.
 * The flags hasSubmitSuccess and isCountDownFinished decide whether Back asks for confirmation.
 */
package com.renrolix.ebeilun.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.DateFormatUtils;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.ebeilun.R;
import com.renrolix.ebeilun.common.BrowserActivity;
import com.renrolix.ebeilun.learn.LearningContent;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.ebeilun.utils.CountDownTimerWithPause;

import io.reactivex.observers.DisposableObserver;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Route(value = {"Question", "http://api-host.example/app_h5/questions/list"}, interceptors = {"Login", "UserProfile"})
public class QuestionActivity extends BrowserActivity {

    @BindView(R.id.btn_submit)
    Button btnSubmit;
    CountDownTimerWithPause countDownTimer;

    // Set when time runs out or the answers are accepted as all correct; after either, Back no
    // longer asks for confirmation.
    boolean isCountDownFinished;
    boolean hasSubmitSuccess;

    LearningContent learningContent;

    @Override
    protected int getLayoutId() {
        return R.layout.learning_content_view;
    }


    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // This url is later used as a prefix in onPageLoadFinished. learningContent must be
        // present, because onSetupActivity dereferences it without a check.
        url = intent.getStringExtra("url");
        learningContent = (LearningContent)intent.getSerializableExtra("learningContent");
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // Exposes AndroidJavaScript to the page as the object control, so page script can call
        // control.onSubmitResult(...).
        wvBrowser.addJavascriptInterface(new AndroidJavaScript(), "control");
        // The duration is in seconds. For example, 300 becomes a 300000 ms timer with one tick per
        // second. A duration of zero or less creates no timer, so the quiz has no time limit.
        if (learningContent.getQuestionsduration() > 0) {
            countDownTimer = new CountDownTimerWithPause(learningContent.getQuestionsduration() * 1000L,
                    1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Skips button updates once the activity is closing.
                    if (!isFinishing()) {
                        // Shows whole seconds left. For example, 65432 ms remaining gives 65
                        // seconds, which is passed to secondToTime.
                        btnSubmit.setText("提交  (答题倒计时"+ DateFormatUtils.secondToTime(millisUntilFinished / 1000)+")");
                    }
                }

                @Override
                public void onFinish() {
                    // Disables submitting and forces the user out. The dialog cannot be cancelled,
                    // so its only action is to finish the activity.
                    isCountDownFinished = true;
                    btnSubmit.setEnabled(false);
                    btnSubmit.setText("答题时间结束");
                    new MaterialDialog.Builder(QuestionActivity.this)
                            .cancelable(false)
                            .title("提示")
                            .content("您未在规定时间内提交答案,本次答题数据将不被保存,请下次继续努力!")
                            .positiveText("退出")
                            .onPositive((dialog, which) -> {
                                finish();
                            })
                            .show();
                }
            };
        }

        // This dialog cannot be cancelled, so the user must either start or leave. The countdown
        // begins only on Start, not when the page opens.
        new MaterialDialog.Builder(QuestionActivity.this)
                .title("提示")
                .content("您已进入在线答题页面,需在规定时限内答对全部题目即可获得相应积分。")
                .cancelable(false)
                .positiveText("开始答题")
                .onPositive((dialog, which) -> {
                    // 无答题时限时不创建计时器
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                })
                .negativeText("退出")
                .onNegative((dialog, which) -> {
                    finish();
                }).show();
    }

    @OnClick(R.id.btn_submit)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // Asks the page to run its onSubmit function. The activity reacts only when the page
            // calls back through control.onSubmitResult.
            wvBrowser.loadUrl("javascript:onSubmit()");
        }
    }

    public class AndroidJavaScript {
        @JavascriptInterface
        public void onSubmitResult(boolean finish,boolean needSubmit,String data) {
            // A WebView calls this on its bridge thread; dialogs and the request start on the UI
            // thread.
            runOnUiThread(() -> {
                // finish true means every question was answered. data is then sent unchanged as a
                // JSON request body.
                if (finish) {
                    MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
                    RequestBody body = RequestBody.create(JSON,data);
                    // Each submission builds a new RetrofitManager. The reply is unwrapped by
                    // HttpResultFunc and then DataResultFunc, run on IO with results delivered on
                    // the UI thread, and tied to the activity lifecycle. A loading dialog is shown
                    // on subscribe and dismissed on error or completion.
                    RetrofitManager.builder()
                            .answersSaveByLearnId(body)
                            .map(new HttpResultFunc<>())
                            .map(new DataResultFunc<>())
                            .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                            .compose(bindToLifecycle())
                            .doOnSubscribe((disposable) -> showLoadingDialog())
                            .subscribeWith(new DisposableObserver<AnswersSaveResult>() {
                                @Override
                                public void onNext(AnswersSaveResult result) {

                                    // RESULT_OK tells the calling screen that points were awarded.
                                    // Otherwise the result is left unset.
                                    if (result.getGainScore() == 1) {
                                        setResult(RESULT_OK);
                                    }
                                    // When all answers are correct, the quiz is marked done and
                                    // the timer is cancelled so its expiry dialog cannot appear
                                    // afterwards. In both branches the server message is shown and
                                    // closing the dialog finishes the activity.
                                    if (result.getAllright() == 1) {
                                        hasSubmitSuccess = true;

                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        btnSubmit.setEnabled(false);
                                        btnSubmit.setText("恭喜回答正确");
                                        new MaterialDialog.Builder(QuestionActivity.this)
                                                .cancelable(false)
                                                .title("提示")
                                                .content(result.getMsg())
                                                .positiveText("关闭并退出")
                                                .onPositive((dialog, which) -> {
                                                    finish();
                                                })
                                                .show();
                                    }
                                    else{
                                        new MaterialDialog.Builder(QuestionActivity.this)
                                                .cancelable(false)
                                                .title("提示")
                                                .content(result.getMsg())
                                                .positiveText(R.string.close)
                                                .onPositive((dialog, which) -> {
                                                    finish();
                                                })
                                                .show();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissLoading();
                                    handleApiError(e);
                                }

                                @Override
                                public void onComplete() {
                                    dismissLoading();
                                }
                            });
                } else {
                    new MaterialDialog.Builder(QuestionActivity.this)
                            .cancelable(false)
                            .title("提示")
                            .content("您有未答完题目,请完成全部答题内容后提交")
                            .positiveText(R.string.confirm)
                            .show();
                }
            });
        }
    }

    @Override
    protected void onPageLoadFinished(String url) {
        // Submitting is enabled only after a page whose URL starts with the quiz url has loaded.
        // Other page loads leave the button as it was.
        if (url.startsWith(this.url)) {
            btnSubmit.setEnabled(true);
            btnSubmit.setText("提交");
        }
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only while a quiz is still in progress. The timer is paused while
        // the dialog is open, so reading it costs no quiz time.
        if (!hasSubmitSuccess&&!isCountDownFinished) {
            pauseTimer();
            new MaterialDialog.Builder(QuestionActivity.this).cancelable(false).title("提示")
                    .content("你还未完成答题获得积分,若中途退出,再次进入须重新开始,确定要退出吗?")
                    .positiveText("退出")
                    .onPositive((MaterialDialog dialog, DialogAction which) -> {
                        finish();
                    })
                    .negativeText("继续")
                    .onNegative((MaterialDialog dialog, DialogAction which) -> {
                        resumeTimer();
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a timer that reports being paused, such as one paused by onPause.
        if (countDownTimer != null &&countDownTimer.isPaused()) {
            resumeTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses only a started timer, so a quiz whose Start dialog is still open stays unstarted.
        if (countDownTimer != null &&countDownTimer.isStarted()) {
            pauseTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and the expiry dialog from targeting an activity that is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    // A missing timer is allowed here, because quizzes without a duration never create one.
    private void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    private void resumeTimer() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }
}
