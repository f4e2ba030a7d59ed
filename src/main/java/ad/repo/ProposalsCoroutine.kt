/*
 * Loads up to limit proposals for one placement and ad unit through the repository's data source.
 */
package ad.repo

import by.st.ads.internal.network.models.response.Proposal

class ProposalsCoroutine(
  val repo: AdRepo,
  val placement: String,
  val adUnit: String,
  val limit: Int
) {
  suspend fun run(): List<Proposal> {
    return repo.dataSource.getProposalsForPosition(
      placement,
      adUnit,
      limit
    )
  }
}
