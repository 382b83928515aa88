// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth). It answers
// as a device without a Google account. GoogleSignInOptions/GoogleSignInAccount come from play-services-base.
@file:Suppress("DEPRECATION")
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignIn private constructor() {
    companion object {
        @JvmStatic
        fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()

        /** Always fails with ApiException(SIGN_IN_REQUIRED): there is no Google account to sign in with. */
        @JvmStatic
        fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
            Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED,
                "No Google account is available on this device")))
    }
}
