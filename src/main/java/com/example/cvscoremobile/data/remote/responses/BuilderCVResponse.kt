package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null, yet Gson can still leave it null if absent.
 */
data class BuilderCVResponse(
    val id: String,
    @SerializedName("template_id") val templateId: String?,
    @SerializedName("resume_data") val resumeData: ResumeDataDto?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?
)
