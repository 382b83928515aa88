package com.elvozo.pro

// Pending work of issue 9 (drawer dialogs): each function moves to its own feature file when written.
fun MainActivity.showCouponsDialog() { TODO("issue 9") }
fun MainActivity.showReferEarnDialog() { TODO("issue 9") }
fun MainActivity.showHelpSupportDialog() { TODO("issue 9") }
fun MainActivity.showSetDestinationDialog() { TODO("issue 9") }
fun MainActivity.startCaptainDocsUpload() { TODO("issue 9: pick the DL photo, upload it") }
