/*
 * Shows an invite's progress entries as a vertical RecyclerView list, or shows an image when the
 * invite has no entries. The instance factory sets the Invite as a plain property on a new
 * fragment. After the layout is inflated, onViewCreated calls the base class's setupComponents.
 * initView then takes one of two paths: the image path, or initAdapter. initAdapter copies the
 * invite-level progressSteps and pendingText onto each entry, then gives the entries to a general
 * adapter that picks view holders by each item's itemViewType.
 */
package com.eltadex.bbcustomerapp.ui.fragments.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Invite
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder

class InviteProgressList : BaseFragment() {
    private val list = mutableListOf<RecyclerViewBaseAdapter.AdapterDataType>()
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Starts as an empty Invite until instance replaces it, and initView reads it, so it must be
     * set before the view is created.
     */
    var invite = Invite()


    override fun initView() {
        // No progress entries: show the placeholder image instead of the list
        if (invite.inviteProgress.isNullOrEmpty()){
            view!!.findViewById<ImageView>(R.id.inviteNotFoundImageForProgress).visibility=View.VISIBLE
            val inviteImageURL = invite.inviteImageURL
            // A null or empty URL loads nothing, so the ImageView keeps whatever the layout gives
            // it.
            if (inviteImageURL.isNullOrEmpty().not()) {
                // A URL containing "https:" goes through the app's GlideApp builder, and any other
                // string goes through plain Glide. Both paths use the bundled invite_image as
                // placeholder and on error.
                if (inviteImageURL!!.contains("https:")) {
                    GlideApp.with(AppClass.ctx)
                            .load(inviteImageURL)
                            .placeholder(R.mipmap.invite_image)
                            .error(R.mipmap.invite_image)
                            .into(view!!.findViewById<ImageView>(R.id.inviteNotFoundImageForProgress))
                } else {
                    Glide.with(AppClass.ctx)
                            .load(inviteImageURL)
                            .placeholder(R.mipmap.invite_image)
                            .error(R.mipmap.invite_image)
                            .into(view!!.findViewById<ImageView>(R.id.inviteNotFoundImageForProgress))
                }

            }
        }else{
            initAdapter()
        }
    }

    private fun initAdapter() {
        // Clearing first keeps a repeated call from appending the same entries twice.
        list.clear()
        // initView calls this only after finding inviteProgress non-empty. Each entry is changed
        // in place so that every row carries the same invite-level progressSteps and pendingText.
        invite.inviteProgress!!.forEach{
            it.progressSteps= invite.progressSteps
            it.pendingText= invite.pendingText
            list.add(it)
        }
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            // The view type comes from each item, so one adapter can hold rows of different kinds.
            // getSpecificViewHolder turns that type into a holder built with the fragment's
            // context.
            override fun getItemViewType(position: Int, list: List<RecyclerViewBaseAdapter.AdapterDataType>): Int = list[position].itemViewType

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> =
                    getSpecificViewHolder(context!!, parent, viewType)

        })

        view!!.findViewById<RecyclerView>(R.id.inviteProgressRV).adapter = adapter
        // A LinearLayoutManager with default settings lays the rows out as one vertical column.
        view!!.findViewById<RecyclerView>(R.id.inviteProgressRV).layoutManager = LinearLayoutManager(context)
    }

    override fun initListeners() {
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fr_invite_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        view.activateHideKeyboardUponTouchingScreen()
    }

    companion object {
        /**
         * Builds the fragment and sets the invite directly on it, ready for when its view is
         * created.
         */
        fun instance(invite: Invite): InviteProgressList {
            val fr = InviteProgressList()
            fr.invite = invite
            return fr
        }
    }
}
