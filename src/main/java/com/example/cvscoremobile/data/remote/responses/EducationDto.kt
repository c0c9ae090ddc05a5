/*
 * One education entry; every field is a nullable string, dates included.
 */
package com.example.cvscoremobile.data.remote.responses

data class EducationDto(
    val degree: String?,
    val school: String?,
    val startDate: String?,
    val endDate: String?,
    val description: String?
)
