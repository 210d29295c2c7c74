/*
 * Carries a response's status code, error flags, two messages, a CSRF value, cache info and the
 * FBMessage and FBAction strings.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class ResponseHeader {
    public String CSRF;
    public String AppCache;
    public String Code;
    public boolean isError;
    public boolean isFE;
    public String FBMessage;
    public String ResponseMessage2;
    public String ResponseMessage;

    public String FBAction;
}
