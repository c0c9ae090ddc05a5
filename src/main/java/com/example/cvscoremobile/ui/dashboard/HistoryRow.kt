/*
 * Draws one tappable history entry as a row, with the name and date on the left and the score on
 * the right.
 */
package com.example.cvscoremobile.ui.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.data.remote.responses.HistoryItemResponse
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVSlate

/**
 * One analysis: file name, date and match rate; an analysis without a job shows its CV score.
 */
@Composable
fun HistoryRow(item: HistoryItemResponse, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area also reacts to taps.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted column takes the spare width, which pushes the score to the right edge.
        Column(Modifier.weight(1f)) {
            Text(
                item.fileName ?: "CV sem nome",
                color = CVSlate, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            // Keeps the first ten characters, so 2026-12-16T10:00:00Z shows as 2026-12-16; a
            // missing date shows nothing.
            Text(item.createdAt?.take(10) ?: "", color = CVGray400, fontSize = 12.sp)
        }
        // matchRate wins when present; toInt truncates, so 87.6 shows as 87%, and with neither
        // value the row shows --.
        val score = item.matchRate ?: item.searchabilityScore
        Text(
            if (score != null) "${score.toInt()}%" else "--",
            color = CVBlue, fontSize = 15.sp, fontWeight = FontWeight.Bold
        )
    }
}
