/*
 * Gives each data binding variable name a fixed integer id, numbered 0 to 14 in name order;
 * DataBinderMapperImpl.InnerBrLookup holds the same pairs to turn an id back into its name.
 */
package com.eltadex.bbcustomerapp;

public class BR {
  /**
   * Id 0 is reserved for _all, which the data binding library uses to mean every variable at once
   * rather than one.
   */
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int bottomSheetFragment = 2;

  public static final int citiesFragment = 3;

  public static final int citiesFromServerFragment = 4;

  public static final int cnicGuideFragment = 5;

  public static final int createAccountFragment = 6;

  public static final int customerSupportFragment = 7;

  public static final int forgotPassFragment = 8;

  public static final int fragment = 9;

  public static final int fragmentAccountCreateSuccess = 10;

  public static final int fragmentChangePassword = 11;

  public static final int loginFragment = 12;

  public static final int scanActivity = 13;

  public static final int signUpFragment = 14;
}
