/*
 * Backs the home screen with one operation, homeRequest, which passes its request and listener
 * unchanged to the remote home data source and reports back only through that listener.
 */
package com.eltadex.bbcustomerapp.datasource.repository

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.datasource.Repository
import com.eltadex.bbcustomerapp.datasource.local.HomeLocalDataSource
import com.eltadex.bbcustomerapp.datasource.remote.HomeRemoteDataSource
import com.eltadex.bbcustomerapp.datasource.source.HomeDataSource
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request

class HomeRepository: Repository,HomeDataSource {
    private var localDataSource: HomeLocalDataSource
    private var remoteDataSource: HomeRemoteDataSource

    init {
        // Both sources are looked up by class name at construction, so the component must be ready
        // first, and a wrong type from the factory fails the cast here.
        localDataSource = AppClass.appComponent.factory.provideDataSource(HomeLocalDataSource::class.java.name) as HomeLocalDataSource
        remoteDataSource = AppClass.appComponent.factory.provideDataSource(HomeRemoteDataSource::class.java.name) as HomeRemoteDataSource
    }

    override fun homeRequest(requestParam: Request, errorSuccessListner: ServiceListner) {
        remoteDataSource.homeRequest(requestParam,errorSuccessListner)
    }
}
