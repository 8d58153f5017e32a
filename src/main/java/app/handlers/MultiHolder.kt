package app.handlers

import app.listeners.AppDetailsCallback2

import viewcompat.InsetsListener
import viewcompat.InsetsSnapshot

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.h0_2
import androidx.work.impl.WorkDatabase_Impl

import imageload.SourceLoadStep
import loading.FetchRequest

import com.bumptech.glide.c_2
import com.bumptech.glide.load.data.d_2
import com.quasatix.matka.R
import com.quasatix.matka.activityclass.DesawarBPActivity
import com.quasatix.matka.activityclass.PlayingActivity
import com.quasatix.matka.activityclass.RegistrationActivity
import com.quasatix.matka.activityclass.SignInActivity
import com.quasatix.matka.activityclass.WelcomeActivity
import com.quasatix.matka.responseclass.DataMain
import com.quasatix.matka.responseclass.DataPlayTraining

import padding.PaddingInsetsListener
import padding.ViewPadding

import buffers.Resettable
import buffers.TrackSupport
import core.EmptyResult
import coroutines.ResumeHandle
import creation.CreationContext
import creation.CreationParams
import creation.CreationParamsSource
import decode.DecodeErrorHolder
import flow.DataStream
import flow.ForwardingCollector
import flow.StreamCollector
import holders.ValueHolder
import network.ApiClient
import pool.BitmapStore
import provision.InstanceSource
import registry.TypedEntry
import results.FetchResult
import results.StatusRunnable
import solver.CommonOps
import solver.GoalRow
import solver.GoalVariable
import suspension.SuspendMarker
import tasks.KindedRunnable
import transform.StreamTransform

import java.io.File
import java.io.Reader
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

import json.JsonAdapter
import json.JsonEngine
import json.JsonFormatException
import jsonstream.JsonTokenReader

/**
 * One object serving several unrelated roles; [typeId] selects which one.
 */
@Suppress("UNCHECKED_CAST")
class MultiHolder : InstanceSource, Callback<Any?>, d_2, DataStream, InsetsListener, Resettable, Converter<ResponseBody, Any?> {
    @JvmField
    val typeId: Int
    @JvmField
    var data: Any? = null
    @JvmField
    var `object`: Any? = null

    constructor(typeId: Int, data: Any?, obj: Any?) {
        this.typeId = typeId
        this.data = data
        `object` = obj
    }

    // The flag only tells this overload apart; note the swapped order of the two values.
    constructor(obj: Any?, data: Any?, typeId: Int, flag: Boolean) {
        this.typeId = typeId
        `object` = obj
        this.data = data
    }

    constructor(typeId: Int) {
        this.typeId = typeId
        when (typeId) {
            // Only id 12 allocates the bucket-name list and bucket map used by getOrCreateList and
            // findAssignable. Other ids leave both null.
            12 -> {
                data = ArrayList<Any?>()
                `object` = HashMap<Any?, Any?>()
            }
            else -> {
            }
        }
    }

    constructor(database: WorkDatabase_Impl) {
        typeId = 0
        data = database
        `object` = WorkEntityAdapter(database, 3)
    }

    constructor(row: GoalRow) {
        // data stays null, so toString prints an empty bracket pair for this instance.
        typeId = 14
        `object` = row
    }

    constructor(context: Context) {
        typeId = 6
        `object` = context
        data = null
    }

    // Grows the lookup array by doubling; new slots are filled with -1.
    fun ensureCapacity(position: Int) {
        val current = data as IntArray?
        if (current == null) {
            // The first allocation has room for at least 11 slots. Position 3 gives 11 slots and
            // position 20 gives 21.
            val created = IntArray(Math.max(position, 10) + 1)
            data = created
            Arrays.fill(created, -1)
        } else if (position >= current.size) {
            var length = current.size
            // Doubles until the length exceeds position. For example, 11 slots and position 30
            // give 22, then 44.
            while (length <= position) {
                length *= 2
            }
            val grown = IntArray(length)
            data = grown
            System.arraycopy(current, 0, grown, 0, current.size)
            // Only the added tail is set to -1. Existing entries keep their values.
            Arrays.fill(grown, current.size, grown.size, -1)
        }
    }

