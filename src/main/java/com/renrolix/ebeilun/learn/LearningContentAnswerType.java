/*
 * Lists the two answer modes. Each mode carries the string id compared with the server's
 * answertype, a tab label, a record label and an icon. findById and findByText map a string back
 * to a constant by case-insensitive comparison and return null when nothing matches.
 */
package com.renrolix.ebeilun.learn;

import com.renrolix.ebeilun.R;

import java.io.Serializable;

/**
 * 学习内容的答题类型
 */
public enum LearningContentAnswerType implements Serializable {
    LEARN_AND_QUESTION("0", "在线学习", "学习积分", R.mipmap.logo),
    QUESTION_ONLY("1", "在线答题", "答题积分", R.mipmap.logo),
    ;
    private String id;
    private String text;
    private String textRecord;
    private int res;

    LearningContentAnswerType(String id, String text, String textRecord, int res) {
        this.id = id;
        this.text = text;
        this.textRecord = textRecord;
        this.res = res;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters change the shared enum constant itself, so a new value is seen by every caller,
     * including the tab labels and the id comparisons in this package.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextRecord() {
        return textRecord;
    }

    public void setTextRecord(String textRecord) {
        this.textRecord = textRecord;
    }

    /**
     * A null id matches nothing, because equalsIgnoreCase returns false for null, so the result is
     * null.
     */
    public static LearningContentAnswerType findById(String id) {
        for (LearningContentAnswerType type : values()) {
            if (type.getId().equalsIgnoreCase(id)) return type;
        }
        return null;
    }

    public static LearningContentAnswerType findByText(String text) {
        for (LearningContentAnswerType type : values()) {
            if (type.getText().equalsIgnoreCase(text)) return type;
        }
        return null;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
