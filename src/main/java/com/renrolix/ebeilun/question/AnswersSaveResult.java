/*
 * Gson-mapped server reply to saving a set of answers: a message, a result string, an all-correct
 * flag, a possible score record, a score-gained flag and answer counts. QuestionActivity reads
 * allright == 1 as every answer being correct and gainScore == 1 as points having been awarded,
 * then shows msg to the user.
 */
package com.renrolix.ebeilun.question;

import com.renrolix.backbone.network.BaseEntity;
import com.renrolix.ebeilun.integral.ScoreRecord;

public class AnswersSaveResult extends BaseEntity {
    private String msg;
    private String result;
    private int allright;
    private ScoreRecord scoreRecord;
    private int gainScore;
    /**
     * Counts start at zero, so any count missing from the JSON reads as 0.
     */
    int allsize=0;
    int rightsize=0;
    int wrongsize=0;

    /**
     * An explicit no-arg constructor lets Gson create instances through it, so the field
     * initializers above run before JSON values are applied.
     */
    public AnswersSaveResult(){
    }

    public int getAllsize() {
        return allsize;
    }

    public void setAllsize(int allsize) {
        this.allsize = allsize;
    }

    public int getRightsize() {
        return rightsize;
    }

    public void setRightsize(int rightsize) {
        this.rightsize = rightsize;
    }

    public int getWrongsize() {
        return wrongsize;
    }

    public void setWrongsize(int wrongsize) {
        this.wrongsize = wrongsize;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getAllright() {
        return allright;
    }

    public void setAllright(int allright) {
        this.allright = allright;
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
