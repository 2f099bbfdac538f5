/*
 * Holds a single immutable message describing a user update.
 */
package com.renrolix.ebeilun.user;

public class UserUpdatedEvent {
    public final String message;

    public UserUpdatedEvent(String message) {
        this.message = message;
    }
}
