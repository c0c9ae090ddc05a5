package com.example.cvscoremobile.data.remote.responses

// The statistics model inside ReferralResponse
data class ReferralStats(
    val completedCount: Int,
    val pendingCount: Int,
    val rejectedCount: Int,
    val totalEarned: Int
)
