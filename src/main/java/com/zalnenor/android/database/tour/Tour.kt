/*
 * Holds one tour's identifier and settings; every value except the integer ID, including the start
 * and expiry dates, is kept as text.
 */
package com.zalnenor.android.database.tour

data class Tour(
    val tourId: Int,
    val tourName: String,
    val tourStartDate: String,
    val tourLink: String,
    val appStartPage: String,
    val defaultZoomDetail: String,
    val tourExpiryDate: String
) {
    override fun toString(): String {
        return "Tour(tourId=$tourId, tourName='$tourName', tourStartDate='$tourStartDate', tourLink='$tourLink', appStartPage='$appStartPage', defaultZoomDetail='$defaultZoomDetail', tourExpiryDate='$tourExpiryDate')"
    }
}
