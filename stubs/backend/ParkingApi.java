/*
 * stubs/backend: the car parks of the parking widget (see BackendServer): POST /v1/connect?name=parkingV2 at
 * api.vendor.example answers with the car parks of data/api.vendor.example/v1/connect/parkingV2.json, each with its
 * address, opening hours, occupancy, information, offers, services, tariffs and declarations.
 */

final class ParkingApi {
    ParkingApi(BackendServer server) {
        server.route("POST", VendorApi.HOST, "/v1/connect?name=parkingV2",
                request -> BackendServer.Reply.json(200, server.dataArray(VendorApi.HOST, "v1/connect/parkingV2.json")));
    }
}
