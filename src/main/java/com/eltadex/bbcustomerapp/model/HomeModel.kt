/*
 * Gives callers one shared HomeModel that passes home requests and their listener on to a
 * HomeRepository. The repository is fetched from the app component's factory by class name, once,
 * when get() first builds the instance.
 */
package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.datasource.repository.HomeRepository
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request

class HomeModel {
    private val homeRepository: HomeRepository = AppClass.appComponent.factory.provideRepository(HomeRepository::class.java.name) as HomeRepository

    fun postHomeNetworkCall(requestParam: Request, errorSuccessListner: ServiceListner) {
        homeRepository.homeRequest(requestParam, errorSuccessListner)
    }

    companion object {
        private var INSTANCE: HomeModel? = null
        @Synchronized
        fun get(): HomeModel {
            // Because get() is synchronized, two threads calling it at once cannot each build
            // their own instance.
            if (INSTANCE == null) INSTANCE = HomeModel()
            return INSTANCE!!
        }
    }
}
