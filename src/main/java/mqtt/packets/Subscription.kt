/*
 * Holds one topic filter with its subscription settings; topic, shareName and packetId are body
 * properties, so data-class equality and copy ignore them.
 */
package mqtt.packets

import mqtt5.SubscriptionOptions

data class Subscription(
    val topicFilter: String,
    val options: SubscriptionOptions = SubscriptionOptions(),
    val subscriptionIdentifier: UInt? = null
) {
    val topic: String = extractTopic(topicFilter) ?: topicFilter
    val shareName: String? = extractShareName(topicFilter)
    var packetId: Long = 0
    
    fun isValidFilter(): Boolean = isValidTopicFilter(topicFilter)
}
