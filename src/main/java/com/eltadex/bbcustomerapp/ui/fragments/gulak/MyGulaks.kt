/*
 * Fetches the customer's gulaks over the network and shows them as swipeable pages, with details
 * for whichever page is selected. `getMyGulaks` starts the request, its success callback passes
 * the gulak array to `setupViewPager`, and every page change funnels into `onGulakSelected`.
 * `onGulakSelected` fills the start date, tenure list and break or claim button for that one
 * gulak. `lastPosition` is shared between the page listener, the forward and back buttons and the
 * clamp that runs when the pager is rebuilt.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fr_my_gulaks.*

class MyGulaks : BaseFragment() {
    companion object {
        /**
         * Stores the given manager in `fragmentReference`, which is lateinit, so an instance built
         * through the plain constructor leaves it unset.
         */
        fun instance(childFragmentManager: FragmentManager): MyGulaks {
            val fragment = MyGulaks()
            fragment.fragmentReference = childFragmentManager
            return fragment
        }
    }

    // Rebuilt on every `setupViewPager` call, and read back by `onPageSelected` to reach the
    // page's gulak.
    private lateinit var adapterGulaks: FragmentPagerAdapter
    private var selectedGulak: Gulak? = null
    private lateinit var fragmentReference: FragmentManager
    private lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    // One backing list reused across selections; its contents are swapped each time rather than a
    // new list being allocated.
    private val list = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
    // Index of the page last selected. The step buttons move relative to it, and it survives a
    // rebuild of the pager, where it is clamped to the new page count.
    private var lastPosition: Int = 0

    override fun initListeners() {
        // The pager stays empty until this request calls back, because pages are only added in the
        // success path.
        getMyGulaks()
        backFromMyGulak!!.setOnClickListener { HomeController.get().back() }
        btnGetAnotherGulak!!.setOnClickListener {
            HomeController.get().showBuyGulak()
        }
        moduleInfoGulak.setOnClickListener {
            HomeController.get().showGulakInfoPage(AllGulaks::class.java.name)
        }
    }

    override fun initView() {}

    fun setupViewPager(myGulaks: Array<Gulak>) {
        adapterGulaks = FragmentPagerAdapter(childFragmentManager)
        // Adds one page per gulak, in array order, each with an empty title.
        myGulaks.forEach { gulak ->
            adapterGulaks.addFragment(
                MyGulakFragment.instance(
                    childFragmentManager, gulak
                ), ""
            )
        }

        viewPager!!.adapter = adapterGulaks
        gulakIndicator.setViewPager(viewPager, txtCount, txtGulak)
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                lastPosition = position
                // The cast holds because every page added in `setupViewPager` is a
                // `MyGulakFragment`.
                onGulakSelected((adapterGulaks.getItem(position) as MyGulakFragment).gulak)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        btnForwards.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // With 3 pages and `lastPosition` at 2, the check is 2 < 2, so nothing moves. At 1
                // it moves to 2, and `onPageSelected` then records the new position.
                if (lastPosition < viewPager.adapter!!.count - 1) {
                    viewPager.currentItem = lastPosition + 1
                }
            }
        })
        btnBackwards.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // On the first page the click does nothing.
                if (!(lastPosition == 0)) {
                    viewPager.currentItem = lastPosition - 1
                }
            }
        })

        // If the new array is shorter, for example `lastPosition` 4 with 2 gulaks, `coerceIn(0,
        // 1)` gives 1. For an empty array, `maxOf(-1, 0)` makes the range 0..0.
        lastPosition = lastPosition.coerceIn(0, maxOf(myGulaks.size - 1, 0))
        viewPager.currentItem = lastPosition

        // Setting currentItem to the page already shown fires no onPageSelected, so the first
        // gulak is bound here directly; nothing is bound for an empty gulakList.
        if (myGulaks.isNotEmpty()) {
            onGulakSelected((adapterGulaks.getItem(lastPosition) as MyGulakFragment).gulak)
        }
    }

    private fun onGulakSelected(gulak: Gulak) {
        // Server sends the start date as a timestamp; show it as a plain date
        val oldFormat = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss")
        // The parsed timestamp is re-rendered as day/month/year. A null `Claim` or date makes the
        // `!!` throw.
        val newFormat = SimpleDateFormat("dd/MM/yyyy")
        txtStartDate.text = getString(
            R.string.started_on,
            newFormat.format(oldFormat.parse(gulak.Claim!!.GULAK_START_DATE))
        )

        // Clearing first drops the tenures of the previously selected gulak before the new ones
        // are added. A fresh adapter is then built for every selection.
        list.clear()
        list.addAll(gulak.TENURES!!.TENURE)
        adapter =
            RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<AdapterDataType> {
                override fun getItemViewType(
                    position: Int,
                    list: List<AdapterDataType>
                ): Int {
                    // The view type comes from each item itself, so `getSpecificViewHolder` can
                    // pick a different holder per tenure row.
                    return list[position].getItemViewType()
                }

                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<AdapterDataType> {
                    return getSpecificViewHolder(
                        context!!,
                        parent,
                        viewType
                    )
                }
            })
        rvTenures.adapter = adapter
        rvTenures.layoutManager = LinearLayoutManager(context)

        // The match against "yes" ignores case. A null `Claim` gives a null receiver, which
        // compares unequal, so it falls to the break-gulak styling.
        if (gulak.Claim?.IS_MATURED.equals("yes", true)) {
            btnBreakGulak.setBackgroundResource(R.drawable.gulak_btn_bg)
            btnBreakGulak.text = getString(R.string.claim_reward)
        } else {
            btnBreakGulak.setBackgroundResource(R.drawable.break_gulak_bg)
            btnBreakGulak.text = getString(R.string.break_gulak)
        }
        // The listener is re-set on each selection so the bottom sheet always receives the gulak
        // currently shown.
        btnBreakGulak.setOnClickListener {
            HomeController.get().showClaimGulakBottomSheet(
                childFragmentManager,
                gulak,
                "GULAK_CLAIM"
            )
        }
    }

    private fun getMyGulaks() {
        showProgressDialog()
        val request = BodyParams.DataRequestParam(
            "GULAK_CLAIM",
            "DATA_REQUEST"
        )

        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                // The pager is built before the progress dialog is dismissed. A null body or list
                // makes the `!!` throw inside the callback.
                setupViewPager(obj!!.body!!.gulakList!!)
                dismissProgressDialog()
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // On failure the dialog is closed and the back stack is unwound through `backAll`
                // before the server's message is shown.
                HomeController.get().backAll()
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the fragment framework, which adds it to
        // `container` itself.
        return inflater.inflate(
            R.layout.fr_my_gulaks,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

}
