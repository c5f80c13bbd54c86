/*
 * Lists the identities found by a device scan and shows discovery status text. Scanning runs only
 * while the fragment is resumed: onResume starts DiscoveryFactory with a DiscoveryListener feeding
 * discoveryViewModel, and onPause and onDestroyView stop it. LiveData observers refill the
 * adapter's list and toggle the premium UI from an activity-scoped CameraStateViewModel.
 */
package app.stream

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zentetor.thermalsdk.live.Identity
import com.zentetor.thermalsdk.live.discovery.DiscoveryFactory
import app.camera.CameraStateViewModel
import app.databinding.FragmentDiscoveryBinding

class DiscoveryFragment : Fragment() {
    lateinit var binding: FragmentDiscoveryBinding
    lateinit var discoveryViewModel: DiscoveryViewModel
    lateinit var devicesListAdapter: IdentityListAdapter
    /**
     * Backing list handed to devicesListAdapter; the cameras observer replaces its contents in
     * place rather than swapping the list object.
     */
    private val devices: ArrayList<Identity> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, unlike the CameraStateViewModel below, which is taken from the
        // activity so its premium flag is shared with the activity's other users.
        discoveryViewModel = ViewModelProvider(this).get(
            DiscoveryViewModel::class.java)
        binding =
            FragmentDiscoveryBinding.inflate(inflater, container, false)
        devicesListAdapter =
            IdentityListAdapter(
                requireActivity(),
                devices
            )
        binding.devicesList.adapter = devicesListAdapter
        val layoutManager =
            LinearLayoutManager(requireActivity())
        binding.devicesList.layoutManager = layoutManager
        val mDividerItemDecoration =
            DividerItemDecoration(
                activity,
                layoutManager.orientation
            )
        binding.devicesList.addItemDecoration(mDividerItemDecoration)
        //Observe the list of IDs
        discoveryViewModel.camerasLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Any?> {
            override fun onChanged(o: Any?) {
                // Each emission replaces the whole list, so identities absent from the latest
                // emission drop out of the view; the full refresh is why the lint warning is
                // suppressed.
                devices.clear()
                devices.addAll(o as Collection<Identity>)
                devicesListAdapter.notifyDataSetChanged()
            }
        })

        //Observe if discovery has failed somehow
        discoveryViewModel.errorLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Any?> {
            override fun onChanged(o: Any?) {
                // This LiveData also carries non-error status, such as the progress text set in
                // onResume; a null value leaves the text empty.
                binding.discoveryStatus.text = o as CharSequence?
            }
        })
        ViewModelProviders.of(requireActivity()).get(
            CameraStateViewModel::class.java).premium
            .observe(viewLifecycleOwner, object : Observer<Any?> {
                override fun onChanged(isCameraOn: Any?) {
                    val isCameraOnBool = isCameraOn as Boolean?
                    if (java.lang.Boolean.TRUE == isCameraOnBool) {
                        binding.premiumSymbols.visibility = View.VISIBLE
                        binding.textViewMessage.visibility = View.GONE
                    } else {
                        binding.premiumSymbols.visibility = View.GONE
                        binding.textViewMessage.visibility = View.VISIBLE
                    }
                }
            })
        return binding.root
    }

    override fun onDestroyView() {
        // Stop is skipped if onCreateView never assigned discoveryViewModel.
        if (this::discoveryViewModel.isInitialized) {
            DiscoveryFactory.getInstance().stop()
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        // Stopped while paused; onResume starts a new scan.
        DiscoveryFactory.getInstance().stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resets the status on every resume, overwriting any earlier error text.
        discoveryViewModel.errorLiveData.setValue("Discovery in progress")
        // Starts a fresh scan on each resume over all interfaces in discoveryViewModel.interfaces,
        // spread into the vararg.
        DiscoveryFactory.getInstance().scan(
            DiscoveryListener(discoveryViewModel),
            *discoveryViewModel.interfaces
        )
    }
}
