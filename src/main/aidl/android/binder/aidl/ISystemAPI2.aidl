package android.binder.aidl;

// The terminal's second system service, found under CtSystem.SERVICE2_NAME.
interface ISystemAPI2 {
    void syncTime();
    void syncTimeZone(String name);
    void setAutoRebootTime(int hour, int minute, int onOff);
    void setAutoRebootTimeEx(int hour, int minute, int onOff, int nMode);
    void setAutoRebootTimeEx2(int hour, int minute, int notifySec, int waitSec, int onOff, int nMode);
    void updateNTPSetting(String server, String port, boolean autoUpdate, int time);
    void autoUpdateTimeSetting(String protocal, String url, boolean autoUpdateTime, int syncInterval);
    int setNavigationbar(boolean enable);
    int setNavBarIcon(boolean home, boolean back, boolean search);
    void simSelect(int sim);
    void setStatusBar(int enable);
    void setDefaultApp(String packageName);
    String getDefaultApp();
    int PowerMode(int mode);
}
