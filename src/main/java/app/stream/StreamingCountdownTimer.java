/*
 * Runs a three-minute countdown for a streaming session. Each second it rewrites the fragment's
 * countdown label with the whole seconds left, and when time runs out it shows a toast and leaves
 * the screen through the fragment's disconnect.
 */
package app.stream;

import android.os.CountDownTimer;

import com.drarivan.thermamotion.flirstreaming.R;

import util.ToastHelper;

public final class StreamingCountdownTimer extends CountDownTimer {
    public final StreamingFragment fragment;

    public StreamingCountdownTimer(StreamingFragment fragment) {
        // The total is 180000 ms and the interval is 1000 ms. The first tick can show 179, because
        // 179999 / 1000 truncates.
        super(180_000L, 1_000L);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        ToastHelper.makeText(fragment.requireActivity(), "streaming is finished").show();
        fragment.disconnect();
    }

    @Override
    public final void onTick(long remainingTime) {
        fragment.binding.textViewPremierCountdown.setText(String.format(
                fragment.getString(R.string.streming_will_be_finished_in),
                String.valueOf((int) (remainingTime / 1000))));
    }

}
