/*
 * Offers to link a core account. A first panel offers Link now and Later, and Link now swaps it
 * for a list of coreAccountList. A tapped account reaches this fragment as a CoreAccount EventBus
 * event while it is started. The handler stores the choice, marks it with position 1 and refreshes
 * the adapter. The second Link now button opens LinkAccountOTP for the stored account as a child
 * dialog, and Later goes back.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountLinking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.CoreAccount
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LinkAccountBottomSheet : BaseFragment() {
    /**
     * Created only in initAdapter, so it must exist before any CoreAccount event reaches
     * updateAdapter.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * lateinit, set only by the instance factory; the first Link now tap reads it.
     */
    lateinit var coreAccountList: Array<CoreAccount>
    /**
     * The same list object the adapter holds; getListPosition clears and refills it in place so
     * the adapter sees the change.
     */
    private var list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = arrayListOf()
    /**
     * Stays null until an account event arrives; while null, linkNowBtn does nothing.
     */
    var selectedCoreAccount: CoreAccount? = null
    var action: String = ""
    override fun initView() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
        R.layout.fr_account_linking, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initListeners() {
        requireView().findViewById<MaterialButton>(R.id.btnLinkNow).setOnClickListener {
            // Hides the intro panel, shows the list panel and rebuilds the adapter from
            // coreAccountList on every tap.
            requireView().findViewById<ConstraintLayout>(R.id.mainView).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.accountsLstView).visibility = View.VISIBLE
            initAdapter()
        }
        requireView().findViewById<MaterialButton>(R.id.linkNowBtn).setOnClickListener {
            if (selectedCoreAccount!=null){
                LinkAccountOTP.instance(selectedCoreAccount!!).apply {
                    isCancelable=true
                    show(this@LinkAccountBottomSheet.childFragmentManager,tag)
                }
            }
        }
        requireView().findViewById<MaterialButton>(R.id.btnLater).setOnClickListener { HomeController.get().back() }
    }

    private fun initAdapter() {
        list = coreAccountList.toMutableList()
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            override fun getItemViewType(position: Int, list: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                // Each item's own itemViewType selects the view holder type.
                return list[position].itemViewType
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                // context!! requires the fragment to be attached when rows are created.
                return getSpecificViewHolder(context!!, parent, viewType)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.accountsRV).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.accountsRV).layoutManager = LinearLayoutManager(context)
    }
    override fun onStart() {
        // Registered only between onStart and onStop, so selections posted while stopped are not
        // received here.
        EventBus.getDefault().register(this)
        super.onStart()
    }
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun getListPosition(coreAccount: CoreAccount) {
        this.selectedCoreAccount = coreAccount
        val coreAccountModelsList = arrayListOf<CoreAccount>()
        for (item in list) {
            coreAccountModelsList.add(item as CoreAccount)
        }
        list.clear()
        updateAdapter(coreAccountModelsList, coreAccount)
    }

    /**
     * Re-adds every account in order and sets position to 1 on the one equal to account by
     * CoreAccount's equals; no other item's position is changed here.
     */
    fun updateAdapter(accountModelsList: java.util.ArrayList<CoreAccount>, account: CoreAccount) {
        accountModelsList.forEach {
            if (it == account) {
                it.position = 1
            }
            list.add(it)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * The only place coreAccountList is set, so the fragment must be created through this
         * factory.
         */
        fun instance(coreAccountLst :Array<CoreAccount>,action: String): LinkAccountBottomSheet = LinkAccountBottomSheet().apply {
            this.action=action
            this.coreAccountList=coreAccountLst
        }

    }
}
