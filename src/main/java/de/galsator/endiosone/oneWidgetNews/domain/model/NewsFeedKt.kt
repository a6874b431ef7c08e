/*
 * Turns an article's category into a selected NewsFeed, using empty strings for a null title or
 * icon.
 */
@file:JvmName("NewsFeedKt")

package de.galsator.endiosone.oneWidgetNews.domain.model

fun ArticleCombined.toNewsFeed() = NewsFeed(
    feedName = this.categoryTitle ?: "",
    isSelected = true,
    iconUrl = this.categoryIcon ?: ""
)
