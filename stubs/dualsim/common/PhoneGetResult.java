// Stand-in for the Tencent dual-SIM phone number SDK's phone number result (dualsim.common.PhoneGetResult), which no
// package registry serves.
package dualsim.common;

public class PhoneGetResult {

    private final String phoneNumber;
    private final int source;
    private final int errorCode;
    private final int subErrCode;

    public PhoneGetResult(String phoneNumber, int source, int errorCode, int subErrCode) {
        this.phoneNumber = phoneNumber;
        this.source = source;
        this.errorCode = errorCode;
        this.subErrCode = subErrCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSource() {
        return source;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrCode() {
        return subErrCode;
    }
}
