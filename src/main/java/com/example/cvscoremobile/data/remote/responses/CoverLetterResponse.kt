/*
 * Cover letter result: subject line, body, tone and highlighted strengths, all nullable, mostly
 * mapped from snake_case JSON keys.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class CoverLetterResponse(
    @SerializedName("subject_line") val subjectLine: String?,
    @SerializedName("cover_letter") val coverLetter: String?,
    val tone: String?,
    @SerializedName("strengths_highlighted") val strengthsHighlighted: List<String>?
)
