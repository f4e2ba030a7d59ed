/*
 * Writes error-level messages, with no throwable, only when the handler reports the tag as
 * loggable.
 */
package app.logger

import log.handler.LogHandler

class Logger(val logHandler: LogHandler) {

  fun error(tag: String, message: String) {
    val priority = android.util.Log.ERROR
    if (logHandler.isLoggable(priority, tag)) {
      logHandler.log(priority, tag, message, null)
    }
  }

}
