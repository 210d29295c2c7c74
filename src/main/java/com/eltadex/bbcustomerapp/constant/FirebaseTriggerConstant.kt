/*
 * Defines the event names and flag strings used for logging across onboarding, login, QR payment,
 * bill payment, money transfer, cash withdrawal, other payments, mobile recharge, Gulak and
 * package screens. Every entry is a compile-time string constant whose value is exactly its own
 * identifier, apart from TRUE and FALSE. The object holds no state and no logic, and the section
 * comments only group lines for reading.
 */
package com.eltadex.bbcustomerapp.constant

object FirebaseTriggerConstant {

    /**
     * Capitalized text, not Kotlin Boolean values: a case-sensitive comparison with "true" or with
     * Boolean.toString() output does not match.
     */
    const val TRUE = "True"
    const val FALSE = "False"

    /**
     * Most names run area, element, then a suffix such as _view, _click, _next, _complete or
     * _Enter; the suffix is part of the string, so constants that differ only in suffix are
     * separate names.
     */
    const val Onboarding_view = "Onboarding_view"
    const val Onboarding_Next_click = "Onboarding_Next_click"
    const val Onboarding_Enter_Manually_click = "Onboarding_Enter_Manually_click"
    const val Onboarding_Camera_CNIC_click = "Onboarding_Camera_CNIC_click"
    const val Onboarding_TAndCs_view = "Onboarding_TAndCs_view"
    const val Onboarding_TAndCs_Accept_click = "Onboarding_TAndCs_Accept_click"
    const val Onboarding_TAndCs_Reject_click = "Onboarding_TAndCs_Reject_click"
    const val Onboarding_Scan_CNIC_view = "Onboarding_Scan_CNIC_view"
    const val Onboarding_CNIC_Scanner_F_view = "Onboarding_CNIC_Scanner_F_view"
    const val Onboarding_CNIC_Scanner_B_view = "Onboarding_CNIC_Scanner_B_view"
    const val Onboarding_KYC_view = "Onboarding_KYC_view"
    const val Onboarding_KYC_next_click = "Onboarding_KYC_next_click"
    const val Onboarding_MSISDN_view = "Onboarding_MSISDN_view"
    const val Onboarding_MSISDN_next_click = "Onboarding_MSISDN_next_click"
    const val Onboarding_MSISDN_OTP_view = "Onboarding_MSISDN_OTP_view"
    const val Onboarding_MSISDN_OTP_Retry_click = "Onboarding_MSISDN_OTP_Retry_click"
    /**
     * The spelling Onboading here, and in Onboading_Log_In_complete further down, is the exact
     * string value, so anything matching it must use the same letters.
     */
    const val Onboading_Log_In_OTP_view = "Onboading_Log_In_OTP_view"
    const val Onboarding_PIN_Creation_view = "Onboarding_PIN_Creation_view"
    const val Onboarding_PIN_Creation_Enter = "Onboarding_PIN_Creation_Enter"
    const val Onboarding_PIN_Creation_Proceed_click = "Onboarding_PIN_Creation_Proceed_click"
    /**
     * Has no area prefix, so it is a different string from Pay_Bills_complete below.
     */
    const val Payment_complete = "Payment_complete"

    // General
    const val Onboarding_Device_Binding = "Onboarding_Device_Binding"

    // QR Payment
    const val Onboading_Log_In_complete = "Onboading_Log_In_complete"
    /**
     * The QR Payment comment above also covers Onboading_Log_In_complete; the QR names start here,
     * with click, scan and upload entries.
     */
    const val QR_Icon_click = "QR_Icon_click"
    const val QR_Scan_complete = "QR_Scan_complete"
    const val QR_Upload_click = "QR_Upload_click"
    const val QR_Upload_complete = "QR_Upload_complete"

    // Pay Bills
    const val Pay_click = "Pay_click"
    /**
     * These two login names sit under the Pay Bills comment, but grouping has no effect because
     * each constant stands alone.
     */
    const val Onboarding_Log_In_view = "Onboarding_Log_In_view"
    const val Onboarding_Log_In_click = "Onboarding_Log_In_click"
    const val Pay_Bills_click = "Pay_Bills_click"
    /**
     * Each bill category gets a _click name here and a matching _view name further down:
     * Electricity, Telephone, Gas, Internet, Water and Other_Bank_Credit_Card.
     */
    const val Pay_Bills_Electricity_click = "Pay_Bills_Electricity_click"
    const val Pay_Bills_Telephone_click = "Pay_Bills_Telephone_click"
    const val Pay_Bills_Gas_click = "Pay_Bills_Gas_click"
    const val Pay_Bills_Internet_click = "Pay_Bills_Internet_click"
    const val Pay_Bills_Water_click = "Pay_Bills_Water_click"
    const val Pay_Bills_Other_Bank_Credit_Card_click = "Pay_Bills_Other_Bank_Credit_Card_click"
    const val Pay_Bills_Pay_click = "Pay_Bills_Pay_click"
    const val Pay_Bills_Auth_view = "Pay_Bills_Auth_view"
    const val Pay_Bills_Confirm_Payment_view = "Pay_Bills_Confirm_Payment_view"
    const val Pay_Bills_complete = "Pay_Bills_complete"

