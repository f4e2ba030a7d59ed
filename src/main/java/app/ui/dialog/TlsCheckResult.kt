package app.ui.dialog

/**
 * Results of checking TLS on the device.
 */
enum class TlsCheckResult {
    INVALID,

    /**
     * Если TLS не поддерживается на устройстве.
     */
    TLS_NOT_SUPPORTED,

    /**
     * Если по каким-либо причинам доверие сертификату отсутствует.
     */
    UNTRUSTED
}
