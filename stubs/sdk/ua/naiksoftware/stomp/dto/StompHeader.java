package ua.naiksoftware.stomp.dto;

/**
 * Stand-in for the unserved STOMP client library (ua.naiksoftware.stomp): one frame header.
 */
public class StompHeader {

    private final String key;
    private final String value;

    public StompHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + ':' + value;
    }
}
