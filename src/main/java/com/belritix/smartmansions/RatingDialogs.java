package com.belritix.smartmansions;

/**
 * Holds only the callback that the rating dialog calls, one method per button.
 */
public class RatingDialogs {

    /** What the rating dialog's buttons ask for. */
    public interface RatingCallback {
        void rateApplication();

        void provideFeedback();

        void noThanks();
    }
}
