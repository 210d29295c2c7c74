/*
 * Fragment that inflates the li_gulak_tenure layout and keeps an action string, a FragmentManager
 * and a Tenure. It must be created through getInstance, because the three private lateinit fields
 * have no other setter, and reading one before it is assigned throws.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Tenure

class TenureInfo : BaseFragment() {

    private lateinit var action: String
    private lateinit var fragementReference: FragmentManager
    private lateinit var tenureInfo:Tenure

    companion object {
        fun getInstance(action: String, fm: FragmentManager, tenure: Tenure):TenureInfo{
            val info = TenureInfo()
            // apply runs with the new instance as receiver, so this.action refers to the field,
            // while the bare action refers to the parameter of the same name.
            info.apply {
                this.action = action
                this.fragementReference = fm
                this.tenureInfo = tenure
            }
            return info
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.li_gulak_tenure,container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initListeners() {
    }

    override fun initView() {
    }
}
