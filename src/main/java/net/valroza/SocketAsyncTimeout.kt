/*
 * Ties an okio AsyncTimeout to a socket. When the deadline passes, timedOut closes the socket so
 * that a blocked read or write stops, and newTimeoutException supplies the SocketTimeoutException
 * reported for it. Exceptions thrown while closing are logged. An AssertionError is also logged if
 * it is the getsockname case, and rethrown otherwise.
 */
package net.valroza

import okio.AsyncTimeout
import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

internal class SocketAsyncTimeout constructor(private val socket: Socket) : AsyncTimeout() {
    protected override fun newTimeoutException(cause: IOException?): IOException {
        val ioe: SocketTimeoutException =
            SocketTimeoutException("timeout")
        // The cause is attached only when one is given, which keeps the underlying failure in the
        // exception chain.
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    /**
     * AsyncTimeout calls this when the deadline expires. Closing the socket is what releases a
     * thread that is blocked in socket I/O.
     */
    protected override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            SocketLogger.logger.log(
                Level.WARNING,
                "Failed to close timed out socket " + socket,
                e
            )
        } catch (e: AssertionError) {
            if (isGetsocknameError(e)) {
                SocketLogger.logger.log(
                    Level.WARNING,
                    "Failed to close timed out socket " + socket,
                    e
                )
            } else {
                throw e
            }
        }
    }
}

/** Android's getsockname bug surfaces as an AssertionError with this message (a closed socket, not a fault). */
private fun isGetsocknameError(e: AssertionError) = e.message?.contains("getsockname failed") == true
