/*
 * One dictionary row; every field is nullable because cursor columns can hold NULL.
 */
package com.app.gujaratidictionary.model

data class DataClass(val id: String?, val word: String?, val meaning: String?, val info: String?)
