package com.example.cvscoremobile.data.remote.responses

// User statistics
data class UserStatsResponse(
    val totalAnalyses: Int?,
    val matchedAnalyses: Int?,
    val bestScore: Int?,
    val bestFile: String?,
    val recentAnalyses: List<RecentAnalysis>?
)
