package com.example.cvscoremobile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.cvscoremobile.data.local.AuthPreferences
import com.example.cvscoremobile.data.network.ApiService
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubBackend
import java.io.File

/**
 * Starts the stub backend, signs a user in (unless a test starts signed out) and launches
 * MainActivity, as a person would find the app.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    // After Compose's own teardown: runs what it queued on the main looper, which Robolectric
    // empties between tests (a dropped task would stall Compose in every later test), and stops
    // Koin even when a test failed before its @After, so that the next Application can start it
    @get:Rule(order = 0)
    val teardown = object : ExternalResource() {
        override fun after() {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks()
            stopKoin()
        }
    }

    // Effects resume on the test thread, as they do on the main thread in the app, not on OkHttp's
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    protected open val signedIn = true
    protected val context: Context get() = ApplicationProvider.getApplicationContext()
    protected val api: ApiService get() = GlobalContext.get().get()
    protected val name = "Ana Silva"
    protected val email = "ana@example.com"
    protected val password = "segredo123"
    protected lateinit var scenario: ActivityScenario<MainActivity>
    protected lateinit var backend: StubBackend

    protected val cvText = """
        Ana Silva
        ana.silva@example.com | +244 923 456 789
        Localização: Luanda
        Resumo: Engenheira de software com 6 anos de experiência em aplicações móveis.
        Experiência
        2019 - 2022 Programadora Android na Unitel: reduziu falhas em 40%.
        2022 - presente Engenheira de software no BAI, 3 projetos entregues.
        Formação
        Licenciatura em Engenharia Informática, Universidade Agostinho Neto
        Competências
        Kotlin, Java, Android, SQL, Git, Docker, Python; comunicação e liderança.
    """.trimIndent()

    @Before
    fun launchApp() {
        backend = StubBackend(context.getString(R.string.base_url)).start()
        if (signedIn) signIn()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun closeApp() {
        // Animations still running when a test ends would keep the next test's Compose busy
        compose.waitForIdle()
        scenario.close()
        backend.stop()
    }

    protected fun signIn() {
        val token = backend.signIn(name, email, password)
        AuthPreferences(context).run {
            saveTokens(token, token)
            saveUserInfo(name, email, null)
        }
    }

    protected fun restart() {
        scenario.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    // An analysis of cvText under the signed-in user, made through the app's own ApiService
    protected fun uploadCv(fileName: String, text: String = cvText): String = runBlocking {
        val part = MultipartBody.Part.createFormData("file", fileName, text.toRequestBody())
        api.uploadCv(part).id!!
    }

    protected fun waitFor(text: String, substring: Boolean = false) = waitFor(hasText(text, substring))

    // Waits for a node, scrolling the screen's lists to it when the screen scrolls
    protected fun waitFor(matcher: SemanticsMatcher) {
        compose.waitUntil(10_000) { exists(matcher) || scrolledTo(matcher) }
    }

    private fun exists(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    // Walks each lazy list item by item, letting the scroll run between steps, until the node shows
    private fun scrolledTo(matcher: SemanticsMatcher): Boolean {
        val lists = compose.onAllNodes(hasScrollToIndexAction())
        for (n in lists.fetchSemanticsNodes().indices) {
            // A list refuses an index past its last item
            for (index in 0 until 50) {
                if (runCatching { lists[n].performScrollToIndex(index) }.isFailure) break
                compose.mainClock.advanceTimeByFrame()
                if (exists(matcher)) return true
            }
        }
        return false
    }

    protected fun tap(text: String) = tap(hasText(text) and hasClickAction())

    protected fun tap(matcher: SemanticsMatcher) {
        waitFor(matcher)
        // The semantic click, as a touch near the bottom edge falls outside Robolectric's window
        compose.onAllNodes(matcher).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    // Taps with the clock held, so that a message shown for a few seconds is still seen
    protected fun tapAndSee(button: String, message: String) {
        compose.mainClock.autoAdvance = false
        try {
            tap(button)
            compose.waitUntil(10_000) {
                compose.mainClock.advanceTimeByFrame()
                exists(hasText(message))
            }
        } finally {
            compose.mainClock.autoAdvance = true
        }
    }

    protected fun type(label: String, value: String) {
        val field = hasText(label) and hasSetTextAction()
        waitFor(field)
        compose.onAllNodes(field).onFirst().performTextInput(value)
    }

    protected fun replace(current: String, value: String) {
        val field = hasText(current) and hasSetTextAction()
        waitFor(field)
        compose.onAllNodes(field).onFirst().performTextReplacement(value)
    }

    protected fun menu(label: String) {
        tap(hasContentDescription("Menu"))
        tap(label)
    }

    // Answers the system file picker that the screen opened with a file of these bytes
    protected fun pickFile(fileName: String, bytes: ByteArray) {
        val file = File(context.cacheDir, fileName).apply { writeBytes(bytes) }
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            val request = shadow.nextStartedActivityForResult
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }
}
