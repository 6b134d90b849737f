/*
 * A quote names its author by authorId, found by matching it to an Author id.
 */
package com.app.gujaratidictionary.model

/** The shape of the asset q.json: quotes, each naming its author by id, and the authors. */
data class QuoteData(val quotes: List<Quote>, val authors: List<Author>)

data class Quote(val text: String, val authorId: String)

data class Author(val id: String, val name: String)
