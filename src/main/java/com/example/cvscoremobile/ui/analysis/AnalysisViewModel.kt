/*
 * Holds one analysis screen's state in four StateFlows: the analysis, a loading flag for the
 * fetch, a separate flag for the job match and an error text. load fetches an analysis by id and
 * match posts a job description for that id; both write their reply into the same analysis flow,
 * so the last call to finish is what is shown. Only these methods change the private mutable
 * flows; the screen sees read-only views.
 */
package com.example.cvscoremobile.ui.analysis

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.AnalysisDetailResponse
import com.example.cvscoremobile.data.remote.responses.MatchRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AnalysisViewModel(
    private val apiService: ApiService
) : ViewModel() {

    /**
     * Null until the first successful load or match.
     */
    private val _analysis = MutableStateFlow<AnalysisDetailResponse?>(null)
    val analysis: StateFlow<AnalysisDetailResponse?> = _analysis.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Kept apart from isLoading so a running match can be shown without treating the analysis as
     * not yet loaded.
     */
    private val _isMatching = MutableStateFlow(false)
    val isMatching: StateFlow<Boolean> = _isMatching.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun load(id: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // Cleared first so an old message does not stay next to fresh data.
            _error.value = null
            try {
                _analysis.value = apiService.getAnalysis(id)
            } catch (e: Exception) {
                // An HttpException message starts "HTTP <code>", so a 404 reads "Erro ao carregar
                // a análise (HTTP 404 ...)".
                _error.value = "Erro ao carregar a análise (${e.message})"
            } finally {
                // finally resets the flag after success and failure alike.
                _isLoading.value = false
            }
        }
    }

    // The answer carries the new match rate, so it replaces the shown analysis as it is.
    fun match(id: String, jobDescription: String) {
        viewModelScope.launch {
            _isMatching.value = true
            try {
                _analysis.value = apiService.matchAnalysis(id, MatchRequest(jobDescription))
            } catch (e: Exception) {
                _error.value = "Erro ao analisar compatibilidade (${e.message})"
            } finally {
                _isMatching.value = false
            }
        }
    }
}
