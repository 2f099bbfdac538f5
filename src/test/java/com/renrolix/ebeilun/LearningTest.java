/*
 * Exercises the learning screens against the test server, with the first account logged in before
 * each test: the integral index, the list with its study and quiz tabs, the timed study page, the
 * quiz page and the score records. Time is driven only by idling the main looper, so every counter
 * and countdown asserted here is a function of the seconds idled. The private helpers chain
 * together: study and quiz open a page from the list, web and bridge reach the quiz's WebView and
 * its script interface, and dialogView and dialogTexts read whichever dialog was shown last. Saved
 * durations persist on the server within a test, so later checks add to earlier saves.
 */
package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import com.chenenyu.router.Router;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.ebeilun.common.CfgSelectResult;
import com.renrolix.ebeilun.db.CfgSelectService;
import com.renrolix.ebeilun.integral.ScoreRecordActivity;
import com.renrolix.ebeilun.learn.LearningRecord;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.ebeilun.question.QuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 to 19: learning index, learning list, study page, quiz, score records. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {
    /**
     * Submission that the bridge passes on for quiz c03 with an answer for each of its three
     * questions; the quiz test expects the all-correct dialog after it.
     */
    private static final String C03_RIGHT = "{\"learnId\":\"c03\",\"answers\":[{\"qid\":\"q0301\",\"useroptions\":\"B\"},"
            + "{\"qid\":\"q0302\",\"useroptions\":\"AB\"},{\"qid\":\"q0303\",\"useroptions\":\"A\"}]}";

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        Screens.login("13900000001", "123456");
    }

    @Test
    public void learningIndex() throws Exception {
        // Both config types are fetched and stored before the index is built, since the index
        // shows the stored tips.
        cfg("learningtips");
        cfg("integralLearnimage");
        // A controller rather than an activity, so the test can pause and resume the index later.
        ActivityController<Activity> controller = route("IntegralLearnIndex");
        Activity index = controller.get();
        Screens.waitUntil(() -> Screens.texts(index).contains("当前积分:2"));
        assertTrue(((TextView) index.findViewById(R.id.tv_tips)).getText().toString()
                .contains("下次继续学习。\n2. 在线答题"));
        Screens.tap(index, "安全知识");
        IntentForResult module = shadowOf(index).peekNextStartedActivityForResult();
        // The module list is started for a result with request code 5; peeking leaves it for
        // Screens.next to take.
        assertEquals(5, module.requestCode);
        Activity list = Screens.next(index);
        Screens.waitUntil(() -> Screens.texts(list).contains("出租房屋消防安全常识"));
        // The safety module's list shows only its own items, not those of other modules.
        assertFalse(Screens.texts(list).contains("居住证申领条件与流程"));

        Screens.tap(index, "当前积分:2");
        assertEquals(ScoreRecordActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // The index is paused while 60 s of study on c01 is saved straight through the API;
        // resuming reloads the score, which rises from 2 to 3.
        controller.pause();
        Map<String, Object> params = new HashMap<>();
        params.put("learnId", "c01");
        params.put("duration", 60);
        RetrofitManager.builder().learnRecordSave(params).blockingFirst();
        controller.resume();
        Screens.waitUntil(() -> Screens.texts(index).contains("当前积分:3"));
    }

    @Test
    public void learningList() throws Exception {
        Activity list = Screens.open("LearningContent");
        Screens.waitUntil(() -> Screens.texts(list).contains("居住证申领条件与流程"));
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("新居民积分制管理办法解读", "出租房屋消防安全常识")));
        // The first tab lists study items only; quizzes appear once the 在线答题 tab is tapped.
        assertFalse(Screens.texts(list).contains("积分政策知识测试"));
        // c01 has no record yet (2000): the study page starts from 0
        Activity study = study(list, "新居民积分制管理办法解读");
        assertTrue(Screens.texts(study).contains("已学习00:01"));

        Screens.tap(list, "在线答题");
        Screens.waitUntil(() -> Screens.texts(list).contains("积分政策知识测试"));
        assertFalse(Screens.texts(list).contains("居住证申领条件与流程"));
        Screens.tap(list, "防范电信网络诈骗知识问答");
        // A quiz whose score is already earned is refused with a dialog instead of being opened.
        assertTrue(dialogTexts().contains("您已经获得该答题积分,不能重复答题"));
        Screens.tap(dialogView(), "关闭");
        Screens.tap(list, "积分政策知识测试");
        assertEquals(QuestionActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studyPageEarnsTheScore() throws Exception {
        Activity study = study(Screens.open("LearningContent"), "新居民积分制管理办法解读");
        // After 30 idle seconds the counter reads 00:31, one ahead of the seconds idled as it was
        // on opening; 31 more seconds pass the point where the page saves, toasts and finishes
        // with RESULT_OK.
        idle(30);
        assertTrue(Screens.texts(study).contains("已学习00:31"));
        idle(31);
        Screens.waitUntil(study::isFinishing);
        assertEquals("完成学习", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(study).getResultCode());
    }

    @Test
    public void backSavesOnlyTheSecondsOfThisVisit() throws Exception {
        Activity list = Screens.open("LearningContent");
        Activity study = study(list, "居住证申领条件与流程");
        assertTrue(Screens.texts(study).contains("已学习02:01"));
        idle(4);
        study.onBackPressed();
        // The dialog reports the full total, the 120 s saved before included, not just this visit.
        assertTrue(dialogTexts().contains("您已累计学习02:05,是否保存本次学习记录,下次继续学习?"));
        Screens.tap(dialogView(), "退出并保存");
        Screens.waitUntil(study::isFinishing);
        // 120 s saved before and 5 s of this visit
        assertTrue(Screens.texts(study(list, "居住证申领条件与流程")).contains("已学习02:06"));
    }

    @Test
    public void secondsSavedAtTheSixHourLimitAreNotSentAgainOnBack() throws Exception {
        // c04's score is earned: the page counts up to six hours, then saves and stays open
        Activity study = study(Screens.open("LearningContent"), "出租房屋消防安全常识");
        idle(6 * 3600 + 1);
        Screens.waitUntil(() -> "学习记录已保存,该学习积分已获得".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(study.isFinishing());
        // Back after the limit save must not send the counted seconds again; the server total read
        // below checks this.
        study.onBackPressed();
        Screens.waitUntil(study::isFinishing);
        Map<String, Object> query = new HashMap<>();
        query.put("learnId", "c04");
        LearningRecord record = RetrofitManager.builder().learnRecordCurrent(query)
                .map(new HttpResultFunc<LearningRecord>()).map(new DataResultFunc<>()).blockingFirst();
        // 130 s saved before and the seconds counted in this visit (the last one of six hours ends the timer), once
        assertEquals(130 + 6 * 3600 - 1, record.getAccduration());
    }

    @Test
    public void failedSaveOnBackOffersARetryOnTheOpenPage() throws Exception {
        Activity study = study(Screens.open("LearningContent"), "居住证申领条件与流程");
        study.onBackPressed();
        // The server is stopped after the dialog is up but before saving, so the save fails and an
        // error dialog appears while the page stays open.
        Screens.server.stop();
        Screens.tap(dialogView(), "退出并保存");
        Screens.waitUntil(() -> "内部错误".equals(Screens.dialog().getTitleView().getText().toString()));
        assertFalse(study.isFinishing());
        Screens.startServer();
        // The test logs in again on the restarted server before tapping 是 to retry the save.
        Screens.login("13900000001", "123456");
        Screens.tap(dialogView(), "是");
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("学习记录已保存"));
    }

    @Test
    public void quickResumeCountsEachSecondOnce() throws Exception {
        Activity study = study(Screens.open("LearningContent"), "新居民积分制管理办法解读");
        idle(4);
        study.onBackPressed();
        // Continue is tapped 300 ms after back, inside one second, so the assertion checks that
        // the resumed counter carries on without repeating a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.tap(dialogView(), "继续学习");
        idle(3);
        assertTrue(Screens.texts(study).contains("已学习00:09"));
    }

    @Test
    public void quiz() throws Exception {
        Activity quiz = quiz("积分政策知识测试");
        idle(1);
        // One idle second after starting moves the three-minute countdown shown in the submit
        // button to 02:59.
        assertTrue(Screens.texts(quiz).contains("提交  (答题倒计时02:59)"));
        Screens.tap(quiz, "提交  (答题倒计时02:59)");
        // Submitting only asks the page's script to run onSubmit; the result comes back through
        // the bridge, which the test then calls directly.
        assertEquals("javascript:onSubmit()", shadowOf(web(quiz)).getLastLoadedUrl());
        bridge(quiz).onSubmitResult(true, true, C03_RIGHT);
        Screens.waitUntil(() -> Screens.texts(quiz).contains("恭喜回答正确"));
        assertTrue(dialogTexts().contains("恭喜您全部回答正确,获得积分1分"));
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        Screens.tap(dialogView(), "关闭并退出");
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void quizAsksToAnswerAllAndAsksBeforeLeaving() throws Exception {
        Activity quiz = quiz("积分政策知识测试");
        // the page's script calls the bridge on a thread of its own
        Thread script = new Thread(() -> bridge(quiz).onSubmitResult(false, true, "{}"));
        script.start();
        script.join();
        // Runs the main-looper work left by the call made on the other thread, after which the
        // dialog is showing.
        idle(0);
        assertTrue(dialogTexts().contains("您有未答完题目,请完成全部答题内容后提交"));
        quiz.onBackPressed();
        assertTrue(dialogTexts().contains("你还未完成答题获得积分,若中途退出,再次进入须重新开始,确定要退出吗?"));
        Screens.tap(dialogView(), "继续");
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void countdownEndLocksSubmit() throws Exception {
        Activity quiz = quiz("积分政策知识测试");
        // Exactly 180 idle seconds end the countdown: submit is disabled and the dialog offers
        // only 退出.
        idle(180);
        assertFalse(quiz.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(Screens.texts(quiz).contains("答题时间结束"));
        List<String> texts = dialogTexts();
        assertTrue(texts.contains("退出"));
        assertFalse(texts.contains("继续"));
        Screens.tap(dialogView(), "退出");
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void quizOfAStudyHasNoTimeLimit() throws Exception {
        Activity study = study(Screens.open("LearningContent"), "新居民积分制管理办法解读");
        study.findViewById(R.id.btn_submit).performClick();
        // Request code 4 marks a quiz started from a study page, which shows a plain 提交 with no
        // countdown, unlike a quiz from the list.
        assertEquals(4, shadowOf(study).peekNextStartedActivityForResult().requestCode);
        Activity quiz = Screens.next(study);
        Screens.tap(dialogView(), "开始答题");
        idle(5);
        assertTrue(Screens.texts(quiz).contains("提交"));
        bridge(quiz).onSubmitResult(true, true, "{\"learnId\":\"c01\",\"answers\":[{\"qid\":\"q0101\",\"useroptions\":\"B\"}]}");
        // Only one of c01's two questions is answered, so the dialog shows one right and one
        // wrong, and the quiz keeps RESULT_CANCELED.
        Screens.waitUntil(() -> dialogTexts().contains("共2题,答对1题,答错1题"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(quiz).getResultCode());
    }

    @Test
    public void scoreRecords() throws Exception {
        Activity records = Screens.open("ScoreRecord");
        Screens.waitUntil(() -> Screens.texts(records).contains("安全知识—答题积分版块"));
        assertTrue(Screens.texts(records).containsAll(java.util.Arrays.asList(
                "安全知识—学习积分版块", "积分小计:1", "获取时间：2024-05-16 20:05:00")));
    }

    /** Stores a config type from the server as Home's sync does. */
    private static void cfg(String type) {
        Map<String, Object> query = new HashMap<>();
        query.put("type", type);
        CfgSelectResult result = RetrofitManager.builder().cfgSelectList(query)
                .map(new HttpResultFunc<CfgSelectResult>()).map(new DataResultFunc<>()).blockingFirst();
        CfgSelectService.replaceListByType(type, result.getSelects());
        // Waits until the type can be read back, so screens built afterwards find it in storage.
        Screens.waitUntil(() -> CfgSelectService.findByType(type) != null);
    }

    /** Starts the screen that the route names, from a plain host screen, keeping its lifecycle at hand. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> route(String name) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build(name).go(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The host's started intent is rebuilt into a controller for the same class and extras, so
        // the routed screen's lifecycle is in the test's hands.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Taps the study item of the list and opens the study page it asks for. */
    private static Activity study(Activity list, String title) {
        Screens.waitUntil(() -> Screens.texts(list).contains(title));
        Screens.tap(list, title);
        // The tap may start the page only after some work, so the test waits for the intent before
        // Screens.next takes it.
        Screens.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Activity study = Screens.next(list);
        // Runs the pending main-looper work, so the page shows its first count before it is
        // returned.
        idle(0);
        return study;
    }

    /** Opens a quiz from the list's 在线答题 tab and starts it. */
    private static Activity quiz(String title) throws Exception {
        Activity list = Screens.open("LearningContent");
        Screens.tap(list, "在线答题");
        Screens.waitUntil(() -> Screens.texts(list).contains(title));
        Screens.tap(list, title);
        Activity quiz = Screens.next(list);
        // Every quiz opened here shows a dialog that has to be dismissed with 开始答题 before the
        // tests use the page.
        Screens.tap(dialogView(), "开始答题");
        return quiz;
    }

    private static WebView web(Activity page) {
        // The WebView is the first child of the wv_browser container.
        return (WebView) ((ViewGroup) page.findViewById(R.id.wv_browser)).getChildAt(0);
    }

    private static QuestionActivity.AndroidJavaScript bridge(Activity quiz) {
        // The object the page registered as its script interface under the name control; the tests
        // call it as the page's script would.
        return (QuestionActivity.AndroidJavaScript) shadowOf(web(quiz)).getJavascriptInterface("control");
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running every timer and posted task due within the
        // given seconds; idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View dialogView() {
        // The latest dialog's decor view, so text lookups and taps reach both its content and its
        // buttons.
        return Screens.dialog().getWindow().getDecorView();
    }

    private static List<String> dialogTexts() {
        return Screens.texts(dialogView());
    }
}
