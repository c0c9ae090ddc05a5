@file:JvmName("AnalysisDetailResponseKt")

package com.example.cvscoremobile.data.remote.responses

import com.google.gson.Gson
import com.google.gson.JsonElement

// parsed_cv may be a single object or an array; anything unparseable yields an empty list
fun parseCvElementToList(element: JsonElement?): List<ParsedCv> {
    if (element == null) return emptyList()
    val gson = Gson()
    return try {
        when {
            element.isJsonArray -> gson.fromJson(element, Array<ParsedCv>::class.java).toList()
            element.isJsonObject -> listOf(gson.fromJson(element, ParsedCv::class.java))
            else -> emptyList()
        }
    } catch (e: Exception) {
        // Decode errors are swallowed, so a malformed parsed_cv reads the same as an absent one.
        emptyList()
    }
}
