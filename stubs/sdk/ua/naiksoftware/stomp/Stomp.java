package ua.naiksoftware.stomp;

import java.util.Map;

/**
 * Stand-in for the unserved STOMP client library (ua.naiksoftware.stomp): makes the STOMP clients
 * (see {@link StompClient}), all on OkHttp's websocket whichever provider is named.
 */
public class Stomp {

    public enum ConnectionProvider {
        OKHTTP, JWS
    }

    private Stomp() {
    }

    /**
     * A client for the websocket at uri (ws:// or wss://), sending connectHttpHeaders on the
     * upgrade request; it connects on connect().
     */
    public static StompClient over(ConnectionProvider connectionProvider, String uri, Map<String, String> connectHttpHeaders) {
        return new StompClient(uri, connectHttpHeaders);
    }
}
