/*
 * Builds one shared DeeplinkMenuHelper from a fixed table. The table pairs menu item ids from the
 * tariff-plan and navigation menus with widget type strings.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui

import de.galsator.endiosone.foundation.deeplink.DeeplinkMenuHelper
import de.galsator.endiosone.oneWidgetConsumption.energy.R

private const val WIDGET_TYPE_CONTRACTS = "one_widget_contracts"
private const val WIDGET_TYPE_INVOICES = "one_widget_invoices"
/**
 * Unlike the other two types, this constant is visible outside this file.
 */
const val WIDGET_TYPE_METER_READING_ERP = "one_widget_meter_reading_erp"

/**
 * Several ids share one type: three map to meter reading and two each to contracts and invoices.
 * If an id key appeared twice, mapOf would keep only its last pair.
 */
internal val deeplinkMenuHelper = DeeplinkMenuHelper(
        mapOf(
                Pair(R.id.tariff_plan_report_meter_reading, WIDGET_TYPE_METER_READING_ERP),
                Pair(R.id.tariff_plan_about_my_contract, WIDGET_TYPE_CONTRACTS),
                Pair(R.id.tariff_plan_about_my_bills, WIDGET_TYPE_INVOICES),
                Pair(R.id.nav_add_meter_reading, WIDGET_TYPE_METER_READING_ERP),
                Pair(R.id.nav_add, WIDGET_TYPE_METER_READING_ERP),
                Pair(R.id.nav_my_invoices, WIDGET_TYPE_INVOICES),
                Pair(R.id.nav_my_contract, WIDGET_TYPE_CONTRACTS)
        )
)
