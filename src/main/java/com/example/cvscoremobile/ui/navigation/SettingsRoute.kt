/*
 * Renders settings with an initial tab read from the route's arguments, plus a back action and a
 * logout that signs out and resets the stack to login.
 */
package com.example.cvscoremobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.cvscoremobile.ui.auth.AuthViewModel
import com.example.cvscoremobile.ui.extra.SettingsScreen
import org.koin.androidx.compose.koinViewModel

internal class SettingsRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // If the entry has no arguments bundle or no "tab" string, the screen opens on "profile".
        val tab = backStackEntry.arguments?.getString("tab") ?: "profile"
        val authViewModel: AuthViewModel = koinViewModel()
        // Back pops one entry; logout follows the same sign-out-then-clear order as the profile
        // route.
        SettingsScreen(
            initialTab = tab,
            onBack = { navController.popBackStack() },
            onLogout = {
                authViewModel.logout()
                // Clear the whole back stack before showing login
                navController.navigate("login") { popUpTo(0) }
            }
        )
    }
}
