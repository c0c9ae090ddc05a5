/*
 * Renders the profile header as one lazy list item: a round initials avatar with a camera button
 * that opens an image picker, the user's name and email, an active or inactive account badge, and
 * an optional "member since" line. Name and email come from the loaded profile first, then from
 * the signed-in user state, then from fixed fallback text. Upload state is shared with the caller,
 * and this composable only reads it. While uploadingAvatar is true, the camera button shows a
 * spinner and ignores taps, so the caller must set and clear it around the upload it starts from
 * the picker result.
 */
package com.example.cvscoremobile.ui.extra

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.cvscoremobile.data.remote.responses.UserProfileResponse
import com.example.cvscoremobile.ui.auth.AuthViewModel
import com.example.cvscoremobile.ui.theme.CVBlue
import com.example.cvscoremobile.ui.theme.CVBlueBg
import com.example.cvscoremobile.ui.theme.CVBorder
import com.example.cvscoremobile.ui.theme.CVGray100
import com.example.cvscoremobile.ui.theme.CVGray400
import com.example.cvscoremobile.ui.theme.CVSlate

/**
 * The LazyItemScope receiver means this can only be called inside a lazy list item block. Reading
 * each state's value here makes the header recompose when the profile, user or upload flag
 * changes.
 */
@Composable
fun LazyItemScope.ProfileHeaderItem(
        isActive: Boolean,
        avatarLauncher: ManagedActivityResultLauncher<String, Uri?>,
        profile: MutableState<UserProfileResponse?>,
        initials: String,
        uploadingAvatar: MutableState<Boolean>,
        user: State<AuthViewModel.UserSimple?>
) {
    // The negative 50dp offset lifts the header by half the 100dp avatar so it overlaps the
    // content above. Offset does not change the measured size, so the layout still reserves the
    // unshifted space.
    Column(
            modifier = Modifier.fillMaxWidth().offset(y = (-50).dp).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // BottomEnd places the second, smaller Surface on the avatar's bottom-right corner, and it
        // draws on top because it is declared later.
        Box(contentAlignment = Alignment.BottomEnd) {
            Surface(
                    modifier = Modifier.size(100.dp),
                    shape = CircleShape,
                    color = CVBorder,
                    border = BorderStroke(4.dp, Color.White),
                    shadowElevation = 8.dp,
            ) {
                Text(
                        initials,
                        color = Color.White,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Black
                )
            }

            // Avatar picker button; ignored while an upload is in progress
            Surface(
                    modifier =
                            Modifier.size(32.dp).clickable {
                                // The guard reads the same flag that swaps the icon for the
                                // spinner, so taps are dropped exactly while the spinner is
                                // showing. The picked Uri, or null if cancelled, goes to the
                                // launcher's callback, which the caller owns.
                                if (!uploadingAvatar.value) avatarLauncher.launch("image/*")
                            },
                    shape = CircleShape,
                    color = CVBlue,
                    border = BorderStroke(2.dp, Color.White),
                    shadowElevation = 4.dp,
            ) {
                if (uploadingAvatar.value)
                        CircularProgressIndicator(
                                modifier = Modifier.size(14.dp),
                                strokeWidth = 2.dp,
                                color = Color.White
                        )
                else Icon(Icons.Default.CameraAlt, "Alterar foto", Modifier.size(14.dp), Color.White)
            }
        }
        Spacer(Modifier.height(12.dp))
        // This is a fallback chain. With no profile and a user named "Ana", it shows "Ana". A
        // loaded profile whose name is null also falls through to the user. If both are null, it
        // shows "Utilizador".
        Text(
                profile.value?.name ?: user.value?.name ?: "Utilizador",
                color = CVSlate,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black
        )
        Text(profile.value?.email ?: user.value?.email ?: "", color = CVGray400, fontSize = 13.sp)
        Spacer(Modifier.height(8.dp))
        // isActive drives four things together: the badge background, the border (CVBlue at 30%
        // alpha or CVBorder), the dot colour and the label text.
        Surface(
                shape = RoundedCornerShape(20.dp),
                color = if (isActive) CVBlueBg else CVGray100,
                border =
                        BorderStroke(
                                1.dp,
                                if (isActive) CVBlue.copy(alpha = 0.3f) else CVBorder
                        ),
        ) {
            Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                        modifier =
                                Modifier.size(7.dp)
                                        .clip(CircleShape)
                                        .background(
                                                if (isActive) CVBlue
                                                else CVGray400
                                        )
                )
                Spacer(Modifier.width(5.dp))
                Text(
                        if (isActive) "Conta Activa" else "Conta Inactiva",
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (isActive) CVBlue else CVGray400
                )
            }
        }
        // The spacer sits inside let, so the extra 4dp gap only appears when a profile is loaded
        // and its createdAt is non-null. The raw value is passed to formatDate for display.
        profile.value?.createdAt?.let { date ->
            Spacer(Modifier.height(4.dp))
            Text("Membro desde ${formatDate(date)}", color = CVGray400, fontSize = 11.sp)
        }
    }
}
