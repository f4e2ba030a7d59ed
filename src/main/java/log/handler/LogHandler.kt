/*
 * Sink for log messages, with a check callers can make before logging.
 */
package log.handler

interface LogHandler {
  fun log(priority: Int, tag: String, message: String?, throwable: Throwable?)
  fun isLoggable(priority: Int, tag: String): Boolean
}
