/*
 * Holds a referral code and nested ReferralStats, read by Gson using camelCase key names.
 */
package com.example.cvscoremobile.data.remote.responses

data class ReferralResponse(
    val referralCode: String?,
    val stats: ReferralStats?
)
