/*
 * Creates a CV in the builder from a title and opens it for editing. A tap sets the creating flag,
 * then a coroutine from rememberCoroutineScope posts a BuilderCVRequest with only the title filled
 * in and navigates to "editor/<id>" using the id of the CV the server returns. A failure keeps the
 * user here with an error line, and the flag is reset either way.
 */
package com.example.cvscoremobile.ui.builder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.BuilderCVRequest
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Starts a new, empty CV under the given title and opens it in the editor.
 */
@Composable
fun BuilderScreen(
    navController: NavController,
    apiService: ApiService = koinInject()
) {
    // Tied to this composable; leaving the screen cancels a create still running.
    val scope = rememberCoroutineScope()
    var title by remember { mutableStateOf("") }
    // Disables the button while a create runs, so taps during a request do not send another.
    var isCreating by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    Column(
        Modifier.fillMaxSize().background(CVBgPage).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Criar CV", color = CVSlate, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
        Text("Dê um título ao novo currículo; os restantes dados preenchem-se no editor.", color = CVGray600, fontSize = 14.sp)
        OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = { Text("Título do CV") }, singleLine = true)
        Button(
            onClick = {
                isCreating = true
                error = null
                scope.launch {
                    try {
                        // A blank title such as "   " becomes "Novo Currículo" as the first
                        // argument; the other five go out as two nulls and three empty lists, to
                        // be filled in the editor.
                        val request = BuilderCVRequest(title.ifBlank { "Novo Currículo" }, null, null, emptyList(), emptyList(), emptyList())
                        val cv = apiService.createBuilderCV(request)
                        // The builder stays on the back stack, so Back from the editor returns
                        // here.
                        navController.navigate("editor/${cv.id}")
                    } catch (e: Exception) {
                        error = "Erro ao criar o CV (${e.message})"
                    } finally {
                        // finally clears the flag after navigation or an error alike.
                        isCreating = false
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = !isCreating,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CVBlue)
        ) {
            Text("Começar novo CV", fontWeight = FontWeight.Bold)
        }
        // Cleared at the start of each tap, so only the latest attempt's error shows.
        error?.let { Text(it, color = CVRed, fontSize = 13.sp) }
    }
}
