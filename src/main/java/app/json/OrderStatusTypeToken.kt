/*
 * Gives Gson the OrderStatus enum as a Type for fromJson calls.
 */
package app.json

import by.st.dp.beans.enums.OrderStatus
import com.google.gson.reflect.TypeToken

class OrderStatusTypeToken : TypeToken<OrderStatus>()
