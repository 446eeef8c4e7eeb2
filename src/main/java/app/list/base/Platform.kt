/*
 * The platforms the code can name; appTag gives each lowercased.
 */
package app.list.base

enum class Platform {
    Android,
    IOS,
    MacOS,
    Windows,
}
