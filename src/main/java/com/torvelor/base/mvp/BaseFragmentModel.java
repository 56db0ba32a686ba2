package com.torvelor.base.mvp;

import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.events.APIErrorEvent;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.NoInternetConnectionEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETBootStrapDataBinder;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.bootstrap.BootStrapData;
import com.torvelor.utils.BusProvider;
import com.squareup.otto.Bus;

import java.net.SocketTimeoutException;

import timber.log.Timber;

/**
 * Shared model for fragment-level calls, the fragment twin of BaseActivityModel: failures are
 * forwarded to subscribers as bus events. Bootstrap data is only stored app-wide here; the
 * models that request it post their own BootstrapDataReceivedEvent.
 */
public class BaseFragmentModel extends APICallResponseAdapter<Parcelable> {

    private Bus mBus = BusProvider.getInstance();

    public void requestBootstrapData() {
        // `this` is the callback, so the result comes back through onResponse or onFailure below.
        RequestsLauncher.buildGET(GETBootStrapDataBinder.class, this).launch();
    }

    protected Bus getBus() {
        return mBus;
    }

    @Override
    public void onResponse(Parcelable response) {
        // Any response other than bootstrap data is ignored here; subclasses override to handle
        // their own.
        if (response instanceof BootStrapData) {
            BaseApplication.getInstance().setBootStrapData((BootStrapData) response);
        }
    }

    @Override
    public void onFailure(int id, MiddleWareError middleWareError) {
        // -101: the backend could not be reached.
        if (id == -101) {
            getBus().post(new NoInternetConnectionEvent());
        } else {
            // Every other middleware failure gets the same generic message; the MiddleWareError
            // itself is not passed on.
            dispatchErrorDialog(id, new Exception("Ha ocurrido un error inesperado."));
        }
    }

    @Override
    public void onFailure(int id, Throwable t) {
        // A timeout posts APITimeOutEvent and never an error dialog.
        if (t instanceof SocketTimeoutException) {
            Timber.d("RETROFIT Failed --> TIMEOUT");
            // The subclass's simple name tells the presenters whose model timed out.
            getBus().post(new APITimeOutEvent(this.getClass().getSimpleName()));
        } else {
            dispatchErrorDialog(id, t);
        }
    }

    public void dispatchErrorDialog(int id, Throwable t) {
        // Posted on the shared bus with the runtime subclass name, so subscribers can tell which
        // model failed.
        mBus.post(new APIErrorEvent(id, t, this.getClass().getSimpleName()));
    }
}
