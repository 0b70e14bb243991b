// A small working replacement for the in-house aym library: the shared services-data helper (one instance).
package aym.util.getservicesdata;

public class GetServicesDataUtil {

    private static final GetServicesDataUtil instance = new GetServicesDataUtil();

    public static GetServicesDataUtil init() {
        return instance;
    }
}
