/*
 * Holds a reply with a headline, about text, experience tips and skills to add. Every field is
 * nullable, so a missing key reads as null.
 */
package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

data class LinkedInResponse(
    val headline: String?,
    @SerializedName("about_section") val aboutSection: String?,
    @SerializedName("experience_tips") val experienceTips: List<String>?,
    @SerializedName("skills_to_add") val skillsToAdd: List<String>?
)
