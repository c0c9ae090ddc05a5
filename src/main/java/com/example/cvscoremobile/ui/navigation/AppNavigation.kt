/*
 * Builds the app's screen graph: a NavHost inside MainAppWrapper, with one NavController shared by
 * every destination for its own navigation. The start screen depends on AuthPreferences. With a
 * stored access token the user starts on dashboard; otherwise they start on login. Most
 * destinations hand off to a route object built from the controller and invoked with the current
 * back stack entry, while login, find_jobs, builder and history call their screens directly.
 */
package com.example.cvscoremobile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.example.cvscoremobile.data.local.AuthPreferences
import com.example.cvscoremobile.ui.auth.LoginScreen
import com.example.cvscoremobile.ui.builder.BuilderScreen
import com.example.cvscoremobile.ui.findjobs.FindJobsScreen
import com.example.cvscoremobile.ui.history.HistoryScreen
import org.koin.compose.koinInject

@Composable
fun AppNavigation() {
    val navController = rememberNavController()
    val authPrefs: AuthPreferences = koinInject()

    // Only the presence of a token is checked: any non-null value sends the user to dashboard.
    val startDest = if (authPrefs.getAccessToken() != null) "dashboard" else "login"

    MainAppWrapper(navController = navController) {
        NavHost(navController = navController, startDestination = startDest) {
            composable("login") {
                // On success, login is popped with inclusive set while dashboard is pushed, so
                // pressing back on dashboard does not return to the login form.
                LoginScreen(
                    onLoginSuccess = { navController.navigate("dashboard") { popUpTo("login") { inclusive = true } } },
                    onNavigateToRegister = { navController.navigate("register") },
                    onNavigateToForgotPassword = { navController.navigate("forgot_password") }
                )
            }

            // A new route object is built each time this destination composes, and invoke receives
            // the NavBackStackEntry to read any arguments.
            composable("register") { with(RegisterRoute(navController)) { invoke(it) } }
            composable("forgot_password") { with(ForgotPasswordRoute(navController)) { invoke(it) } }

            // The path segment becomes the string argument cvId, so navigating to "editor/42"
            // gives the editor route "42".
            composable(
                "editor/{cvId}",
                arguments = listOf(navArgument("cvId") { type = NavType.StringType })
            ) { with(EditorRoute(navController)) { invoke(it) } }

            composable("dashboard") { with(DashboardRoute(navController)) { invoke(it) } }

            composable(
                "analysis/{analysisId}",
                arguments = listOf(navArgument("analysisId") { type = NavType.StringType })
            ) { with(AnalysisRoute(navController)) { invoke(it) } }

            composable("upload") { with(UploadRoute(navController)) { invoke(it) } }

            composable("find_jobs") {
                FindJobsScreen(navController = navController)
            }

            composable("builder") {
                BuilderScreen(navController = navController)
            }

            composable("history") { 
                HistoryScreen(navController = navController)
            }
            composable("cover_letter") { with(CoverLetterRoute(navController)) { invoke(it) } }
            composable("linkedin") { with(LinkedInRoute(navController)) { invoke(it) } }
            composable("manager") { with(ManagerRoute(navController)) { invoke(it) } }
            composable("paywall") { with(PaywallRoute(navController)) { invoke(it) } }
            composable("profile") { with(ProfileRoute(navController)) { invoke(it) } }
            
            // tab is an optional query argument: navigating to plain "settings" resolves tab to
            // "profile".
            composable(
                "settings?tab={tab}",
                arguments = listOf(
                    navArgument("tab") { 
                        defaultValue = "profile"
                    }
                )
            ) { with(SettingsRoute(navController)) { invoke(it) } }
            
            composable("help") { with(HelpRoute(navController)) { invoke(it) } }
        }
    }
}