    // Pay Bills
    const val Pay_Bills_next = "Pay_Bills_next"
    /**
     * These are the matching _view names for the six categories above; Pay_Bills_next, just before
     * them, is the only _next name in the bill group.
     */
    const val Pay_Bills_Electricity_view = "Pay_Bills_Electricity_view"
    const val Pay_Bills_Telephone_view = "Pay_Bills_Telephone_view"
    const val Pay_Bills_Gas_view = "Pay_Bills_Gas_view"
    const val Pay_Bills_Internet_view = "Pay_Bills_Internet_view"
    const val Pay_Bills_Water_view = "Pay_Bills_Water_view"
    const val Pay_Bills_Other_Bank_Credit_Card_view = "Pay_Bills_Other_Bank_Credit_Card_view"

    // Send Money
    const val Send_Money_click = "Send_Money_click"
    const val Send_Money_Next_click = "Send_Money_Next_click"
    /**
     * Confirm_Payment_view and Auth_view have no area prefix, unlike
     * Pay_Bills_Confirm_Payment_view and Pay_Bills_Auth_view, so the two pairs are different
     * strings.
     */
    const val Confirm_Payment_view = "Confirm_Payment_view"
    const val Auth_view = "Auth_view"

    // Withdraw Money
    const val Withdraw_Cash_click = "Withdraw_Cash_click"
    /**
     * Next is capitalized here, while Pay_Bills_next and Make_Payments_next use lowercase, and
     * values are case-sensitive.
     */
    const val Withdraw_Cash_Next_click = "Withdraw_Cash_Next_click"

    // Make Payments
    const val Make_Payments_next = "Make_Payments_next"
    /**
     * Four payment categories each get a _view name, alongside the single Make_Payments_next.
     */
    const val Make_Payments_Donations_view = "Make_Payments_Donations_view"
    const val Make_Payments_Corporate_view = "Make_Payments_Corporate_view"
    const val Make_Payments_Govt_view = "Make_Payments_Govt_view"
    const val Make_Payments_Loan_view = "Make_Payments_Loan_view"

    // Mobile Recharge
    const val Mobile_Recharge_view = "Mobile_Recharge_view"
    /**
     * The prepaid and postpaid flows each have a number view, a number Next click, an amount view
     * and an amount Next click, in that order; the bundle flow below has only the number pair.
     */
    const val Mobile_Prepaid_Mobile_Number_view = "Mobile_Prepaid_Mobile_Number_view"
    const val Mobile_Prepaid_Mobile_Number_Next_click = "Mobile_Prepaid_Mobile_Number_Next_click"
    const val Mobile_Prepaid_Amount_view = "Mobile_Prepaid_Amount_view"
    const val Mobile_Prepaid_Amount_Next_click = "Mobile_Prepaid_Amount_Next_click"
    const val Mobile_Postpaid_Mobile_Number_view = "Mobile_Postpaid_Mobile_Number_view"
    const val Mobile_Postpaid_Mobile_Number_Next_click =
        "Mobile_Postpaid_Mobile_Number_Next_click"
    const val Mobile_Postpaid_Amount_view = "Mobile_Postpaid_Amount_view"
    const val Mobile_Postpaid_Amount_Next_click = "Mobile_Postpaid_Amount_Next_click"
    const val Mobile_Bundles_view = "Mobile_Bundles_view"
    const val Mobile_Bundle_Mobile_Number_view = "Mobile_Bundle_Mobile_Number_view"
    const val Mobile_Bundle_Mobile_Number_Next_click =
        "Mobile_Bundle_Mobile_Number_Next_click"

    // Gulak
    const val Gulak_click = "Gulak_click"
    /**
     * Buy and Encash each pair a _view with a _click, and Gulak_Balance_click has no matching
     * view.
     */
    const val Gulak_Main_view = "Gulak_Main_view"
    const val Gulak_Buy_view = "Gulak_Buy_view"
    const val Gulak_Buy_click = "Gulak_Buy_click"
    const val Gulak_Encash_view = "Gulak_Encash_view"
    const val Gulak_Encash_click = "Gulak_Encash_click"
    const val Gulak_Balance_click = "Gulak_Balance_click"

    // Packages
    const val Package_click = "Package_click"
    /**
     * Package names mix _click with one _next, and Mobile_Bundle_click and Default_Bundle_click
     * sit here rather than with the Mobile Recharge bundle names.
     */
    const val Package_Enter_Address_next = "Package_Enter_Address_next"
    const val Package_Buy_click = "Package_Buy_click"
    const val Mobile_Bundle_click = "Mobile_Bundle_click"
    const val Default_Bundle_click = "Default_Bundle_click"
    const val Buy_Packages_click = "Buy_Packages_click"
}
