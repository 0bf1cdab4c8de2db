/*
 * Content block that holds an array of Article.Headline entries.
 */
package com.solbevex.pecoapp.model

class IndexesContent(val indexes: Array<Article.Headline>) : Content()
