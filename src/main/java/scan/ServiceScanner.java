package scan;

import android.content.pm.ServiceInfo;

import java.util.List;

/**
 * Goes over a package's services and reports each one's state to its callback.
 */
public final class ServiceScanner {
    public final ServiceList serviceList;
    public final StateCallback callback;

    public ServiceScanner(ServiceList serviceList, StateCallback callback) {
        this.serviceList = serviceList;
        this.callback = callback;
    }

    public interface ServiceList {
        List<ServiceInfo> getServices();
    }

    public interface StateCallback {
        /**
         * Called with a service and its state code.
         */
        void setState(ServiceInfo service, int state);
    }
}
