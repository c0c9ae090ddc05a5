package com.example.cvscoremobile

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import com.example.cvscoremobile.data.remote.responses.BuilderCVRequest
import com.example.cvscoremobile.data.remote.responses.ExperienceDto
import kotlinx.coroutines.runBlocking
import org.junit.Test

class BuilderTest : AppTest() {

    private fun newCv(title: String) {
        menu("Criar CV")
        type("Título do CV", title)
        tap("Começar novo CV")
        waitFor("Informação Geral")
    }

    @Test
    fun newCvOpensInTheEditor() {
        newCv("Engenheira Android")
        waitFor(hasText("Engenheira Android") and hasSetTextAction())
    }

    @Test
    fun savedEditsComeBackOnReloadWithoutTheRemovedExperience() {
        newCv("Engenheira Android")
        type("Nome Completo [Full Name]", "Ana Silva")
        type("Resumo Geral [Summary]", "Seis anos de Android.")
        tap("+ Adicionar Experiência")
        tap("+ Adicionar Experiência")
        compose.onAllNodes(hasText("Empresa") and hasSetTextAction())[0].performTextInput("Sonangol")
        compose.onAllNodes(hasText("Empresa") and hasSetTextAction())[1].performTextInput("Unitel")
        // The bin beside "Vaga 1" removes the first experience
        tap(hasClickAction() and !hasSetTextAction() and hasAnySibling(hasText("Vaga 1")))
        tap("Guardar CV")
        waitFor("CV guardado com sucesso!")
        // Leaving the editor drops its state; coming back loads the CV again from the backend
        menu("Ajuda")
        waitFor("Como analiso o meu CV?")
        compose.waitForIdle()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor(hasText("Ana Silva") and hasSetTextAction())
        waitFor(hasText("Seis anos de Android.") and hasSetTextAction())
        waitFor(hasText("Unitel") and hasSetTextAction())
        compose.onAllNodesWithText("Sonangol").assertCountEquals(0)
        compose.onAllNodesWithText("Vaga 2").assertCountEquals(0)
    }

    @Test
    fun managerListsSavedCvsAndOpensTheirAnalysis() {
        runBlocking {
            api.createBuilderCV(BuilderCVRequest("Analista de Dados", null, "Python e SQL.", listOf(ExperienceDto("Analista", "BFA", "2020", "2024", null)), null, null))
        }
        menu("Gestor de Currículos")
        waitFor("Analista de Dados")
        waitFor("BFA")
        tap("Analisar")
        waitFor("Detalhamento do score")
    }

    @Test
    fun managerSaysWhenItsListCannotLoad() {
        backend.stop()
        menu("Gestor de Currículos")
        waitFor("Erro ao carregar os currículos", substring = true)
        compose.onAllNodesWithText("Nenhum currículo encontrado.").assertCountEquals(0)
    }
}
