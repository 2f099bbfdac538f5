/*
 * Holds the server's reply to saving a learning record. LearningContentViewActivity reads the
 * score record, the gain flag and the message to decide whether to switch timers, close the page
 * or show a toast.
 */
package com.renrolix.ebeilun.learn;

import com.renrolix.backbone.network.BaseEntity;
import com.renrolix.ebeilun.integral.ScoreRecord;

public class LearningRecordSaveResult extends BaseEntity {
    private String msg;
    private LearningRecord learningRecord;
    /**
     * When non-null, the view activity treats the learning score as earned and switches to its
     * score timer.
     */
    private ScoreRecord scoreRecord;
    /**
     * A value of 1 makes the view activity toast completion and close; any other value shows msg
     * instead.
     */
    private int gainScore;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public LearningRecord getLearningRecord() {
        return learningRecord;
    }

    public void setLearningRecord(LearningRecord learningRecord) {
        this.learningRecord = learningRecord;
    }

    public ScoreRecord getScoreRecord() {
        return scoreRecord;
    }

    public void setScoreRecord(ScoreRecord scoreRecord) {
        this.scoreRecord = scoreRecord;
    }

    public int getGainScore() {
        return gainScore;
    }

    public void setGainScore(int gainScore) {
        this.gainScore = gainScore;
    }
}
