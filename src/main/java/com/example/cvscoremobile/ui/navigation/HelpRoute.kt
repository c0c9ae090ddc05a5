package com.example.cvscoremobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.cvscoremobile.ui.extra.HelpScreen

/**
 * Route body for the help destination; it reads no arguments from the back stack entry.
 */
internal class HelpRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        HelpScreen(onBack = { navController.popBackStack() })
    }
}
