/*
 * Shows the SUB_CATEGORY entries of a LifeStyleList as a vertical RecyclerView list. The instance
 * factory sets the list and an action string as plain properties on a new fragment. After
 * inflation, onViewCreated calls the base class's setupComponents. initView builds the adapter
 * only when lifeStyleList is non-null, so a fragment without one shows no rows.
 */
package com.eltadex.bbcustomerapp.ui.fragments.lifeStyle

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
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.LifeStyleList
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder

class LifeStyleWidget : BaseFragment() {
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    private var list = mutableListOf<RecyclerViewBaseAdapter.AdapterDataType>()
    /**
     * Stays null unless instance sets it; initView skips the adapter in that case.
     */
    var lifeStyleList: LifeStyleList? = null
    var action: String? = null

    override fun initView() {
        lifeStyleList?.let {initAdapter(it)}
    }

    private fun initAdapter(lifeStyleList: LifeStyleList) {
        // Clearing first keeps a repeated call from adding the same subcategories twice.
        list.clear()
        // The rows come from the lifeStyleList argument's SUB_CATEGORY list; this throws if
        // SUB_CATEGORY is null.
        list.addAll(lifeStyleList.SUB_CATEGORY!!.toList())
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            // Each item supplies its own view type, and getSpecificViewHolder maps that type to a
            // holder using the fragment's context.
            override fun getItemViewType(position: Int, list: List<RecyclerViewBaseAdapter.AdapterDataType>): Int = list[position].itemViewType

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> =
                    getSpecificViewHolder(context!!, parent, viewType)
        })

        view!!.findViewById<RecyclerView>(R.id.lifeStyleWidget_listRV).adapter = adapter
        // A default LinearLayoutManager stacks the rows in one vertical column.
        view!!.findViewById<RecyclerView>(R.id.lifeStyleWidget_listRV).layoutManager = LinearLayoutManager(context)
    }

    override fun initListeners() {

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fr_life_style_widget, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        view.activateHideKeyboardUponTouchingScreen()
    }

    companion object {
        /**
         * Sets both values on the new fragment before it is attached, so they are in place when
         * its view is built.
         */
        fun instance(action:String , lifeStyleList: LifeStyleList): LifeStyleWidget {
            val fr = LifeStyleWidget()
            fr.action= action
            fr.lifeStyleList = lifeStyleList
            return fr
        }
    }
}
