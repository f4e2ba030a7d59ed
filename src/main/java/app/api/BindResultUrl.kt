package app.api

import androidx.preference.PreferenceManager
import by.st.dp.DpApplication

/**
 * The default preferences key of the address a card binding ends on (the server's result page):
 * the bank card screens leave the bank's page when it opens an address under this one. A setting,
 * as PREF_API_BASE_URL is, so runs and tests point it at their server.
 */
const val PREF_BIND_RESULT_URL = "PREF_BIND_RESULT_URL"
const val DEFAULT_BIND_RESULT_URL = "https://api.example/main-server-1.0"

fun bindResultUrl(): String = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
    .getString(PREF_BIND_RESULT_URL, DEFAULT_BIND_RESULT_URL)!!
