// Stand-in for the Tencent dual-SIM phone number SDK (dualsim.common.DualSimManager), which no package registry
// serves. Fetching the phone number goes through the carrier and Tencent's servers, which are not
// here: the device is never adapted, and each fetch answers a result with no number and
// NOT_AVAILABLE.
package dualsim.common;

public class DualSimManager {

    public static final int NOT_AVAILABLE = -1;

    private static final DualSimManager INSTANCE = new DualSimManager();

    public static DualSimManager getSinglgInstance() {
        return INSTANCE;
    }

    public boolean isAdapter() {
        return false;
    }

    public boolean isAdapterFetchSuccessAfterStartup() {
        return false;
    }

    public String getGuid() {
        return "";
    }

    public void fetchPhoneNumber(ISimInterface.PhoneNumberCallback callback) {
        callback.onFinish(new PhoneGetResult(null, 0, NOT_AVAILABLE, 0));
    }
}
