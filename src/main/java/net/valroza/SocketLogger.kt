/*
 * Holds one java.util.logging Logger named after this package.
 */
package net.valroza

import java.util.logging.Logger

internal object SocketLogger {
    val logger: Logger = Logger.getLogger("net.valroza")
}
