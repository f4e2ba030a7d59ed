/*
 * Handler that discards every message and reports nothing as loggable.
 */
package log.handler

class NoOpLogHandler : LogHandler {
  override fun log(priority: Int, tag: String, message: String?, throwable: Throwable?) = Unit
  override fun isLoggable(priority: Int, tag: String): Boolean = false
}
