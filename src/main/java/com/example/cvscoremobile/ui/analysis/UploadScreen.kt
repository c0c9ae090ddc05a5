/*
 * Lets the user pick a file, uploads it as a CV and moves on to its analysis. The activity-result
 * launcher's callback sets the uploading flag, then a coroutine tied to this composable converts
 * the Uri with uriToFilePart, calls uploadCv, and either navigates to "analysis/<id>" or stores an
 * error text. The flag and the error are remembered state that drive the button label, the spinner
 * and the red message.
 */
package com.example.cvscoremobile.ui.analysis

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.network.uriToFilePart
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVRed
import com.example.cvscoremobile.ui.theme.CVSlate
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Picks a CV file, sends it for analysis and opens the analysis it returns; a failure stays here.
 */
@Composable
fun UploadScreen(
    navController: NavController,
    apiService: ApiService = koinInject()
) {
    // Needed so uriToFilePart can read the picked Uri through the ContentResolver.
    val context = LocalContext.current
    // Cancelled when this screen leaves composition, taking a running upload with it.
    val scope = rememberCoroutineScope()
    var isUploading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // The callback gets null when the picker is closed without a choice, and then nothing changes.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // Set before the coroutine starts, so the button disables at once and a second pick cannot
        // start a parallel upload.
        isUploading = true
        error = null
        scope.launch {
            try {
                val response = apiService.uploadCv(context.uriToFilePart(uri))
                // The reply may name the new analysis under id or analysisId; id wins when both
                // are set, and {analysisId: "a1"} alone leads to "analysis/a1".
                val id = response.id ?: response.analysisId
                // A 2xx reply with neither id counts as a failure and shows the server's message
                // or a fallback text.
                if (id == null) {
                    error = response.message ?: "Resposta sem análise."
                } else {
                    // Removing "upload" from the back stack means Back from the analysis skips
                    // this screen.
                    navController.navigate("analysis/$id") { popUpTo("upload") { inclusive = true } }
                }
            } catch (e: Exception) {
                // Covers read failures from uriToFilePart and HTTP errors alike, e.g. "Erro ao
                // enviar o CV (HTTP 500 ...)".
                error = "Erro ao enviar o CV (${e.message})"
            } finally {
                // finally re-enables the button whether the upload ended in navigation, an error
                // text or an exception.
                isUploading = false
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(CVBgPage).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Upload de CV", color = CVSlate, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
        Text("Escolha o seu currículo (PDF ou texto) para receber a análise.", color = CVGray600, fontSize = 14.sp)
        Button(
            onClick = { picker.launch("*/*") },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = !isUploading,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CVBlue)
        ) {
            Text(if (isUploading) "A enviar..." else "Escolher ficheiro", fontWeight = FontWeight.Bold)
        }
        // Shown under the button only while isUploading is true.
        if (isUploading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally), color = CVBlue)
        error?.let { Text(it, color = CVRed, fontSize = 13.sp) }
    }
}
