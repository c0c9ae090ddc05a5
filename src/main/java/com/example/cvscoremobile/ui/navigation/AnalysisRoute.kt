package com.example.cvscoremobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.cvscoremobile.ui.analysis.AnalysisScreen

/**
 * Route body for "analysis/{analysisId}": hands the id from the back stack entry to the screen.
 */
internal class AnalysisRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        AnalysisScreen(
            analysisId = backStackEntry.arguments?.getString("analysisId") ?: "",
            navController = navController
        )
    }
}
