/*
 * Renders the submit area of a paywall list item and uploads the selected package with a proof
 * image. The class holds Compose MutableState values shared with its caller. Invoking it shows
 * either a confirmation card or a submit button. The button launches an upload coroutine that
 * updates isSubmitting and submitSuccess, and those changes recompose this item.
 */
package com.example.cvscoremobile.ui.paywall

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.network.uriToFilePart
import com.example.cvscoremobile.ui.theme.CVBlue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody

internal class PaywallSubmitItem(
    private val scope: CoroutineScope,
    private val submitSuccess: MutableState<Boolean>,
    private val selectedImageUri: MutableState<Uri?>,
    private val isSubmitting: MutableState<Boolean>,
    private val apiService: ApiService,
    private val context: Context,
    private val selectedPackage: MutableState<String>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Once submitSuccess is true the button is replaced for good, because nothing here sets it
        // back to false.
        if (submitSuccess.value) {
            Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFE8F5E9)), modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("\u2705 Your submission has been received! Our Pro team will deliver your analysis within 72 hours.", modifier = Modifier.padding(16.dp), color = Color(0xFF2E7D32)) }
        } else {
            Button(onClick = {
                if (selectedImageUri.value != null) { isSubmitting.value = true
                    scope.launch { uploadSubmission(isSubmitting, submitSuccess) } }
            }, enabled = selectedImageUri.value != null && !isSubmitting.value, modifier = Modifier.fillMaxWidth().height(56.dp).padding(top = 16.dp), shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = CVBlue)) {
                PaywallButtonLabel(isSubmitting)
            }
        }
    }

    // Sends the chosen package with the payment proof image; the backend checks it before any credit.
    private suspend fun uploadSubmission(isSubmitting: MutableState<Boolean>, submitSuccess: MutableState<Boolean>) {
        try {
            // If the image was cleared between the tap and this point, the function returns early,
            // and the finally block still resets isSubmitting.
            val uri = selectedImageUri.value ?: return
            apiService.submitPaymentProof(selectedPackage.value.toRequestBody(), context.uriToFilePart(uri))
            // This is reached only when the request call returns without throwing.
            submitSuccess.value = true
        } catch (e: Exception) {
            // Any exception, including one from building the file part, shows this toast and
            // leaves submitSuccess false, so the button stays.
            Toast.makeText(context, "Erro ao enviar o comprovativo.", Toast.LENGTH_SHORT).show()
        } finally {
            // This runs after success, failure or the early return, so the button is enabled again
            // whenever it is still shown.
            isSubmitting.value = false
        }
    }
}
