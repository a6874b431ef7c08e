/*
 * Builds the prize list from a tile's config values. Only title entries create prizes. Image,
 * description and URL entries attach to a title that shares its "prize" plus one- or two-digit
 * prefix. Entries with a null or blank value are dropped before anything is matched, so a prize
 * without a title never appears.
 */
@file:JvmName("PrizeKt")

package de.galsator.oneWidgetLottery.ui.config.prizes

import de.galsator.endiosone.foundation.model.tile.TileData.ConfigValue

fun List<ConfigValue>.getPrizes(): List<Prize> {
  val titles = filter { isPrizeTitle(it.key) && !it.value.isNullOrBlank() }
    .sortedBy { it.key }
  val images = filter { isPrizeImage(it.key) && !it.value.isNullOrBlank() }
    .sortedBy { it.key }
  val description = filter { isPrizeDescription(it.key) && !it.value.isNullOrBlank() }
    .sortedBy { it.key }
  val descriptionUrl = filter { isPrizeDescriptionUrl(it.key) && !it.value.isNullOrBlank() }
    .sortedBy { it.key }

  return titles.map {
    var prize = it.toPrize()
    // If no entry shares the prefix, the field stays null; if several do, the first in key order
    // wins.
    val image = images.firstOrNull { i -> areKeysMatches(i, it) }?.value
    val desc = description.firstOrNull { d -> areKeysMatches(d, it) }?.value
    val descUrl = descriptionUrl.firstOrNull { u -> areKeysMatches(u, it) }?.value
    prize = prize.copy(image = image, description = desc, descriptionUrl = descUrl)
    prize
  }
}

private fun ConfigValue.toPrize(): Prize {
  return Prize(key, value ?: "")
}

private fun areKeysMatches(candidate: ConfigValue, configValue: ConfigValue): Boolean {
  // compares the whole "prize<number>" prefix, so that prize1 does not match prize10
  val prefix = Regex("^prize\\d{1,2}")
  return prefix.find(candidate.key)?.value == prefix.find(configValue.key)?.value
}

private fun isPrizeTitle(key: String): Boolean {
  // matches() needs the whole key to fit, so prize3Title passes but prize3Titles and prize100Title
  // do not.
  return Regex("^prize\\d{1,2}Title").matches(key)
}

private fun isPrizeImage(key: String): Boolean {
  return Regex("^prize\\d{1,2}Image").matches(key)
}

private fun isPrizeDescription(key: String): Boolean {
  return Regex("^prize\\d{1,2}Description").matches(key)
}

private fun isPrizeDescriptionUrl(key: String): Boolean {
  return Regex("^prize\\d{1,2}DescriptionURL").matches(key)
}
