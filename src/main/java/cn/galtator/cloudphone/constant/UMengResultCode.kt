package cn.galtator.cloudphone.constant

/**
 * Result codes of the carrier one-key login SDK that the login page acts on.
 */
enum class UMengResultCode(val code: String) {
    /** The environment supports one-key login; a token may be requested. */
    AUTH_SUPPORTED("600024"),

    /** A login token was issued. */
    TOKEN_SUCCESS("600000"),

    /** The user closed the carrier login page. */
    CLOSE_LOGIN("700000"),
}
