/*
 * Runs a countdown on the message loop of the thread that creates it, measuring time with
 * elapsedRealtime so that clock changes do not shift it. Subclasses supply onTick and onFinish.
 * start fixes an absolute deadline and posts one message. The handler answers each message by
 * calling onTick and posting the next message lined up to the interval, until the deadline passes
 * and onFinish runs. pause records the time left and makes the handler drop messages, and resume
 * builds a new deadline from that recorded time.
 */
package com.renrolix.ebeilun.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可暂停的倒计时
 */
public abstract class CountDownTimerWithPause {

    // 定时总时长， 定时间隔
    private final long mMillisInFuture;
    private final long mCountdownInterval;

    /**
     * Absolute deadline in elapsedRealtime milliseconds; start and resume set it and the handler
     * measures the time left against it.
     */
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    private static final int MSG = 1; // 倒计时

    /**
     * Milliseconds left at the moment of pause; resume adds this to the current clock to get a new
     * deadline.
     */
    private long mPauseTime;
    private boolean mPaused = false, mStarted = false; //默认为未暂停

    /**
     * @param millisInFuture    后台运行截止到mMillisInFuture毫秒，回调一次onFinish()方法
     * @param countDownInterval 每次通知onTick回调方法的间隔
     */
    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * 取消计时
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        mStarted = false;
        mPaused = false;
        mCancelled = true;
    }

    /**
     * 开始计时
     */
    public final synchronized CountDownTimerWithPause start() {
        // A zero or negative duration calls onFinish at once, without posting a message or
        // changing any flag.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // The first message has no delay, so the first onTick comes almost at once with nearly the
        // full duration.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        mCancelled = false;
        mPaused = false;
        mStarted = true;
        return this;
    }

    /**
     * 暂停计时
     *
     * @return 剩余时间
     */
    public long pause() {
        // For example, a deadline 10000 ms ahead paused 3000 ms later stores and returns 7000.
        mPauseTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mPaused = true;
        mStarted = false;
        return mPauseTime;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * 恢复继续计时
     */
    public long resume() {
        // For example, 7000 ms recorded and a clock of 50000 give a new deadline of 57000.
        mStopTimeInFuture = mPauseTime + SystemClock.elapsedRealtime();
        mPaused = false;
        mStarted = true;
        // Any pending message is removed before posting, so only one chain of messages runs.
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return mPauseTime;
    }

    /**
     * 定时时间流逝后调用该方法
     *
     * @param millisUntilFinished 直到定时结束的毫秒数
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 定时结束后调用该方法
     */
    public abstract void onFinish();

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerWithPause.this) {
                // A paused timer eats the message without posting another, which ends the chain
                // until resume posts a new one.
                if (mPaused == true) { // 暂停
                    return;
                }

                final long millisLeft = mStopTimeInFuture
                        - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) { // 计时结束
                    // No message is posted after this, so onFinish runs once per chain.
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {// 剩余时间小于每次间隔时间
                    // 发送一个延迟信息
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // The clock is read before onTick, so time spent inside onTick is taken off
                    // the next delay.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    //发送未来消息
                    long delay = lastTickStart + mCountdownInterval
                            - SystemClock.elapsedRealtime();

                    // If onTick overran, whole intervals are skipped: with an interval of 1000 and
                    // onTick taking 2300, the delay goes from -1300 to -300 to 700.
                    while (delay < 0)
                        delay += mCountdownInterval;

                    // cancel can be called from inside onTick, and this check then stops the chain
                    // from being rescheduled.
                    if (!mCancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
