/*
 * Parses a fixed JSON reply with Gson into `TourResponse` and checks that snake_case keys,
 * including those inside the nested tour list, reach their getters.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zalnenor.android.authentication.aws.model.TourResponse;

import org.junit.Test;

public class TourResponseTest {

    @Test
    public void readsTheTourServersResponse() {
        String json = "{\"id\":\"7\",\"user_name\":\"guest\",\"expiry_date\":\"2027-01-31\",\"app_key\":\"k\","
                + "\"tour_list\":[{\"tour_name\":\"The Breakers\",\"tour_link\":\"https://example.org/breakers\","
                + "\"default_zoom_detail\":\"17\"}]}";
        // Gson's default mapping matches JSON keys to same-named fields, so no naming policy is
        // set here.
        TourResponse response = new Gson().fromJson(json, TourResponse.class);
        assertEquals("guest", response.getUser_name());
        assertEquals("2027-01-31", response.getExpiry_date());
        assertEquals(1, response.getTour_list().size());
        assertEquals("The Breakers", response.getTour_list().get(0).getTour_name());
        assertEquals("17", response.getTour_list().get(0).getDefault_zoom_detail());
    }
}
