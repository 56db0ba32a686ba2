/*
 * Counts how the user works with the text fields of a screen and holds the collector's
 * process-wide settings. Building it on a view adds one focus listener per window and one text
 * watcher per EditText found in the view tree. Each focus gain or text change updates the record
 * for that field's name in the companion's pendingInputs, which is shared by every instance.
 * submitInputSession later moves those records into the current form session. Listeners stay
 * registered after collection is switched off; they check analyticsEnabled on each event and
 * ignore it while it is off.
 */
package com.jalvafen.api.analytics

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText

import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.utils.TimeUtils

import java.util.WeakHashMap

/**
 * Collector configuration (merchant, environment, session) and input behaviour on screens:
 * built on a view, it watches the text fields below it (focus changes and text changes per
 * field, never the text itself) until the input is submitted into the form session.
 */
class AnalyticsCollector(private val context: Context) {

    /**
     * Only this constructor attaches watchers; the context-only one serves leaveScreen, which just
     * calls submitInputSession.
     */
    constructor(view: View, context: Context) : this(context) {
        watchFocus(view)
        // The tree is walked once, now: an EditText added later gets no text watcher, though the
        // window-level listener still counts its focus.
        watchFields(view)
    }

    /** Moves the input recorded since the last submission into the current form session. */
    fun submitInputSession() {
        // With no recorded input, input_sessions is left as it was, so it stays null rather than
        // becoming an empty list.
        if (pendingInputs.isEmpty()) {
            return
        }
        AnalyticsConstants.formSession = AnalyticsConstants.formSession ?: FormSession()
        val formSession = AnalyticsConstants.formSession!!
        formSession.input_sessions = formSession.input_sessions ?: ArrayList()
        // Values come in first-use order; because the map is cleared next, a second call with no
        // new input adds nothing.
        formSession.input_sessions!!.addAll(pendingInputs.values)
        pendingInputs.clear()
    }

    /** One focus listener per window: every view of a window shares its ViewTreeObserver. */
    private fun watchFocus(view: View) {
        // The observer is used as a dedup key, so the listener is added only once the view is
        // attached and its observer is the window's own.
        if (!view.isAttachedToWindow) {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself so that the retry runs once, on the first
                    // attach.
                    v.removeOnAttachStateChangeListener(this)
                    watchFocus(v)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
            return
        }
        val observer = view.viewTreeObserver
        // A resumed screen builds a new collector on the same decor view; without this check each
        // resume would add another focus listener and count each focus several times.
        if (watchedObservers.containsKey(observer)) {
            return
        }
        watchedObservers[observer] = true
        // Only the view gaining focus counts: moving from field A to field B raises B's
        // focus_count alone.
        observer.addOnGlobalFocusChangeListener { _, newFocus ->
            if (analyticsEnabled && newFocus is EditText) {
                record(newFocus).focus_count++
            }
        }
    }

    private fun watchFields(view: View) {
        if (view is EditText) {
            // Without this check a second collector on the same tree would add a second watcher,
            // and one keystroke would count twice.
            if (!watchedFields.containsKey(view)) {
                watchedFields[view] = true
                view.addTextChangedListener(FieldWatcher(view))
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                watchFields(view.getChildAt(i))
            }
        }
    }

    /**
     * A nested class, not an inner one: it reaches the companion's record and flag and holds only
     * its field. Typing "abc" gives three changes; a paste or a setText gives one.
     */
    private class FieldWatcher(private val field: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (analyticsEnabled) {
                record(field).text_change_count++
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    companion object {

        /**
         * Zero and null mean not set; DeviceDataCollector.collect refuses to run on them.
         */
        internal var configuredMerchantId: Int = 0
        internal var configuredEnvironment: Int = 0
        internal var configuredSessionId: String? = null
        internal var analyticsEnabled: Boolean = false
        internal var loginTracking: Boolean = false
        private var collectionStatus = DeviceDataCollector.CollectionStatus.NOT_STARTED

        /** Input per field name, in the order the fields were first used. */
        private val pendingInputs = LinkedHashMap<String, FormSession.InputSession>()
        private val watchedObservers = WeakHashMap<ViewTreeObserver, Boolean>()
        /**
         * Weak keys let the fields and observers of destroyed screens be collected.
         */
        private val watchedFields = WeakHashMap<View, Boolean>()

        @JvmStatic
        fun setMerchantId(merchantId: Int) {
            configuredMerchantId = merchantId
        }

        /** 1 test, 2 production, 999999 QA. */
        @JvmStatic
        fun setEnvironment(environment: Int) {
            configuredEnvironment = environment
        }

        @JvmStatic
        fun setSessionId(sessionId: String?) {
            configuredSessionId = sessionId
        }

        @JvmStatic
        fun collectDeviceDataForSession(context: Context) {
            // Runs on the caller's thread; COMPLETED here means the payload was queued, not that
            // the server accepted it.
            collectionStatus = DeviceDataCollector(context).collect()
        }

        /** Turns screen, fragment and input collection on or off; on, it starts with the screen on display. */
        @JvmStatic
        fun collectAnalytics(enabled: Boolean) {
            // True only when going from off to on, so a repeated collectAnalytics(true) starts the
            // shown screen once. Turning collection off neither posts the open session nor clears
            // pendingInputs.
            val switchedOn = enabled && !analyticsEnabled
            analyticsEnabled = enabled
            AnalyticsConstants.collectAnalyticsScreenLevel = enabled
            if (switchedOn) {
                AnalyticsApplication.startShownScreen()
            }
        }

        @JvmStatic
        fun trackLoginEvent(track: Boolean) {
            loginTracking = track
        }

        @JvmStatic
        fun getCollectionStatus(): DeviceDataCollector.CollectionStatus {
            return collectionStatus
        }

        private fun record(field: EditText): FormSession.InputSession {
            val name = fieldName(field)
            // Records are keyed by name, so two fields of the same class that have no id share one
            // record.
            val input = pendingInputs.getOrPut(name) {
                FormSession.InputSession().apply { field_name = name }
            }
            val now = TimeUtils.currentTime
            // Set once per record; records are cleared on submission, so this is the first input
            // since the last submission.
            input.first_input_timestamp = input.first_input_timestamp ?: now
            input.last_input_timestamp = now
            return input
        }

        private fun fieldName(field: View): String {
            if (field.id == View.NO_ID) {
                return field.javaClass.simpleName
            }
            return try {
                // Gives the id's resource name, such as "email" for R.id.email; an id with no
                // resource entry (a generated one, say) falls back to "id_" plus its number.
                field.resources.getResourceEntryName(field.id)
            } catch (exception: Resources.NotFoundException) {
                "id_" + field.id
            }
        }
    }
}
