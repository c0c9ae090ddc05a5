/*
 * Holds analysis statistics that Gson decodes from snake_case JSON keys into nullable Kotlin
 * fields.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON keep these defaults, but a JSON null still sets the field to null.
 */
data class StatsResponse(
    @SerializedName("total_analyses") val totalAnalyses: Int? = 0,
    @SerializedName("matched_analyses") val matchedAnalyses: Int? = 0,
    @SerializedName("avg_match_rate") val avgMatchRate: Float? = 0f,
    @SerializedName("best_match") val bestMatch: AnalysisRecord? = null,
    @SerializedName("history_chart") val historyChart: List<ChartData>? = emptyList()
)
