/*
 * Builds a dialog body that shows a tracker name and an artist name next to their original values:
 * makeBodyView inflates a layout, finds four TextViews and copies each stored string into its
 * view.
 */
package com.zaltatro.common.dialog8.popdialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.PopDialog;

public class CorrectNameDialog extends PopDialog {
    private String trackerName;
    private TextView trackerNameView;
    private String artistName;
    private TextView artistNameView;
    private String originalTrackerName;
    private TextView originalTrackerNameView;
    private String originalArtistName;
    private TextView originalArtistNameView;

    protected CorrectNameDialog() {
        super(null);
    }

    @Override
    protected View makeBodyView() {
        // Inflated with a null parent, so root layout parameters from the XML are not applied
        // here.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.kg_correct_name_dialog_layout, null);
        trackerNameView = (TextView) customView.findViewById(R.id.correct_name_tracker_name);
        artistNameView = (TextView) customView.findViewById(R.id.correct_name_artist_name);
        originalArtistNameView = (TextView) customView.findViewById(R.id.correct_name_original_artist_name);
        originalTrackerNameView = (TextView) customView.findViewById(R.id.correct_name_original_tracker_name);
        
        // Text is copied only at inflation; changing a string field afterwards does not update its
        // view.
        trackerNameView.setText(trackerName);
        artistNameView.setText(artistName);
        originalArtistNameView.setText(originalArtistName);
        originalTrackerNameView.setText(originalTrackerName);

        return customView;
    }

}
