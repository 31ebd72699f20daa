package ua.naiksoftware.stomp.dto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the unserved STOMP client library (ua.naiksoftware.stomp): one STOMP 1.2 frame, and
 * its text form: the command line, one "key:value" line per header, an empty line, the body and a
 * NUL octet; lines end with "\n" ("\r\n" is read too). Header keys and values escape "\\", "\n",
 * "\r" and ":" as "\\\\", "\\n", "\\r" and "\\c", except in CONNECT and CONNECTED frames. A body is
 * read up to content-length bytes (UTF-8) when that header is given, else up to the NUL.
 */
public class StompMessage {

    private final String stompCommand;
    private final List<StompHeader> stompHeaders;
    private final String payload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        this.stompCommand = stompCommand;
        this.stompHeaders = stompHeaders != null ? stompHeaders : new ArrayList<>();
        this.payload = payload;
    }

    public String getStompCommand() {
        return stompCommand;
    }

    public List<StompHeader> getStompHeaders() {
        return stompHeaders;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * The value of the first header with this key (a repeated header's first value counts), or
     * null.
     */
    public String findHeader(String key) {
        for (StompHeader header : stompHeaders) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * The frame as sent on the wire.
     */
    public String compile() {
        boolean escape = escapes(stompCommand);
        StringBuilder frame = new StringBuilder(stompCommand).append('\n');
        for (StompHeader header : stompHeaders) {
            frame.append(escape ? escape(header.getKey()) : header.getKey()).append(':')
                    .append(escape ? escape(header.getValue()) : header.getValue()).append('\n');
        }
        frame.append('\n');
        if (payload != null) {
            frame.append(payload);
        }
        return frame.append('\0').toString();
    }

    /**
     * Reads one frame; null when the text is only a heart-beat (line ends).
     */
    public static StompMessage from(String data) {
        int pos = 0;
        while (pos < data.length() && (data.charAt(pos) == '\n' || data.charAt(pos) == '\r')) {
            pos++;
        }
        if (pos == data.length() || data.charAt(pos) == '\0') {
            return null;
        }
        int end = lineEnd(data, pos);
        String command = line(data, pos, end);
        boolean escape = escapes(command);
        List<StompHeader> headers = new ArrayList<>();
        pos = end + 1;
        while (pos < data.length()) {
            end = lineEnd(data, pos);
            String line = line(data, pos, end);
            pos = end + 1;
            if (line.isEmpty()) {
                break;
            }
            int colon = line.indexOf(':');
            String key = colon < 0 ? line : line.substring(0, colon);
            String value = colon < 0 ? "" : line.substring(colon + 1);
            headers.add(new StompHeader(escape ? unescape(key) : key, escape ? unescape(value) : value));
        }
        StompMessage frame = new StompMessage(command, headers, null);
        String body = pos < data.length() ? data.substring(pos) : "";
        String length = frame.findHeader("content-length");
        if (length != null) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            int n = Math.min(Integer.parseInt(length.trim()), bytes.length);
            body = new String(Arrays.copyOf(bytes, n), StandardCharsets.UTF_8);
        } else {
            int nul = body.indexOf('\0');
            if (nul >= 0) {
                body = body.substring(0, nul);
            }
        }
        return new StompMessage(command, headers, body);
    }

    @Override
    public String toString() {
        return "StompMessage{command=" + stompCommand + ", headers=" + stompHeaders + ", payload=" + payload + '}';
    }

    private static boolean escapes(String command) {
        return !"CONNECT".equals(command) && !"CONNECTED".equals(command);
    }

    private static int lineEnd(String data, int from) {
        int end = data.indexOf('\n', from);
        return end < 0 ? data.length() : end;
    }

    private static String line(String data, int start, int end) {
        if (end > start && data.charAt(end - 1) == '\r') {
            end--;
        }
        return data.substring(start, end);
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                switch (next) {
                    case 'n':
                        out.append('\n');
                        break;
                    case 'r':
                        out.append('\r');
                        break;
                    case 'c':
                        out.append(':');
                        break;
                    default:
                        out.append(next);
                        break;
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
