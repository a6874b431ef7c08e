/*
 * Declares the report network API type, which has no members to implement.
 */
package de.galsator.endiosone.oneWidgetReport.data.network.api

interface ReportApi
