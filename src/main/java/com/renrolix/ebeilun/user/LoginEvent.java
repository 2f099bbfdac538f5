/*
 * Event holding one public boolean, login, set by its constructor.
 */
package com.renrolix.ebeilun.user;

import com.renrolix.backbone.event.BaseEvent;

public class LoginEvent extends BaseEvent {
    public boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }
}
