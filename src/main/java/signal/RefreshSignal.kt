package signal

/** One announcement that stored data changed; it carries nothing, a collector reloads on it. */
object RefreshSignal
