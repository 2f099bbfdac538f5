/*
 * Body of the login response: a token and the SystemUser, which LoginFragment passes to
 * App.saveUserLogin and whose id it registers for push.
 */
package com.renrolix.ebeilun.user;

import com.renrolix.backbone.network.BaseEntity;

public class LoginResult extends BaseEntity {
    private String token;
    private SystemUser systemuser;

    public SystemUser getSystemuser() {
        return systemuser;
    }

    public void setSystemuser(SystemUser systemuser) {
        this.systemuser = systemuser;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
