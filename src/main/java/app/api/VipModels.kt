/*
 * Serializable payload types for VIP purchases. Only VipOrderItem has fields, each nullable and
 * defaulted so that absent keys still decode.
 */
package app.api

import kotlinx.serialization.Serializable

/**
 * One purchasable VIP product.
 */
@Serializable
data class VipOrderItem(
    var productId: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var price: String? = null,
)

@Serializable
class UserVip

@Serializable
class PurchaseOrder

@Serializable
class Position
