/*
 * Holds the data source that the fetcher and the proposal loader call through.
 */
package ad.repo

class AdRepo(val dataSource: AdDataSource)
