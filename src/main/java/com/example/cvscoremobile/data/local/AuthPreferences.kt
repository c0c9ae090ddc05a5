/*
 * Keeps the session in a private SharedPreferences file named auth_prefs. saveTokens and
 * saveUserInfo each write their keys in a single edit, the getters read them back or return null,
 * and clearTokens empties the file. AppModule's interceptor calls getAccessToken on every HTTP
 * request, so what is stored here decides whether a call carries a bearer token.
 */
package com.example.cvscoremobile.data.local

import android.content.Context

/**
 * Keeps the session tokens and the signed-in user's name, email and avatar in SharedPreferences.
 */
class AuthPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)

    fun getUserName(): String? = prefs.getString(KEY_USER_NAME, null)

    fun getUserEmail(): String? = prefs.getString(KEY_USER_EMAIL, null)

    fun getUserAvatar(): String? = prefs.getString(KEY_USER_AVATAR, null)

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a getter
     * called right after already sees the new tokens.
     */
    fun saveTokens(accessToken: String, refreshToken: String) {
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putString(KEY_REFRESH_TOKEN, refreshToken)
            .apply()
    }

    /**
     * Passing a null avatarUrl to putString removes that key, so getUserAvatar then returns null
     * rather than an old URL.
     */
    fun saveUserInfo(name: String, email: String, avatarUrl: String?) {
        prefs.edit()
            .putString(KEY_USER_NAME, name)
            .putString(KEY_USER_EMAIL, email)
            .putString(KEY_USER_AVATAR, avatarUrl)
            .apply()
    }

    // Logging out forgets the user as well as the tokens.
    fun clearTokens() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_USER_NAME = "user_name"
        const val KEY_USER_EMAIL = "user_email"
        const val KEY_USER_AVATAR = "user_avatar"
    }
}
