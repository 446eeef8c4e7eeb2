package app.detail.share

/**
 * Where a runtime permission stands: not asked yet (or not to be asked again), granted, or refused
 * with a rationale to show.
 */
enum class PermissionStatus {
    NotDetermined,
    Authorized,
    Denied,
}

/** The name the platform's notification check gives the same status. */
typealias NotificationStatus = PermissionStatus
