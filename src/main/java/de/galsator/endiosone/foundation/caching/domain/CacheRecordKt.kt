/*
 * Decides whether a cached record has outlived its allowed lifetime.
 */
@file:JvmName("CacheRecordKt")

package de.galsator.endiosone.foundation.caching.domain

/**
 * Example: lifetime 1000 ms, cached 1500 ms ago, expirable gives true.
 */
fun CacheRecord<*>.checkExpired(): Boolean {
    val dateNow = System.currentTimeMillis()
    //0 = never gets expired
    return if (lifeTimeMillis == 0L) false
    else expirable && (dateNow - dateCached) > lifeTimeMillis
}
