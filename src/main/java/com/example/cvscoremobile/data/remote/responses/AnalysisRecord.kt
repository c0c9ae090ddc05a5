/*
 * Holds one analysis summary row with the same snake_case score keys as the detail response but no
 * report, parsed CV or job text; every field, including id, is nullable.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class AnalysisRecord(
    val id: String?,
    @SerializedName("file_name") val fileName: String?,
    @SerializedName("match_rate") val matchRate: Float?,
    @SerializedName("searchability_score") val searchabilityScore: Float?,
    @SerializedName("hard_skills_score") val hardSkillsScore: Float?,
    @SerializedName("soft_skills_score") val softSkillsScore: Float?,
    @SerializedName("formatting_score") val formattingScore: Float?,
    @SerializedName("created_at") val createdAt: String?
)
