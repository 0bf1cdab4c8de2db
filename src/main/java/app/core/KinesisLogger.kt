/*
 * Queues JSON log records on disk through a KinesisRecorder in the app cache directory and uploads
 * them on request. sendLogEvent wraps the caller's data under a table name for the general log
 * stream, and logMovieReaction writes a flat record to the movie-reaction stream. Saving only
 * queues; nothing is uploaded until submitRecordsAsync calls submitAllRecords. The recorder is
 * built on first use of the object from App.get().
 */
package app.core

import app.logging.logDebug
import app.logging.logInfo
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder
import com.amazonaws.regions.Regions
import com.solbevex.pecoapp.App
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import kotlin.math.roundToLong

/**
 * Kinesisに蓄積するためのロガー
 */

object KinesisLogger {

  private val credentialsProvider = App.get().cognitoProvider
  private val recorder = KinesisRecorder(
      App.get().cacheDir,
      Regions.AP_NORTHEAST_1,
      credentialsProvider
  )

  private fun saveJsonRecord(data: JSONObject, streamName: String) {
    this.recorder.saveRecord(data.toString(), streamName)
  }


  /**
   * Emits true and completes only after submitAllRecords returns; an exception thrown inside
   * Observable.create goes to onError instead.
   */
  private fun submitPendingRecords(emitter: ObservableEmitter<Boolean>) {
    this.recorder.submitAllRecords()
    emitter.onNext(true)
    emitter.onComplete()
  }

  fun sendLogEvent(table: String, data: JSONObject) {
    // Adds user_id and created (epoch seconds) to the caller's own object before wrapping it.
    data.put("user_id", UserIdentity.getUserId())
    data.put("created", System.currentTimeMillis() / 1000)
    val record = JSONObject()
    record.put("table", table)
    record.put("data", data)

    this.recorder.saveRecord(record.toString(), "prod-peco-log")
  }

  /**
   * ------------------------------
   *
   * logMovieReaction()
   *
   * 動画に対するスプライトのリアクションを
   * ログに記録する。
   *
   * @param movieId
   * @param timing ミリ秒
   *
   * ------------------------------
   */
  fun logMovieReaction(movieId: Int, timing: Double) {

    val record = JSONObject()

    record.put("movie_id", movieId)
    record.put("sprite_id", "1")
    record.put("user_id", UserIdentity.getUserId())
    // Milliseconds become rounded seconds as a string: 1499.0 gives 1.499 and "1", 1500.0 gives
    // 1.5 and "2".
    record.put("timing", (timing / 1000).roundToLong().toString())
    record.put("created", System.currentTimeMillis() / 1000)

    this.saveJsonRecord(
        record,
        "prod-peco-movie-reaction"
    )

  }

  /**
   * Each call starts a new thread for the upload; both outcomes are only logged.
   */
  fun submitRecordsAsync() {
    val submitRequest = Observable.create<Boolean> { submitPendingRecords(it) }
    submitRequest
        .subscribeOn(Schedulers.newThread())
        .subscribe(
            { logDebug("success submit to Kinesis") },
            { logInfo("error submit to Kinesis: $it") }
        )
  }

}
