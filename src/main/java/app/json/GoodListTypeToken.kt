/*
 * Captures List<Good> as a generic Type that Gson's fromJson can use.
 */
package app.json

import by.st.dp.beans.receipt.Good
import com.google.gson.reflect.TypeToken

class GoodListTypeToken : TypeToken<List<Good>>()
