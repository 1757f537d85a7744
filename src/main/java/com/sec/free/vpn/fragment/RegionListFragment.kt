/*
 * Shows one filtered slice of the activity's ConfigViewModel config: each subclass picks vip, and
 * every config update rebuilds the adapter with the matching regions wrapped as RegionItem rows.
 */
package com.sec.free.vpn.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sec.free.vpn.R
import com.sec.free.vpn.adapters.RegionAdapter
import com.sec.free.vpn.list.items.RegionItem
import com.sec.free.vpn.viewmodel.ConfigViewModel

/** A region screen tab: the regions of the server list whose VIP flag equals [vip]. */
abstract class RegionListFragment : Fragment() {

    abstract val vip: Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_region_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.region_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Scoped to the activity, so all tabs of the screen share one ConfigViewModel and one
        // config.
        val vm = ViewModelProviders.of(requireActivity()).get(ConfigViewModel::class.java)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and a new view
        // subscribes afresh; each update replaces the whole adapter.
        vm.getConfig().observe(viewLifecycleOwner, Observer { config ->
            list.adapter = RegionAdapter(requireActivity(), config.regions.filter { it.vip == vip }.map { RegionItem(it) })
        })
    }
}
