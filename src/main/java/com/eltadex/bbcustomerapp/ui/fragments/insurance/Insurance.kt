/*
 * Shows the insurance categories as a list loaded from one network request. initView sends the
 * request; the success callback hides the progress bar and either leaves the screen when the
 * category list is empty or passes the array to initAdapter. initAdapter refills the shared list
 * field and attaches a newly built adapter to the recycler view. On failure the progress bar is
 * hidden and a one-option dialog shows the server message, and the screen is closed once the
 * dialog is answered.
 */
package com.eltadex.bbcustomerapp.ui.fragments.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Category
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.extensions.gone
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog

class Insurance : BaseFragment() {

    /**
     * Backing data for the adapter, kept as a field so that initAdapter can clear and refill the
     * same list before building each adapter.
     */
    private val list = arrayListOf<AdapterDataType>()
    /**
     * Assigned only in initAdapter, so reading it before a successful non-empty response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.insurance, container, false)
    }

    /**
     * Runs once the view exists, because the request callbacks and initAdapter look up their
     * widgets through view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }


    /**
     * Only starts the request; the list fills in later through the callbacks.
     */
    override fun initView() {
        getDataOfInsurance()
    }


    private fun getDataOfInsurance() {

        // The request carries a command name and a request type, and the response is read for
        // body.arrayOfCategory.
        val request = BodyParams.DataRequestParam("INSURANCE_GETCATEGORY", "DATA_REQUEST")

        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                // The callback can arrive after the view is gone, so the view is read with a safe
                // call. The check also guards against a layout that lacks the progress bar.
                if (view?.findViewById<ProgressBar>(R.id.insurance_circular_progress_bar) != null) {
                    val progressbar = view!!.findViewById<ProgressBar>(R.id.insurance_circular_progress_bar)
                    progressbar.gone()
                    obj?.let {
                        obj.body?.arrayOfCategory
                    }
                    obj?.let { responst->
                        responst.body?.let { response->
                            response.arrayOfCategory?.let {
                                // Example: a response whose arrayOfCategory has size 0 pops this
                                // screen and returns from success, so initAdapter is never
                                // reached.
                                if (it.size == 0) {
                                    HomeController.get().back()
                                    return
                                }
                            }
                        }
                    }
                    // A response with a null body or null category list builds no adapter. Only
                    // the empty-list case is handled above.
                    obj?.body?.arrayOfCategory?.let { initAdapter(it) }
                }
            }

            override fun fail(obj: ResponseHeader?) {

                // Unlike success, the progress bar is hidden before the null check, using safe
                // calls. A missing ResponseMessage is shown as an empty message.
                val progressbar = view?.findViewById<ProgressBar>(R.id.insurance_circular_progress_bar)
                progressbar?.gone()
                if (view?.findViewById<ProgressBar>(R.id.insurance_circular_progress_bar) != null) {
                    Applog.toastDialogWithOneOption(obj?.ResponseMessage ?: "", object : Callback<String> {
                        override fun invoke(p1: String) {
                            HomeController.get().back()
                        }
                    })
                }
            }
        })
    }

    /**
     * Each call clears list first, so a repeated response replaces the categories instead of
     * appending them, and a new adapter is attached each time.
     */
    private fun initAdapter(categorys: Array<Category>) {
        list.clear()
        list.addAll(categorys.asList())
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<AdapterDataType> {
            // Each item supplies its own itemViewType, and that same value reaches
            // getSpecificViewHolder through createViewHolder.
            override fun getItemViewType(position: Int, list: List<AdapterDataType>): Int {
                return list[position].itemViewType
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<AdapterDataType> {
                // context!! relies on the fragment still being attached when the recycler view
                // creates holders.
                return getSpecificViewHolder(context!!, parent, viewType)
            }
        })
        // view!! relies on success having found a non-null view just before calling this method.
        view!!.findViewById<RecyclerView>(R.id.insuranceRecyclerView).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.insuranceRecyclerView).layoutManager = LinearLayoutManager(context)
    }

    /**
     * Required by BaseFragment, but left empty because the screen registers no listeners of its
     * own.
     */
    override fun initListeners() {

    }


}
