/*
 * Keeps each editable text field of the CV in its own remembered state, fills the fields from the
 * backend when the id is first seen, and rebuilds a BuilderCVRequest from them on save.
 * Experiences live in a snapshot state list that the cards work on directly, so adding or changing
 * an entry recomposes the list. A spinner covers the screen until loading ends, and one message
 * line reports the last load or save result.
 */
package com.example.cvscoremobile.ui.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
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
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.BuilderCVRequest
import com.example.cvscoremobile.data.remote.responses.EducationDto
import com.example.cvscoremobile.data.remote.responses.ExperienceDto
import com.example.cvscoremobile.data.remote.responses.PersonalInfoDto
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVSlate
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Loads a built CV, edits its title, contact, summary and experiences, and saves it back. Education
 * and skills are not edited here and are sent back as they came.
 */
@Composable
fun EditorScreen(
    cvId: String,
    apiService: ApiService = koinInject()
) {
    val scope = rememberCoroutineScope()
    val cvTitle = remember { mutableStateOf("") }
    val fullName = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val link = remember { mutableStateOf("") }
    val summary = remember { mutableStateOf("") }
    // A snapshot list, so adds and edits made through ExperienceCardContent trigger recomposition
    // of the items.
    val experiences = remember { mutableStateListOf<ExperienceDto>() }
    // Held only to be echoed back on save; it is null when the CV has none or when loading failed.
    var education by remember { mutableStateOf<List<EducationDto>?>(null) }
    var skills by remember { mutableStateOf<List<String>?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    var isSaving by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }

    // Keyed on cvId, so opening another CV cancels any running load and fetches again.
    LaunchedEffect(cvId) {
        try {
            val data = apiService.getBuilderCV(cvId).resumeData
            cvTitle.value = data?.title ?: ""
            fullName.value = data?.personalInfo?.fullName ?: ""
            email.value = data?.personalInfo?.email ?: ""
            phone.value = data?.personalInfo?.phone ?: ""
            link.value = data?.personalInfo?.link ?: ""
            summary.value = data?.summary ?: ""
            // Clearing first keeps a reload from appending the entries to those already shown.
            experiences.clear()
            experiences.addAll(data?.experiences ?: emptyList())
            education = data?.education
            skills = data?.skills
        } catch (e: Exception) {
            message = "Erro ao carregar o CV (${e.message})"
        } finally {
            // Runs on success and on failure, so a failed load still ends on the form, with the
            // error message at the bottom.
            isLoading = false
        }
    }

    if (isLoading) {
        Box(Modifier.fillMaxSize().background(CVBgPage), Alignment.Center) { CircularProgressIndicator(color = CVBlue) }
        return
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(CVBgPage),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { with(CvTitleItem(cvTitle)) { Content() } }
        item { with(ContactItems(fullName, email, phone, link)) { Content() } }
        item { with(SummaryItem(summary)) { Content() } }
        item { Text("Experiência Profissional", color = CVSlate, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
        // Items are tracked by position, and each card is handed its index together with the
        // shared list.
        itemsIndexed(experiences) { index, exp ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                ExperienceCardContent(exp, index, experiences)
            }
        }
        item {
            // A new experience starts with all five fields null and appears as the last card.
            OutlinedButton(
                onClick = { experiences.add(ExperienceDto(null, null, null, null, null)) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("+ Adicionar Experiência", color = CVBlue)
            }
        }
        item {
            // isSaving is set before the coroutine starts, and the button is disabled while it is
            // true, so a second tap cannot send a second request until the first finishes.
            Button(
                onClick = {
                    isSaving = true
                    scope.launch {
                        // The try expression yields either the success text or the error text, and
                        // that value becomes the message; the finally block clears isSaving either
                        // way.
                        message = try {
                            // toList sends a copy of the experiences as they are now, so edits
                            // made while the request is in flight do not change what is sent.
                            apiService.updateBuilderCV(
                                cvId,
                                BuilderCVRequest(
                                    title = cvTitle.value,
                                    personalInfo = PersonalInfoDto(fullName.value, email.value, phone.value, link.value),
                                    summary = summary.value,
                                    experiences = experiences.toList(),
                                    education = education,
                                    skills = skills
                                )
                            )
                            "CV guardado com sucesso!"
                        } catch (e: Exception) {
                            "Erro ao guardar o CV (${e.message})"
                        } finally {
                            isSaving = false
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = !isSaving,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CVBlue)
            ) {
                Text(if (isSaving) "A guardar..." else "Guardar CV", fontWeight = FontWeight.Bold)
            }
        }
        // Only added when there is a message, so the list ends at the save button until the first
        // load error or save result.
        message?.let { item { Text(it, color = CVGray600, fontSize = 13.sp) } }
    }
}
