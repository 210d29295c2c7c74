/*
 * Shows the account's mini statement as a scrolling list fetched from the server once the view is
 * set up. initView starts a data request through HomeController. On success, the returned
 * transaction statements are appended to list, the recycler adapter is built over that list, and
 * notify_tv is shown when nothing came back. On failure, the progress dialog is closed and the
 * server's message is toasted. The adapter exists only after a successful response.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import kotlinx.android.synthetic.main.fr_mini_statement.*

class MiniStatement : BaseFragment() {

    // Rows for the adapter, filled only in the success callback; items are added before
    // initAdapter is called, so the adapter is created over a filled list.
    private val list = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
    // Assigned only in initAdapter, which runs from the success callback; reading it earlier, or
    // after a failed request, throws UninitializedPropertyAccessException.
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_mini_statement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()

        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        getMiniStatement()
        notify_tv.visibility = View.INVISIBLE
    }

    private fun initAdapter() {

        // The factory maps each row to a view holder: getItemViewType reads the item's own
        // itemViewType, and createViewHolder passes that type to getSpecificViewHolder, so one
        // list can mix row kinds.
        adapter = RecyclerViewGeneralAdapter(list,object : ViewHolderFactory<AdapterDataType> {
                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<AdapterDataType> {
                    // The !! throws if the fragment has no context at the moment a holder is
                    // created.
                    return getSpecificViewHolder(
                        context_!!,
                        parent,
                        viewType
                    )
                }

                override fun getItemViewType(
                    position: Int,
                    list: List<AdapterDataType>
                ): Int {
                    return list[position].itemViewType
                }
            }
        )

        mini_statement_rv.adapter = adapter

        mini_statement_rv.layoutManager = LinearLayoutManager(context_)


    }

    override fun initListeners() {
        backFromSendMoney.setOnClickListener {
            HomeController.get().back()
        }

    }

    private fun getMiniStatement() {
        showProgressDialog()
        // The request is tagged only with these two fixed strings; no user input is sent.
        val requestParam = BodyParams.DataRequestParam(
            "MINI_STATEMENT",
            "DATA_REQUEST"
        )
        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {

            override fun success(obj: Response?) {
                // A missing transactionStatement becomes an empty array, so the loop adds nothing
                // and notify_tv is shown; a null response or body still throws through !!.
                val statements = obj!!.body!!.transactionStatement?: arrayOf()

                for (statement in statements) {
                    list.add(statement)
                }

                initAdapter()

                 // notify_tv is only ever made visible here; nothing in this callback hides it
                 // again.
                 if(statements.isEmpty()){
                     notify_tv.visibility = View.VISIBLE
                }
                dismissProgressDialog()
            }


            override fun fail(obj: ResponseHeader?) {
                // The dialog is closed before the message is shown; obj!! throws if the failure
                // carries no header.
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }
}
