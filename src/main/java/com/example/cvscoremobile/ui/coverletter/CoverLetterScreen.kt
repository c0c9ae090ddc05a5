/*
 * Shows a Compose screen where the user picks an earlier CV analysis from their history,
 * optionally adds job context, and asks ApiService to generate a cover letter. A LaunchedEffect
 * loads the history once and preselects its first entry. The dropdown changes selectedAnalysisId,
 * and the button starts a coroutine that sends the request and stores either the response data or
 * an error message. All state lives in remembered mutable states inside the composable, so each
 * change recomposes the file name, button, error text and result card from that state.
 */
package com.example.cvscoremobile.ui.coverletter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.CoverLetterResponse
import com.example.cvscoremobile.data.remote.responses.HistoryItemResponse
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * apiService comes from Koin by default, so callers normally pass only navController, but a caller
 * can supply its own ApiService instance.
 */
@Composable
fun CoverLetterScreen(
    navController: NavController,
    apiService: ApiService = koinInject()
) {
    var jobDescription by remember { mutableStateOf("") }
    var history by remember { mutableStateOf<List<HistoryItemResponse>>(emptyList()) }
    // Null until history loads with at least one entry; while null the button stays disabled and
    // the selector shows the fallback label.
    var selectedAnalysisId by remember { mutableStateOf<String?>(null) }
    var isGenerating by remember { mutableStateOf(false) }
    // Holds the last successful response; while null the result card below the form is not
    // composed.
    var result by remember { mutableStateOf<CoverLetterResponse?>(null) }
    // Message shown under the button; each new generation attempt resets it to null before the
    // request starts.
    var error by remember { mutableStateOf<String?>(null) }
    // Coroutines started from the click handler run on this composition-bound scope, so they are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition, so history is fetched only once per visit.
    LaunchedEffect(Unit) {
        try {
            history = apiService.getHistory()
            if (history.isNotEmpty()) {
                selectedAnalysisId = history.first().id
            }
        } catch (e: Exception) {
            // A failed load is only logged: history stays empty, the selector shows "Nenhum CV
            // carregado" and the button stays disabled, with no message to the user.
            e.printStackTrace()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CVBgPage)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp)
    ) {
        Spacer(Modifier.height(12.dp))

        // Header Icon
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(CVBlue, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.Star, null, Modifier.size(28.dp), tint = Color.White)
        }

        Spacer(Modifier.height(20.dp))
        Text("Carta de Apresentação", fontSize = 26.sp, color = CVSlate, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(8.dp))
        Text("Gerada por IA com base no seu CV e vaga selecionada", fontSize = 16.sp, color = CVGray400)
        Spacer(Modifier.height(32.dp))

        // Main Generation Card
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The open/closed state of the dropdown is remembered inside the card and is
            // independent of the screen-level state above.
            var expandedDropdown by remember { mutableStateOf(false) }
            Column(modifier = Modifier.padding(24.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier.size(32.dp).background(CVBlue, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text("1", color = Color.White, fontWeight = FontWeight.Bold)
                    }
                    Spacer(Modifier.width(12.dp))
                    Text("Configurar Geração", fontSize = 18.sp, color = CVSlate, fontWeight = FontWeight.Bold)
                }

                Spacer(Modifier.height(24.dp))
                Text("Currículo Base", fontSize = 14.sp, color = CVSlate, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))

                // The label is found by id on every recomposition. A missing id or an empty
                // history gives "Nenhum CV carregado". A matching entry whose fileName is null
                // also gives "Nenhum CV carregado" here, while the same entry appears as "CV sem
                // nome" in the menu.
                val selectedName = history.find { it.id == selectedAnalysisId }?.fileName ?: "Nenhum CV carregado"
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .border(1.dp, CVBorder, RoundedCornerShape(8.dp))
                        .background(CVBgPage)
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    TextButton(onClick = { expandedDropdown = true }) {
                        Text(selectedName, color = CVSlate, modifier = Modifier.weight(1f))
                    }
                    // The menu is placed inside the bordered Box, so it anchors to that field;
                    // choosing an item both selects it and closes the menu.
                    DropdownMenu(expanded = expandedDropdown, onDismissRequest = { expandedDropdown = false }) {
                        history.forEach { item ->
                            DropdownMenuItem(
                                text = { Text(item.fileName ?: "CV sem nome") },
                                onClick = {
                                    selectedAnalysisId = item.id
                                    expandedDropdown = false
                                }
                            )
                        }
                    }
                }

                Spacer(Modifier.height(20.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Contexto Adicional ", fontSize = 14.sp, color = CVSlate, fontWeight = FontWeight.Bold)
                    Text("(opcional)", fontSize = 14.sp, color = CVGray400)
                }
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = jobDescription,
                    onValueChange = { jobDescription = it },
                    modifier = Modifier.fillMaxWidth().height(120.dp),
                    placeholder = { Text("Descreva a vaga ou detalhes adicionais") },
                    shape = RoundedCornerShape(8.dp)
                )

                Spacer(Modifier.height(24.dp))
                Button(
                    onClick = {
                        val analysisId = selectedAnalysisId ?: return@Button
                        isGenerating = true
                        error = null
                        scope.launch {
                            // analysisId was captured before launch, so changing the dropdown
                            // during the request does not change what is sent. isGenerating was
                            // set before launch, so the button disables at once and a double tap
                            // cannot start a second request. ifEmpty sends null only for an empty
                            // field; text made only of spaces, such as " ", is sent as typed.
                            try {
                                // A success replaces any earlier result; if the response's data is
                                // null, result becomes null and the result card disappears.
                                result = apiService
                                    .generateCoverLetter(
                                        GenerateCoverLetterRequest(
                                            analysisId = analysisId,
                                            jobDescriptionText = jobDescription.ifEmpty { null }
                                        )
                                    )
                                    .data
                            } catch (e: Exception) {
                                // The earlier result is kept on failure, so the old letter stays
                                // visible under the new error. If the exception has no message,
                                // the template prints "null" inside the parentheses.
                                error = "Erro ao gerar a carta (${e.message})"
                            } finally {
                                // The finally block runs on success, failure and cancellation, so
                                // the button is always re-enabled when the coroutine ends.
                                isGenerating = false
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    shape = RoundedCornerShape(12.dp),
                    enabled = !isGenerating && selectedAnalysisId != null,
                    colors = ButtonDefaults.buttonColors(containerColor = CVBlue)
                ) {
                    // The spinner replaces the icon and label while a request runs, so the button
                    // keeps its height without showing its text.
                    if (isGenerating) CircularProgressIndicator(Modifier.size(24.dp), color = Color.White)
                    else {
                        Icon(Icons.Default.Star, null, Modifier.size(18.dp))
                        Spacer(Modifier.width(8.dp))
                        Text("Gerar com IA", fontWeight = FontWeight.Bold)
                    }
                }
                // The error stays visible until the next click clears it.
                error?.let {
                    Spacer(Modifier.height(12.dp))
                    Text(it, color = CVRed, fontSize = 13.sp)
                }
            }
        }

        // The result card appears only after a successful generation and sits below the form card.
        result?.let { res ->
            Spacer(Modifier.height(24.dp))
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // A null subject line or letter body is shown as an empty text rather than
                    // hiding the card.
                    Text(res.subjectLine ?: "", fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    Text(res.coverLetter ?: "")
                }
            }
        }
    }
}
