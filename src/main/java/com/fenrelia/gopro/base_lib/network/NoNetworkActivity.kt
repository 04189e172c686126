/*
 * Shows a blocking screen while the network is down and closes it when any NetworkState event is
 * posted on the shared bus. setupViews makes sure a CompositeDisposable exists in
 * EventLogger.disposableMap under eventKey. It adds a main-thread subscription to that container
 * that calls finish(), and wires the retry button to NetworkUtils.retry. onDestroy resets the
 * companion isActive flag.
 */
package com.fenrelia.gopro.base_lib.network

import android.os.Bundle
import androidx.activity.viewModels
import app.billing3.NetworkUtils
import app.billing3.retry
import app.billing3.setOnSingleClickListener
import app.config.EventLogger
import com.fenrelia.gopro.base_lib.base.BaseActivity
import com.fenrelia.gopro.base_lib.databinding.ActivityNoNetworkBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.connect.logMessage
import network.NetworkState
import viewmodel.NetworkViewModel

/**
 * Screen shown while the network is down; it closes itself when a NetworkState event arrives.
 */
class NoNetworkActivity : BaseActivity<ActivityNoNetworkBinding>(ActivityNoNetworkBinding::class.java) {
    companion object {
        var isActive = false
    }

    private val viewModel: NetworkViewModel by viewModels()

    /**
     * Not calling super keeps the user on this screen until a NetworkState event or another
     * finish() closes it.
     */
    override fun onBackPressed() {
        // Back press is ignored on this screen.
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The container is created only when the key is absent, so a repeated setup adds to the
        // existing one.
        if(EventLogger.disposableMap[eventKey]==null){
            EventLogger.disposableMap[eventKey ] = CompositeDisposable()
        }

        ("Rxbus, New event listener: "+eventKey).logMessage()

        (EventLogger.disposableMap[eventKey] as CompositeDisposable?)?.let {
            compositeDisposable->
            compositeDisposable.add(  EventLogger.rxBus.ofType(NetworkState::class.java).observeOn(
                AndroidSchedulers.mainThread()).subscribe {
                // The event's value is never inspected; any NetworkState instance closes the
                // screen.
                finish()
            })

        }

        binding.btnTry.setOnSingleClickListener {
            NetworkUtils.retry(this@NoNetworkActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is reset on every destroy, however the screen was closed.
        isActive = false
    }
}
