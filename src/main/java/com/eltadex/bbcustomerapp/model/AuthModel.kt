package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.datasource.repository.AuthRepository
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request

class AuthModel {
    private val authRepository: AuthRepository = AppClass.appComponent.factory.provideRepository(AuthRepository::class.java.name) as AuthRepository

    fun postHandShake(requestParam: Request, errorSuccessListner: ServiceListner) {
        authRepository.handShake(requestParam, errorSuccessListner)
    }

    fun postLogin(requestParam: Request, errorSuccessListner: ServiceListner) {
        authRepository.login(requestParam, errorSuccessListner)
    }

    fun postAccountInquiry(requestParam: Request, errorSuccessListner: ServiceListner) {
        authRepository.accountInquiry(requestParam, errorSuccessListner)
    }

    fun postAccountCreate(requestParam: Request, errorSuccessListner: ServiceListner) {
        authRepository.accountCreate(requestParam, errorSuccessListner)
    }

    fun postQuickPay(requestParam: Request, errorSuccessListner: ServiceListner) {
        authRepository.quickPay(requestParam, errorSuccessListner)
    }

    fun postAuthenticateRequestHandler(requestParam: Request, errorSuccessListner: ServiceListner) {
        authRepository.authenticateRequestHandler(requestParam, errorSuccessListner)
    }

    companion object {
        private var INSTANCE: AuthModel? = null
        @Synchronized
        fun get(): AuthModel {
            if (INSTANCE == null) INSTANCE = AuthModel()
            return INSTANCE!!
        }
    }
}
