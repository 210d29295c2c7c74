/*
 * Holds the rules for one extra input field as strings: length limits, regex, error and help
 * texts, data and control type, and required flag.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class AdditionalCompInputFields {
    /**
     * The lengths are strings, so they must be parsed before any numeric comparison.
     */
    public String m_CONTROL_MAX_LENGTH;

    public String m_CONTROL_MIN_LENGTH;
    private String m_CODE;
    public String m_MULTIPLE_VALUES;
    public String m_REGEX;
    public String m_ERR_MSG;
    public String m_HELP_TEXT;
    public String m_DATA_TYPE;
    public String m_FIELD_LABEL;
    public String m_IS_REQUIRED;
    public String m_CONTROL_TYPE_NAME;
}
