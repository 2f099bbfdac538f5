/*
 * Read-only model of one learning item: its title and date, whether it is study plus quiz or quiz
 * only, the study and quiz time limits, and two integer score fields.
 */
package com.renrolix.ebeilun.learn;

import com.renrolix.backbone.network.BaseEntity;

/**
 * 学习内容(Serializable, 以"learningContent"在页面间传递)
 */
public class LearningContent extends BaseEntity {
    private String id;
    private String title;
    private String publishdate;
    private String cateId;
    /**
     * "0" 学习+答题, "1" 仅答题
     */
    private String answertype;
    /**
     * 需要学习的时长(秒)
     */
    private int duration;
    /**
     * 答题时限(秒)
     */
    private int questionsduration;
    /**
     * Both score fields are exposed as received; nothing here limits their values.
     */
    private int haslearningscore;
    private int hasquestionscore;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public String getAnswertype() {
        return answertype;
    }

    public int getDuration() {
        return duration;
    }

    public int getQuestionsduration() {
        return questionsduration;
    }

    public int getHaslearningscore() {
        return haslearningscore;
    }

    public int getHasquestionscore() {
        return hasquestionscore;
    }
}
