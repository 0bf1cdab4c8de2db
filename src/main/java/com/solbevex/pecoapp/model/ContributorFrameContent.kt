/*
 * Content block that wraps one ContributorFrame among the article contents.
 */
package com.solbevex.pecoapp.model

class ContributorFrameContent(val contributorFrame: ContributorFrame) : Content()
