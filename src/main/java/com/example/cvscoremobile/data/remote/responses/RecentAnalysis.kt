/*
 * Holds one past analysis entry, with snake_case JSON keys mapped through SerializedName.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class RecentAnalysis(
    val id: String?,
    @SerializedName("file_name") val fileName: String?,
    @SerializedName("match_rate") val matchRate: Int?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("searchability_score") val searchabilityScore: Int?,
    @SerializedName("hard_skills_score") val hardSkillsScore: Int?
)
