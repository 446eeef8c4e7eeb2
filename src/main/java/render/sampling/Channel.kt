package render.sampling

import kotlinx.coroutines.channels.Channel

// Receives and discards every element currently buffered in the channel
public fun <E> Channel<E>.drain() {
  // Stops at the first failure, whether empty or closed, and never suspends.
  while (!tryReceive().isFailure) {
  }
}
