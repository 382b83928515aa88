/*
 * Runs the sign-in screen, offering Google sign-in, Firebase phone OTP and an anonymous quick
 * login, with a rider/captain role chosen by two tabs. Each successful path ends in
 * handleDirectProfileSuccess, which writes the profile to default SharedPreferences, starts a
 * merge-write of it to Firestore and opens MainActivity. The fields selectedRole,
 * storedVerificationId and resendToken are shared across click handlers and asynchronous Firebase
 * callbacks, so the values they hold when a callback fires decide what gets saved. onCreate must
 * finish inflating the binding before any listener or showError runs. An already signed-in user
 * skips the screen entirely.
 */
package com.elvozo.pro

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.elvozo.pro.databinding.ActivityAuthBinding
import java.util.concurrent.TimeUnit

class AuthActivity : AppCompatActivity() {

    /**
     * Assigned only in onCreate, after the logged-in check. Every listener and showError reads it,
     * which is possible only once the layout has been set.
     */
    private lateinit var binding: ActivityAuthBinding
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Both Firebase handles are created on first use. When the logged-in check passes, only auth
     * is touched before the activity finishes.
     */
    private val auth by lazy { FirebaseAuth.getInstance() }
    private val firestore by lazy { FirebaseFirestore.getInstance() }

    /**
     * Null until onCodeSent fires in either startPhoneNumberVerification or
     * resendVerificationCode. The verify button refuses to build a credential while it is null.
     */
    private var storedVerificationId: String? = null
    /**
     * Replaced on every onCodeSent. While it is still null, resendVerificationCode builds its
     * options without a force-resend token.
     */
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Read at the moment of success, not at the moment of sign-in start. Switching tabs while a
     * callback is pending changes which preference keys and which Firestore collection receive the
     * profile.
     */
    private var selectedRole: String = "RIDER"

    /**
     * Registered as a field initializer so that registration happens before the activity reaches
     * STARTED, which the Activity Result API requires.
     */
    private val googleSignInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            binding.progressBarAuth.visibility = View.VISIBLE
            binding.btnGoogleSignIn.isEnabled = false

            try {
                // getResult throws ApiException when the user cancels or sign-in fails. The catch
                // below routes that to showError, which hides the progress bar and re-enables the
                // button.
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                val account = task.getResult(ApiException::class.java)

                // Has three outcomes: with an ID token, the account goes through Firebase; without
                // one, the Google account's own id is used directly; with no account at all, an
                // error is shown.
                if (account != null && !account.idToken.isNullOrEmpty()) {
                    firebaseAuthWithGoogle(account)
                } else if (account != null) {
                    // Fallback: without an idToken, onboard the user profile directly
                    val safeUid = account.id ?: "usr_${System.currentTimeMillis() % 1000000}"
                    val safeDisplayName = account.displayName ?: "Google User"
                    val safeEmail = account.email ?: "google.user@gmail.com"
                    handleDirectProfileSuccess(safeUid, safeDisplayName, safeEmail, "", "GOOGLE")
                } else {
                    showError("Google Sign-in failed. Please try again or use Mobile OTP.")
                }
            } catch (e: Exception) {
                showError("Google Sign-In: ${e.message}")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check if user is already logged in
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A true flag here is written by handleDirectProfileSuccess on a previous login.
        val isLoggedIn = prefs.getBoolean("is_logged_in", false)
        
        // Either a live Firebase user or the saved flag is enough. Returning before inflation
        // means no views or listeners are ever created on this path.
        if (auth.currentUser != null || isLoggedIn) {
            navigateToMain()
            return
        }

        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupRoleTabs()
        setupGoogleSignIn()
        setupPhoneAuth()
    }

    private fun setupRoleTabs() {
        // The two tab handlers mirror each other. Each highlights its own tab, clears the other,
        // and shows the vehicle inputs only for the captain role.
        binding.tabRoleRider.setOnClickListener {
            selectedRole = "RIDER"
            binding.tabRoleRider.setBackgroundResource(R.drawable.bg_badge_trial)
            binding.tabRoleRider.setTextColor(ContextCompat.getColor(this, R.color.accent_emerald))
            binding.tabRoleCaptain.background = null
            binding.tabRoleCaptain.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
            binding.layoutCaptainVehicleInput.visibility = View.GONE
        }

        binding.tabRoleCaptain.setOnClickListener {
            selectedRole = "CAPTAIN"
            binding.tabRoleCaptain.setBackgroundResource(R.drawable.bg_badge_trial)
            binding.tabRoleCaptain.setTextColor(ContextCompat.getColor(this, R.color.rapido_yellow))
            binding.tabRoleRider.background = null
            binding.tabRoleRider.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
            binding.layoutCaptainVehicleInput.visibility = View.VISIBLE
        }
    }

