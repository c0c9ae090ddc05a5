package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

// User profile
data class UserProfileResponse(
    val id: String?,
    val name: String?,
    val email: String?,
    val role: String?,
    val plan: String?,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("subscription_status") val subscriptionStatus: String?,
    @SerializedName("subscription_expires_at") val subscriptionExpiresAt: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?
)
