/*
 * Holds QR payment settings; the amount limits are Integer, so they can be null, and unboxing a
 * null one throws.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class QRData {
  public Integer QR_MIN_AMOUNT;
  public boolean IS_QUICK_PAY;
  public String QR_HELP_TEXT_FORMAT;
  public String TAGGED_DATE;
  public Integer QR_MAX_AMOUNT;
  public Integer USER_AMOUNT;
  public String DEVICE_NAME;
  public Integer QR_QUICK_PAY_AMOUNT_UNIT_SIZE;
  public String purpose;
  public String QRGUID;
}
