/*
 * Gives the authentication screens one entry point for handshake, login, account inquiry and
 * creation, quick pay, and authenticated and unauthenticated requests. When it is built, it asks
 * the component's factory for a local and a remote data source by class name. Each operation then
 * passes its request and listener straight to the remote source. Nothing is returned, so the
 * outcome reaches the caller only through the ServiceListner passed in.
 */
package com.eltadex.bbcustomerapp.datasource.repository

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.datasource.Repository
import com.eltadex.bbcustomerapp.datasource.local.AuthLocalDataSource
import com.eltadex.bbcustomerapp.datasource.remote.AuthRemoteDataSource
import com.eltadex.bbcustomerapp.datasource.source.AuthDataSource
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request

class AuthRepository: Repository,AuthDataSource {
    private var localDataSource:AuthLocalDataSource
    private var remoteDataSource:AuthRemoteDataSource

    init {
       // The factory is keyed by the fully qualified class name, and the cast throws
       // ClassCastException if it returns another type. AppClass.appComponent must already exist
       // when a repository is constructed.
       localDataSource = AppClass.appComponent.factory.provideDataSource(AuthLocalDataSource::class.java.name) as AuthLocalDataSource
        remoteDataSource = AppClass.appComponent.factory.provideDataSource(AuthRemoteDataSource::class.java.name) as AuthRemoteDataSource
    }

    override fun handShake(requestParam: Request,errorSuccessListner: ServiceListner) {
         remoteDataSource.handShake(requestParam,errorSuccessListner)
    }

    override fun login(requestParam: Request,errorSuccessListner: ServiceListner) {
            remoteDataSource.login(requestParam,errorSuccessListner)
    }

    override fun accountInquiry(requestParam: Request,errorSuccessListner: ServiceListner) {
           remoteDataSource.accountInquiry(requestParam,errorSuccessListner)
    }

    override fun accountCreate(requestParam: Request,errorSuccessListner: ServiceListner) {
           remoteDataSource.accountCreate(requestParam,errorSuccessListner)
    }

    override fun quickPay(requestParam: Request,errorSuccessListner: ServiceListner) {
           remoteDataSource.quickPay(requestParam,errorSuccessListner)
    }

    override fun authenticateRequestHandler(requestParam: Request,errorSuccessListner: ServiceListner) {
           remoteDataSource.authenticateRequestHandler(requestParam,errorSuccessListner)
    }

    override fun callUnAuthrizeRequest(requestParam: Request,errorSuccessListner: ServiceListner) {
         remoteDataSource.callUnAuthrizeRequest(requestParam,errorSuccessListner)
    }


}
