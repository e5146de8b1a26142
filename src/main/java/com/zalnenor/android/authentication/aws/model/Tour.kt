/*
 * Holds one tour entry that Gson decodes from a JSON object, binding each property to the JSON key
 * named in its SerializedName annotation.
 */
package com.zalnenor.android.authentication.aws.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every value, including the dates and the distance, stays a raw String, so any parsing or unit
 * handling happens where a Tour is used.
 */
data class Tour(
    @SerializedName("tour_name") @Expose val tour_name: String,
    @SerializedName("tour_start_date") @Expose val tour_start_date: String,
    @SerializedName("expiry_date") @Expose val expiry_date: String,
    @SerializedName("distance") @Expose val distance: String,
    @SerializedName("app_start_page") @Expose val app_start_page: String,
    @SerializedName("tour_link") @Expose val tour_link: String,
    @SerializedName("default_zoom_detail") @Expose val default_zoom_detail: String,
)
