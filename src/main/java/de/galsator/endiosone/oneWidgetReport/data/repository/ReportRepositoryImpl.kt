/*
 * Implements ReportRepository and is the instance that repositoriesModule registers as a single.
 */
package de.galsator.endiosone.oneWidgetReport.data.repository

import de.galsator.endiosone.oneWidgetReport.domain.repository.ReportRepository

class ReportRepositoryImpl : ReportRepository
