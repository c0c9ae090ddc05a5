package com.example.cvscoremobile

import com.example.cvscoremobile.data.local.AuthPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class AuthTest : AppTest() {
    override val signedIn = false

    // The account exists on the backend; the app starts signed out.
    @Before
    fun createAccount() {
        backend.signIn(name, email, password)
    }

    private fun signInThroughForm() {
        type("Email", email)
        type("Senha", password)
        tap("Entrar")
        waitFor("Análises Recentes")
    }

    @Test
    fun signInReachesDashboardAndRestartOpensThere() {
        signInThroughForm()
        restart()
        waitFor("Análises Recentes")
    }

    @Test
    fun blankFieldAndWrongPasswordShowTheirMessages() {
        type("Email", email)
        tap("Entrar")
        waitFor("Preencha todos os campos.")
        type("Senha", "errada123")
        tap("Entrar")
        waitFor("Credenciais inválidas")
    }

    @Test
    fun registerRefusesTakenEmailAndSignsInNewOne() {
        tap("Não tem conta? Criar conta")
        type("Nome", "Outra Pessoa")
        type("Email", email)
        type("Senha", "outra12345")
        tap("Registar")
        waitFor("Email já registado")
        replace(email, "outra@example.com")
        tap("Registar")
        waitFor("Análises Recentes")
        assertTrue(backend.users.containsKey("outra@example.com"))
    }

    @Test
    fun resetRequestShowsItsSuccess() {
        tap("Esqueceu a senha?")
        tap("Enviar")
        waitFor("Preencha o seu email.")
        type("Email", email)
        tap("Enviar")
        waitFor("Enviámos as instruções para o seu email.")
        assertEquals(listOf(email), backend.passwordResetRequests)
    }

    @Test
    fun logoutReturnsToLoginWithNothingBehind() {
        signInThroughForm()
        menu("Perfil")
        tap("Terminar Sessão")
        waitFor("Entre na sua conta")
        assertNull(AuthPreferences(context).getAccessToken())
        scenario.onActivity { activity ->
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }
}
