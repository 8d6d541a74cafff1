package app.cyvibex

/** A setup page that reloads its content when the pager shows it again. */
interface Refreshable {
    fun refresh()
}
