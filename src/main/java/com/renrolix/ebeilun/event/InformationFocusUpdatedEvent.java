/*
 * Immutable event that carries a list of Information items, fixed when the event is constructed.
 */
package com.renrolix.ebeilun.event;

import com.renrolix.ebeilun.information.Information;

import java.util.List;

public class InformationFocusUpdatedEvent {
    public final List<Information> list;

    public InformationFocusUpdatedEvent(List<Information> list) {
        this.list = list;
    }
}
