package com.example.cvscoremobile.data.remote.responses

// Модель статистики внутри ReferralResponse
data class ReferralStats(
    val completedCount: Int,
    val pendingCount: Int,
    val rejectedCount: Int,
    val totalEarned: Int
)
