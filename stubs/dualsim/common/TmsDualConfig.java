// Stand-in for the Tencent dual-SIM phone number SDK's settings (dualsim.common.TmsDualConfig), which no package
// registry serves.
package dualsim.common;

public class TmsDualConfig {

    public long clearNetworkChangeInterval;
}
