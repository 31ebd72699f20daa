/*
 * Stand-in for the STOMP broker of the app's backend, which can't be had: STOMP 1.2 over the
 * websocket at <server>/media/stomp/websocket, for signed-in users. CONNECT is answered by
 * CONNECTED, SUBSCRIBE and UNSUBSCRIBE go by id, each SEND is relayed as a MESSAGE to every
 * subscription of its destination, heart-beats are sent as negotiated, DISCONNECT is confirmed
 * by its RECEIPT and closes the socket.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public class StompBroker {
    /** What the broker offers: it can send heart-beats every 10 s and wants them every 10 s. */
    static final int HEART_BEAT_MS = 10000;

    /** Open connections. */
    public final Set<Connection> connections = ConcurrentHashMap.newKeySet();

    private final StubServer server;
    private final AtomicLong messageIds = new AtomicLong();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stomp-heart-beat");
        t.setDaemon(true);
        return t;
    });

    StompBroker(StubServer server) {
        this.server = server;
    }

    MockResponse upgrade(StubServer.User user) {
        return new MockResponse().withWebSocketUpgrade(new Connection(user.id));
    }

    /** How many subscriptions the open connections hold on this destination. */
    public int subscribers(String destination) {
        int n = 0;
        for (Connection c : connections) {
            for (String d : c.subscriptions.values()) if (d.equals(destination)) n++;
        }
        return n;
    }

    void close() {
        for (Connection c : connections) c.socket.close(1001, "server shutting down");
        timer.shutdownNow();
    }

    public class Connection extends WebSocketListener {
        public final String userId;
        /** Subscription id -> destination. */
        public final Map<String, String> subscriptions = new ConcurrentHashMap<>();
        WebSocket socket;
        volatile boolean connected;
        ScheduledFuture<?> heartBeat;

        Connection(String userId) {
            this.userId = userId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            connections.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // frames end with NUL; EOLs between them are heart-beats
            int at = 0;
            while (at < text.length()) {
                while (at < text.length() && (text.charAt(at) == '\n' || text.charAt(at) == '\r')) at++;
                if (at >= text.length()) return;
                // A frame ends at its first NUL here even when it carries content-length, unlike
                // STOMP 1.2, where content-length lets a body hold NUL octets.
                int end = text.indexOf('\0', at);
                if (end < 0) {
                    error("Frame without its NUL end");
                    return;
                }
                if (!frame(text.substring(at, end))) return;
                at = end + 1;
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            drop();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            drop();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            drop();
        }

        private void drop() {
            connections.remove(this);
            if (heartBeat != null) heartBeat.cancel(false);
        }

        /** Handles one frame; false once the connection is over. */
        private boolean frame(String frame) {
            String normal = frame.replace("\r\n", "\n");
            int blank = normal.indexOf("\n\n");
            String head = blank < 0 ? normal : normal.substring(0, blank);
            String body = blank < 0 ? "" : normal.substring(blank + 2);
            String[] lines = head.split("\n");
            String command = lines[0];
            boolean escaped = !command.equals("CONNECT") && !command.equals("STOMP");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon < 0) continue;
                String name = lines[i].substring(0, colon), value = lines[i].substring(colon + 1);
                headers.putIfAbsent(escaped ? unescape(name) : name, escaped ? unescape(value) : value);
            }
            if (!connected && escaped) {
                error("Send CONNECT first");
                return false;
            }
            switch (command) {
                case "CONNECT":
                case "STOMP":
                    String versions = headers.get("accept-version");
                    // A CONNECT without accept-version passes as 1.2, and host is never asked for,
                    // unlike STOMP 1.2, where both headers are required and a missing
                    // accept-version means a client that speaks only 1.0.
                    if (versions != null && !versions.contains("1.2")) {
                        error("Supported protocol versions are 1.2");
                        return false;
                    }
                    connected = true;
                    String[] beat = headers.getOrDefault("heart-beat", "0,0").split(",");
                    int clientWants;
                    try {
                        clientWants = beat.length == 2 ? Integer.parseInt(beat[1].trim()) : 0;
                    } catch (NumberFormatException e) {
                        error("Bad heart-beat header");
                        return false;
                    }
                    send("CONNECTED\nversion:1.2\nheart-beat:" + HEART_BEAT_MS + "," + HEART_BEAT_MS + "\nserver:stubserver\n\n\0");
                    if (clientWants > 0) {
                        long every = Math.max(HEART_BEAT_MS, clientWants);
                        heartBeat = timer.scheduleAtFixedRate(() -> socket.send("\n"), every, every, TimeUnit.MILLISECONDS);
                    }
                    return true;
                case "SUBSCRIBE":
                    if (headers.get("id") == null || headers.get("destination") == null) {
                        error("SUBSCRIBE needs id and destination");
                        return false;
                    }
                    subscriptions.put(headers.get("id"), headers.get("destination"));
                    break;
                case "UNSUBSCRIBE":
                    if (headers.get("id") == null) {
                        error("UNSUBSCRIBE needs id");
                        return false;
                    }
                    subscriptions.remove(headers.get("id"));
                    break;
                case "SEND":
                    String destination = headers.get("destination");
                    if (destination == null) {
                        error("SEND needs destination");
                        return false;
                    }
                    relay(destination, headers.get("content-type"), body);
                    server.received(this, destination, body);
                    break;
                case "DISCONNECT":
                    receipt(headers);
                    socket.close(1000, null);
                    drop();
                    return false;
                // ACK, NACK, BEGIN, COMMIT and ABORT end here as unknown commands with an ERROR,
                // though STOMP 1.2 defines them; the ack header of SUBSCRIBE is ignored as well.
                default:
                    error("Unknown command " + command);
                    return false;
            }
            receipt(headers);
            return true;
        }

        private void receipt(Map<String, String> headers) {
            if (headers.get("receipt") != null) send("RECEIPT\nreceipt-id:" + escape(headers.get("receipt")) + "\n\n\0");
        }

        private void error(String message) {
            send("ERROR\nmessage:" + escape(message) + "\ncontent-type:text/plain\n\n" + message + "\0");
            socket.close(1002, null);
            drop();
        }

        void send(String frame) {
            socket.send(frame);
        }
    }

    void relay(String destination, String contentType, String body) {
        for (Connection c : connections) {
            for (Map.Entry<String, String> s : c.subscriptions.entrySet()) {
                if (!s.getValue().equals(destination)) continue;
                // This MESSAGE carries no content-length and none of the SEND frame's user-defined
                // headers, both of which STOMP 1.2 has a MESSAGE include.
                c.send("MESSAGE\ndestination:" + escape(destination) + "\nmessage-id:" + messageIds.incrementAndGet()
                        + "\nsubscription:" + escape(s.getKey())
                        + (contentType != null ? "\ncontent-type:" + escape(contentType) : "") + "\n\n" + body + "\0");
            }
        }
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    /**
     * An undefined escape such as backslash-t keeps its letter here, while STOMP 1.2 treats it as
     * a fatal protocol error.
     */
    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
