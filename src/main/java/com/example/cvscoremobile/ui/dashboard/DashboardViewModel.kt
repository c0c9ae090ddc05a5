/*
 * Loads the stats, the first five history entries and the credit balance from ApiService, exposing
 * each and a loading flag as read-only StateFlows. Construction calls loadAll, which can run again
 * to refresh. The requests run in turn, and each failure falls back on its own to null, an empty
 * list or zero.
 */
package com.example.cvscoremobile.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.cvscoremobile.data.network.ApiService
import com.example.cvscoremobile.data.remote.responses.HistoryItemResponse
import com.example.cvscoremobile.data.remote.responses.StatsResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val apiService: ApiService
) : ViewModel() {

    private val _stats = MutableStateFlow<StatsResponse?>(null)
    val stats: StateFlow<StatsResponse?> = _stats.asStateFlow()

    private val _history = MutableStateFlow<List<HistoryItemResponse>>(emptyList())
    val history: StateFlow<List<HistoryItemResponse>> = _history.asStateFlow()

    private val _credits = MutableStateFlow(0)
    val credits: StateFlow<Int> = _credits.asStateFlow()

    /**
     * Starts true so observers see loading before the first fetch from init finishes.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    init {
        loadAll()
    }

    fun loadAll() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // Each request falls back to an empty value on its own failure
                val stats = try { apiService.getStats() } catch (e: Exception) { null }
                // A shorter list passes through unchanged.
                val history = try { apiService.getHistory().take(5) } catch (e: Exception) { emptyList() }
                // A null balance and a failed request both give 0.
                val credits = try { apiService.getCredits().creditsBalance ?: 0 } catch (e: Exception) { 0 }

                // Assigned back to back only after every request has returned.
                _stats.value = stats
                _history.value = history
                _credits.value = credits
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on success, exception or cancellation, so the flag is cleared each time.
                _isLoading.value = false
            }
        }
    }
}