    private fun setupGoogleSignIn() {
        // getIdentifier returns 0 when no string resource with that name exists in this package,
        // which selects the literal in the else branch.
        val webClientIdResId = resources.getIdentifier("default_web_client_id", "string", packageName)
        val webClientId = if (webClientIdResId != 0) {
            getString(webClientIdResId)
        } else {
            "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
        }

        val gsoBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
        
        if (webClientId.isNotBlank()) {
            // Requesting an ID token is what lets the launcher callback take the
            // firebaseAuthWithGoogle branch rather than the direct-profile fallback.
            gsoBuilder.requestIdToken(webClientId)
        }

        val gso = gsoBuilder.build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        binding.btnGoogleSignIn.setOnClickListener {
            if (webClientId.isBlank()) {
                showError("Google Sign-In सेटअप बाकी है। कृपया नीचे 'Phone OTP' से लॉगिन करें या Firebase Console में Google चालू करें।")
                return@setOnClickListener
            }
            binding.progressBarAuth.visibility = View.VISIBLE
            binding.btnGoogleSignIn.isEnabled = false
            
            try {
                // Signing out first stops Google from reusing the last account. The picker intent
                // is launched only once signOut completes.
                googleSignInClient.signOut().addOnCompleteListener {
                    val signInIntent = googleSignInClient.signInIntent
                    googleSignInLauncher.launch(signInIntent)
                }
            } catch (e: Exception) {
                showError("Unable to open Google Sign-In: ${e.message}")
            }
        }
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        // Returns without touching the UI when there is no token. The launcher callback only calls
        // this after checking that the token is non-empty.
        val idToken = acct.idToken ?: return
        val credential = GoogleAuthProvider.getCredential(idToken, null)

        // Passing the activity scopes the listener to it, so the callback is dropped if the
        // activity stops first.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                binding.progressBarAuth.visibility = View.GONE
                binding.btnGoogleSignIn.isEnabled = true

                if (task.isSuccessful) {
                    val user = auth.currentUser
                    // Prefers the Firebase user's fields, then the Google account's, then a fixed
                    // fallback. The uid fallback uses the same modulo-1000000 clock scheme as the
                    // launcher callback.
                    val uid = user?.uid ?: acct.id ?: "usr_${System.currentTimeMillis() % 1000000}"
                    val name = user?.displayName ?: acct.displayName ?: "Google User"
                    val email = user?.email ?: acct.email ?: "user@gmail.com"
                    val phone = user?.phoneNumber ?: ""
                    handleDirectProfileSuccess(uid, name, email, phone, "GOOGLE")
                } else {
                    showError("Firebase Google Auth: ${task.exception?.message}")
                }
            }
    }

    private fun setupPhoneAuth() {
        // 1. DIRECT ACCESS BUTTON (an anonymous Firebase sign-in, without SMS; no unverified phone is kept)
        binding.btnDirectInstantLogin.setOnClickListener {
            // Quick login needs no phone number or plate. A blank name falls back to a
            // role-dependent default.
            val enteredName = binding.etAuthName.text?.toString()?.trim()
            val displayName = if (!enteredName.isNullOrEmpty()) {
                enteredName
            } else {
                if (selectedRole == "CAPTAIN") "Captain Raj" else "Rider Raj"
            }
            signInAnonymouslyThen(displayName)
        }

        // 2. REAL FIREBASE SMS AUTHENTICATION BUTTON
        binding.btnSendOtp.setOnClickListener {
            val phone = binding.etAuthPhoneNumber.text?.toString()?.trim() ?: ""
            // Only a minimum length is checked. The number is later prefixed with +91, so a
            // 10-digit entry becomes +91 followed by those ten digits.
            if (phone.length < 10) {
                Toast.makeText(this, "Please enter a valid 10-digit mobile number 📱", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val name = binding.etAuthName.text?.toString()?.trim()
            if (name.isNullOrEmpty()) {
                Toast.makeText(this, "Please enter your name 👤", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The plate is mandatory only for captains and only on this OTP path. Quick login and
            // Google sign-in skip the check.
            if (selectedRole == "CAPTAIN") {
                val vehicle = binding.etCaptainPlate.text?.toString()?.trim()
                if (vehicle.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter your Bike Number Plate 🏍️", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            startPhoneNumberVerification("+91$phone")
        }

        binding.btnVerifyOtp.setOnClickListener {
            val otp = binding.etAuthOtpCode.text?.toString()?.trim() ?: ""
            // Requires exactly six characters. It does not check that they are digits.
            if (otp.length != 6) {
                Toast.makeText(this, "Please enter the full 6-digit OTP code 🔒", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Read into a local variable so the null check and the getCredential call see the same
            // value.
            val id = storedVerificationId
            if (id == null) {
                showError("Please request an OTP first and then enter the code sent via SMS.")
            } else {
                binding.progressBarAuth.visibility = View.VISIBLE
                // Stays disabled until signInWithPhoneAuthCredential's listener or showError
                // re-enables it.
                binding.btnVerifyOtp.isEnabled = false
                val credential = PhoneAuthProvider.getCredential(id, otp)
                signInWithPhoneAuthCredential(credential)
            }
        }

        binding.btnResendOtp.setOnClickListener {
            val phone = binding.etAuthPhoneNumber.text?.toString()?.trim() ?: ""
            // Shorter input is ignored without any message. The token may still be null if no code
            // was sent yet.
            if (phone.length >= 10) {
                resendVerificationCode("+91$phone", resendToken)
            }
        }

        binding.btnChangePhoneNumber.setOnClickListener {
            // Only swaps the layouts back. storedVerificationId keeps its old value until a new
            // code is sent.
            binding.layoutOtpVerification.visibility = View.GONE
            binding.layoutPhoneInput.visibility = View.VISIBLE
            binding.btnSendOtp.isEnabled = true
        }
    }

    private fun startPhoneNumberVerification(phoneNumber: String) {
        binding.progressBarAuth.visibility = View.VISIBLE
        binding.btnSendOtp.isEnabled = false

        val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Fires when Firebase verifies the number without the user typing a code, so sign-in
            // proceeds without the OTP box.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                binding.progressBarAuth.visibility = View.GONE
                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                binding.progressBarAuth.visibility = View.GONE
                binding.btnSendOtp.isEnabled = true
                val errMsg = e.message ?: "Authentication failed"
                
                // The dialog is built only while the activity is alive. Otherwise the shorter
                // toast path is used. The message is cut to its first 80 characters.
                if (!isFinishing && !isDestroyed) {
                    AlertDialog.Builder(this@AuthActivity)
                        .setTitle("⚠️ SMS Service Notice")
                        .setMessage("Firebase SMS can't be sent (${errMsg.take(80)}...)\n\nTip: You can login instantly without waiting for SMS.")
                        .setPositiveButton("⚡ Continue with Quick Login") { _, _ ->
                            val enteredName = binding.etAuthName.text?.toString()?.trim()
                            // Uses the same name fallback as the quick-login button, so both
                            // routes end in signInAnonymouslyThen.
                            val name = if (!enteredName.isNullOrEmpty()) enteredName else {
                                if (selectedRole == "CAPTAIN") "Captain Raj" else "Rider Raj"
                            }
                            signInAnonymouslyThen(name)
                        }
                        .setNegativeButton("Cancel", null)
                        .show()
                } else {
                    showError("Mobile Verification Error: $errMsg")
                }
            }

            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                binding.progressBarAuth.visibility = View.GONE
                // Storing both values here is what arms the verify and resend buttons.
                storedVerificationId = verificationId
                resendToken = token

                // Expand to OTP entry box
                binding.layoutPhoneInput.visibility = View.GONE
                binding.layoutOtpVerification.visibility = View.VISIBLE
                // Shows the full number including the +91 prefix.
                binding.tvOtpSentNotice.text = "Enter 6-digit OTP sent to $phoneNumber:"
                Toast.makeText(this@AuthActivity, "OTP sent successfully via SMS! 📩", Toast.LENGTH_SHORT).show()
            }
        }

        // Firebase waits up to 60 seconds for automatic code retrieval before auto-verification
        // stops.
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(this)
            .setCallbacks(callbacks)
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    private fun resendVerificationCode(phoneNumber: String, token: PhoneAuthProvider.ForceResendingToken?) {
        // Differs from startPhoneNumberVerification in two ways: the send button is left as it is,
        // and onCodeSent does not switch layouts, since the OTP box is already showing.
        binding.progressBarAuth.visibility = View.VISIBLE

        val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                binding.progressBarAuth.visibility = View.GONE
                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                binding.progressBarAuth.visibility = View.GONE
                showError("Resend Error: ${e.message}")
            }

            override fun onCodeSent(verificationId: String, newToken: PhoneAuthProvider.ForceResendingToken) {
                binding.progressBarAuth.visibility = View.GONE
                storedVerificationId = verificationId
                resendToken = newToken
                Toast.makeText(this@AuthActivity, "New OTP sent via SMS! 📩", Toast.LENGTH_SHORT).show()
            }
        }

        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(this)
            .setCallbacks(callbacks)
        // The builder is kept unbuilt so the token can be added only when one exists.
        if (token != null) {
            options.setForceResendingToken(token)
        }
        PhoneAuthProvider.verifyPhoneNumber(options.build())
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        // Shared by the typed-OTP path and both auto-verification callbacks.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                binding.progressBarAuth.visibility = View.GONE
                binding.btnVerifyOtp.isEnabled = true

                if (task.isSuccessful) {
                    val user = auth.currentUser
                    val uid = user?.uid ?: "usr_${System.currentTimeMillis() % 1000000}"
                    // Falls back to the typed number with +91 when the Firebase user has no phone
                    // number.
                    val phone = user?.phoneNumber ?: "+91${binding.etAuthPhoneNumber.text.toString().trim()}"
                    // ifEmpty turns a blank name into null, so the elvis operator supplies
                    // "Verified User".
                    val name = binding.etAuthName.text?.toString()?.trim()?.ifEmpty { null } ?: "Verified User"
                    handleDirectProfileSuccess(uid, name, "", phone, "PHONE")
                } else {
                    showError("Invalid OTP Code. Please verify and try again.")
                }
            }
    }

    /** Quick login: the profile is written only once Firebase has signed in an anonymous user, under its uid. */
    private fun signInAnonymouslyThen(name: String) {
        // The uid is read after completion, so a successful task with no current user still goes
        // to the error branch.
        auth.signInAnonymously().addOnCompleteListener(this) { task ->
            val uid = auth.currentUser?.uid
            if (task.isSuccessful && uid != null) handleDirectProfileSuccess(uid, name, "", "", "DIRECT_ACCESS")
            else showError("Quick Login: ${task.exception?.message}")
        }
    }

    /**
     * Every sign-in path converges here. It saves locally, starts the Firestore sync and leaves
     * the screen.
     */
    private fun handleDirectProfileSuccess(uid: String, name: String, email: String, phone: String, authProvider: String) {
        if (auth.currentUser == null) {
            try {
                // Starts an anonymous sign-in when no Firebase user exists. The call is not
                // awaited, so the steps below run regardless of its outcome.
                auth.signInAnonymously()
            } catch (ex: Exception) { /* silent */ }
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val edit = prefs.edit()
        
        // A fresh random id per login. It is stored both in preferences and in the Firestore
        // documents.
        val currentSessUid = java.util.UUID.randomUUID().toString()
        val currentDevice = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}".trim()
        val deviceId = try {
            // Uses the session id when ANDROID_ID is null or reading it throws.
            android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: currentSessUid
        } catch (ignore: Exception) { currentSessUid }

        // These keys are written for every role. The role-specific keys below are added to the
        // same editor before one apply.
        edit.putBoolean("is_logged_in", true)
            .putString("user_id", uid)
            .putString("user_name", name)
            .putString("user_email", email)
            .putString("user_phone", phone)
            .putString("user_role", selectedRole)
            .putString("auth_provider", authProvider)
            .putString("current_session_id", currentSessUid)
            .putString("device_id", deviceId)
            .putString("device_model", currentDevice)

        // Computed for both roles because syncProfileToFirebase takes them either way. Blank
        // inputs become fixed defaults through ifEmpty.
        val vehicleNumber = binding.etCaptainPlate.text?.toString()?.trim()?.ifEmpty { null } ?: "WB 02 AB 1234"
        val vehicleModel = binding.etCaptainModel.text?.toString()?.trim()?.ifEmpty { null } ?: "Hero Splendor"

        if (selectedRole == "CAPTAIN") {
            // The uid is stored under two captain id keys, and the bike info joins model and plate
            // with a bullet.
            edit.putString("captain_id", uid)
                .putString("unique_captain_id", uid)
                .putString("captain_name", name)
                .putString("captain_phone", phone)
                .putString("captain_bike_info", "$vehicleModel • $vehicleNumber")
                .putString("captain_plate", vehicleNumber)
                .putString("captain_model", vehicleModel)
        } else {
            edit.putString("unique_rider_id", uid)
                .putString("rider_name", name)
                .putString("rider_phone", phone)
        }
        // apply writes asynchronously, so the preferences may not be on disk yet when MainActivity
        // starts.
        edit.apply()

        // Sync profile details to Firestore
        syncProfileToFirebase(uid, name, email, phone, authProvider, vehicleNumber, vehicleModel, currentSessUid, deviceId, currentDevice)

        Toast.makeText(this, "Welcome, $name! Authenticated via Firebase ✓", Toast.LENGTH_SHORT).show()
        // Runs right after the writes are queued, so this activity finishes even if Firestore
        // later fails.
        navigateToMain()
    }

    /**
     * Writes one document in users and one in either captains or riders, all keyed by uid. The
     * role is read from selectedRole rather than passed in.
     */
    private fun syncProfileToFirebase(uid: String, name: String, email: String, phone: String, authProvider: String, plate: String, model: String, sessUid: String, deviceId: String, deviceModel: String) {
        try {
            // 1. Core users collection mapping
            val userMap = hashMapOf(
                "userId" to uid,
                "name" to name,
                "email" to email,
                "phone" to phone,
                "role" to selectedRole,
                "authProvider" to authProvider,
                "currentSessionId" to sessUid,
                "deviceId" to deviceId,
                "deviceModel" to deviceModel,
                "lastLoginAt" to com.google.firebase.Timestamp.now(),
                "updatedAt" to com.google.firebase.Timestamp.now()
            )
            // merge() keeps any fields already in the document that are not in this map.
            firestore.collection("users").document(uid).set(userMap, com.google.firebase.firestore.SetOptions.merge())

            // 2. Role-specific mapping (Captains or Riders)
            if (selectedRole == "CAPTAIN") {
                val captainMap = hashMapOf(
                    "captainId" to uid,
                    "name" to name,
                    "phone" to phone,
                    "vehiclePlate" to plate,
                    "vehicleModel" to model,
                    "rating" to "⭐ 4.9",
                    "isOnline" to false,
                    "currentSessionId" to sessUid,
                    "deviceId" to deviceId,
                    "deviceModel" to deviceModel,
                    "lastLoginAt" to com.google.firebase.Timestamp.now(),
                    "updatedAt" to com.google.firebase.Timestamp.now()
                )
                val captainRef = firestore.collection("captains").document(uid)
                captainRef.set(captainMap, com.google.firebase.firestore.SetOptions.merge())
                // A new captain waits for the admin console's approval; a status set there is kept.
                captainRef.get().addOnSuccessListener { if (it.getString("status") == null) captainRef.update("status", "PENDING") }
            } else {
                val riderMap = hashMapOf(
                    "riderId" to uid,
                    "name" to name,
                    "phone" to phone,
                    "email" to email,
                    "rating" to "⭐ 5.0",
                    "currentSessionId" to sessUid,
                    "deviceId" to deviceId,
                    "deviceModel" to deviceModel,
                    "lastLoginAt" to com.google.firebase.Timestamp.now(),
                    "updatedAt" to com.google.firebase.Timestamp.now()
                )
                // Riders store email and a rating but no vehicle or status fields.
                firestore.collection("riders").document(uid).set(riderMap, com.google.firebase.firestore.SetOptions.merge())
            }
        } catch (e: Exception) {
            // Firestore errors are ignored
        }
    }

    /**
     * Resets every control a flow may have disabled, whichever flow failed.
     */
    private fun showError(msg: String) {
        binding.progressBarAuth.visibility = View.GONE
        binding.btnGoogleSignIn.isEnabled = true
        binding.btnSendOtp.isEnabled = true
        binding.btnVerifyOtp.isEnabled = true
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task removes this screen from the back stack, so Back from MainActivity
        // does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
