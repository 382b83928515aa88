package com.elvozo.pro

// Pending work of issue 9 (drawer dialogs): each function moves to its own feature file when written.
fun MainActivity.showCouponsDialog() { /* pending: issue 9 */ }
fun MainActivity.showReferEarnDialog() { /* pending: issue 9 */ }
fun MainActivity.showHelpSupportDialog() { /* pending: issue 9 */ }
fun MainActivity.showSetDestinationDialog() { /* pending: issue 9 */ }
fun MainActivity.startCaptainDocsUpload() { /* pending: issue 9: pick the DL photo, upload it */ }
