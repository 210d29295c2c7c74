/*
 * Holds a user's session token, name, gender, picture, balance, permissions, terms and password
 * flags, and app and cache versions.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class UserInfo {

    public boolean IsTNCAccepted;
    public String CNICExpiryMsg;

    public String TNC_ID;
    public boolean IsPasswordChangeRequired;
    public String SessionToken;
    public String UserMessage;
    public String FirstName;
    public boolean isCnicExpired;
    public String RemarketingQuestion;
    public String LastLogin;
    public String Gender;
    public String LatestAppVersion;
    /**
     * The balance is a string, so any arithmetic needs parsing first.
     */
    public String Balance;
    public String[] Permissions;
    public String LastName;
    public String LinkingFlag;
    public String CacheVersion;
    public boolean LinkingAccountShown;

    public int AmountLength;
    public String Attr1;
    public String Attr2;
    public String Attr3;
    public String Hash;
    /**
     * An int, so a field left unset reads as 0.
     */
    public int PasscodeLength;
    public String Picture;
    /**
     * An int day count, which also reads as 0 when never set.
     */
    public int PwdExpiryInDays;
}
