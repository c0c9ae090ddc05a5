package com.example.cvscoremobile.ui.extra

/**
 * Shows an ISO date such as 2026-12-16T10:00:00Z as 16/12/2026; any other text is shown as it is.
 */
fun formatDate(date: String): String {
    val match = Regex("""^(\d{4})-(\d{2})-(\d{2})""").find(date) ?: return date
    val (year, month, day) = match.destructured
    return "$day/$month/$year"
}
