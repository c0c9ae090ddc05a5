/*
 * Renders the profile screen and turns its three callbacks into navigation: back pops one entry,
 * settings pushes the "settings" route, and logout signs out before resetting to login.
 */
package com.example.cvscoremobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.cvscoremobile.ui.auth.AuthViewModel
import com.example.cvscoremobile.ui.extra.ProfileScreen
import org.koin.androidx.compose.koinViewModel

internal class ProfileRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Obtained from Koin for the current view model store owner; only its logout is called
        // here.
        val authViewModel: AuthViewModel = koinViewModel()
        // Logout runs before the navigate call, so the sign-out is requested before the login
        // screen is shown.
        ProfileScreen(
            onBack = { navController.popBackStack() },
            onSettings = { navController.navigate("settings") },
            onLogout = {
                authViewModel.logout()
                // Clear the whole back stack before showing login
                navController.navigate("login") { popUpTo(0) }
            }
        )
    }
}
