/*
 * Generic response envelope that pairs a success flag with an error message, a free-text note and
 * a list of payload items of type T; fields are set either through the four-argument constructor
 * or through the setters after the no-argument one.
 */
package com.weltatra.xplayer.module.wifishare.domain;

import java.util.List;

public class JsonResponse <T>{

    private boolean status;

    private String errMsg;

    private String note;

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getNote() {
        return note;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * The empty constructor leaves status false and the other fields null until the setters run.
     */
    public JsonResponse(){}

    public JsonResponse(boolean status, String errMsg, String note, List<T> data) {
        this.status = status;
        this.errMsg = errMsg;
        this.note = note;
        this.data = data;
    }
}
