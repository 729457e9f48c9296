package com.ixnero.laoyang.ui.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.FollowMessageAdapter
import com.ixnero.laoyang.R
import com.ixnero.laoyang.base.BaseFragment
import com.ixnero.laoyang.binding.FragmentSystemMsgBinding
import com.ixnero.laoyang.entity.msg.FollowEntity
import com.ixnero.laoyang.entity.msg.follow.Data
import com.ixnero.laoyang.network.ProgressObserver
import com.ixnero.laoyang.ui.user.UserHomePageActivity
import com.ixnero.laoyang.viewmodel.MsgViewModel
import g.c.a.c.a.a
import g.c.a.c.a.d.b
import g.c.a.c.a.d.d
import g.c.a.c.a.d.f_2
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class FollowFragment : BaseFragment(), f_2, d,
    b, SwipeRefreshLayout.OnRefreshListener {

    private var viewModel: MsgViewModel? = null
    private var _binding: FragmentSystemMsgBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    private var adapter: FollowMessageAdapter? = null

    private var page = 1
    /**
     * Both start at 1. LastPage is replaced by each response's meta.
     */
    private var LastPage = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSystemMsgBinding.inflate(inflater, container, false)
        // setupData assigns viewModel, so it must run before the loading observer is registered.
        setupData()
        viewModel?.loadingFlag?.observeForever(ProgressObserver(requireActivity()))
        return binding.root
    }

    override fun onEvent(event: Any) {

    }

    private fun setupData() {
        // The first call only builds and attaches the adapter. The data branch runs only once the
        // adapter exists.
        updateList(null)
        binding.swRefresh.setOnRefreshListener(this)
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[MsgViewModel::class.java].also { viewModel = it }
        viewModel?.getFollowMsgList(page)?.observe(this, Observer {
            // A response is either a FollowEntity or a String message. Any other type is ignored.
            when (it) {
                is FollowEntity -> {
                    // Must be set before updateList, which compares page against LastPage.
                    setLastPage(it.meta.last_page)
                    updateList(it.data as MutableList<Data>)
                    EventBus.c().k("refreshMsgCount")
                }
                is String -> {
                    binding.swRefresh.isRefreshing = false
                    showToast(it)
                }
            }
        })
    }

    private fun updateList(list: List<Data>?) {
        if (adapter == null) {
            val layoutManager = LinearLayoutManager(appContext)
            adapter = FollowMessageAdapter(list)
            binding.rvMsgList?.layoutManager = layoutManager
            binding.rvMsgList?.adapter = adapter
            adapter?.Q(R.layout.include_empty_view)
            adapter?.b0(true)
        } else {
            list?.let {
                // Page 1 goes to T. Later pages go to f.
                if (page == 1) {
                    adapter?.T(it)
                } else adapter?.f(it)
            }
            // For example, page 1 with LastPage 2 calls p(), and page 2 calls r().
            if (page < LastPage) adapter?.D()?.p()
            else adapter?.D()?.r()
        }
        // Only ivUserIcon is registered, so B only opens the user's home page.
        adapter?.e(R.id.ivUserIcon)
        adapter?.V(this)
        binding.swRefresh.isRefreshing =false
        adapter?.D()?.u(true)
        adapter?.D()?.w(this)

    }

    // Child view click: opens the follower's home page
    override fun B(mAdapter: a<*, *>, view: View, position:Int) {
        // The user id is passed as a String under "id".
        val userId = (adapter?.data!![position] as Data).user_id
        val bundle = Bundle()
        bundle.putString("id",userId.toString())
        openActivityWithBundle(UserHomePageActivity::class.java, bundle)
    }

    // Item click: opens the message details
    override fun s(adapter: a<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // The adapter parameter shadows the field. The clicked item is passed whole.
        bundle.putSerializable("data",(adapter.data as MutableList<Data>)[position] as Serializable?)
        openActivityWithBundle(MsgDetailsActivity::class.java, bundle)
    }

    // Load more: requests the next page
    override fun j() {
        // page advances before the request, so the result goes to f.
        page++
        viewModel?.getFollowMsgList(page)
    }

    fun setLastPage(lastPage: Int) {
        LastPage = lastPage
    }
    override fun onRefresh() {
        // Reset before requesting, so the response takes the page-1 branch.
        page = 1
        viewModel?.getFollowMsgList(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
