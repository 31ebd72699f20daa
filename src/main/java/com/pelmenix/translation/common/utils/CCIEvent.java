/*
 * Carries one EventType and an optional text message. The no-argument constructor leaves both
 * null, and the other constructor sets only the type.
 */
package com.pelmenix.translation.common.utils;

public class CCIEvent {
    private EventType mEventType;
    private String msg;



    public CCIEvent(){
    }

    public CCIEvent(EventType type){
        this.mEventType = type;
    }

    public enum EventType {
        DDLOGIN_SUCCESS,
        NETWORK_ERROR,
        NETWORK_CONNECT,
        ALI_SERVER_ERROR,
        UPLOAD_AUDIO,
    }

    public EventType getmEventType() {
        return mEventType;
    }

    public void setmEventType(EventType mEventType) {
        this.mEventType = mEventType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
