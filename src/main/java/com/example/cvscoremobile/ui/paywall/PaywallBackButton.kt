/*
 * Shows an arrow icon button that pops the given NavController's back stack on each tap.
 */
package com.example.cvscoremobile.ui.paywall

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun PaywallBackButton(navController: NavController) {
    // The Boolean result of popBackStack is ignored.
    IconButton(onClick = { navController.popBackStack() }) {
        // The Portuguese content description is what screen readers announce for this icon-only
        // button.
        Icon(
            Icons.Default.ArrowBack,
            contentDescription = "Voltar"
        )
    }
}
