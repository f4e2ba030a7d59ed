/*
 * Request body listing the vehicle ids whose fines are wanted.
 */
package by.st.dp.beans.fine

data class GetFinesRequest(val vehicleIds: List<String>)
