/*
 * Authentication result pairing the user with access and refresh tokens, mapped from snake_case
 * keys.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    val user: UserInfo,
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String
)
