/*
 * A runnable that writes an already formatted temperature string into the binding's label, and
 * skips the update when the binding is null.
 */
package app.motion;

import binding.StreamBinding;

public final class TemperatureTextUpdater implements Runnable {
    public final MotionDetectionFragment owner;

    public TemperatureTextUpdater(MotionDetectionFragment owner, String temperature) {
        this.owner = owner;

        this.temperature = temperature;

    }

    public final String temperature;

    @Override
    public void run() {
        StreamBinding binding = owner.binding;
        if (binding != null) {
            binding.temperatureText.setText(temperature);
        }
    }
}
