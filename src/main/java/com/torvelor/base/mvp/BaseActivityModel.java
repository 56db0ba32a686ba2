/*
 * Serves as the network callback base for activity models: it launches the bootstrap-data GET
 * request and turns results into bus events. A BootStrapData response is stored on the application
 * and announced with BootstrapDataReceivedEvent. Failures become a no-connection, timeout or
 * generic API-error event, the last two tagged with the runtime class name so subscribers can tell
 * which model failed.
 */
package com.torvelor.base.mvp;

import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.events.APIErrorEvent;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.BootstrapDataReceivedEvent;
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

public class BaseActivityModel extends APICallResponseAdapter<Parcelable> {

    private Bus mBus = BusProvider.getInstance();

    public void requestBootstrapData() {
        RequestsLauncher.buildGET(GETBootStrapDataBinder.class, this).launch();
    }

    protected Bus getBus() {
        return mBus;
    }


    @Override
    public void onResponse(Parcelable response) {

        // Other response types are ignored here; the data is stored before the event is posted, so
        // a subscriber that reads it from the application sees the new value.
        if (response instanceof BootStrapData) {

            BootStrapData bootStrapData = (BootStrapData) response;
            BaseApplication.getInstance().setBootStrapData(bootStrapData);
            getBus().post(new BootstrapDataReceivedEvent(bootStrapData));

        }
    }

    @Override
    public void onFailure(int id, MiddleWareError middleWareError) {
        // Only id -101 maps to the no-connection event; every other id becomes a generic error
        // carrying a fixed message.
        if (id == -101) {
            getBus().post(new NoInternetConnectionEvent());
        } else {
            dispatchErrorDialog(id, new Exception("Ha ocurrido un error inesperado."));
        }
    }

    @Override
    public void onFailure(int id, Throwable t) {
        if (t instanceof SocketTimeoutException) {
            Timber.d("RETROFIT Failed --> TIMEOUT");
            BusProvider.getInstance().post(new APITimeOutEvent(this.getClass().getSimpleName()));
        } else {
            dispatchErrorDialog(id, t);
        }
    }

    public void dispatchErrorDialog(int id, Throwable t) {
        mBus.post(new APIErrorEvent(id, t, this.getClass().getSimpleName()));
    }

}
