/*
 * Handles a tap on an article view: manual articles open the in-app detail screen, and all other
 * feed types open their link.
 */
package de.galsator.endiosone.oneWidgetNews.domain.model

import android.content.Context
import android.view.View

class ArticleClickListener(private val article: ArticleCombined, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        performArticleClick()
    }

    fun performArticleClick() {
        // RSS, unknown and null feed types all go to openLink.
        if (ArticleCombined.ArticleType.fromType(article.feedType) == ArticleCombined.ArticleType.MANUAL) {
            article.openDetailScreen(article.toMediaSource(), context)
        } else {
            article.openLink(context)
        }
    }
}
