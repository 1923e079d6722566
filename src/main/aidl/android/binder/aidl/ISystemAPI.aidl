package android.binder.aidl;

// The terminal's first system service, found under CtSystem.SERVICE_NAME.
interface ISystemAPI {
    String getModuleVersion(int moduleName, out int[] status);
    int setAutoRebootTime(int hour, int minute, int onOff);
    int setSystemTime(int year, int month, int day, int hour, int minute, int second);
    int getSerialNumber(out byte[] serialNo);
    String getKeyHash(int keyIndex, out int[] status);
    int deviceModelGet(out byte[] model);
    int backLightSet(int type, int onOff);
    int setULDPassword(String passwordString);
    String getULDPasswordHash(out int[] status);
    int setTimeZone(String name);
    int getFactorySN(out byte[] sn);
    int factoryReset();
    int keySound(int state);
    int setBatteryThreshold();
    int setActiveSecurityModule();
    int getSecurityModuleStatus(int start, inout byte[] payload);
    int securityReboot();
    String getWholeVersion(out int[] status);
    String getSbl1Version();
    int setFactorySN(in byte[] sn);
    int getBurningSN(out byte[] sn);
    int setBurningSN(in byte[] sn);
    int systemMemoryStatus(out int[] diskSize);
    String getLKVersion();
    int killAPP(String pkgName);
    int simSelect(int sim);
    int BBL_Soft_Reset();
    int barcode_led(int onOff);
    int beep();
    int sound(int hz, int time);
    int cl_led(int onOff);
    String getUldmsHash();
    int CleanData();
    String getDefaultApplication(out int[] status);
    int backLightSetBrightness();
    int getSystemTime(out long[] dateSeconds);
}
