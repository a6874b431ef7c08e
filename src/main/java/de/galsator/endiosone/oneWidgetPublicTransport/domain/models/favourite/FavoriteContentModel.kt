/*
 * Holds a mutable list of favorites that can be searched by start id and end id.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.domain.models.favourite

data class FavoriteContentModel(
    val favorites: MutableList<FavoriteModel> = mutableListOf(),
){

    fun getFavoriteByIds(startId: String, endId: String): FavoriteModel?{
        favorites.forEach{
            // Both ids must match exactly. The first match wins, and null is returned if none
            // matches.
            if(it.startId == startId && it.endId == endId){
                return it
            }
        }
        return null
    }
}
