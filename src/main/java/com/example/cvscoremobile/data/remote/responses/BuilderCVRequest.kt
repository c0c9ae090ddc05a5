/*
 * Carries the parts of a built CV, each nullable; personalInfo travels under the personal_info
 * key.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class BuilderCVRequest(
    val title: String?,
    @SerializedName("personal_info") val personalInfo: PersonalInfoDto?,
    val summary: String?,
    val experiences: List<ExperienceDto>?,
    val education: List<EducationDto>?,
    val skills: List<String>?
)
