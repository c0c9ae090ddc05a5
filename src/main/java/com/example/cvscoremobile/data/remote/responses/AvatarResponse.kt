/*
 * Wraps the avatar_url field, which may be null or absent.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class AvatarResponse(
    @SerializedName("avatar_url") val avatarUrl: String?
)
