/*
 * Renders registration, sending success to the dashboard and back to the previous entry.
 */
package com.example.cvscoremobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.cvscoremobile.ui.auth.RegisterScreen

internal class RegisterRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // When login is on the stack, popping up to it inclusively drops login and this screen, so
        // back from the dashboard skips both.
        RegisterScreen(
            onRegister = { navController.navigate("dashboard") { popUpTo("login") { inclusive = true } } },
            onBack = { navController.popBackStack() }
        )
    }
}
