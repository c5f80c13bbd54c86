/*
 * Lists discovered cameras in a RecyclerView, one TextView row each. devices is read by reference,
 * so getItemCount and binding reflect whatever that list holds when the adapter is asked. Tapping
 * a row builds a StreamingFragment for that identity and swaps it into the activity's container.
 */
package app.stream;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetor.thermalsdk.live.Identity;
import com.drarivan.thermamotion.flirstreaming.R;

import java.util.ArrayList;

/** One row per discovered camera; a tap opens the streaming screen for that camera. */
public final class IdentityListAdapter extends RecyclerView.Adapter<IdentityListAdapter.ViewHolder> {
    public final FragmentActivity activity;
    public final ArrayList<Identity> devices;

    public IdentityListAdapter(FragmentActivity activity, ArrayList<Identity> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root has to be a TextView, or this cast fails.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_identity, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Identity identity = devices.get(position);
        holder.textView.setText(identity.deviceId + " (" + identity.communicationInterface + ")");
        // A new listener is set on each bind and captures this row's identity, so a recycled
        // holder opens the camera it currently shows.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StreamingFragment streamingFragment = new StreamingFragment();
                streamingFragment.identity = identity;
                // Replacing inside a back-stack transaction lets Back return to the list; the tag
                // lets the streaming fragment be found again by that name.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, streamingFragment, "StreamingFragment")
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
