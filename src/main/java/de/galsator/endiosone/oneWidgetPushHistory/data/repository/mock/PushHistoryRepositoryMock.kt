/*
 * Supplies push history from an embedded JSON array instead of the network. It parses the array
 * with Gson and wraps the list in a successful DomainResult. The class holds no state, and each
 * call parses the same constant again, so every caller gets a new list with the same content. The
 * JSON keys must match the property names of PushHistoryMessage, because Gson fills properties by
 * name and skips keys that have no matching property.
 */
package de.galsator.endiosone.oneWidgetPushHistory.data.repository.mock

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPushHistory.domain.model.PushHistoryMessage
import de.galsator.endiosone.oneWidgetPushHistory.domain.repository.PushHistoryRepository

/**
 * Implements PushHistoryRepository so it can stand in for PushHistoryRepositoryImpl. Modules.kt
 * registers it under the MOCK_INJECT qualifier.
 */
class PushHistoryRepositoryMock : PushHistoryRepository {

    /**
     * The shown code only ever builds a Success result. If the JSON cannot be parsed, Gson throws
     * an exception, and this method does not turn that into a failure result.
     */
    override suspend fun getSentPushMessages(): DomainResult<List<PushHistoryMessage>> {
        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop. Without it, Gson would build a list of generic maps rather than
        // PushHistoryMessage objects.
        val listType = object : TypeToken<List<PushHistoryMessage>>() {}.type
        // Gson sets fields by reflection and ignores Kotlin nullability. The JSON null for
        // payloadContent becomes null, and any property with no key in the JSON keeps whatever
        // value Gson leaves, not a Kotlin default.
        val pushMessages: List<PushHistoryMessage> = Gson().fromJson(responseMock, listType)
        return DomainResult.Success(pushMessages)
    }


}

/**
 * There are eight messages, ordered by descending date value, and each one has type ANNOUNCEMENT
 * and a null payloadContent. Each message carries exactly one payloadData entry whose key is
 * either url or widgetId, so consumers of the mock can exercise both payload kinds.
 */
private const val responseMock =
    "[\n  {\n    \"title\": \"Title: tomato\",\n    \"body\": \"Msg: tomato\",\n    \"payloadData\": [\n      {\n        \"lockVersionNumber\": 0,\n        \"id\": 578,\n        \"creationTime\": 1593765328000,\n        \"modificationTime\": 1593765328000,\n        \"deleted\": false,\n        \"key\": \"url\",\n        \"value\": \"https://www.tagesschau.de/xml/rss2\"\n      }\n    ],\n    \"payloadContent\": null,\n    \"date\": 1593765335000,\n    \"type\": \"ANNOUNCEMENT\"\n  },\n  {\n    \"title\": \"Title: potato\",\n    \"body\": \"Msg: potato\",\n    \"payloadData\": [\n      {\n        \"lockVersionNumber\": 0,\n        \"id\": 577,\n        \"creationTime\": 1593764655000,\n        \"modificationTime\": 1593764655000,\n        \"deleted\": false,\n        \"key\": \"widgetId\",\n        \"value\": \"11290\"\n      }\n    ],\n    \"payloadContent\": null,\n    \"date\": 1593764662000,\n    \"type\": \"ANNOUNCEMENT\"\n  },\n  {\n    \"title\": \"Cat title\",\n    \"body\": \"Dog message\",\n    \"payloadData\": [\n      {\n        \"lockVersionNumber\": 0,\n        \"id\": 576,\n        \"creationTime\": 1593696174000,\n        \"modificationTime\": 1593696174000,\n        \"deleted\": false,\n        \"key\": \"url\",\n        \"value\": \"https://itc.ua/\"\n      }\n    ],\n    \"payloadContent\": null,\n    \"date\": 1593696185000,\n    \"type\": \"ANNOUNCEMENT\"\n  },\n  {\n    \"title\": \"Mega1\",\n    \"body\": \"Mega1\",\n    \"payloadData\": [\n      {\n        \"lockVersionNumber\": 0,\n        \"id\": 569,\n        \"creationTime\": 1593591801000,\n        \"modificationTime\": 1593591801000,\n        \"deleted\": false,\n        \"key\": \"widgetId\",\n        \"value\": \"\"\n      }\n    ],\n    \"payloadContent\": null,\n    \"date\": 1593591818000,\n    \"type\": \"ANNOUNCEMENT\"\n  },\n  {\n    \"title\": \"So so \",\n    \"body\": \"bla bla\",\n    \"payloadData\": [\n      {\n        \"lockVersionNumber\": 0,\n        \"id\": 563,\n        \"creationTime\": 1593376127000,\n        \"modificationTime\": 1593376127000,\n        \"deleted\": false,\n        \"key\": \"widgetId\",\n        \"value\": \"11447\"\n      }\n    ],\n    \"payloadContent\": null,\n    \"date\": 1593376153000,\n    \"type\": \"ANNOUNCEMENT\"\n  },\n  {\n    \"title\": \"11303 parking\",\n    \"body\": \"message text\",\n    \"payloadData\": [\n      {\n        \"lockVersionNumber\": 0,\n        \"id\": 541,\n        \"creationTime\": 1592486478000,\n        \"modificationTime\": 1592486478000,\n        \"deleted\": false,\n        \"key\": \"widgetId\",\n        \"value\": \"11303\"\n      }\n    ],\n    \"payloadContent\": null,\n    \"date\": 1592486488000,\n    \"type\": \"ANNOUNCEMENT\"\n  },\n  {\n    \"title\": \"Parking widget 11303\",\n    \"body\": \"Message text\",\n    \"payloadData\": [\n      {\n        \"lockVersionNumber\": 0,\n        \"id\": 540,\n        \"creationTime\": 1592486393000,\n        \"modificationTime\": 1592486393000,\n        \"deleted\": false,\n        \"key\": \"widgetId\",\n        \"value\": \"11303\"\n      }\n    ],\n    \"payloadContent\": null,\n    \"date\": 1592486412000,\n    \"type\": \"ANNOUNCEMENT\"\n  },\n  {\n    \"title\": \"star1\",\n    \"body\": \"star1\",\n    \"payloadData\": [\n      {\n        \"lockVersionNumber\": 0,\n        \"id\": 539,\n        \"creationTime\": 1592232204000,\n        \"modificationTime\": 1592232204000,\n        \"deleted\": false,\n        \"key\": \"url\",\n        \"value\": \"https://www.itc.ua/\"\n      }\n    ],\n    \"payloadContent\": null,\n    \"date\": 1592232214000,\n    \"type\": \"ANNOUNCEMENT\"\n  }\n]"
