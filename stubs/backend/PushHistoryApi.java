/*
 * stubs/backend: stand-in for the message service of the app's API (api.vendor.example), which the PushHistory widget
 * asks for the push messages sent to the app's users (PushHistoryAPI): GET
 * /v2/connect?to=messageService&process=notification&version=1 answers the JSON array of
 * data/api.vendor.example/messageService/notifications.json, each {title, body, payloadData: [{id, creationTime,
 * modificationTime, key: "url"|"widgetId", value}], payloadContent, date (ms), type}.
 */

import java.io.IOException;

final class PushHistoryApi {
    PushHistoryApi(BackendServer server) {
        server.route("GET", VendorApi.HOST, "/v2/connect?to=messageService&process=notification",
                request -> BackendServer.Reply.json(200, server.dataArray(VendorApi.HOST, "messageService/notifications.json")));
    }
}
