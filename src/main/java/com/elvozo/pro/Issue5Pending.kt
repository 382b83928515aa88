package com.elvozo.pro

import org.json.JSONObject

// Pending work of issue 5 (main screen): each function moves to its own feature file when written.
fun MainActivity.setupMainScreen() { /* pending: issue 5: top bar, drawer, bottom bar, switch and labels */ }
fun MainActivity.setupAdminScreen() { /* pending: issue 5: admin console controls */ }
fun MainActivity.onDuplicateSession(json: JSONObject) { /* pending: issue 5: sign the stored session out with a dialog */ }
