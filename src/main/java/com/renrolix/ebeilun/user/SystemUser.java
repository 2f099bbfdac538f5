/*
 * Data model of the logged-in member. Its profile fields are read-only, and helpers turn coded
 * values into display text and a relative avatar path into a full address.
 */
package com.renrolix.ebeilun.user;

import com.renrolix.backbone.network.BaseEntity;

/**
 * 登录用户(会员)
 */
public class SystemUser extends BaseEntity {
    private String id;
    /**
     * 登录用的手机号
     */
    private String username;
    private String realname;
    private String phone;
    private String img;
    private String idcard;
    private String residenceid;
    /**
     * 1 男, 2 女, 3 其他
     */
    private int sex;
    /**
     * 1 党员, 0 非党员
     */
    private int partymember;
    private int point;
    private String recommendcode;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg() {
        return img;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getResidenceid() {
        return residenceid;
    }

    public int getPoint() {
        return point;
    }

    public String getRecommendcode() {
        return recommendcode;
    }

    public String getSexCn() {
        // Only codes 1 and 2 map to text. 3, 0 and any other code give an empty string.
        if (sex == 1) {
            return "男";
        } else if (sex == 2) {
            return "女";
        }
        return "";
    }

    public String getParterCn() {
        // 0, the int default, is checked explicitly and gives 否. Only other codes give an empty
        // string.
        if (partymember == 1) {
            return "是";
        } else if (partymember == 0) {
            return "否";
        }
        return "";
    }

    /**
     * 头像地址: 相对路径加上应用主机地址
     */
    public String getAvatarImg() {
        if (img == null || img.isEmpty()) {
            return null;
        }
        // The http check ignores case, so http, https and HTTP addresses are kept as they are. Any
        // other value, such as avatar/1.png, is appended to the fixed host.
        return img.toLowerCase().startsWith("http") ? img : "http://app.example/" + img;
    }
}
