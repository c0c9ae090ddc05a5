package com.example.cvscoremobile.data.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * A missing flag decodes to null, which the analysis screen shows as a failed rule.
 */
data class RulesCompliance(
    @SerializedName("defined_role") val definedRole: Boolean?,
    @SerializedName("quantified_impact") val quantifiedImpact: Boolean?,
    @SerializedName("sufficient_tech_depth") val sufficientTechDepth: Boolean?,
    @SerializedName("consistent_experience") val consistentExperience: Boolean?,
    @SerializedName("clear_academic_bg") val clearAcademicBg: Boolean?
)
