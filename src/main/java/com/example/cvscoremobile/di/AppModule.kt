/*
 * Koin wiring for the process: one AuthPreferences, one ApiService built on it, and three view
 * models created on demand. The ApiService's OkHttp client gets the AuthPreferences single through
 * get(), resolved when ApiService is first requested.
 */
package com.example.cvscoremobile.di

import com.example.cvscoremobile.R
import com.example.cvscoremobile.data.local.AuthPreferences
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.ui.analysis.AnalysisViewModel
import com.example.cvscoremobile.ui.auth.AuthViewModel
import com.example.cvscoremobile.ui.dashboard.DashboardViewModel
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val appModule = module {
    single { AuthPreferences(androidContext()) }

    single<ApiService> {
        val authPreferences: AuthPreferences = get()
        // The token is read on each request, so a sign-in or logout takes effect on the next call.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = authPreferences.getAccessToken()
                // With no token stored the request goes out unchanged, so login and register work
                // before any session exists.
                val request = if (token != null) {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                } else {
                    chain.request()
                }
                chain.proceed(request)
            }
            .build()
        // Retrofit requires base_url to end in "/", and ApiService paths have no leading slash, so
        // they are appended to it.
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    // Each get() is resolved by parameter type; this module declares only AuthPreferences and
    // ApiService, so those are what it can supply.
    viewModel { AuthViewModel(get(), get()) }
    viewModel { DashboardViewModel(get()) }
    viewModel { AnalysisViewModel(get()) }
}
