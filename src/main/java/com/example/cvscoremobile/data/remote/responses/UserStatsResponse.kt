package com.example.cvscoremobile.data.remote.responses

// Statistik user
data class UserStatsResponse(
    val totalAnalyses: Int?,
    val matchedAnalyses: Int?,
    val bestScore: Int?,
    val bestFile: String?,
    val recentAnalyses: List<RecentAnalysis>?
)
