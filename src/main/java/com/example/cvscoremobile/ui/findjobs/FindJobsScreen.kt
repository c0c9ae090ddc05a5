/*
 * Shows a searchable list of job vacancies with a free-text query and two rows of filter chips,
 * one for level and one for sector. Everything is held in remembered state inside one composable.
 * Picking a chip, or pressing the search button, calls the local searchJobs, which calls
 * ApiService.findJobs and writes the result, the error text and the loading flag back into that
 * state. The layout redraws from that state: a spinner while loading, and otherwise the job cards.
 */
package com.example.cvscoremobile.ui.findjobs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.example.cvscoremobile.data.remote.responses.JobResponse
import com.example.cvscoremobile.ui.theme.CVAmber
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun FindJobsScreen(
    navController: NavController,
    apiService: ApiService = koinInject()
) {
    // Typing only updates this value. No request is sent until the search button is pressed,
    // because this state is not a key of the LaunchedEffect below.
    val searchText = remember { mutableStateOf("") }
    // Selections are stored as indices into the lists below. Index 0 means no filter.
    val selectedLevelIndex = remember { mutableStateOf(0) }
    val selectedSectorIndex = remember { mutableStateOf(0) }

    // The label shown on a chip is also the value sent to the API, so changing or reordering these
    // strings changes what is sent. Index 0 must stay the "all" entry, since searchJobs turns
    // index 0 into null.
    val levels = listOf("Todos os Níveis", "Estagiário", "Júnior", "Pleno", "Sênior", "Diretor")
    val sectors = listOf("Todos", "Tecnologia", "Administração", "Engenharia", "Design")

    // The list is not cleared when a new search starts, so the count line keeps the previous total
    // while the spinner is showing.
    val jobs = remember { mutableStateOf<List<JobResponse>>(emptyList()) }
    // Starts as true so the first frame shows the spinner rather than a "0 VAGAS" list before the
    // initial request begins.
    val isLoading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // Kept in remembered state so the handle outlives recompositions. searchJobs is redefined on
    // every composition, but it always reads this same holder.
    val searchJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    // Each call launches a new coroutine in the screen's composition scope, so leaving the screen
    // cancels any request still in flight. A new search cancels the one before it, so a stale
    // response never overwrites a newer one.
    fun searchJobs() {
        searchJob.value?.cancel()
        searchJob.value = scope.launch {
            isLoading.value = true
            error.value = null
            try {
                // A query made only of whitespace, such as "   ", is sent as null, the same as an
                // empty box.
                val query = if (searchText.value.isBlank()) null else searchText.value
                val level = if (selectedLevelIndex.value > 0) levels[selectedLevelIndex.value] else null
                val sector = if (selectedSectorIndex.value > 0) sectors[selectedSectorIndex.value] else null
                // The response replaces the whole list. Results are never appended.
                jobs.value = apiService.findJobs(query, level, sector)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the list is emptied, so the count line reads 0 and the error text
                // below it explains why.
                jobs.value = emptyList()
                error.value = "Erro ao carregar as vagas (${e.message})"
            } finally {
                // Runs on both success and failure, so the spinner never stays up after a request
                // ends. A search cancelled by a newer one leaves the spinner to that one.
                if (isActive) isLoading.value = false
            }
        }
    }

    // Runs once on first composition, which loads the unfiltered list, and again whenever either
    // chip index changes. Tapping the chip that is already selected writes an equal value, so the
    // keys do not change and no new search starts.
    LaunchedEffect(selectedLevelIndex.value, selectedSectorIndex.value) {
        searchJobs()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CVBgPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The explicit newline forces the title onto two lines whatever the screen width.
                Text(
                    "Vagas de Emprego em \nAngola",
                    color = CVSlate,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.ExtraBold,
                    lineHeight = 34.sp
                )
                Icon(
                    imageVector = Icons.Default.Star,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = CVAmber
                )
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                "Encontre as melhores oportunidades.",
                color = CVGray400,
                fontSize = 16.sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Search Bar Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(12.dp))
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the field all the row width the button does not use.
                OutlinedTextField(
                    value = searchText.value,
                    onValueChange = { searchText.value = it },
                    modifier = Modifier.weight(1f).height(50.dp),
                    placeholder = { Text("Pesquisar vagas...") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    singleLine = false
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The only way a typed query reaches the API.
                Button(
                    onClick = { searchJobs() },
                    modifier = Modifier.height(48.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = CVBlue)
                ) {
                    Text("Buscar")
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

        }

        // Level Filter
        LazyRow(
            contentPadding = PaddingValues(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A tap changes selectedLevelIndex, which re-keys the LaunchedEffect and starts a new
            // search. Any search still running is cancelled.
            items(levels.size) { index ->
                val isSelected = index == selectedLevelIndex.value
                Box(
                    modifier = Modifier
                        .background(
                            if (isSelected) CVBlue else Color.White,
                            RoundedCornerShape(16.dp)
                        )
                        .clickable { selectedLevelIndex.value = index }
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Text(
                        levels[index],
                        color = if (isSelected) Color.White else CVSlate,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Sector Filter
        Row(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                "SETOR: ", 
                color = CVGray400, 
                fontSize = 12.sp, 
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Works the same way as the level chips, but drives selectedSectorIndex.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(sectors.size) { index ->
                    val isSelected = index == selectedSectorIndex.value
                    Box(
                        modifier = Modifier
                            .background(
                                if (isSelected) CVBlue else Color.White,
                                RoundedCornerShape(16.dp)
                            )
                            .clickable { selectedSectorIndex.value = index }
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                    ) {
                        Text(
                            sectors[index],
                            color = if (isSelected) Color.White else CVSlate,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Shows the size of the last list received. It is not updated until the current request
        // finishes.
        Text(
            "${jobs.value.size} VAGAS ENCONTRADAS",
            color = CVGray400,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 24.dp)
        )
        // Shown only when an error is set. Each new search clears it before sending its request.
        error.value?.let { Text(it, color = CVRed, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 24.dp)) }

        Spacer(modifier = Modifier.height(16.dp))

        // While loading, the spinner takes the place of the whole list rather than sitting over
        // it.
        if (isLoading.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = CVBlue)
            }
        } else {
            // weight(1f) limits the list to the height left in the outer Column, so it scrolls
            // inside the screen instead of growing past it.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f)
            ) {
                // Items are identified only by position, with no key, so a new result list reuses
                // the slots index by index.
                items(jobs.value.size) { index ->
                    val job = jobs.value[index]
                    Column(
                        modifier = Modifier.padding(horizontal = 24.dp, vertical = 6.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .background(
                                    color = CVBlue.copy(alpha = 0.1f),
                                    shape = RoundedCornerShape(4.dp)
                                )
                                .padding(horizontal = 8.dp, vertical = 2.dp)
                        ) {
                            // Upper-casing here means the badge looks the same whatever case the
                            // API returns.
                            Text(
                                text = job.level.uppercase(),
                                color = CVBlue,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Text(
                            text = job.title,
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                        Text(
                            text = job.company,
                            color = CVGray400,
                            fontSize = 14.sp
                        )
                        Text(
                            text = "📍 ${job.location}",
                            color = CVGray400,
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
                // Trailing space so the last card does not sit against the bottom edge.
                item {
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}
