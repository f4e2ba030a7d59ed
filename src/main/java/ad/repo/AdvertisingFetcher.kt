/*
 * Turns a proposal list into ads by downloading each proposal's file concurrently on the default
 * dispatcher and retrying the whole download on failure. It then joins each file back to its
 * proposal by binary id, so the result follows the proposal list's order rather than the download
 * order.
 */
package ad.repo

import ad.model.Advertising
import ad.model.Content
import by.st.ads.internal.network.models.response.File
import by.st.ads.internal.network.models.response.Proposal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.toList

class AdvertisingFetcher(val repo: AdRepo, val proposals: List<Proposal>) {

  suspend fun fetch(): List<Advertising> {
    val files = proposals
      .asFlow()
      .flatMapMerge { proposal ->
        flow<File> {
          emit(repo.dataSource.getFile(proposal.binaryId))
        }
      }
      .flowOn(Dispatchers.Default)
      // waits 500 ms before deciding, then retries while fewer than two attempts were made
      .retryWhen { _, attempt ->
        delay(500)
        // The first failure has attempt 0 and the second has attempt 1, so the downloads run at
        // most three times before the error propagates; each retry restarts every download.
        attempt < 2
      }
      .toList()
    return proposals.map { proposal ->
      val file = files.find { it.binaryId == proposal.binaryId }!!
      Advertising(
        proposal.id,
        proposal.type,
        proposal.duration,
        Content(
          file.type,
          file.name,
          file.body
        ),
        proposal.url
      )
    }
  }
}
