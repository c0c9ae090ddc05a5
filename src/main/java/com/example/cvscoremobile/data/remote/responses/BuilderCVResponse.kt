/*
 * Wraps a saved built CV and derives display values from it: a position from its resume data and a
 * formatted creation date.
 */
package com.example.cvscoremobile.data.remote.responses

import com.example.cvscoremobile.ui.extra.formatDate
import com.google.gson.annotations.SerializedName

data class BuilderCVResponse(
    val id: String,
    @SerializedName("template_id") val templateId: String?,
    @SerializedName("resume_data") val resumeData: ResumeDataDto?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?
) {
    // The CV's title, at the company of its first experience
    val position: CvPosition?
        get() = resumeData?.let { CvPosition(it.title, it.experiences?.firstOrNull()?.company) }

    /**
     * Null when createdAt is null; otherwise it is formatDate's output, recomputed on each read.
     */
    val formattedCreatedAt: String?
        get() = createdAt?.let { formatDate(it) }
}
