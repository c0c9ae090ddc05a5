package com.example.cvscoremobile.ui.paywall

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

@Composable
fun PaywallBackButton(navController: NavController) {

    // Keyed on navController so the same click lambda is reused across recompositions until the
    // controller changes.
    val onClick: () -> Unit = remember(navController) {
        {
            // The Boolean result is ignored.
            navController.popBackStack()
        }
    }

    IconButton(onClick = onClick) {
        Icon(
            Icons.Default.ArrowBack,
            contentDescription = "Voltar"
        )
    }
}
