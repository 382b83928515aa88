/*
 * Success callback that writes msgMap as document msgId in the ride's messages subcollection,
 * replacing any existing contents.
 */
package com.elvozo.pro

internal class ChatMessageWriteHandler(
    private val activity: MainActivity,
    private val rideId: String,
    private val msgId: String,
    private val msgMap: HashMap<String, Any>
) : (Void?) -> Unit {
    override fun invoke(it: Void?) {
        activity.firestore.collection("rides").document(rideId)
            .collection("messages").document(msgId).set(msgMap)
    }
}