    fun getVolleyCacheDir(): File {
        // Created on first call under the context's cache directory and reused afterwards. object
        // must be a Context.
        if (data as File? == null) {
            data = File((`object` as Context).cacheDir, "volley")
        }

        return data as File
    }

    override fun collect(collector: StreamCollector, continuation: ResumeHandle): Any? {
        val ref = kotlin.jvm.internal.r_2()
        val forwarding = ForwardingCollector(ref, collector, `object` as StreamTransform)
        val result = (data as StreamSource).collect(forwarding, continuation)
        // The suspension marker must be returned unchanged so that the caller suspends. Any other
        // result is replaced by EmptyResult.INSTANCE.
        if (result === SuspendMarker.COROUTINE_SUSPENDED) {
            return result
        }
        return EmptyResult.INSTANCE
    }

    override fun convert(value: ResponseBody): Any? {
        val reader: Reader = value.charStream()
        val engine = data as JsonEngine
        val jsonReader = JsonTokenReader(reader)
        // Copies the engine's leniency so that this reader parses with the same setting.
        jsonReader.leniency = engine.leniency
        // The finally block closes the body whether reading succeeds or throws.
        val result = try {
            val parsed = (`object` as JsonAdapter).read(jsonReader)
            // 10 is the end-of-document token
            if (jsonReader.peekToken() != 10) {
                throw JsonFormatException("JSON document was not fully consumed.")
            }
            parsed
        } finally {
            value.close()
        }

        return result
    }

