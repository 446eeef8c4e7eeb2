/*
 * The three outcomes a load can show: running, done or failed.
 */
package app.list.base

enum class LoadingStatus {
    LOADING,
    SUCCESS,
    ERROR,
}
