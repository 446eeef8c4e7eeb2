/*
 * Tracks the current request for one view and the delegate that restarts or disposes it as the
 * view attaches and detaches. replaceTarget either reuses the current request or creates a new
 * one, and isCurrent tells callers whether a request is still the latest. dispose drops the
 * request at once but releases the delegate later on the main thread.
 */
package app.request

import android.view.View
import androidx.annotation.MainThread
import app.util.getCompletedOrNull
import app.util.isMainThread
import coil3.request.ViewTargetRequestDelegate
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ViewTargetRequestManager(view: View) : View.OnAttachStateChangeListener {

    val view: View = view
    private var targetRequest: ViewTargetRequest? = null
    private var disposeJob: Job? = null
    private var delegate: ViewTargetRequestDelegate? = null
    private var isAttached: Boolean = false

    @Synchronized
    fun dispose() {
        disposeJob?.cancel()
        // Releasing the delegate is posted to the main dispatcher because setDelegate is
        // main-thread only; a later slow-path replaceTarget cancels this job first.
        disposeJob = GlobalScope.launch(Dispatchers.Main.immediate) { setDelegate(null) }
        targetRequest = null
    }

    @Synchronized
    fun replaceTarget(result: Deferred<ImageResult>): ViewTargetRequest {
        // Fast-path: If this is a restarted request on the main thread and the view is attached,
        // we can execute the cheap sync path.
        val current = targetRequest
        if (current != null && isMainThread() && isAttached) {
            // Consuming the attach flag means only the first replacement after an attach reuses
            // the existing request object.
            isAttached = false

            current.replace(result)

            return current
        } else {
            // Slow-path: Cancel the pending dispose job and create a new request.
            disposeJob?.cancel()
            disposeJob = null

            val new = ViewTargetRequest(view, result)
            targetRequest = new

            return new
        }
    }

    @Synchronized
    fun getResult(): ImageResult? = targetRequest?.deferred?.getCompletedOrNull()

    @Synchronized
    fun isCurrent(target: ViewTargetRequest): Boolean = target === targetRequest

    @MainThread
    fun setDelegate(delegate: ViewTargetRequestDelegate?) {
        this.delegate?.dispose()
        this.delegate = delegate
    }

    @MainThread
    override fun onViewAttachedToWindow(v: View) {
        // With no delegate the attach is ignored and isAttached stays false, so replaceTarget
        // takes the slow path.
        val delegate = delegate ?: return
        isAttached = true
        delegate.restart()
    }

    @MainThread
    override fun onViewDetachedFromWindow(v: View) {
        // The delegate stays set after detaching, so a reattach can restart it.
        delegate?.dispose()
    }
}
