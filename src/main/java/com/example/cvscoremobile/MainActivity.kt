/*
 * Sole activity: it hands its whole content to Compose, wrapping AppNavigation in the default
 * MaterialTheme, so screens and routing live in the Compose tree.
 */
package com.example.cvscoremobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.example.cvscoremobile.ui.navigation.AppNavigation

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                AppNavigation()
            }
        }
    }
}
