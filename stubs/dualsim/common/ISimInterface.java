// Stand-in for the Tencent dual-SIM phone number SDK's SIM interface (dualsim.common.ISimInterface), which no
// package registry serves.
package dualsim.common;

public interface ISimInterface {

    /** Answers a phone number fetch. */
    interface PhoneNumberCallback {
        void onFinish(PhoneGetResult result);
    }
}
