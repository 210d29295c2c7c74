/*
 * Supplies the utility, system-service, connectivity, network, request-handling, image-loading and
 * session objects, each scoped to one instance per component. Every provider except Glide uses its
 * no-argument constructor. @Synchronized makes each provider method lock on the module while it
 * creates, on top of Dagger's own single-instance caching.
 */
package com.eltadex.bbcustomerapp.di

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.network.InternetConnection
import com.eltadex.bbcustomerapp.network.NetworkHandler
import com.eltadex.bbcustomerapp.network.RequestHandler
import com.eltadex.bbcustomerapp.util.SystemServices
import com.eltadex.bbcustomerapp.util.Util
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {
    @Provides
    @Singleton
    @Synchronized
    fun provideUtil(): Util {
        return Util()
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideSS(): SystemServices {
        return SystemServices()
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideIC(): InternetConnection {
        return InternetConnection()
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideNetworkHandler(): NetworkHandler {
        return NetworkHandler()
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideGlide(): RequestManager {
        // Built from the application context, so image requests follow the application's lifetime
        // rather than any activity's. AppClass.ctx must be set before this is first requested.
        return Glide.with(AppClass.ctx)
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideRequestHandler(): RequestHandler {
        return RequestHandler()
    }
    @Provides
    @Singleton
    @Synchronized
    fun provideSessionData(): SessionData {
        return SessionData()
    }



}
