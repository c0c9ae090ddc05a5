/*
 * Holds one history entry that Gson reads from JSON, with snake_case keys mapped through
 * SerializedName. The entry carries a file name and URL, a match rate, four sub-scores and a
 * creation time. The "parsed_cv" value stays an untyped JsonElement until getParsedCv passes it to
 * parseCvElementToList.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class HistoryItemResponse(
    val id: String,
    @SerializedName("file_name") val fileName: String?,
    @SerializedName("file_url") val fileUrl: String?,
    @SerializedName("match_rate") val matchRate: Float?,
    @SerializedName("searchability_score") val searchabilityScore: Float?,
    @SerializedName("hard_skills_score") val hardSkillsScore: Float?,
    @SerializedName("soft_skills_score") val softSkillsScore: Float?,
    @SerializedName("formatting_score") val formattingScore: Float?,
    @SerializedName("created_at") val createdAt: String?,
    // A JsonElement reads "parsed_cv" whatever its shape
    @SerializedName("parsed_cv") val parsedCvElement: JsonElement?
) {
    // Converts the raw "parsed_cv" element into a list of parsed CVs
    fun getParsedCv(): List<ParsedCv> {
        // Each call converts the stored element again, because the result is not cached.
        return parseCvElementToList(parsedCvElement)
    }
}
