/*
 * Fetches the CV list from ApiService and shows it as a spinner, an error text, an empty message
 * or a scrollable list, with each row opening an analysis route for that CV. ManagerScreen owns
 * three remembered states that loadData writes from a coroutine, and Compose recomposes whenever
 * any of them changes. The branches are tested in a fixed order: loading first, then error, then
 * empty, then the list.
 */
package com.example.cvscoremobile.ui.manager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.BuilderCVResponse
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVRed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun ManagerScreen(
    navController: NavController,
    apiService: ApiService = koinInject()
) {
    // Starts empty and is replaced only when the request succeeds.
    val cvs = remember { mutableStateOf<List<BuilderCVResponse>>(emptyList()) }
    // Starts true so the first frame shows the spinner rather than briefly showing the empty-list
    // message before the fetch begins.
    val isLoading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // The scope is tied to this composable, so a pending request is cancelled when the screen
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // The constant Unit key makes this run once on first composition, not on every recomposition.
    LaunchedEffect(Unit) {
        loadData(coroutineScope, apiService, isLoading, cvs, error)
    }

    Column(
        modifier = Modifier.fillMaxSize().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header básico
        Box(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = "Gestor de Currículos",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
        HorizontalDivider(color = CVBorder)

        // Loading wins over error, so an error shows only after the finally block in loadData
        // clears isLoading.
        if (isLoading.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = CVBlue)
            }
        } else if (error.value != null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The fallback only satisfies the nullable type, since this branch is reached only
                // when error is non-null.
                Text(error.value ?: "", color = CVRed)
            }
        } else if (cvs.value.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Nenhum currículo encontrado.", color = CVGray400)
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Keying by id keeps row identity stable across updates; Compose's lazy lists
                // reject two items with the same key.
                items(cvs.value, key = { it.id }) { cv ->
                    val position = cv.position
                    // A null position falls back to placeholder labels for both company and title.
                    val companyName = position?.companyName ?: "Empresa Desconhecida"
                    val title = position?.title ?: "Vaga"
                    // A missing date becomes empty, so the line ends in " - " with nothing after
                    // it.
                    val date = cv.formattedCreatedAt ?: ""

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(3.dp)
                        ) {
                            Text(text = title, color = CVBlue)
                            Row {
                                Text(text = "Empresa: ")
                                Text(
                                    text = companyName,
                                    fontWeight = FontWeight.SemiBold,
                                )
                                Text(text = " - $date")
                            }
                        }

                        FilledTonalButton(
                            onClick = { navController.navigate("analysis/${cv.id}") }
                        ) {
                            Text(text = "Analisar")
                        }
                    }
                    HorizontalDivider(color = CVBorder)
                }
            }
        }
    }
}

/**
 * Sets isLoading while the CV list is fetched, then stores the result in cvs, or the failure in error.
 */
private fun loadData(
    coroutineScope: CoroutineScope,
    apiService: ApiService,
    isLoading: MutableState<Boolean>,
    cvs: MutableState<List<BuilderCVResponse>>,
    error: MutableState<String?>
) {
    coroutineScope.launch {
        try {
            // Set again here so a later call would also show the spinner while the request runs.
            isLoading.value = true
            cvs.value = apiService.getBuilderCVs()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception ends up here, and a null message is rendered as the literal text
            // "null" inside the parentheses.
            error.value = "Erro ao carregar os currículos (${e.message})"
        } finally {
            // Runs on both success and failure, so the screen always leaves the spinner once the
            // request ends.
            isLoading.value = false
        }
    }
}
