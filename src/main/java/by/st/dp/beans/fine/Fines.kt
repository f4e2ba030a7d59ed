/*
 * Wraps the fine list that Gson reads from the mvdFinesList JSON field.
 */
package by.st.dp.beans.fine

import com.google.gson.annotations.SerializedName

data class Fines(@SerializedName("mvdFinesList") val fineList: List<Fine>)
