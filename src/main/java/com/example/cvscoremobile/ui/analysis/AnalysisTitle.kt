/*
 * Shows the analysed file's name as a one-line bold heading, cut with an ellipsis when too long,
 * and falls back to "Análise" while the analysis State holds null.
 */
package com.example.cvscoremobile.ui.analysis

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.data.remote.responses.AnalysisDetailResponse
import com.example.cvscoremobile.ui.theme.CVSlate

@Composable
internal fun AnalysisTitle(analysis: State<AnalysisDetailResponse?>) {
    // Reading analysis.value here ties this text to the State, so it updates once the detail
    // loads.
    Text(
        text = analysis.value?.fileName ?: "Análise",
        color = CVSlate,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
