/*
 * Holds a user's identity and plan details decoded by Gson, where only the snake_case keys need
 * SerializedName.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce the non-null types, so a missing id, name, email or role arrives as null.
 */
data class UserInfo(
    val id: String,
    val name: String,
    val email: String,
    val role: String,
    @SerializedName("plan_name")
    val planName: String?,
    @SerializedName("subscription_status")
    val subscriptionStatus: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?
)
