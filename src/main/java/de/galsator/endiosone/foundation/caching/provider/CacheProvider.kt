/*
 * Wires the caching layer into Koin as a list of modules that the app loads at startup. Three
 * CacheDataSource singletons come out of it: one qualified "foundation" that only persists to
 * disk, one qualified "memory" that only keeps entries in memory, and an unqualified default that
 * combines a memory layer and a disk layer. Each disk or memory backing store is its own named
 * singleton, and the data sources look them up by those same string qualifiers. A qualifier that
 * does not match its definition fails only when Koin resolves it.
 */
package de.galsator.endiosone.foundation.caching.provider

import android.content.Context
import de.galsator.endiosone.foundation.caching.data.CacheDataSourceImpl
import de.galsator.endiosone.foundation.caching.data.CacheDataSourceMemoryImpl
import de.galsator.endiosone.foundation.caching.data.CacheDataSourcePersistenceImpl
import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.caching.domain.usecase.ClearAllCachesUseCase
import de.galsator.endiosone.foundation.caching.memory.Memory
import de.galsator.endiosone.foundation.caching.memory.MemoryCache
import de.galsator.endiosone.foundation.caching.persistence.DiskCache
import de.galsator.endiosone.foundation.caching.persistence.Persistence
import de.galsator.endiosone.foundation.caching.persistence.mapping.GsonMapper
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.logging.OneLogger
import org.koin.core.KoinComponent
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CacheProvider : KoinComponent {

    private const val CACHE_MAX_SIZE_IN_MB_DEFAULT = 100
    private const val CACHE_MAX_SIZE_IN_MB_FOUNDATION = 100

    /**
     * The modules are concatenated with + into one list, so all definitions are registered
     * together and none of them overrides another.
     */
    val modules = cachingModulesFoundation() +
        defaultCacheModules() +
        memoryCachingModule() +
        module {
            // A factory builds a new use case on each injection; its one dependency is resolved by
            // type alone.
            factory { ClearAllCachesUseCase(get()) }
        }

    private fun cachingModulesFoundation(): Module {
        return module {
            disk("disk_foundation")

            single<CacheDataSource>(named("foundation")) {
                CacheDataSourcePersistenceImpl(
                    maxCacheSizeMb = CACHE_MAX_SIZE_IN_MB_FOUNDATION,
                    persistence = get(named("disk_foundation")),
                    logger = get()
                )
            }
        }
    }

    private fun memoryCachingModule(): Module {
        return module {

            // This store is separate from "memory_default", so the memory-only source and the
            // default source never share entries.
            single<Memory>(named("memory_memory")) {
                MemoryCache(
                    logger = get()
                )
            }

            single<CacheDataSource>(named("memory")) {
                CacheDataSourceMemoryImpl(
                    memory = get(named("memory_memory")),
                    logger = get()
                )
            }
        }
    }

    private fun defaultCacheModules(): Module {
        return module {

            disk("disk_default")

            single<Memory>(named("memory_default")) {
                MemoryCache(
                    logger = get()
                )
            }

            // Without a qualifier, a plain get<CacheDataSource>() resolves to this combined
            // source. Its memory and persistence wrappers are created here and are not registered
            // on their own.
            single<CacheDataSource> {
                CacheDataSourceImpl(
                    dataSourceMemory = CacheDataSourceMemoryImpl(
                        memory = get(named("memory_default")),
                        logger = get()
                    ),
                    dataSourcePersistence = CacheDataSourcePersistenceImpl(
                        maxCacheSizeMb = CACHE_MAX_SIZE_IN_MB_DEFAULT,
                        persistence = get(named("disk_default")),
                        logger = get()
                    )
                )
            }
        }
    }

    /**
     * Registers a singleton Persistence under the given name and returns its definition.
     * get<Context>() needs a Context definition somewhere in the graph.
     */
    internal fun Module.disk(diskNamed: String): BeanDefinition<Persistence> {
        return single<Persistence>(named(diskNamed)) {
            DiskCache(
                cacheDirectory = get<Context>().cacheDir,
                jsonMapper = GsonMapper(logger = get()),
                contextProvider = get(),
                logger = get()
            )
        }
    }
}
