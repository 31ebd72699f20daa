package ua.naiksoftware.stomp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Stand-in for the unserved STOMP client library (ua.naiksoftware.stomp): a STOMP 1.2 client on an
 * OkHttp websocket. connect() opens the websocket with the given HTTP headers on the upgrade
 * request and sends CONNECT (accept-version 1.2, host, heart-beat); the CONNECTED answer makes the
 * client connected and is told to lifecycle() as OPENED. Heart-beats are negotiated as STOMP
 * says: a "\n" goes out when nothing else was sent for the agreed interval, and a server silent for
 * three of its intervals is told as FAILED_SERVER_HEARTBEAT and the websocket is dropped.
 *
 * <p>Threading: lifecycle events and topic messages are emitted on OkHttp's websocket thread
 * (heart-beat failures on RxJava's computation thread); lifecycle() replays the latest event to a
 * new subscriber, so one that subscribes on another thread after the connection opened still sees
 * OPENED. send() sends when subscribed, on the subscribing thread.
 */
public class StompClient {

    /**
     * One client each: an open websocket holds a call of its client's dispatcher, which runs at
     * most five per host.
     */
    private final OkHttpClient http = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private final String url;
    private final Map<String, String> connectHttpHeaders;
    private final FlowableProcessor<LifecycleEvent> lifecycle =
            BehaviorProcessor.<LifecycleEvent>create().toSerialized();
    /** Subscriptions by id; SUBSCRIBE is (re)sent for each when the server answers CONNECT. */
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private volatile int clientHeartbeat;
    private volatile int serverHeartbeat;
    private volatile WebSocket webSocket;
    private volatile boolean connected;
    private volatile long lastSent;
    private volatile long lastReceived;
    private Disposable heartbeats;

    StompClient(String url, Map<String, String> connectHttpHeaders) {
        this.url = url;
        this.connectHttpHeaders = connectHttpHeaders;
    }

    /**
     * Asks the server for a heart-beat from this client every ms milliseconds (0: none). Read when
     * the websocket opens, so it may follow connect().
     */
    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    /**
     * Asks the server to send a heart-beat every ms milliseconds (0: none).
     */
    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public synchronized void connect() {
        if (webSocket != null) {
            return;
        }
        Request.Builder request = new Request.Builder().url(url);
        if (connectHttpHeaders != null) {
            for (Map.Entry<String, String> header : connectHttpHeaders.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        webSocket = http.newWebSocket(request.build(), new Listener());
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Messages sent to destination: SUBSCRIBE goes out on the first subscription (or when the
     * connection opens), UNSUBSCRIBE when it is disposed. Never ends with an error.
     */
    public Flowable<StompMessage> topic(String destination) {
        return Flowable.create(emitter -> {
            String id = String.valueOf(ids.incrementAndGet());
            synchronized (this) {
                subscriptions.put(id, new Subscription(destination, emitter));
                if (connected) {
                    sendSubscribe(id, destination);
                }
            }
            emitter.setCancellable(() -> {
                synchronized (this) {
                    if (subscriptions.remove(id) != null && connected) {
                        sendFrame(new StompMessage("UNSUBSCRIBE", headers("id", id), null));
                    }
                }
            });
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Sends the frame when subscribed; fails when not connected.
     */
    public Completable send(StompMessage stompMessage) {
        return Completable.fromAction(() -> {
            if (!connected || !sendFrame(stompMessage)) {
                throw new IllegalStateException("STOMP client not connected");
            }
        });
    }

    /**
     * Sends DISCONNECT and closes the websocket; CLOSED follows once it is closed.
     */
    public synchronized void disconnect() {
        WebSocket socket = webSocket;
        if (socket == null) {
            return;
        }
        if (connected) {
            sendFrame(new StompMessage("DISCONNECT", new ArrayList<>(), null));
        }
        connected = false;
        stopHeartbeats();
        socket.close(1000, null);
        webSocket = null;
    }

    public Completable disconnectCompletable() {
        return Completable.fromAction(this::disconnect);
    }

    private boolean sendFrame(StompMessage frame) {
        WebSocket socket = webSocket;
        if (socket == null || !socket.send(frame.compile())) {
            return false;
        }
        lastSent = System.currentTimeMillis();
        return true;
    }

    private void sendSubscribe(String id, String destination) {
        sendFrame(new StompMessage("SUBSCRIBE", headers("id", id, "destination", destination, "ack", "auto"), null));
    }

    private static List<StompHeader> headers(String... keysAndValues) {
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            headers.add(new StompHeader(keysAndValues[i], keysAndValues[i + 1]));
        }
        return headers;
    }

    private synchronized void onConnected(StompMessage connectedFrame) {
        // heart-beat "sx,sy" of the server against this client's "cx,cy"
        long sendEvery = 0;
        long expectEvery = 0;
        String heartBeat = connectedFrame.findHeader("heart-beat");
        if (heartBeat != null) {
            List<String> parts = Arrays.asList(heartBeat.split(","));
            long sx = Long.parseLong(parts.get(0).trim());
            long sy = parts.size() > 1 ? Long.parseLong(parts.get(1).trim()) : 0;
            sendEvery = clientHeartbeat == 0 || sy == 0 ? 0 : Math.max(clientHeartbeat, sy);
            expectEvery = serverHeartbeat == 0 || sx == 0 ? 0 : Math.max(serverHeartbeat, sx);
        }
        connected = true;
        for (Map.Entry<String, Subscription> entry : subscriptions.entrySet()) {
            sendSubscribe(entry.getKey(), entry.getValue().destination);
        }
        startHeartbeats(sendEvery, expectEvery);
    }

    private synchronized void startHeartbeats(long sendEvery, long expectEvery) {
        stopHeartbeats();
        long tick = Math.min(sendEvery == 0 ? Long.MAX_VALUE : sendEvery, expectEvery == 0 ? Long.MAX_VALUE : expectEvery) / 2;
        if (tick == Long.MAX_VALUE / 2) {
            return;
        }
        WebSocket socket = webSocket;
        heartbeats = Flowable.interval(tick, TimeUnit.MILLISECONDS).subscribe(n -> {
            long now = System.currentTimeMillis();
            if (sendEvery > 0 && now - lastSent >= sendEvery && socket.send("\n")) {
                lastSent = now;
            }
            if (expectEvery > 0 && now - lastReceived > 3 * expectEvery) {
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT));
                socket.cancel();
            }
        });
    }

    private synchronized void stopHeartbeats() {
        if (heartbeats != null) {
            heartbeats.dispose();
            heartbeats = null;
        }
    }

    private void closed(WebSocket socket) {
        synchronized (this) {
            if (webSocket == socket) {
                webSocket = null;
                connected = false;
                stopHeartbeats();
            }
        }
    }

    private static final class Subscription {
        final String destination;
        final FlowableEmitter<StompMessage> emitter;

        Subscription(String destination, FlowableEmitter<StompMessage> emitter) {
            this.destination = destination;
            this.emitter = emitter;
        }
    }

    private final class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            lastReceived = System.currentTimeMillis();
            lastSent = lastReceived;
            List<StompHeader> headers = headers("accept-version", "1.2",
                    "host", response.request().url().host(),
                    "heart-beat", clientHeartbeat + "," + serverHeartbeat);
            webSocket.send(new StompMessage("CONNECT", headers, null).compile());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (webSocket != StompClient.this.webSocket) {
                return;
            }
            lastReceived = System.currentTimeMillis();
            StompMessage frame = StompMessage.from(text);
            if (frame == null) {
                return;
            }
            switch (frame.getStompCommand()) {
                case "CONNECTED":
                    onConnected(frame);
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                    break;
                case "MESSAGE":
                    Subscription subscription = subscriptions.get(String.valueOf(frame.findHeader("subscription")));
                    if (subscription != null) {
                        subscription.emitter.onNext(frame);
                    }
                    break;
                case "ERROR":
                    String message = frame.findHeader("message");
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                            new Exception(message != null ? message : frame.getPayload())));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(webSocket);
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(webSocket);
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                    t instanceof Exception ? (Exception) t : new Exception(t)));
        }
    }
}
