/*
 * One chart point: a date and file, with nullable match rate, searchability and hard-skills
 * values.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class ChartData(
    val date: String?,
    val file: String?,
    @SerializedName("match_rate") val matchRate: Float?,
    val searchability: Float?,
    @SerializedName("hard_skills") val hardSkills: Float?
)
