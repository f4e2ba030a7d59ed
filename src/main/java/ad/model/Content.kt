/*
 * Immutable value holding a fetched file's type, name and body text.
 */
package ad.model

data class Content(
  val type: String,
  val name: String,
  val base64Content: String
)
