/*
 * Shows a rating prompt whose three buttons forward to a RatingDialogs.RatingCallback
 * (rateApplication, provideFeedback or noThanks) and then dismiss the dialog. The dialog is not
 * cancelable, cannot be closed by touching outside it, and onResume consumes the back key, so one
 * of the buttons is the only way to close it. onCreateDialog removes the title bar and window
 * background, and onResume sizes the window each time it resumes. The callback is optional: if
 * setRatingCallback was never called, every button only dismisses.
 */
package com.belritix.smartmansions.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belritix.smartmansions.R;
import com.belritix.smartmansions.RatingDialogs;
import com.belritix.smartmansions.utils.typeface.TypefaceUtils;

public class RatingDialogFragment extends DialogFragment {

    public static final String TAG = "RatingDialogFragment";

    /**
     * Stays null until setRatingCallback is called, and each click handler checks it before
     * calling it.
     */
    private RatingDialogs.RatingCallback ratingCallback;
    private Activity activity;

    public void setRatingCallback(final RatingDialogs.RatingCallback ratingCallback) {
        this.ratingCallback = ratingCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout draw its own shape and
            // edges.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Android requires requestFeature to run before the dialog's content is added, so it
            // runs here and not after onCreateView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Together with the back-key listener set in onResume, these two calls block every path to
        // closing the dialog except the buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_rating_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        initializeViewControls(view);
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager windowManager = null;
        if (window != null) {
            windowManager = window.getWindowManager();
        }
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The width is 75% of the display width, truncated to whole pixels. For example, a
            // display 1080 px wide gives a width of 810 px.
            int width = (int) (size.x * 0.75);
            // This runs in onResume and not in onCreateDialog because the window's size is applied
            // after the dialog is shown. Running it on every resume also reapplies the size after
            // a rotation.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // The listener does not check the event action, so both the down and the up event
                // of the back key are consumed. Every other key returns false and keeps its
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        super.onResume();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {

    }

    private void initializeViewControls(final View view) {
        Button rateOnPlayStore = view.findViewById(R.id.rate_play_store);
        if (rateOnPlayStore != null) {
            // All three buttons get the same typeface style, index 0, when present. Each lookup is
            // null-checked, so a layout without one of these ids simply has no such button.
            TypefaceUtils.setTypeFace(rateOnPlayStore, 0);
            rateOnPlayStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (ratingCallback != null) {
                        ratingCallback.rateApplication();
                    }
                    // dismiss runs after the callback, so the callback executes while the fragment
                    // is still attached to its activity.
                    dismiss();
                }
            });
        }
        Button feedback = view.findViewById(R.id.feedback);
        if (feedback != null) {
            TypefaceUtils.setTypeFace(feedback, 0);
            feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (ratingCallback != null) {
                        ratingCallback.provideFeedback();
                    }
                    dismiss();
                }
            });
        }
        Button showLater = view.findViewById(R.id.show_later);
        if (showLater != null) {
            TypefaceUtils.setTypeFace(showLater, 0);
            showLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (ratingCallback != null) {
                        ratingCallback.noThanks();
                    }
                    dismiss();
                }
            });
        }
    }
}
