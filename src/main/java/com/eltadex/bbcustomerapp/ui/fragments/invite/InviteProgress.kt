/*
 * Shows invite progress rows in a vertical RecyclerView. initView fills the list field with six
 * new InviteProgressModel entries. It wraps them in a general adapter whose factory maps each
 * entry's itemViewType to a view holder through getSpecificViewHolder. The adapter and layout
 * manager are attached to inviteProgressRV, so initAdapter needs the fragment's view to exist.
 */
package com.eltadex.bbcustomerapp.ui.fragments.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.model.InviteProgressModel
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder

class InviteProgress : BaseFragment() {
    /**
     * This is a field, so entries added in initAdapter stay for as long as the fragment instance
     * does. If initView runs again, the list is cleared and refilled.
     */
    private val list = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_invite_progress, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }
    override fun initView() {
        initAdapter()
    }
    override fun initListeners() {
    }
    /**
     * Assigned in initAdapter; reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter:RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    private fun initAdapter(){
        // Because of the clear, a second call still yields six rows, not twelve.
        list.clear()
        list.add(InviteProgressModel())
        list.add(InviteProgressModel())
        list.add(InviteProgressModel())
        list.add(InviteProgressModel())
        list.add(InviteProgressModel())
        list.add(InviteProgressModel())
        adapter = RecyclerViewGeneralAdapter(list, object :
            ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            override fun getItemViewType(position: Int, list: MutableList<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                // The view type comes from each model, so every entry here gets whatever type
                // InviteProgressModel reports.
                return list.get(position).itemViewType
            }
            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                // Holder creation goes to getSpecificViewHolder with the type returned above;
                // context!! requires the fragment to be attached when rows are created.
                return getSpecificViewHolder(context!!, parent, viewType)
            }

        })
        requireView().findViewById<RecyclerView>(R.id.inviteProgressRV).setAdapter(adapter)
        // LinearLayoutManager defaults to vertical orientation, so the rows stack top to bottom.
        requireView().findViewById<RecyclerView>(R.id.inviteProgressRV).setLayoutManager(LinearLayoutManager(context))
    }
}
