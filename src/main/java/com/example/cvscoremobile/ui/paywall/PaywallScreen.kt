/*
 * Takes the user through buying credits: choose a package, pick an image of the payment receipt
 * from the device, then submit. Each choice lives in a remembered MutableState holder created
 * here. The package row and the submit item are handed those holders rather than plain values. The
 * submit item also receives the coroutine scope, the API service and the context, so its request
 * runs in this screen's scope.
 */
package com.example.cvscoremobile.ui.paywall

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.ui.theme.CVBgPage
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVGray600
import com.example.cvscoremobile.ui.theme.CVGreen
import com.example.cvscoremobile.ui.theme.CVSlate
import org.koin.compose.koinInject

/**
 * Buys credits: pick a package, pick the payment proof image, submit both for checking.
 */
@Composable
fun PaywallScreen(
    navController: NavController,
    apiService: ApiService = koinInject()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts on "starter", so a package is already selected before the user touches the row.
    val selectedPackage = remember { mutableStateOf("starter") }
    // Null until the user has picked an image.
    val selectedImageUri = remember { mutableStateOf<Uri?>(null) }
    val isSubmitting = remember { mutableStateOf(false) }
    val submitSuccess = remember { mutableStateOf(false) }
    // GetContent opens the system picker for a MIME type. A cancelled pick returns null and is
    // ignored, so an earlier choice survives.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) selectedImageUri.value = uri
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(CVBgPage),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                PaywallBackButton(navController)
                Text("Comprar Créditos", color = CVSlate, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        item { Text("1. Escolha o pacote", color = CVSlate, fontWeight = FontWeight.Bold) }
        item { PaywallPackageRow(selectedPackage) }
        item {
            Text(
                "2. Pague por Multicaixa Express e envie a imagem do comprovativo.",
                color = CVGray600, fontSize = 13.sp
            )
        }
        item {
            OutlinedButton(onClick = { imagePicker.launch("image/*") }, modifier = Modifier.fillMaxWidth()) {
                // The label and its colour switch as soon as a URI is held; picking again replaces
                // the held URI.
                Text(if (selectedImageUri.value == null) "Escolher comprovativo" else "Comprovativo escolhido ✓",
                    color = if (selectedImageUri.value == null) CVBlue else CVGreen)
            }
        }
        item {
            // Every state holder goes in together with the scope, the API and the context, and the
            // result is applied to this item's scope.
            PaywallSubmitItem(scope, submitSuccess, selectedImageUri, isSubmitting, apiService, context, selectedPackage)(this)
        }
    }
}
