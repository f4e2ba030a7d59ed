/*
 * A Gson type token that captures HashMap<String, String> for generic deserialization.
 */
package app.util

import com.google.gson.reflect.TypeToken

class StringMapType : TypeToken<HashMap<String, String>> ()
