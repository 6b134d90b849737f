package model

/** A translation saved from the translator. */
data class HistoryModel(
    val time: String,
    val input: String,
    val output: String?,
    val info: String,
    val fav: String,
    val query: String
)
