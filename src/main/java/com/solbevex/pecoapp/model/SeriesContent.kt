/*
 * Content subtype with no fields of its own, told apart only by its type.
 */
package com.solbevex.pecoapp.model

class SeriesContent : Content()
