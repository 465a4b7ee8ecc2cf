package com.prinenor.info.bean;

/**
 * An EventBus message; subscribers compare getTag() with the EventTag constants.
 */
public class EventBusBean<T> {

    private EventTag tag;

    public EventBusBean(EventTag tag) {
        this.tag = tag;
    }

    public EventTag getTag() {
        return tag;
    }
}
