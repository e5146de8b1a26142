/*
 * Describes a JSON response that Gson maps into a flat set of account and tour strings plus a
 * nested array of Tour objects. Gson decodes each element of that array with the Tour class, so
 * those objects are matched against the keys Tour declares.
 */
package com.zalnenor.android.authentication.aws.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Several keys, such as tour_name, expiry_date and tour_link, also appear in Tour, so the top
 * level carries its own values for them alongside tour_list. The redeem count and the dates arrive
 * as Strings and are not converted here.
 */
data class TourResponse(
    @SerializedName("id") @Expose val id: String,
    @SerializedName("password") @Expose val password: String,
    @SerializedName("user_name") @Expose val user_name: String,
    @SerializedName("tour_start_date") @Expose val tour_start_date: String,
    @SerializedName("password_redeem_count") @Expose val password_redeem_count: String,
    @SerializedName("expiry_date") @Expose val expiry_date: String,
    @SerializedName("pdf_link") @Expose val pdf_link: String,
    @SerializedName("distance") @Expose val distance: String,
    @SerializedName("tour_name") @Expose val tour_name: String,
    @SerializedName("app_start_page") @Expose val app_start_page: String,
    @SerializedName("tour_link") @Expose val tour_link: String,
    @SerializedName("default_zoom_detail") @Expose val default_zoom_detail: String,
    @SerializedName("app_key") @Expose val app_key: String,
    @SerializedName("tour_list") @Expose val tour_list: List<Tour>
)
