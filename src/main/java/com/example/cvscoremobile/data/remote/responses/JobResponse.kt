/*
 * Holds one job listing read by Gson. Only id, title, company and level are declared non-null, and
 * snake_case JSON keys map to camelCase properties through SerializedName.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class JobResponse(
    val id: String,
    val title: String,
    val company: String,
    val location: String?,
    val description: String?,
    val category: String?,
    val level: String,

    @SerializedName("is_highlighted")
    val isHighlighted: Boolean?,

    @SerializedName("education_level")
    val educationLevel: String?,

    @SerializedName("salary_range")
    val salaryRange: String?,

    @SerializedName("working_model")
    val workingModel: String?,

    @SerializedName("created_at")
    val createdAt: String?,

    val url: String?
)
