package ua.naiksoftware.stomp.dto;

/**
 * Stand-in for the unserved STOMP client library (ua.naiksoftware.stomp): a change of a
 * StompClient's connection. OPENED: the server answered CONNECT, the client is connected; CLOSED:
 * the websocket closed; ERROR: the websocket failed (getException) or the server sent an ERROR
 * frame; FAILED_SERVER_HEARTBEAT: the server went silent past its heart-beat.
 */
public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT
    }

    private final Type type;
    private final Exception exception;

    public LifecycleEvent(Type type) {
        this(type, null);
    }

    public LifecycleEvent(Type type, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    public Type getType() {
        return type;
    }

    public Exception getException() {
        return exception;
    }
}
