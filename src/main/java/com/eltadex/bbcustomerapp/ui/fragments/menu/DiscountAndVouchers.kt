package com.eltadex.bbcustomerapp.ui.fragments.menu

import com.eltadex.bbcustomerapp.constant.Constant

/**
 * Discounts and vouchers, shown from the vouchers web page. Opened from the menus before and
 * after login.
 */
class DiscountAndVouchers : FAQs("Discounts and vouchers", Constant.DISCOUNT_AND_VOUCHERS_URL)
