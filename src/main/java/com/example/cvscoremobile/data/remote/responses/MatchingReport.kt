/*
 * Holds a keyword match result read by Gson; each list is nullable, so absent JSON keys leave
 * null.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class MatchingReport(
    @SerializedName("matched_keywords") val matchedKeywords: List<String>?,
    @SerializedName("missing_keywords") val missingKeywords: List<String>?,
    val recommendations: List<String>?
)
