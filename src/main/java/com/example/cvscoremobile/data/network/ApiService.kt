/*
 * Retrofit turns each suspend method into one HTTP call against the base URL set in AppModule,
 * with Gson mapping bodies and replies. The Authorization header is added by the client's
 * interceptor, not here. Endpoints fall into account, dashboard and history, CV analysis,
 * generated texts, the CV builder, jobs, referrals and payments.
 */
package com.example.cvscoremobile.data.network

import com.example.cvscoremobile.data.remote.requests.ForgotPasswordRequest
import com.example.cvscoremobile.data.remote.requests.LoginRequest
import com.example.cvscoremobile.data.remote.requests.RegisterRequest
import com.example.cvscoremobile.data.remote.responses.AnalysisDetailResponse
import com.example.cvscoremobile.data.remote.responses.AnalysisUploadResponse
import com.example.cvscoremobile.data.remote.responses.AuthResponse
import com.example.cvscoremobile.data.remote.responses.AvatarResponse
import com.example.cvscoremobile.data.remote.responses.BuilderCVRequest
import com.example.cvscoremobile.data.remote.responses.BuilderCVResponse
import com.example.cvscoremobile.data.remote.responses.CreditsResponse
import com.example.cvscoremobile.data.remote.responses.GenerateCoverLetterResponse
import com.example.cvscoremobile.data.remote.responses.HistoryItemResponse
import com.example.cvscoremobile.data.remote.responses.JobResponse
import com.example.cvscoremobile.data.remote.responses.LinkedInRequest
import com.example.cvscoremobile.data.remote.responses.LinkedInResponse
import com.example.cvscoremobile.data.remote.responses.MatchRequest
import com.example.cvscoremobile.data.remote.responses.ReferralResponse
import com.example.cvscoremobile.data.remote.responses.StatsResponse
import com.example.cvscoremobile.data.remote.responses.UserProfileResponse
import com.example.cvscoremobile.ui.coverletter.GenerateCoverLetterRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's REST calls. A non-2xx answer throws retrofit2.HttpException, whose message reads
 * "HTTP <code> ...", which is what the callers look for.
 */
interface ApiService {
    /**
     * Login and register both reply with AuthResponse; nothing in this interface stores its
     * tokens.
     */
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): AuthResponse

    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): AuthResponse

    /**
     * Has no result, so success is simply the call returning without throwing.
     */
    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest)

    @GET("auth/me")
    suspend fun getMe(): UserProfileResponse

    /**
     * Gson sends the map as a flat JSON object, one string property per entry.
     */
    @PUT("auth/me")
    suspend fun updateProfile(@Body fields: Map<String, String>): UserProfileResponse

    @PUT("auth/password")
    suspend fun changePassword(@Body fields: Map<String, String>)

    /**
     * Also has no result; clearing the stored session is not part of this call.
     */
    @DELETE("auth/me")
    suspend fun deleteAccount()

    @Multipart
    @POST("auth/me/avatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): AvatarResponse

    @GET("dashboard/stats")
    suspend fun getStats(): StatsResponse

    @GET("analyses")
    suspend fun getHistory(): List<HistoryItemResponse>

    @GET("credits")
    suspend fun getCredits(): CreditsResponse

    @Multipart
    @POST("analyses/upload")
    suspend fun uploadCv(@Part file: MultipartBody.Part): AnalysisUploadResponse

    /**
     * The id is inserted into the path and URL-encoded by Retrofit.
     */
    @GET("analyses/{id}")
    suspend fun getAnalysis(@Path("id") id: String): AnalysisDetailResponse

    /**
     * Sends the job description and replies with the whole analysis, not only the match result.
     */
    @POST("analyses/{id}/match")
    suspend fun matchAnalysis(@Path("id") id: String, @Body request: MatchRequest): AnalysisDetailResponse

    @POST("cover-letter")
    suspend fun generateCoverLetter(@Body request: GenerateCoverLetterRequest): GenerateCoverLetterResponse

    @POST("linkedin")
    suspend fun generateLinkedIn(@Body request: LinkedInRequest): LinkedInResponse

    /**
     * Create and update take the same BuilderCVRequest body and both return the saved CV.
     */
    @GET("builder/cvs")
    suspend fun getBuilderCVs(): List<BuilderCVResponse>

    @POST("builder/cvs")
    suspend fun createBuilderCV(@Body request: BuilderCVRequest): BuilderCVResponse

    @GET("builder/cvs/{id}")
    suspend fun getBuilderCV(@Path("id") id: String): BuilderCVResponse

    @PUT("builder/cvs/{id}")
    suspend fun updateBuilderCV(@Path("id") id: String, @Body request: BuilderCVRequest): BuilderCVResponse

    /**
     * Retrofit drops any query parameter whose value is null, so findJobs(null, null, null)
     * requests plain "jobs" with no filters.
     */
    @GET("jobs")
    suspend fun findJobs(
        @Query("q") query: String?,
        @Query("level") level: String?,
        @Query("sector") sector: String?
    ): List<JobResponse>

    @GET("referrals")
    suspend fun getReferrals(): ReferralResponse

    /**
     * The package id travels as its own part named "package", with whatever content type its
     * RequestBody has, beside the proof file.
     */
    @Multipart
    @POST("payments/proof")
    suspend fun submitPaymentProof(
        @Part("package") packageId: RequestBody,
        @Part file: MultipartBody.Part
    )
}
