package com.vr9.cv62.tvl.util.event;

/**
 * An EventBus message: its type says what happened, the object carries any data.
 */
public class MessageEvent {
    /**
     * Both fields are final, so an event cannot change once posted.
     */
    public final int type;
    public final Object object;

    public MessageEvent(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }
}
