package com.example.cvscoremobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.cvscoremobile.ui.analysis.UploadScreen

/**
 * Route body for the upload destination; it reads no arguments from the back stack entry.
 */
internal class UploadRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        UploadScreen(navController)
    }
}
