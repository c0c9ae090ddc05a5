/*
 * Models the detailed analysis payload that Gson maps from snake_case JSON keys, keeping parsed_cv
 * as a raw JsonElement instead of a typed field. Reading parsedCv parses that element again
 * through parseCvElementToList, and personName takes the first entry's fullName. A missing or
 * malformed parsed_cv therefore gives an empty list and a null name.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class AnalysisDetailResponse(
    val id: String,
    @SerializedName("file_name") val fileName: String?,
    @SerializedName("match_rate") val matchRate: Float?,
    @SerializedName("searchability_score") val searchabilityScore: Float?,
    @SerializedName("hard_skills_score") val hardSkillsScore: Float?,
    @SerializedName("soft_skills_score") val softSkillsScore: Float?,
    @SerializedName("formatting_score") val formattingScore: Float?,
    @SerializedName("job_description_text") val jobDescriptionText: String?,
    @SerializedName("matching_report") val matchingReport: MatchingReport?,
    @SerializedName("parsed_cv") val parsedCvElement: JsonElement?,
    @SerializedName("created_at") val createdAt: String?,
    val location: String?,
    val summary: String?,
    @SerializedName("clarity_score") val clarityScore: Float?,
    @SerializedName("impact_score") val impactScore: Float?,
    @SerializedName("depth_score") val depthScore: Float?,
    @SerializedName("rules_compliance") val rulesCompliance: RulesCompliance?
) {
    /**
     * This is recomputed on every read with a fresh Gson parse, so code that reads it repeatedly
     * pays that cost each time.
     */
    val parsedCv: List<ParsedCv>
        get() = parseCvElementToList(parsedCvElement)

    // The name of the person the parsed CV belongs to
    val personName: String?
        get() = parsedCv.firstOrNull()?.fullName
}

// parsed_cv may be a single object or an array; anything unparseable yields an empty list
fun parseCvElementToList(element: JsonElement?): List<ParsedCv> {
    if (element == null) return emptyList()
    val gson = Gson()
    return try {
        when {
            // An array of two objects yields a two-element list in the same order as the array.
            element.isJsonArray -> gson.fromJson(element, Array<ParsedCv>::class.java).toList()
            element.isJsonObject -> listOf(gson.fromJson(element, ParsedCv::class.java))
            else -> emptyList()
        }
    } catch (e: Exception) {
        // Gson parse errors are swallowed here rather than passed to the caller.
        emptyList()
    }
}
