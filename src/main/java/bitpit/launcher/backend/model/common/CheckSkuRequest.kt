package bitpit.launcher.backend.model.common

import kotlinx.serialization.Serializable

/** Asks the launcher's server whether a SKU may be bought by this app version. */
@Serializable
data class CheckSkuRequest(val sku: String, val version: String)
