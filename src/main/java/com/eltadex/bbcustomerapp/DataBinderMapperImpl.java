/*
 * Turns this app's data binding layouts into their binding classes, and converts between binding
 * ids, layout tags and layout resource ids. INTERNAL_LAYOUT_ID_LOOKUP first maps a layout resource
 * id to a small local id. That local id picks a switch case, which checks the root view's tag and
 * builds the matching binding. InnerLayoutIdLookup maps a tag string back to its layout resource
 * id, and InnerBrLookup turns BR ids into names. All three tables are static, filled once in
 * static initializers and only read afterwards. Layouts not listed here give null, and
 * collectDependencies supplies one further mapper from the base adapters library.
 */
package com.eltadex.bbcustomerapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.databinding.ActivityAuthenticationBindingImpl;
import com.eltadex.bbcustomerapp.databinding.ActivityScanCnicBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrBeneficialOwnerSelectorBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrChangePasswordBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrCreateAccountInquiryBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrCreateAccountSuccessBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrCreateAccountWithDetailBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrCustomerSupportBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrForgotPasswordBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrIssuanceDateGuideBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrLoginBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrMenuAuthBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrRegistrationChoiceBottomSheetBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrSearchBindingImpl;
import com.eltadex.bbcustomerapp.databinding.FrSearchCitiesFromServerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 and run to 15 with no gaps because SparseIntArray.get returns 0 for a key
   * it lacks, so 0 can only mean a layout not handled here; a new layout needs the next free
   * number, a put in the static block, a switch case and a tag in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYAUTHENTICATION = 1;

  private static final int LAYOUT_ACTIVITYSCANCNIC = 2;

  private static final int LAYOUT_FRBENEFICIALOWNERSELECTOR = 3;

  private static final int LAYOUT_FRCHANGEPASSWORD = 4;

  private static final int LAYOUT_FRCREATEACCOUNTINQUIRY = 5;

  private static final int LAYOUT_FRCREATEACCOUNTSUCCESS = 6;

  private static final int LAYOUT_FRCREATEACCOUNTWITHDETAIL = 7;

  private static final int LAYOUT_FRCUSTOMERSUPPORT = 8;

  private static final int LAYOUT_FRFORGOTPASSWORD = 9;

  private static final int LAYOUT_FRISSUANCEDATEGUIDE = 10;

  private static final int LAYOUT_FRLOGIN = 11;

  private static final int LAYOUT_FRMENUAUTH = 12;

  private static final int LAYOUT_FRREGISTRATIONCHOICEBOTTOMSHEET = 13;

  private static final int LAYOUT_FRSEARCH = 14;

  private static final int LAYOUT_FRSEARCHCITIESFROMSERVER = 15;

  /**
   * Keyed by R.layout resource id and valued by the local ids above; sized for the 15 entries put
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each put pairs a layout resource with the constant whose switch case in getDataBinder builds
    // its binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.activity_authentication, LAYOUT_ACTIVITYAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.activity_scan_cnic, LAYOUT_ACTIVITYSCANCNIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_beneficial_owner_selector, LAYOUT_FRBENEFICIALOWNERSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_change_password, LAYOUT_FRCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_create_account_inquiry, LAYOUT_FRCREATEACCOUNTINQUIRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_create_account_success, LAYOUT_FRCREATEACCOUNTSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_create_account_with_detail, LAYOUT_FRCREATEACCOUNTWITHDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_customer_support, LAYOUT_FRCUSTOMERSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_forgot_password, LAYOUT_FRFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_issuance_date_guide, LAYOUT_FRISSUANCEDATEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_login, LAYOUT_FRLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_menu_auth, LAYOUT_FRMENUAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_registration_choice_bottom_sheet, LAYOUT_FRREGISTRATIONCHOICEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_search, LAYOUT_FRSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.eltadex.bbcustomerapp.R.layout.fr_search_cities_from_server, LAYOUT_FRSEARCHCITIESFROMSERVER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Worked case: layoutId R.layout.fr_login gives 11, which selects case LAYOUT_FRLOGIN, and a
    // root tagged layout/fr_login_0 then yields a new FrLoginBindingImpl.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means layoutId is not in the table, so the method goes straight to return null
    // without reading the view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Once the layout id is recognised, a missing tag is an error rather than a null result, and
      // it is checked before any case runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUTHENTICATION: {
          // The literal is the receiver of equals, so a tag of another type simply fails the match
          // and reaches the IllegalArgumentException below rather than a ClassCastException; the
          // string must match the key kept in InnerLayoutIdLookup.
          if ("layout/activity_authentication_0".equals(tag)) {
            return new ActivityAuthenticationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANCNIC: {
          if ("layout/activity_scan_cnic_0".equals(tag)) {
            return new ActivityScanCnicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_cnic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRBENEFICIALOWNERSELECTOR: {
          if ("layout/fr_beneficial_owner_selector_0".equals(tag)) {
            return new FrBeneficialOwnerSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_beneficial_owner_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_FRCHANGEPASSWORD: {
          if ("layout/fr_change_password_0".equals(tag)) {
            return new FrChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRCREATEACCOUNTINQUIRY: {
          if ("layout/fr_create_account_inquiry_0".equals(tag)) {
            return new FrCreateAccountInquiryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_create_account_inquiry is invalid. Received: " + tag);
        }
        case  LAYOUT_FRCREATEACCOUNTSUCCESS: {
          if ("layout/fr_create_account_success_0".equals(tag)) {
            return new FrCreateAccountSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_create_account_success is invalid. Received: " + tag);
        }
        case  LAYOUT_FRCREATEACCOUNTWITHDETAIL: {
          if ("layout/fr_create_account_with_detail_0".equals(tag)) {
            return new FrCreateAccountWithDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_create_account_with_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRCUSTOMERSUPPORT: {
          if ("layout/fr_customer_support_0".equals(tag)) {
            return new FrCustomerSupportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_customer_support is invalid. Received: " + tag);
        }
        case  LAYOUT_FRFORGOTPASSWORD: {
          if ("layout/fr_forgot_password_0".equals(tag)) {
            return new FrForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRISSUANCEDATEGUIDE: {
          if ("layout/fr_issuance_date_guide_0".equals(tag)) {
            return new FrIssuanceDateGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_issuance_date_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRLOGIN: {
          if ("layout/fr_login_0".equals(tag)) {
            return new FrLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRMENUAUTH: {
          if ("layout/fr_menu_auth_0".equals(tag)) {
            return new FrMenuAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_menu_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRREGISTRATIONCHOICEBOTTOMSHEET: {
          if ("layout/fr_registration_choice_bottom_sheet_0".equals(tag)) {
            return new FrRegistrationChoiceBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_registration_choice_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRSEARCH: {
          if ("layout/fr_search_0".equals(tag)) {
            return new FrSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRSEARCHCITIESFROMSERVER: {
          if ("layout/fr_search_cities_from_server_0".equals(tag)) {
            return new FrSearchCitiesFromServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_search_cities_from_server is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside INTERNAL_LAYOUT_ID_LOOKUP, since every case above either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: a null or empty array returns null before any lookup, so views[0] below
    // always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and as in the single-view method a missing tag throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the tag checks in getDataBinder; a null tag returns 0 at once, before the HashMap
    // is consulted.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives null from the map, and the null check returns 0 instead of letting the
    // unboxing throw a NullPointerException; for example layout/fr_search_0 returns
    // R.layout.fr_search.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id with no entry, so ids outside 0 to 14 return null,
    // while id 12 returns loginFragment.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency, and a new base adapters mapper is created on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the same id-to-name pairs as the BR constants, so a change to BR must be mirrored here
   * or convertBrIdToString reports the wrong name.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Keys 0 through 14 match the BR field values one for one, for example BR.scanActivity is
      // 13.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "bottomSheetFragment");
      sKeys.put(3, "citiesFragment");
      sKeys.put(4, "citiesFromServerFragment");
      sKeys.put(5, "cnicGuideFragment");
      sKeys.put(6, "createAccountFragment");
      sKeys.put(7, "customerSupportFragment");
      sKeys.put(8, "forgotPassFragment");
      sKeys.put(9, "fragment");
      sKeys.put(10, "fragmentAccountCreateSuccess");
      sKeys.put(11, "fragmentChangePassword");
      sKeys.put(12, "loginFragment");
      sKeys.put(13, "scanActivity");
      sKeys.put(14, "signUpFragment");
    }

    /**
     * Private constructor, since only the static table is used.
     */
    private InnerBrLookup() {
    }
  }

  /**
   * Tag-to-layout table; each key must equal, character for character, the literal tested in the
   * matching getDataBinder case, or getLayoutId and getDataBinder will disagree about that layout.
   */
  public static class InnerLayoutIdLookup {
    /**
     * A HashMap is used because the keys are strings rather than ints, and it is sized for the 15
     * tags put below.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_authentication_0", com.eltadex.bbcustomerapp.R.layout.activity_authentication);
      sKeys.put("layout/activity_scan_cnic_0", com.eltadex.bbcustomerapp.R.layout.activity_scan_cnic);
      sKeys.put("layout/fr_beneficial_owner_selector_0", com.eltadex.bbcustomerapp.R.layout.fr_beneficial_owner_selector);
      sKeys.put("layout/fr_change_password_0", com.eltadex.bbcustomerapp.R.layout.fr_change_password);
      sKeys.put("layout/fr_create_account_inquiry_0", com.eltadex.bbcustomerapp.R.layout.fr_create_account_inquiry);
      sKeys.put("layout/fr_create_account_success_0", com.eltadex.bbcustomerapp.R.layout.fr_create_account_success);
      sKeys.put("layout/fr_create_account_with_detail_0", com.eltadex.bbcustomerapp.R.layout.fr_create_account_with_detail);
      sKeys.put("layout/fr_customer_support_0", com.eltadex.bbcustomerapp.R.layout.fr_customer_support);
      sKeys.put("layout/fr_forgot_password_0", com.eltadex.bbcustomerapp.R.layout.fr_forgot_password);
      sKeys.put("layout/fr_issuance_date_guide_0", com.eltadex.bbcustomerapp.R.layout.fr_issuance_date_guide);
      sKeys.put("layout/fr_login_0", com.eltadex.bbcustomerapp.R.layout.fr_login);
      sKeys.put("layout/fr_menu_auth_0", com.eltadex.bbcustomerapp.R.layout.fr_menu_auth);
      sKeys.put("layout/fr_registration_choice_bottom_sheet_0", com.eltadex.bbcustomerapp.R.layout.fr_registration_choice_bottom_sheet);
      sKeys.put("layout/fr_search_0", com.eltadex.bbcustomerapp.R.layout.fr_search);
      sKeys.put("layout/fr_search_cities_from_server_0", com.eltadex.bbcustomerapp.R.layout.fr_search_cities_from_server);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
