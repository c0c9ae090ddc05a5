package com.example.cvscoremobile

import android.graphics.Bitmap
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.core.view.captureToBitmap
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: login without a stored token, the dashboard with one. The first test also writes
 * what the screen shows to target/screenshots/start.png (the README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    override val signedIn = false

    @Test
    fun opensOnLoginWithoutToken() {
        waitFor("Entre na sua conta")
        compose.onNodeWithContentDescription("Menu").assertDoesNotExist()
        compose.waitForIdle()
        lateinit var bitmap: Bitmap
        scenario.onActivity { activity -> bitmap = runBlocking { activity.window.decorView.captureToBitmap() } }
        File("target/screenshots").mkdirs()
        File("target/screenshots/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun opensOnDashboardWithStoredToken() {
        signIn()
        restart()
        waitFor("Análises Recentes")
        compose.onNodeWithContentDescription("Menu").assertExists()
    }
}
