/*
 * Wraps every screen in a modal navigation drawer and, outside the sign-in screens, shows a top
 * bar with a menu button and the app title. The current route is read from the back stack as
 * state, so the frame appears or disappears and the highlighted drawer entry changes as navigation
 * happens. Opening and closing the drawer are suspend calls, so they run in a coroutine scope
 * remembered here, while a click on an entry also navigates to the chosen top-level route.
 */
package com.example.cvscoremobile.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.example.cvscoremobile.ui.theme.CVBgCard
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVSlate
import kotlinx.coroutines.launch

// Top-level destinations offered by the menu, as route to label
private val menuRoutes = listOf(
    "dashboard" to "Dashboard",
    "find_jobs" to "Vagas de Emprego",
    "builder" to "Criar CV",
    "history" to "Histórico",
    "manager" to "Gestor de Currículos",
    "profile" to "Perfil",
    "settings" to "Definições",
    "help" to "Ajuda"
)

// Screens shown before sign-in get no frame.
private val authRoutes = setOf("login", "register", "forgot_password")

/**
 * Frame around the NavHost: a top bar whose menu opens a drawer leading to each top-level screen.
 */
@Composable
fun MainAppWrapper(navController: NavHostController, content: @Composable () -> Unit) {
    // Observed as state, so this wrapper recomposes on every navigation and the checks below see
    // the new route.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val route = backStackEntry?.destination?.route
    // The route is null before the NavHost has set a destination, so the frame stays hidden until
    // the first route is known.
    val showFrame = route != null && route !in authRoutes
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    // Swipe gestures follow showFrame, so the drawer cannot be pulled open on the sign-in screens
    // even though it stays in the tree.
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = showFrame,
        drawerContent = {
            ModalDrawerSheet {
                Spacer(Modifier.height(16.dp))
                // An entry is selected when the route with any query part removed equals its
                // target: "history?x=1" highlights Histórico, while a route such as
                // "analysis/{analysisId}" matches no entry. launchSingleTop stops a second copy
                // from being stacked when the target is already on top. The drawer close is
                // launched without waiting, so navigation starts right away.
                menuRoutes.forEach { (target, label) ->
                    NavigationDrawerItem(
                        label = { Text(label) },
                        selected = route?.substringBefore("?") == target,
                        onClick = {
                            scope.launch { drawerState.close() }
                            navController.navigate(target) { launchSingleTop = true }
                        },
                        modifier = Modifier.padding(horizontal = 12.dp)
                    )
                }
            }
        }
    ) {
        Column(Modifier.fillMaxSize()) {
            if (showFrame) {
                Row(
                    Modifier.fillMaxWidth().background(CVBgCard).padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // open() suspends until the drawer has finished animating, which is why it
                    // runs in a launched coroutine.
                    IconButton(onClick = { scope.launch { drawerState.open() } }) {
                        Icon(Icons.Default.Menu, contentDescription = "Menu", tint = CVSlate)
                    }
                    Text("CV Score", color = CVBlue, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
            // weight(1f) gives the content all the height left under the bar, or the full height
            // when the bar is hidden.
            Box(Modifier.weight(1f)) { content() }
        }
    }
}
