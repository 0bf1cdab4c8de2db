/*
 * Content block with no fields, recognised only by its type.
 */
package com.solbevex.pecoapp.model

class ChoicedFramesContent : Content()
