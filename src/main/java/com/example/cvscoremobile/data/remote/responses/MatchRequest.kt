/*
 * Request body with one job description text; its SerializedName repeats the property name, so the
 * key is unchanged.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class MatchRequest(
    @SerializedName("jobDescriptionText") val jobDescriptionText: String
)