    override fun d(e: Exception) {
        val generator = `object` as SourceLoadStep
        val request = data as FetchRequest
        val current = generator.currentLoad
        // Reports only if this request is still the current load by identity. Failures of a
        // superseded request are dropped.
        if (current != null && current === request) {
            val fetcher = request.fetcher
            generator.callback.onFetchFailed(generator.cacheKey, e, fetcher, fetcher.c())
        }
    }

    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        // Hands the listener a fresh copy of the initial padding, so every inset pass starts from
        // the stored values and the stored object is not modified.
        val padding = ViewPadding()
        val initial = `object` as ViewPadding
        padding.start = initial.start
        padding.top = initial.top
        padding.end = initial.end
        padding.bottom = initial.bottom
        return (data as PaddingInsetsListener).applyInsets(view, insets, padding)
    }

    override fun f(result: Any?) {
        val generator = `object` as SourceLoadStep
        val request = data as FetchRequest
        val current = generator.currentLoad
        if (current != null && current === request) {
            val strategy = generator.helper.cacheStrategy
            // A non-null result from a cacheable source is parked in pendingData and the step is
            // rescheduled. A null or non-cacheable result goes straight to onFetchReady.
            if (result != null && strategy.isCacheable(request.fetcher.c())) {
                generator.pendingData = result
                generator.callback.reschedule(2)
            } else {
                val fetcher = request.fetcher
                generator.callback.onFetchReady(request.sourceKey, result, fetcher, fetcher.c(), generator.cacheKey)
            }
        }
    }

    override fun writeBitmap(bitmap: Bitmap?, store: BitmapStore) {
        val error = (`object` as DecodeErrorHolder).error
        if (error != null) {
            // When an error is held, the bitmap is returned to the store before rethrowing. With
            // no error, nothing happens.
            if (bitmap != null) {
                store.put(bitmap)
            }
            throw error
        }
    }

    override fun get(): Any {
        val context = (data as ValueHolder).value as Context
        val params = (`object` as CreationParamsSource).get()
        // Builds a new CreationContext on every call.
        return CreationContext(context, params as CreationParams)
    }

    override fun reset() {
        val buffer = data as TrackSupport
        synchronized(buffer) {
            // Runs under the buffer's lock so that count and items are read and set together.
            buffer.count = buffer.items.size
        }
    }

    @Synchronized
    fun getOrCreateList(bucket: String): MutableList<Any?> {
        // Bucket names are kept once each, in first-use order. findAssignable walks buckets in
        // this order.
        if (!(data as ArrayList<String>).contains(bucket)) {
            (data as ArrayList<String>).add(bucket)
        }

        var list = (`object` as HashMap<String, MutableList<Any?>>)[bucket]
        if (list == null) {
            list = ArrayList()
            (`object` as HashMap<String, MutableList<Any?>>)[bucket] = list
        }

        return list
    }

    @Synchronized
    fun findAssignable(fromClass: Class<*>, toClass: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        for (bucket in data as ArrayList<String>) {
            // Buckets that were named but never given a list are skipped.
            val entries = (`object` as HashMap<String, List<TypedEntry>>)[bucket] ?: continue
            for (entry in entries) {
                // An entry matches when its fromClass accepts the given class and its toClass fits
                // the requested type. Each toClass is listed once, in first-found order.
                if (entry.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.toClass) && !result.contains(entry.toClass)) {
                    result.add(entry.toClass)
                }
            }
        }
        return result
    }

    fun insertRange(position: Int, count: Int) {
        val current = data as IntArray?
        if (current != null && position < current.size) {
            val end = position + count
            ensureCapacity(end)
            val grown = data as IntArray
            // Shifts entries right by count, and the last count entries drop off. For example,
            // with 11 slots, position 2 and count 3, entries 2..7 move to 5..10 and slots 2..4
            // become -1.
            System.arraycopy(grown, position, grown, end, grown.size - position - count)
            Arrays.fill(data as IntArray, position, end, -1)
            val items = `object` as ArrayList<h0_2>?
            if (items != null) {
                for (index in items.size - 1 downTo 0) {
                    val item = (`object` as ArrayList<h0_2>)[index]
                    val itemPosition = item.a
                    // Items at or after the insertion point move up by count. Items before it keep
                    // their position.
                    if (itemPosition >= position) {
                        item.a = itemPosition + count
                    }
                }
            }
        }
    }

    fun removeRange(position: Int, count: Int) {
        val current = data as IntArray?
        if (current != null && position < current.size) {
            val end = position + count
            ensureCapacity(end)
            val grown = data as IntArray
            // Shifts entries left by count, and the freed count slots at the end become -1.
            System.arraycopy(grown, end, grown, position, grown.size - position - count)
            val filled = data as IntArray
            Arrays.fill(filled, filled.size - count, filled.size, -1)
            val items = `object` as ArrayList<h0_2>?
            if (items != null) {
                // Walks backwards so that removeAt does not shift items that have not been visited
                // yet.
                for (index in items.size - 1 downTo 0) {
                    val item = (`object` as ArrayList<h0_2>)[index]
                    val itemPosition = item.a
                    if (itemPosition >= position) {
                        // Items inside [position, end) are dropped and later ones move down. For
                        // example, with position 4 and count 2, items at 4 and 5 go and an item at
                        // 7 becomes 5.
                        if (itemPosition < end) {
                            (`object` as ArrayList<h0_2>).removeAt(index)
                        } else {
                            item.a = itemPosition - count
                        }
                    }
                }
            }
        }
    }

    fun postResult(result: FetchResult) {
        val status = result.status
        val handler = `object` as Handler
        val holder = data as ValueHolder
        // Status 0 delivers the value. Any other status is posted along with the holder. Both
        // paths run on the handler's thread.
        if (status == 0) {
            handler.post(KindedRunnable(9, holder, result.value))
        } else {
            handler.post(StatusRunnable(status, 0, holder))
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (typeId) {
            2 -> {
                val activity = `object` as DesawarBPActivity
                val progressBar: View? = activity.progressBar
                if (progressBar != null) {
                    // 8 is View.GONE.
                    progressBar.visibility = 8
                }

                val host: Activity = data as DesawarBPActivity
                // The toast is skipped once the activity is finishing or destroyed.
                if (!host.isFinishing && !host.isDestroyed) {
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.error_parsing_json), 1).show()
                }
                return
            }
            3 -> {
                val activity = `object` as PlayingActivity
                Toast.makeText(activity.applicationContext, activity.getString(R.string.error_parsing_json), 1).show()
                val progressBar: View? = activity.progressBar
                if (progressBar != null) {
                    progressBar.visibility = 8
                }
                return
            }
            else -> {
                val message = "Connection Error: " + t.message
                // 0 is the short toast duration. The failure's message is appended to the text.
                Toast.makeText(data as WelcomeActivity, message, 0).show()
                return
            }
        }
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (typeId) {
            2 -> {
                val bpActivity = `object` as DesawarBPActivity
                val progressBar: View? = bpActivity.progressBar
                if (progressBar != null) {
                    progressBar.visibility = 8
                }

                val host: Activity = data as DesawarBPActivity
                if (!host.isFinishing && !host.isDestroyed) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            val main = body as DataMain
                            // Null code or status is treated as empty so that the comparisons
                            // below never see null.
                            val code = if (main.code != null) main.code else ""
                            val status = if (main.status != null) main.status else ""
                            if ("505".equals(code, ignoreCase = true)) {
                                c_2.P(host)
                                Toast.makeText(host, main.message, 0).show()
                                bpActivity.startActivity(Intent(host, SignInActivity::class.java))
                                bpActivity.finish()
                                return
                            }

                            if ("success".equals(status, ignoreCase = true)) {
                                // Deducts the submitted total, clamped at zero. For example, a
                                // balance of 100 and a bid of 150 give 0.
                                val balance = Math.max(0, bpActivity.balance - bpActivity.totalBid)
                                bpActivity.balance = balance
                                bpActivity.totalBid = 0
                                c_2.d0(host, balance.toString())
                                bpActivity.showBalance(balance)
                                bpActivity.bidList.clear()
                                bpActivity.updateTotal()

                                val adapter = bpActivity.bidAdapter
                                if (adapter != null) {
                                    adapter.bids.clear()
                                    adapter.notifyDataSetChanged()
                                    adapter.refreshTotals()
                                }

                                val digitText: TextView? = bpActivity.digitText
                                if (digitText != null) {
                                    digitText.setText("")
                                }

                                val pointsText: TextView? = bpActivity.pointsText
                                if (pointsText != null) {
                                    pointsText.setText("")
                                }

                                val totalBidText: TextView? = bpActivity.totalBidText
                                if (totalBidText != null) {
                                    totalBidText.setText("Total Bid : 0 Pts")
                                }

                                val builder = AlertDialog.Builder(host)
                                builder.setView(LayoutInflater.from(host).inflate(R.layout.alertdialogprogress, null))
                                val dialog = builder.create()
                                bpActivity.alertDialog = dialog
                                dialog.show()
                                if (bpActivity.alertDialog.window != null) {
                                    bpActivity.alertDialog.window.setBackgroundDrawableResource(R.drawable.square)
                                    bpActivity.alertDialog.window
                                        .setLayout((bpActivity.resources.displayMetrics.widthPixels * 0.8).toInt(), -2)
                                }
                            }

                            // The server message is shown for every parsed body, whether the
                            // status was success or not.
                            Toast.makeText(host, main.message, 0).show()
                            return
                        }
                    }

                    // Reached when the response failed or had an empty body.
                    Toast.makeText(host, bpActivity.getString(R.string.some_occurred), 0).show()
                }
                return
            }
            3 -> {
                val successful = response.isSuccessful
                val playingActivity = `object` as PlayingActivity
                if (successful) {
                    val main = response.body() as DataMain
                    if (main.code.equals("505", ignoreCase = true)) {
                        val host = data as PlayingActivity
                        c_2.P(host)
                        Toast.makeText(host, main.message, 0).show()
                        playingActivity.startActivity(Intent(host, SignInActivity::class.java))
                        playingActivity.finish()
                    }

                    if (main.status == "success") {
                        val item: MenuItem? = playingActivity.walletItem
                        if (item != null) {
                            c_2.d0(playingActivity, item.title.toString())
                        }

                        playingActivity.bidList.clear()
                        val bidAdapter = playingActivity.bidAdapter
                        if (bidAdapter != null) {
                            bidAdapter.bids.clear()
                        }
                        val adapter = playingActivity.bidAdapter
                        if (adapter != null) {
                            adapter.notifyDataSetChanged()
                        }

                        val digitText: TextView? = playingActivity.digitText
                        if (digitText != null) {
                            digitText.setText("")
                        }

                        val pointsText: TextView? = playingActivity.pointsText
                        if (pointsText != null) {
                            pointsText.setText("")
                        }

                        val pannaText: TextView? = playingActivity.pannaText
                        if (pannaText != null) {
                            pannaText.setText("")
                        }

                        val openText: TextView? = playingActivity.openText
                        if (openText != null) {
                            openText.setText("")
                        }

                        val closeText: TextView? = playingActivity.closeText
                        if (closeText != null) {
                            closeText.setText("")
                        }

                        playingActivity.totalBid = 0
                        val totalText: TextView? = playingActivity.totalText
                        if (totalText != null) {
                            totalText.setText("0 PTS")
                        }

                        val builder = AlertDialog.Builder(playingActivity)
                        builder.setView(LayoutInflater.from(playingActivity).inflate(R.layout.alertdialogprogress, null))
                        val dialog = builder.create()
                        playingActivity.alertDialog = dialog
                        dialog.setCancelable(false)
                        playingActivity.alertDialog.show()
                        playingActivity.alertDialog.window.setBackgroundDrawableResource(R.drawable.square)
                        // Fixed 700 px width, with height wrapping content.
                        playingActivity.alertDialog.window.setLayout(700, -2)
                    }

                    Toast.makeText(playingActivity, main.message, 0).show()
                } else {
                    Toast.makeText(playingActivity, playingActivity.getString(R.string.some_occurred), 0).show()
                }

                // The progress bar is hidden after both the success and failure branches.
                val progressBar: View? = playingActivity.progressBar
                if (progressBar != null) {
                    progressBar.visibility = 8
                }
                return
            }
            else -> {
                val successful = response.isSuccessful
                val welcome = data as WelcomeActivity
                if (successful) {
                    val body = response.body()
                    if (body != null) {
                        val training = body as DataPlayTraining
                        println(training.code)
                        // Code "100" clears developerMode and opens registration. Any other code
                        // stores the data, sets developerMode and requests app info.
                        val equals = training.code == "100"
                        val target = `object` as WelcomeActivity
                        if (equals) {
                            c_2.Y(welcome, "developerMode", false)
                            target.startActivity(Intent(target, RegistrationActivity::class.java))
                            target.finish()
                            return
                        }

                        c_2.a0(welcome, training.data)
                        c_2.Y(welcome, "developerMode", true)
                        ApiClient.getService().getAppInfo("").enqueue(AppDetailsCallback2(target, target))
                        return
                    }
                }

                // Reached when the response failed or had no body.
                Toast.makeText(welcome, "Server Error", 0).show()
                return
            }
        }
    }

    override fun toString(): String {
        when (typeId) {
            14 -> {
                val variable = data as GoalVariable?
                var text = "[ "
                if (variable != null) {
                    // Prints the first 9 strengths, so strengths must hold at least 9 entries.
                    for (index in 0 until 9) {
                        text = CommonOps.builderOf(text).append((data as GoalVariable).strengths[index]).append(" ").toString()
                    }
                }
                // With data null, this returns "[ ] null".
                return text + "] " + (data as GoalVariable?)
            }
            else -> return super.toString()
        }
    }
}
