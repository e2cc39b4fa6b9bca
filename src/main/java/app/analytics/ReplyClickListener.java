/*
 * Answers a tapped reply chip by filling every remote input of the group's reply action with the
 * chip's text and firing the action's pending intent. On success, every chip in the row loses its
 * click listener and the tapped chip's stroke doubles to mark the choice. If the pending intent
 * was cancelled, a toast appears instead and the chips stay active.
 */
package app.analytics;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.chip.Chip;

import bitpit.launcher.R;

/**
 * Sends a suggested reply through the group's reply action; the row's chips then stop answering until
 * the row is bound again.
 */
public final class ReplyClickListener implements View.OnClickListener {
    public final Chip chip;
    public final CharSequence text;
    public final float strokeWidth;
    public final ViewGroup replyRow;
    public final ColorStateList background;
    public final DialogConfig config;
    public final RowState.Group group;

    public ReplyClickListener(Chip chip, CharSequence text, float strokeWidth, ViewGroup replyRow,
                              ColorStateList background, DialogConfig config, RowState.Group group) {
        this.chip = chip;
        this.text = text;
        this.strokeWidth = strokeWidth;
        this.replyRow = replyRow;
        this.background = background;
        this.config = config;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        RemoteInput[] inputs = group.action.remoteInputs;
        Intent intent = new Intent();
        Bundle results = new Bundle();
        // Every input gets the same text, so an action with several inputs receives the chip's
        // text in each of them.
        for (RemoteInput input : inputs) results.putCharSequence(input.getResultKey(), text);
        RemoteInput.addResultsToIntent(inputs, intent, results);
        try {
            group.action.intent.send(config.context, 0, intent);
            // Listeners are removed only after send returns, so a failed send leaves the row
            // answerable.
            for (int i = 0; i < replyRow.getChildCount(); i++) replyRow.getChildAt(i).setOnClickListener(null);
            chip.setChipStrokeWidth(strokeWidth * 2);
        } catch (PendingIntent.CanceledException e) {
            AppUtils.showToast(config.context, R.string.error_app_not_available, config.context, Toast.LENGTH_SHORT);
        }
    }
}
