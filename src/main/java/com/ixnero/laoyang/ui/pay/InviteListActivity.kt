/*
 * Shows a list of invitations fetched through InviteListViewModel and lets the user confirm one,
 * then opens MemberPaysActivity. init attaches the observers first and only then calls
 * invitationReceived. An InviteListEntity result fills the RecyclerView and wires up the confirm
 * button. An ErrorResultEntity result either forwards the chosen item (type 1) or shows its
 * message. selectedPosition carries the tapped row from the click handler to the later result
 * handler.
 */
package com.ixnero.laoyang.ui.pay

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseActivity
import com.ixnero.laoyang.binding.ActivityInviteListBinding
import com.ixnero.laoyang.entity.home.InviteListEntity
import com.ixnero.laoyang.entity.normal.ErrorResultEntity
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.viewmodel.InviteListViewModel
import app.adapter.InviteListAdapter
import java.io.Serializable

class InviteListActivity : BaseActivity() {

    lateinit var binding : ActivityInviteListBinding

    var viewModel : InviteListViewModel ?= null
        private set
    /**
     * Created once on first use and reused for every list result, so a later result replaces the
     * adapter's data instead of building a new adapter.
     */
    private val adapterLazy by lazy { InviteListAdapter() }

    /**
     * Set by the confirm-button click and read when a type 1 ErrorResultEntity arrives; it stays 0
     * until a tap, so such a result before any click forwards the first item.
     */
    private var selectedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarColor(true, Color.parseColor ("#C33528"))
        init()

        // The bundle is left empty, so this path opens MemberPaysActivity without an "invite"
        // item, unlike the type 1 result path.
        binding.ivInvite.setOnClickListener {
            val bundle = Bundle()
            openActivityWithBundle(MemberPaysActivity::class.java, bundle)
        }
    }

    private fun init(){
        // Getting the model from this activity's own viewModelStore scopes it to this screen.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(InviteListViewModel::class.java)

        viewModel?.apply {
            loadingFlag?.observeForever(ProgressObserver(this@InviteListActivity))
            resultData?.observe(this@InviteListActivity, object : Observer<Any?> {
                override fun onChanged(result: Any?) {
                    when (result) {
                        is InviteListEntity -> {
                            // The !! throws if data or show_other_entry is null; the flag only
                            // toggles the ivInvite entry.
                            binding.ivInvite.visibility = if (result.data?.show_other_entry!!) View.VISIBLE else View.GONE
                            binding.rvInviteList.apply {
                                layoutManager = LinearLayoutManager(this@InviteListActivity,  RecyclerView.VERTICAL, false)
                                adapterLazy.apply {
                                    // An empty or missing list still gets one item that carries the description
                                    if (result.data?.list.isNullOrEmpty()) {
                                        // If the list is null, a new ArrayList is assigned and
                                        // given one ListData carrying the description. If there
                                        // are, say, three items, only item 0 gets it.
                                        result.data?.list = result.data?.list ?: ArrayList()
                                        result.data?.list?.add(InviteListEntity.Data.ListData().apply {
                                            dataDescription = result.data?.description
                                        })
                                    }else{
                                        result.data?.list?.get(0)?.dataDescription = result.data?.description
                                    }
                                    // After the branch above the list is non-null, and setNewData
                                    // needs it as a MutableList.
                                    setNewData(result.data?.list as MutableList<InviteListEntity.Data.ListData>)
                                }
                                adapter = adapterLazy
                                setHasFixedSize(true)
                                isNestedScrollingEnabled = false
                                // Registering btnConfirm routes taps on it to the child click
                                // listener below. Each list result repeats this and replaces the
                                // listener.
                                adapterLazy.addChildClickViewIds(
                                    R.id.btnConfirm
                                )
                                adapterLazy.setOnItemChildClickListener(object : OnItemChildClickListener {
                                    override fun onItemChildClick(
                                        adapter: BaseQuickAdapter<*, *>,
                                        view: View,
                                        position: Int
                                    ) {
                                        selectedPosition = position
                                        // The position is saved before the request so that the
                                        // later result can look up the same item; card_id is sent
                                        // in its string form.
                                        viewModel?.invitationConfirm(adapterLazy.data[position].card_id.toString())
                                    }
                                })
                            }
                        }
                        is ErrorResultEntity -> {
                            if (result.type == 1) {
                                val bundle = Bundle()
                                // Passes the item confirmed earlier under the key "invite"; finish
                                // removes this screen from the back stack.
                                bundle.putSerializable("invite", adapterLazy.data[selectedPosition] as Serializable)
                                openActivityWithBundle(MemberPaysActivity::class.java, bundle)
                                finish()
                            } else {
                                showToast(result.message)
                            }
                        }
                    }
                }
            })
            // Runs after the observers are attached so the first result is handled.
            invitationReceived()
        }

    }

    /**
     * Events are ignored on this screen.
     */
    override fun onEvent(event: Any) {
    }
}
