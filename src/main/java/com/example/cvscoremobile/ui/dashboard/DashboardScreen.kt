/*
 * Builds the dashboard from four flows on the injected view model: stats, credits, a loading flag
 * and the analysis history. While loading, the whole screen is a centred spinner. Afterwards a
 * scrolling column shows the title, three stat cards, the quick actions, and either the recent
 * analyses or an empty-state line. Navigation is handed down to the quick actions and the history
 * card through the NavController.
 */
package com.example.cvscoremobile.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.cvscoremobile.ui.extra.StatCard
import com.example.cvscoremobile.ui.theme.CVBgCard
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVGreen
import com.example.cvscoremobile.ui.theme.CVPurple
import com.example.cvscoremobile.ui.theme.CVSlate
import org.koin.androidx.compose.koinViewModel

@Composable
fun DashboardScreen(
    navController: NavController,
    viewModel: DashboardViewModel = koinViewModel()
) {
    val stats by viewModel.stats.collectAsState()
    val credits by viewModel.credits.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // Kept as a State rather than delegated with by, so the same State object can be passed to
    // HistoryCard below.
    val history = viewModel.history.collectAsState()

    if (isLoading) {
        Box(Modifier.fillMaxSize().background(CVBgPage), Alignment.Center) {
            CircularProgressIndicator(color = CVBlue)
        }
        // Returning early skips the list entirely, so nothing below is composed until loading
        // ends.
        return
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(CVBgPage),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { Text("Dashboard", color = CVSlate, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold) }
        item {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // A null stats object shows 0 analyses; the average match is truncated rather than
                // rounded, so 72.9 shows as 72%.
                StatCard(Modifier.weight(1f), "ANÁLISES", "${stats?.totalAnalyses ?: 0}", CVBlue, CVBorder, CVBgCard)
                StatCard(Modifier.weight(1f), "MATCH MÉDIO", "${(stats?.avgMatchRate ?: 0f).toInt()}%", CVPurple, CVBorder, CVBgCard)
                StatCard(Modifier.weight(1f), "CRÉDITOS", "$credits", CVGreen, CVBorder, CVBgCard)
            }
        }
        item { Text("Ações Rápidas", color = CVSlate, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
        item { with(QuickActionsItem(navController)) { Content() } }
        item { Text("Análises Recentes", color = CVSlate, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
        item {
            // Reads the current list on each recomposition; an empty list shows the placeholder
            // text instead of the history card.
            if (history.value.isEmpty()) {
                Text("Ainda não tem análises.", color = CVGray400, fontSize = 13.sp)
            } else {
                with(HistoryCard(history, navController)) { Content() }
            }
        }
    }
}
