/*
 * Exposes the application object and its Resources to the graph. Because the module takes the
 * application in its constructor, the application has to be passed in when the component is built.
 */
package com.eltadex.bbcustomerapp.di

import android.content.res.Resources
import com.eltadex.bbcustomerapp.AppClass
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ContextModule(var app: AppClass) {
    @Provides
    @Singleton
    fun giveContext(): AppClass {
        return app
    }

    @Provides
    @Singleton
    fun provideResource(): Resources {
        return app.applicationContext.resources
    }
}
