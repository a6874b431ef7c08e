/*
 * Registers one shared WebContentRepository, resolvable as ContentRepository, in the module that
 * ContentTileProvider reloads.
 */
package de.galsator.onewidgetcontent.tile

import de.galsator.onewidgetcontent.network.ContentRepository
import de.galsator.onewidgetcontent.network.WebContentRepository

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module to provide repository for content
 */
internal val repositoryModule = module {
    single {
        WebContentRepository()
    } bind ContentRepository::class
}
