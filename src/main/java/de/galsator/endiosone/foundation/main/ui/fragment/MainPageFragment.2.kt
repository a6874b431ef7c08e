package de.galsator.endiosone.foundation.main.ui.fragment

/**
 * Argument keys for a page fragment; readers must use identical strings.
 */
const val ARGS_PAGE = "ARGS_PAGE"
const val ARGS_PAGE_NAME = "page_name"
