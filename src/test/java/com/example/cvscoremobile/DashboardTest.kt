package com.example.cvscoremobile

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import com.example.cvscoremobile.data.remote.responses.MatchRequest
import kotlinx.coroutines.runBlocking
import org.junit.Test

class DashboardTest : AppTest() {

    @Test
    fun showsFiguresAndRowsOfOwnAnalyses() {
        uploadCv("primeiro.txt")
        val second = uploadCv("segundo.txt")
        // Half of these job words are in the CV: a 50% match
        runBlocking { api.matchAnalysis(second, MatchRequest("kotlin android docker python marketing vendas contabilidade seguros")) }
        restart()
        waitFor(hasText("2") and hasAnySibling(hasText("ANÁLISES")))
        waitFor(hasText("50%") and hasAnySibling(hasText("MATCH MÉDIO")))
        waitFor(hasText("3") and hasAnySibling(hasText("CRÉDITOS")))
        // A row reads file, date and rate; without a job, the rate is the CV's own score
        waitFor(hasText("primeiro.txt") and hasText("100%"))
        waitFor(hasText("segundo.txt") and hasText("50%"))
    }

    @Test
    fun frameReachesEachTopLevelScreen() {
        waitFor("Análises Recentes")
        listOf(
            "Vagas de Emprego" to "Encontre as melhores oportunidades.",
            "Criar CV" to "Começar novo CV",
            "Histórico" to "Ainda não tem análises.",
            "Gestor de Currículos" to "Nenhum currículo encontrado.",
            "Definições" to "Zona de Perigo",
            "Perfil" to "Conta Activa",
            "Ajuda" to "Como analiso o meu CV?",
            "Dashboard" to "Análises Recentes"
        ).forEach { (label, shown) ->
            menu(label)
            waitFor(shown)
        }
    }

    @Test
    fun historyRowOpensItsAnalysis() {
        uploadCv("historico.txt")
        menu("Histórico")
        tap("historico.txt")
        waitFor("Detalhamento do score")
        waitFor("Ana Silva · Luanda")
    }
}
