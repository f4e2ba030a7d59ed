/*
 * Immutable value for one ad, combining proposal fields with its fetched file content.
 */
package ad.model

data class Advertising(
  val id: Int,
  val type: Int,
  val duration: Int,
  val content: Content,
  val url: String
)
