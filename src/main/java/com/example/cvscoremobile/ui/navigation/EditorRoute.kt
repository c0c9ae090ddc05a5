package com.example.cvscoremobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.cvscoremobile.ui.editor.EditorScreen

/**
 * Route body for "editor/{cvId}": hands the CV id from the back stack entry to the editor.
 */
internal class EditorRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        EditorScreen(cvId = backStackEntry.arguments?.getString("cvId") ?: "")
    }
}
