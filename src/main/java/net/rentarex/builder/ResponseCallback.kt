/*
 * Bridges a callback-style HTTP call to a suspended coroutine. A failure resumes the continuation
 * with an exception built from the request data, and a response resumes it with that response.
 */
package net.rentarex.builder

import io.ktor.client.request.HttpRequestData
import kotlinx.coroutines.CancellableContinuation
import app.http.Call
import app.http.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResponseCallback(
    private val requestData: HttpRequestData,
    private val continuation: CancellableContinuation<Response>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // A cancelled continuation has already completed, so it is not resumed again.
        if (!continuation.isCancelled) {
            continuation.resumeWithException(
                createRequestException(requestData, e)
            )
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // If the call was canceled, nothing will consume the response, so it is closed to release
        // its body.
        if (!call.isCanceled()) {
            continuation.resume(response)
        } else {
            response.close()
        }
    }
}
