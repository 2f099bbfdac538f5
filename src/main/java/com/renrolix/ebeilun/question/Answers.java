/*
 * Gson entity for one answer: a question id plus the user's chosen options, which are read from
 * and written to the JSON key useroptions.
 */
package com.renrolix.ebeilun.question;

import com.google.gson.annotations.SerializedName;
import com.renrolix.backbone.network.BaseEntity;

public class Answers extends BaseEntity {
    private String qid;
    @SerializedName("useroptions")
    private String userOptions;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getUserOptions() {
        return userOptions;
    }

    public void setUserOptions(String userOptions) {
        this.userOptions = userOptions;
    }

}
