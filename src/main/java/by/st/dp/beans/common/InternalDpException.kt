/*
 * Exception that carries only a message, with no error code.
 */
package by.st.dp.beans.common

class InternalDpException(message: String) : Exception(message)
