package com.example.cvscoremobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.cvscoremobile.ui.auth.ForgotPasswordScreen

/**
 * Route body for the forgot password destination; it reads no arguments from the back stack entry.
 */
internal class ForgotPasswordRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        ForgotPasswordScreen(onBack = { navController.popBackStack() })
    }
}
