/*
 * Measures the external storage volume and returns three byte counts as strings, callable like a
 * function because the object implements a no-argument function type. Each value uses the direct
 * byte getters on API 18+ and block count times block size below that.
 */
package app.analytics

import android.os.Build
import android.os.Environment
import android.os.StatFs

// Total, available and free bytes of the external storage
internal object DiskInfoProvider : () -> Any {
    /**
     * StatFs is built from the external storage path, so this call throws if that path cannot be
     * statted; the caller catches the error.
     */
    override fun invoke(): Any =
        Environment.getExternalStorageDirectory()
            .absolutePath
            .let { StatFs(it) }
            .run {
                listOf(
                        let {
                            return@let if (Build.VERSION.SDK_INT >= 18) {
                                it.totalBytes
                            } else {
                                // The block count is widened to Long before multiplying, because a
                                // count such as 1,000,000 blocks times 4096 bytes gives
                                // 4,096,000,000, which exceeds the Int range.
                                @Suppress("DEPRECATION") (it.blockCount.toLong() * it.blockSize)
                            }
                        }
                            .toString(),
                        let {
                            return@let if (Build.VERSION.SDK_INT >= 18) {
                                it.availableBytes
                            } else {
                                @Suppress("DEPRECATION") (it.availableBlocks.toLong() * it.blockSize)
                            }
                        }
                            .toString(),
                        let {
                            return@let if (Build.VERSION.SDK_INT >= 18) {
                                it.freeBytes
                            } else {
                                @Suppress("DEPRECATION") (it.freeBlocks.toLong() * it.blockSize)
                            }
                        }
                            .toString()
                    )
            }
}
