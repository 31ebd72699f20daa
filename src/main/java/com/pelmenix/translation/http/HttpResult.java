/*
 * Envelope of a server reply: a success flag that defaults to true, a status code, a message and a
 * typed payload.
 */
package com.pelmenix.translation.http;

public class HttpResult<T> {

    public boolean success=true;
    public T data;
    public int code;
    public String message;

    public HttpResult() {
    }


}
