// Stand-in for the Tencent dual-SIM phone number SDK's init callback (dualsim.common.InitCallback), which no
// package registry serves.
package dualsim.common;

public interface InitCallback {

    void onInitFinished();

    void onAdapterFetchFinished(boolean success);
}
