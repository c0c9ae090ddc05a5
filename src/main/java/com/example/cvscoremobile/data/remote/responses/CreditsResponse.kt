/*
 * Credit total, usage, balance and expiry, each nullable and mapped from snake_case keys; expiry
 * stays a raw string.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class CreditsResponse(
    @SerializedName("total_credits") val totalCredits: Int?,
    @SerializedName("credits_used") val creditsUsed: Int?,
    @SerializedName("credits_balance") val creditsBalance: Int?,
    @SerializedName("credits_expiry") val creditsExpiry: String?
)
