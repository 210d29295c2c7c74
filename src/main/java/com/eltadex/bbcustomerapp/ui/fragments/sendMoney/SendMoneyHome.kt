/*
 * Builds the send-money screen as a tab pager whose pages depend on the user's saved
 * beneficiaries. In initView, either the beneficiary, bank and purpose arrays already held in
 * AppClass.appComponent are reused, or they are fetched with a VIEW_BENEFICIARY data request. Both
 * paths end in handleResponceOfBeneList. That method writes the arrays back into the shared
 * component, sorts nicks by NICK_TYPE and adds one tab per category. A category with no entries
 * gets an AddBeneficiary page, otherwise a list page; pageNumber, set through instance, picks the
 * opening tab.
 */
package com.eltadex.bbcustomerapp.ui.fragments.sendMoney

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Bank
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.util.Applog
import kotlinx.android.synthetic.main.fr_send_money.*

class SendMoneyHome : BaseFragment() {

    // Index of the tab selected after the pager is built; 0 to 2 are valid when the Raast tab is
    // off, and 0 to 3 when it is on.
    var pageNumber = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fr_send_money, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {

        // Only nickArray decides whether the cache is used; when it is non-null, the cached bank
        // and purpose arrays are passed on as they are, even if null.
        if (AppClass.appComponent.beneficiariesModel.nickArray == null)
            getBeneficiary()
        else
            handleResponceOfBeneList(
                AppClass.appComponent.beneficiariesModel.nickArray,
                AppClass.appComponent.beneficiariesModel.otherBankList,
                AppClass.appComponent.purposeOfTransaction.genericDataHoldersArrayList
            )

    }

    override fun initListeners() {
        backFromSendMoney.setOnClickListener { HomeController.get().back() }
    }

    // page responce handle
    fun handleResponceOfBeneList(nickArrayOfResponse: Array<Nick>?, otherBankListOfResponse: Array<Bank>?, genericDataHoldersArrayListOfResponse: Array<GenericDataHolder>?) {
        // One bucket per tab; Nick objects go straight in, so Nick serves as an AdapterDataType.
        val konnectList = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
        val cnicList = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
        val otherBankList = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
        val raastList = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()

        // Storing the arrays first means a later SendMoneyHome takes the cached branch of initView
        // and skips the network call.
        AppClass.appComponent.beneficiariesModel.nickArray = nickArrayOfResponse
        AppClass.appComponent.purposeOfTransaction.genericDataHoldersArrayList = genericDataHoldersArrayListOfResponse
        AppClass.appComponent.beneficiariesModel.otherBankList = otherBankListOfResponse
        // Precondition: nickArrayOfResponse must be non-null, or !! throws. An empty array leaves
        // every bucket empty, so every tab becomes an add-beneficiary page; a NICK_TYPE not listed
        // below is dropped.
        if (nickArrayOfResponse!!.isNotEmpty()) {
            for (nick in nickArrayOfResponse) {
                when (nick.NICK_TYPE) {
                    "KONNECT_HBL" -> konnectList.add(nick)
                    "CNIC" -> cnicList.add(nick)
                    "RAAST" -> raastList.add(nick)
                    "OTHER_BANK" -> otherBankList.add(nick)
                }
            }
        }
        try {
            // Tabs are added in fixed order, HBL/Konnect, CNIC, other bank, then Raast, so tab
            // index 1 is always CNIC.
            val adapter = FragmentPagerAdapter(childFragmentManager)
            if (konnectList.isEmpty())
                adapter.addFragment(AddBeneficiary.instance("KONNECT_HBL", true), "TO HBL/ \nKONNECT")
            else
                adapter.addFragment(SendMoneyToHBL.instance(konnectList), "TO HBL/ \nKONNECT")

            if (cnicList.isEmpty())
                adapter.addFragment(AddBeneficiary.instance("CNIC", true), "TO \nCNIC")
            else
                adapter.addFragment(SendMoneyToCNIC.instance(cnicList), "TO \nCNIC")

            if (otherBankList.isEmpty())
                // Other-bank pages also get the full bank list from the response, not only the
                // bucketed nicks.
                adapter.addFragment(AddBeneficiary.instanceForOtherBank("OTHER_BANK",otherBankListOfResponse, true), "OTHER \nBANK")
            else
                adapter.addFragment(SendMoneyToOtherBank.instance(otherBankList, otherBankListOfResponse), "OTHER \nBANK")

            // The Raast tab is added only when raastEnabled is exactly "T"; null, empty or any
            // other value leaves three tabs.
            if (AppClass.appComponent.sessionData.raastEnabled?.isNotEmpty() == true
                    && AppClass.appComponent.sessionData.raastEnabled.equals("T")) {
                if (raastList.isEmpty())
                    adapter.addFragment(AddBeneficiary.instanceForRaastAlias("RAAST", true), "RAAST \nALIAS")
                else
                    adapter.addFragment(SendMoneyToRaastAlias.instance(raastList), "RAAST \nALIAS")
            }

            sendMoney_ViewPager.adapter = adapter
            // Keeps up to two pages on each side of the current one alive, so with four tabs all
            // of them can stay created.
            sendMoney_ViewPager.offscreenPageLimit = 2
            // Set before setupWithViewPager so the tab strip starts on the requested page.
            sendMoney_ViewPager.currentItem = pageNumber
            sendMoney_TabLayout.setupWithViewPager(sendMoney_ViewPager)
        } catch (e: Exception) {
            // Any exception while building the pages is printed and not rethrown, so the screen
            // stays without a working pager.
            e.printStackTrace()
        }
    }


    private fun getBeneficiary() {
        // The dialog is closed in both callbacks; on success, only after the tabs are built.
        showProgressDialog()
        val request = BodyParams.DataRequestParam("VIEW_BENEFICIARY", "DATA_REQUEST")
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }

            override fun success(obj: Response?) {
                // Assumes a non-null body; nicks, bankList and data2 become the nick, bank and
                // purpose arrays respectively.
                handleResponceOfBeneList(obj!!.body!!.nicks, obj.body!!.bankList, obj.body!!.data2)
                dismissProgressDialog()
            }
        })
    }


    companion object {

        /**
         * pageNumber is kept in a plain field, not in the fragment's arguments Bundle.
         */
        fun instance(pageNumber: Int): SendMoneyHome {
            val fragment = SendMoneyHome()
            fragment.pageNumber = pageNumber
            return fragment
        }
    }
}
