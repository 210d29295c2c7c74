/*
 * Builds the RecyclerView view holder for a list row from its integer view type, pairing each
 * ListType value with one holder class and one layout resource. Each branch inflates its layout
 * with the given parent and attachToRoot false. The row therefore gets the parent's layout params
 * without being added to it, and the RecyclerView adds it itself. Any view type that matches no
 * branch falls back to the wallet holder and layout.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * Kotlin checks these when branches from top to bottom, comparing viewType with each
 * ListType.get() result, so if two entries returned the same number the earlier branch would win.
 * For example, a viewType equal to ListType.SEARCH.get() yields a SearchViewHolder over
 * li_search_duplicate. The parent may be null; the inflater then has no root to build layout
 * params from, and the layout's own layout_ attributes are ignored.
 */
fun getSpecificViewHolder(context: Context,
              parent: ViewGroup?,
               viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> =
        when (viewType) {
            // Every branch gets a LayoutInflater from context and returns the new holder directly.
            // The holders shown in this package cast their AdapterDataType to the concrete type
            // they expect.
            ListType.WALLET.get() -> WalletViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_wallet, parent, false))
            ListType.REPEAT.get() -> RepeatViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_repeat, parent, false))
            ListType.SUBSCRIPTIONS.get() -> SubscriptionsViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_subscription_with_imageview, parent, false))
            ListType.BENEFICIARY.get() -> BeneficiaryViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_beneficiary, parent, false))
            ListType.INVITE_PROGRESS.get() -> InviteProgressViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_invite_progress, parent, false))
            ListType.INVITE_INVITATION.get() -> InviteInvitationViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_invite_invitation, parent, false))
            // SEARCH and SEARCH_FROM_SERVER share li_search_duplicate. Both holders write into
            // R.id.cityName, so that id has to stay in the layout for either one to bind.
            ListType.SEARCH.get() -> SearchViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_search_duplicate, parent, false))
            ListType.SEARCH_FROM_SERVER.get() -> SearchFromServerViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_search_duplicate, parent, false))
            ListType.ACCOUNT_SERVICES.get() -> AccountServicesViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_account_services, parent, false))
            ListType.CORE_ACCOUNT.get() -> CoreAccountViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_core_account, parent, false))
            ListType.MINI_STATEMENT.get() -> MiniStatementViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_mini_statement, parent, false))
            ListType.BILL_PAYS_CATEGORIES.get() -> BillPaysCategoriesHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_pay_bills_category, parent, false))
            ListType.INSURANCE.get() -> InsuranceProductsViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_insurance_product, parent, false))
            ListType.INSURANCEPLAN.get() -> InsurancePlansViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_insurance_plan, parent, false))
            ListType.INSURANCE_AVAILED.get() -> InsuranceAvailedViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_insurance_availed, parent, false))
            ListType.LIFE_STYLE.get() -> LifeStyleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_life_style, parent, false))
            ListType.NOTIFICATION.get() -> InAppNotificationViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_notification, parent, false))
            ListType.FRIEND_FOR_CASHBACK.get() -> ChooseFriendForCashBackViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_friend_for_cashback, parent, false))
            ListType.LOGIN_ACTIVITY.get() -> LoginActivityViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_login_activity, parent, false))
            ListType.MOBILE_TOP_UP_BUNDLE.get() -> MobileRechargeBundleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_recharge, parent, false))
            // MOBILE_TOP_UP_FILTER and MOBILE_RECHARGE_DENOMINATION, further down, inflate the
            // same li_filter_type layout with different holders.
            ListType.MOBILE_TOP_UP_FILTER.get() -> MobileRechargeFilterViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_filter_type, parent, false))
            ListType.AGENT_LOCATOR.get() -> AgentLocatorViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_filter_btn, parent, false))
            ListType.MOBILE_TOP_UP_HOME.get() -> mobileRechargeHomeViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_mobile_recharge_home, parent, false))
            ListType.MOBILE_RECHARGE_DENOMINATION.get() -> mobileRechargeDenimonationViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_filter_type, parent, false))
            ListType.TENURE_LIST.get() -> TenureListViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_gulak_tenure, parent, false))
            ListType.GET_CONTACTS.get() -> GetContactsViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_get_contact, parent, false))
            // BENEFICIAL_OWNER and PURPOSE_OF_ACCOUNT both inflate beneficial_owner_view_holder.
            // PurposeOfAccountViewHolder reads R.id.name from it, so renaming that id in the
            // layout breaks the purpose-of-account list.
            ListType.BENEFICIAL_OWNER.get() -> BeneficialOwnerViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.beneficial_owner_view_holder, parent, false))

            // The else branch after this one returns the same pairing as WALLET. An unmapped type,
            // such as a new ListType entry added without a branch here, still renders as a wallet
            // row instead of throwing.
            ListType.PURPOSE_OF_ACCOUNT.get() -> PurposeOfAccountViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.beneficial_owner_view_holder, parent, false))
            else -> WalletViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.li_wallet, parent, false))
        }
