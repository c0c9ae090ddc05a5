/*
 * Draws a back-arrow icon button that pops the top destination off the given NavController's back
 * stack when pressed.
 */
package com.example.cvscoremobile.ui.analysis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.example.cvscoremobile.ui.theme.CVSlate

@Composable
internal fun BackButton(navController: NavController) {
    // popBackStack returns false when nothing can be popped, and that result is ignored here.
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Voltar",
            tint = CVSlate,
        )
    }
}
