package com.example.cvscoremobile

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.JobResponse
import com.example.cvscoremobile.di.appModule
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

class ToolsTest : AppTest() {

    private fun jobCount(): Int {
        // A frame lets the search that a tap launched start before its spinner is awaited
        compose.mainClock.advanceTimeByFrame()
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
        val node = compose.onNodeWithText("VAGAS ENCONTRADAS", substring = true).fetchSemanticsNode()
        return node.config[SemanticsProperties.Text].first().text.substringBefore(" ").toInt()
    }

    @Test
    fun textLevelAndSectorEachNarrowTheJobs() {
        menu("Vagas de Emprego")
        waitFor("Encontre as melhores oportunidades.")
        val all = jobCount()
        tap("Júnior")
        val junior = jobCount()
        tap("Tecnologia")
        val juniorTech = jobCount()
        type("Pesquisar vagas...", "Luanda")
        tap("Buscar")
        val juniorTechLuanda = jobCount()
        assertTrue("$all > $junior > $juniorTech > $juniorTechLuanda > 0", all > junior && junior > juniorTech && juniorTech > juniorTechLuanda && juniorTechLuanda > 0)
    }

    @Test
    fun aSearchReplacedByANewerOneLeavesTheNewerResult() {
        // The level-only search is held until the level-and-sector search after it has answered
        val real = api
        val held = CompletableDeferred<Unit>()
        val heldEnded = CompletableDeferred<Unit>()
        loadKoinModules(module {
            single<ApiService> {
                object : ApiService by real {
                    override suspend fun findJobs(query: String?, level: String?, sector: String?): List<JobResponse> {
                        if (level == null || sector != null) return real.findJobs(query, level, sector)
                        try {
                            held.await()
                            return real.findJobs(query, level, sector)
                        } finally {
                            heldEnded.complete(Unit)
                        }
                    }
                }
            }
        })
        try {
            menu("Vagas de Emprego")
            jobCount()
            tap("Júnior")
            waitFor(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate))
            tap("Tecnologia")
            val juniorTech = jobCount()
            held.complete(Unit)
            compose.waitUntil(10_000) { heldEnded.isCompleted }
            assertEquals(juniorTech, jobCount())
        } finally {
            // The app's own module again, so that stopKoin drops the ApiService that it made
            loadKoinModules(appModule)
        }
    }

    @Test
    fun coverLetterNamesTheCvsPersonAndTheContext() {
        uploadCv("carta.txt")
        tap("Cover Letter")
        waitFor(hasText("Gerar com IA") and isEnabled())
        type("Descreva a vaga ou detalhes adicionais", "Programadora Kotlin na Unitel")
        tap("Gerar com IA")
        val letter = hasText("Ana Silva", substring = true) and hasText("Programadora Kotlin na Unitel", substring = true)
        waitFor(letter)
        // The letter lies below the form, wholly off the screen (its clipped bounds are empty
        // there, so its position is read): a swipe up on the screen brings it up
        val top = compose.onNode(letter).fetchSemanticsNode().positionInRoot.y
        compose.onRoot().performTouchInput { swipeUp(startY = height * 0.8f, endY = height * 0.2f) }
        compose.waitForIdle()
        val moved = compose.onNode(letter).fetchSemanticsNode()
        val after = moved.positionInRoot.y
        assertTrue("$after < $top, shown: ${moved.boundsInRoot}", after < top && !moved.boundsInRoot.isEmpty)
    }

    @Test
    fun aFailedCoverLetterSaysSo() {
        uploadCv("carta.txt")
        tap("Cover Letter")
        // The dashboard lists carta.txt too: the enabled button shows that this screen selected it
        waitFor(hasText("Gerar com IA") and isEnabled())
        backend.stop()
        tap("Gerar com IA")
        waitFor("Erro ao gerar a carta", substring = true)
    }

    @Test
    fun linkedInAnswerFollowsTheRole() {
        tap("LinkedIn")
        waitFor("Gerar sugestões")
        compose.onNodeWithText("Gerar sugestões").assertIsNotEnabled()
        type("Cargo pretendido", "Engenheira de Dados")
        tap("Gerar sugestões")
        waitFor(hasText("Engenheira de Dados", substring = true) and !hasSetTextAction())
        waitFor("Competências a adicionar")
    }
}
