/*
 * Gson model of an integral query result whose JSON keys are the labels given in each
 * SerializedName. All fields are strings with plain getters and setters. toString renders them as
 * labelled lines, which IntegralFragment shows in its dialog and copies to the clipboard.
 */
package com.renrolix.ebeilun.integral;

import com.google.gson.annotations.SerializedName;
import com.renrolix.backbone.network.BaseEntity;

public class IntegralResult extends BaseEntity {

    @SerializedName("姓名")
    private String xm;
    @SerializedName("审核状态")
    private String shzt;
    @SerializedName("积分用途")
    private String jfyt;
    @SerializedName("申办日期")
    private String sbrq;
    @SerializedName("受理日期")
    private String slrq;
    @SerializedName("身份证号")
    private String sfzh;
    @SerializedName("申请编号")
    private String sqbh;
    /**
     * 核定分
     */
    @SerializedName("核定分")
    private String hdf;

    /**
     * IntegralFragment treats a null or empty name as no result found.
     */
    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

    public String getJfyt() {
        return jfyt;
    }

    public void setJfyt(String jfyt) {
        this.jfyt = jfyt;
    }

    public String getSbrq() {
        return sbrq;
    }

    public void setSbrq(String sbrq) {
        this.sbrq = sbrq;
    }

    public String getSlrq() {
        return slrq;
    }

    public void setSlrq(String slrq) {
        this.slrq = slrq;
    }

    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public String getSqbh() {
        return sqbh;
    }

    public void setSqbh(String sqbh) {
        this.sqbh = sqbh;
    }

    public String getHdf() {
        return hdf;
    }

    public void setHdf(String hdf) {
        this.hdf = hdf;
    }

    @Override
    public String toString() {
        // Fields are joined in a fixed order, one label:value pair per line, with no trailing
        // newline. A missing field prints as null; for example, a result with no hdf ends with
        // that label followed by null.
        String result = "";
        result += "姓名:" + getXm();
        result += "\n审核状态:" + getShzt();
        result += "\n积分用途:" + getJfyt();
        result += "\n申办日期:" + getSbrq();
        result += "\n受理日期:" + getSlrq();
        result += "\n身份证号:" + getSfzh();
        result += "\n申请编号:" + getSqbh();
        result += "\n核定分:" + getHdf();
        return result;
    }
}
