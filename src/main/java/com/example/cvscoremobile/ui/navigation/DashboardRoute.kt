package com.example.cvscoremobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.cvscoremobile.ui.dashboard.DashboardScreen

/**
 * Route body for the dashboard destination; it reads no arguments from the back stack entry.
 */
internal class DashboardRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        DashboardScreen(navController)
    }
}
