/*
 * Holds one experience entry: role, company, start and end dates, and description, all nullable
 * strings.
 */
package com.example.cvscoremobile.data.remote.responses

data class ExperienceDto(
    val role: String?,
    val company: String?,
    val startDate: String?,
    val endDate: String?,
    val description: String?
)
