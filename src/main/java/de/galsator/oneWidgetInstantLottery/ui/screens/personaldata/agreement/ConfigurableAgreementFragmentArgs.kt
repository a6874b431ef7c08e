/*
 * Holds the agreement screen's three string arguments and converts them to and from a Bundle under
 * the keys "toolbarTitle", "title" and "description". fromBundle checks the keys in that order and
 * throws IllegalArgumentException at the first one that is absent or holds null. An instance it
 * returns therefore has all three values non-null.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.personaldata.agreement

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfigurableAgreementFragmentArgs(
  val toolbarTitle: String,
  val title: String,
  val description: String
) : NavArgs {
  /**
   * Writes to a new Bundle, so fromBundle(toBundle()) yields an equal instance under data class
   * equality.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("toolbarTitle", this.toolbarTitle)
    result.putString("title", this.title)
    result.putString("description", this.description)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConfigurableAgreementFragmentArgs {
      // Sets the loader the bundle uses when it unpacks its stored values.
      bundle.setClassLoader(ConfigurableAgreementFragmentArgs::class.java.classLoader)
      val __toolbarTitle : String?
      if (bundle.containsKey("toolbarTitle")) {
        __toolbarTitle = bundle.getString("toolbarTitle")
        if (__toolbarTitle == null) {
          throw IllegalArgumentException("Argument \"toolbarTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"toolbarTitle\" is missing and does not have an android:defaultValue")
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __description : String?
      if (bundle.containsKey("description")) {
        __description = bundle.getString("description")
        if (__description == null) {
          throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
      }
      // For example, the values "Terms", "Conditions" and "Text…" become the toolbarTitle, title
      // and description fields in that order.
      return ConfigurableAgreementFragmentArgs(__toolbarTitle, __title, __description)
    }
  }
}
