/*
 * Collects a target role, asks the API for LinkedIn profile suggestions and lays out the reply as
 * cards for headline, about text, experience tips and skills. The typed text, a busy flag, the
 * last reply and the last error are remembered state. A button click sets the busy flag, clears
 * the error and launches the request in a scope tied to this composition. The lazy list adds the
 * error and result items only while those values are non-null.
 */
package com.example.cvscoremobile.ui.linkedin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.LinkedInRequest
import com.example.cvscoremobile.data.remote.responses.LinkedInResponse
import com.example.cvscoremobile.ui.analysis.SectionCard
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Asks for LinkedIn profile advice for a target role and shows it part by part.
 */
@Composable
fun LinkedInScreen(
    navController: NavController,
    apiService: ApiService = koinInject()
) {
    // Bound to this composable, so a request that is still running is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    var targetRole by remember { mutableStateOf("") }
    var isGenerating by remember { mutableStateOf(false) }
    // Holds the last successful reply; a later failure does not clear it, so the old cards stay
    // under the new error.
    var result by remember { mutableStateOf<LinkedInResponse?>(null) }
    var error by remember { mutableStateOf<String?>(null) }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(CVBgPage),
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { Text("Optimizar LinkedIn", color = CVSlate, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold) }
        item {
            OutlinedTextField(
                targetRole, { targetRole = it }, Modifier.fillMaxWidth(),
                label = { Text("Cargo pretendido") }, singleLine = true
            )
        }
        item {
            Button(
                onClick = {
                    isGenerating = true
                    error = null
                    scope.launch {
                        try {
                            // The role is trimmed before it is sent, so " Android dev " goes out
                            // as "Android dev"; the button's isNotBlank check keeps a role made
                            // only of spaces from reaching this call.
                            result = apiService.generateLinkedIn(LinkedInRequest(targetRole.trim()))
                        } catch (e: Exception) {
                            // Any exception lands here, and the earlier result is left in place.
                            error = "Erro ao gerar sugestões (${e.message})"
                        } finally {
                            // In finally, so the button is enabled again after both success and
                            // failure.
                            isGenerating = false
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                // A blank role sends nothing.
                enabled = !isGenerating && targetRole.isNotBlank(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0284C7))
            ) {
                // The label changes while the request runs, in step with the disabled state above.
                Text(if (isGenerating) "A gerar..." else "Gerar sugestões", fontWeight = FontWeight.Bold)
            }
        }
        // The error becomes a list item only when one exists, so no empty slot is reserved for it.
        error?.let { item { Text(it, color = CVRed, fontSize = 13.sp) } }
        result?.let { res ->
            item { SectionCard("Título") { Text(res.headline ?: "", color = CVSlate, fontSize = 13.sp) } }
            // Null text fields in the reply render as empty text inside their card, so all four
            // cards appear whenever a reply exists.
            item { SectionCard("Sobre") { Text(res.aboutSection ?: "", color = CVSlate, fontSize = 13.sp) } }
            // Each tip gets its own bulleted line; a null tip list leaves the card with only its
            // title.
            item { SectionCard("Dicas de experiência") { res.experienceTips?.forEach { Text("• $it", color = CVGray600, fontSize = 13.sp) } } }
            // Skills are joined into one comma-separated line, so ["Kotlin", "SQL"] becomes
            // "Kotlin, SQL".
            item { SectionCard("Competências a adicionar") { Text(res.skillsToAdd?.joinToString(", ") ?: "", color = CVGray600, fontSize = 13.sp) } }
        }
    }
}
