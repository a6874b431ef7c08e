/*
 * A second ReportRepository implementation, separate from the one that repositoriesModule binds.
 */
package de.galsator.endiosone.oneWidgetReport.data.repository.mock

import de.galsator.endiosone.oneWidgetReport.domain.repository.ReportRepository

class ReportRepositoryMockImpl : ReportRepository
