/*
 * Starts Koin once for the process, handing it the application context and appModule, so every
 * later koinInject or koinViewModel call can resolve its dependencies.
 */
package com.example.cvscoremobile

import android.app.Application
import com.example.cvscoremobile.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class CvScoreApp : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@CvScoreApp)
            modules(appModule)
        }
    }
}
