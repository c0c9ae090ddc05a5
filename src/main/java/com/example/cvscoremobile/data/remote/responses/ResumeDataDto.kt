/*
 * Holds resume contents as nested JSON; only personal_info is renamed, and the PersonalInfoDto
 * inside expects camelCase keys.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class ResumeDataDto(
    val title: String?,
    @SerializedName("personal_info") val personalInfo: PersonalInfoDto?,
    val summary: String?,
    val experiences: List<ExperienceDto>?,
    val education: List<EducationDto>?,
    val skills: List<String>?
)
