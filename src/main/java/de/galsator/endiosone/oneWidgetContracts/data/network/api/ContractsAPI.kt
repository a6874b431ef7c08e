/*
 * Declares the Retrofit call that loads contract product data and passes the mock flag as a query
 * parameter.
 */
package de.galsator.endiosone.oneWidgetContracts.data.network.api

import de.galsator.endiosone.oneWidgetContracts.data.network.model.response.Product
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ContractsAPI {
	@GET("v2/connect?to=erpConnector&process=contract&version=1")
	suspend fun getData(@Query("mock") mock: Boolean): Response<Product>
}
