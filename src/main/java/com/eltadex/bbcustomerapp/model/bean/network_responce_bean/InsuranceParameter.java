/*
 * Describes one insurance input control: control and data type, int length bounds, label,
 * messages, required flag, multiple values and regex.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class InsuranceParameter {
    public String CONTROLTYPE;
    public int CONTROL_MAX_LENGTH;
    public int CONTROL_MIN_LENGTH;
    public String LABEL;
    public String DATATYPE;
    public String ERR_MSG;
    public String HELP_TEXT;
    public String IS_REQUIRED;
    public String MULTIPLEVALUES;
    public String REGEX;

}
