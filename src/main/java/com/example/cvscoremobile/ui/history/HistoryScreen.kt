/*
 * Loads the user's analyses once from the API and renders one of four states: an error message, a
 * spinner while nothing has arrived, an empty notice, or a scrolling list of rows. The fetch
 * result and the error live in remembered state, and the when block below picks a state from them
 * in a fixed order. Tapping a row navigates to the analysis route with that item's id.
 */
package com.example.cvscoremobile.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.HistoryItemResponse
import com.example.cvscoremobile.ui.dashboard.HistoryRow
import com.example.cvscoremobile.ui.theme.CVBgCard
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate
import org.koin.compose.koinInject

/**
 * Every analysis of the user; a row opens its analysis.
 */
@Composable
fun HistoryScreen(
    navController: NavController,
    apiService: ApiService = koinInject()
) {
    // Null means not loaded yet, which differs from an empty list, meaning loaded with no entries.
    var history by remember { mutableStateOf<List<HistoryItemResponse>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so the request runs on the first composition only; nothing here retries after
    // a failure.
    LaunchedEffect(Unit) {
        try {
            history = apiService.getHistory()
        } catch (e: Exception) {
            // Any exception ends loading with this message and leaves history null; a null
            // exception message prints as "null" inside the parentheses.
            error = "Erro ao carregar o histórico (${e.message})"
        }
    }

    Column(Modifier.fillMaxSize().background(CVBgCard)) {
        Text(
            "Histórico de Análises",
            modifier = Modifier.padding(16.dp),
            color = CVSlate, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold
        )
        // Copied into a local val so that the smart cast to non-null works in the branches below,
        // which a delegated var does not allow.
        val list = history
        // The error is checked first, so a failure shows its message instead of the spinner that
        // the still-null history would otherwise select.
        when {
            error != null -> Text(error ?: "", modifier = Modifier.padding(16.dp), color = CVRed)
            list == null -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = CVBlue) }
            list.isEmpty() -> Text("Ainda não tem análises.", modifier = Modifier.padding(16.dp), color = CVGray400)
            else -> LazyColumn {
                // Rows are keyed by id so they keep their identity when the list changes;
                // LazyColumn rejects duplicate keys, so ids must be unique.
                items(list, key = { it.id }) { item ->
                    HistoryRow(item = item, onClick = { navController.navigate("analysis/${item.id}") })
                    HorizontalDivider(color = CVBorder)
                }
            }
        }
    }
}
