/*
 * Declares a report repository interface that has no members of its own.
 */
package de.galsator.endiosone.oneWidgetReport.domain.repository

interface ReportRepository
