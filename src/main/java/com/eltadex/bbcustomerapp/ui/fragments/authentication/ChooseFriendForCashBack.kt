/*
 * Shows the friends who invited the user as a list to pick from for a cashback voucher during
 * sign-up, then passes the choice to AuthController. The factory stores the list and optional
 * promo text in fields before the view exists. initView shows the text and copies the list into
 * the adapter's backing list. A choice arrives as a FriendsForCashBackModel posted on the default
 * EventBus, and this fragment receives such events only between onStart and onStop. The next
 * button moves on with the stored choice, or with an empty model if none was made.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.model.FriendsForCashBackModel
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ChooseFriendForCashBack : BaseFragment() {

    companion object {
        /**
         * Both values are written straight into fields; a null listOfInvitor leaves the list
         * empty, and the default empty promoDescription keeps the layout's own description text.
         */
        fun instance(listOfInvitor: ArrayList<FriendsForCashBackModel>?, promoDescription: String = ""): ChooseFriendForCashBack {

            val chooseFriendForCashBack = ChooseFriendForCashBack()
            chooseFriendForCashBack.listOfInvitor = listOfInvitor
            chooseFriendForCashBack.promoDescription = promoDescription
            return chooseFriendForCashBack
        }
    }

    var listOfInvitor: ArrayList<FriendsForCashBackModel>? = null
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Stays null until an EventBus selection arrives; the next button replaces a null with an
     * empty model and keeps that model here.
     */
    var friendsForCashBackModel: FriendsForCashBackModel? = null
    /**
     * Backing list given to the adapter; it is cleared and refilled on each fetchFriendsList call,
     * so repeated calls do not duplicate entries.
     */
    private val list = java.util.ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
    var promoDescription: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_choose_friend_for_cash_back, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        if (promoDescription.isNotEmpty()) {
            val description = requireView().findViewById<TextView>(R.id.description)
            description.text = promoDescription
        }

        fetchFriendsList()
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromChooseFriends).setOnClickListener {
            AuthController.get().back()
        }
        // The next image is looked up inside the nextButtonLayoutChooseFriend view, not directly
        // in the fragment's root.
        requireView().findViewById<View>(R.id.nextButtonLayoutChooseFriend).findViewById<ImageView>(R.id.next).setOnClickListener {
            if (friendsForCashBackModel == null) {
                friendsForCashBackModel = FriendsForCashBackModel()
            }
            AuthController.get().showCreateAccountTNCWithFriendVoucher(ChooseFriendForCashBack::class.java.name, friendsForCashBackModel!!)
        }
    }

    private fun fetchFriendsList() {
        list.clear()
        // Each FriendsForCashBackModel is added as an AdapterDataType, so its itemViewType decides
        // which holder getSpecificViewHolder builds for that row.
        listOfInvitor?.forEach {
            list.add(it)
        }
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            override fun getItemViewType(position: Int, list: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                return list[position].itemViewType
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                // getContext()!! throws if the fragment is detached when a holder is created.
                return getSpecificViewHolder(this@ChooseFriendForCashBack.getContext()!!, parent, viewType)
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rvFriends)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvFriends)?.layoutManager = LinearLayoutManager(getContext())
    }

    override fun onStart() {
        // Registering in onStart and unregistering in onStop means selections posted while the
        // fragment is stopped are not delivered here.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onGetDataFromChooseFriend(friendsForCashBack: FriendsForCashBackModel) {
        this.friendsForCashBackModel = friendsForCashBack
        AuthController.get().showCreateAccountTNCWithFriendVoucher(ChooseFriendForCashBack::class.java.name, friendsForCashBack)
    }

}
