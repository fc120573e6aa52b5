package com.app.sportydy.api

/**
 * Where the app's servers are. The API root (base_type HTTPS_ADDRESS_SPORT) comes from the system
 * property `sportydy.api.root`, read on every use, with a loopback default; the H5 pages live under
 * its `h5` path.
 */
object AppConfig {
    const val DEFAULT_API_ROOT = "http://127.0.0.1:18080/"

    val HTTPS_ADDRESS_SPORT: String
        get() = System.getProperty("sportydy.api.root", DEFAULT_API_ROOT)

    /** H5 site root, without a trailing "/". */
    val baseUrl: String
        get() = HTTPS_ADDRESS_SPORT + "h5"

    val H5_BASE_URL: String
        get() = baseUrl

    val H5_Url: String
        get() = baseUrl

    /** The root URL a base_type header value names, or null for an unknown value. */
    @JvmStatic
    fun rootFor(baseType: String?): String? = when (baseType) {
        "HTTPS_ADDRESS_SPORT" -> HTTPS_ADDRESS_SPORT
        else -> null
    }
}
