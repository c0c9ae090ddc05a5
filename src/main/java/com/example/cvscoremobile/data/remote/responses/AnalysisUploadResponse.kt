/*
 * Upload result in which both id and analysis_id are nullable.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class AnalysisUploadResponse(
    val id: String?,
    @SerializedName("analysis_id") val analysisId: String?,
    val message: String?
)
