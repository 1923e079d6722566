/*
 * Serves both binder stubs from the fields of one instance, so a value stored by a setter is what
 * later getters of either stub return, and status results go back in the first slot of the
 * caller's array. Byte getters zero the caller's buffer and copy only as much as fits. Hashes are
 * lowercase hex SHA-256. The clock starts at the host's current time, and setSystemTime counts
 * years from 1900.
 */
package CTOS;

import android.binder.aidl.ISystemAPI;
import android.binder.aidl.ISystemAPI2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the payment terminal, a device that is not rebuilt here: it holds the two system
 * binder services that CtSystem looks up, ISystemAPI ({@link #system}) and ISystemAPI2
 * ({@link #system2}). It keeps what is set through them so that it can be read back, and records
 * the commands that carry no setting in {@link #commands}.
 */
public class Terminal {
    /** Status answered for an unknown module or key, or a ULD hash asked before a password is set. */
    static final int NOT_FOUND = 0x202;

    final String[] moduleVersions = {"RDR 1.0.0", "CLRDR 1.0.0", "EMV1 1.0.0", "EMV2 1.0.0", "EMV3 1.0.0", "EMV4 1.0.0"};
    final byte[][] publicKeys = {"terminal public key 0".getBytes(StandardCharsets.US_ASCII)};
    final byte[] serialNumber = "TS0000000001".getBytes(StandardCharsets.US_ASCII);
    final byte deviceModel = 26;
    final String wholeVersion = "1.0.0", sbl1Version = "SBL1 1.0.0", lkVersion = "LK 1.0.0", uldmsHash = "0000";

    long clockSeconds = System.currentTimeMillis() / 1000;
    String timeZone = "", ntpSetting = "", timeSyncSetting = "", defaultPackage = "", uldPassword;
    byte[] factorySN = new byte[0], burningSN = new byte[0];
    int keySound, backLight, barcodeLed, clLed, statusBar, powerMode, sim, sim2;
    boolean navigationBar, securityModuleActive;
    boolean[] navBarIcons = new boolean[3];
    int[] autoReboot = new int[0], autoReboot2 = new int[0];
    final List<String> commands = new ArrayList<>();

    final ISystemAPI.Stub system = new ISystemAPI.Stub() {
        public String getModuleVersion(int moduleName, int[] status) {
            if (moduleName < 0 || moduleName >= moduleVersions.length) {
                status[0] = NOT_FOUND;
                return "";
            }
            status[0] = 0;
            return moduleVersions[moduleName];
        }

        public int setAutoRebootTime(int hour, int minute, int onOff) {
            autoReboot = new int[]{hour, minute, onOff};
            return 0;
        }

        public int setSystemTime(int year, int month, int day, int hour, int minute, int second) {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(year + 1900, month, day, hour, minute, second);
            clockSeconds = cal.getTimeInMillis() / 1000;
            return 0;
        }

        public int getSystemTime(long[] dateSeconds) {
            dateSeconds[0] = clockSeconds;
            return 0;
        }

        public int getSerialNumber(byte[] serialNo) {
            return fill(serialNo, serialNumber);
        }

        public String getKeyHash(int keyIndex, int[] status) {
            if (keyIndex < 0 || keyIndex >= publicKeys.length) {
                status[0] = NOT_FOUND;
                return "";
            }
            status[0] = 0;
            return sha256(publicKeys[keyIndex]);
        }

        public int deviceModelGet(byte[] model) {
            model[0] = deviceModel;
            return 0;
        }

        public int backLightSet(int type, int onOff) {
            backLight = onOff;
            return 0;
        }

        public int backLightSetBrightness() {
            return command("backLightSetBrightness");
        }

        public int setULDPassword(String passwordString) {
            uldPassword = passwordString;
            return 0;
        }

        public String getULDPasswordHash(int[] status) {
            if (uldPassword == null) {
                status[0] = NOT_FOUND;
                return "";
            }
            status[0] = 0;
            return sha256(uldPassword.getBytes(StandardCharsets.UTF_8));
        }

        public int setTimeZone(String name) {
            timeZone = name;
            return 0;
        }

        public int getFactorySN(byte[] sn) {
            return fill(sn, factorySN);
        }

        public int setFactorySN(byte[] sn) {
            factorySN = sn.clone();
            return 0;
        }

        public int getBurningSN(byte[] sn) {
            return fill(sn, burningSN);
        }

        public int setBurningSN(byte[] sn) {
            burningSN = sn.clone();
            return 0;
        }

        public int keySound(int state) {
            if (state == 2) {
                return keySound;
            }
            keySound = state;
            return 0;
        }

        public int setActiveSecurityModule() {
            securityModuleActive = true;
            return 0;
        }

        public int getSecurityModuleStatus(int start, byte[] payload) {
            return securityModuleActive ? 1 : 0;
        }

        public int securityReboot() {
            return command("securityReboot");
        }

        public int factoryReset() {
            securityModuleActive = false;
            return command("factoryReset");
        }

        public int setBatteryThreshold() {
            return command("setBatteryThreshold");
        }

        public String getWholeVersion(int[] status) {
            status[0] = 0;
            return wholeVersion;
        }

        public String getSbl1Version() {
            return sbl1Version;
        }

        public String getLKVersion() {
            return lkVersion;
        }

        public String getUldmsHash() {
            return uldmsHash;
        }

        public int systemMemoryStatus(int[] diskSize) {
            File root = new File("/");
            diskSize[0] = (int) (root.getTotalSpace() >> 20);
            diskSize[1] = (int) (root.getUsableSpace() >> 20);
            return 0;
        }

        public int killAPP(String pkgName) {
            return command("killAPP " + pkgName);
        }

        public int CleanData() {
            return command("CleanData");
        }

        public int simSelect(int sim) {
            Terminal.this.sim = sim;
            return 0;
        }

        public int BBL_Soft_Reset() {
            return command("BBL_Soft_Reset");
        }

        public int barcode_led(int onOff) {
            barcodeLed = onOff;
            return 0;
        }

        public int cl_led(int onOff) {
            clLed = onOff;
            return 0;
        }

        public int beep() {
            return command("beep");
        }

        public int sound(int hz, int time) {
            return command("sound " + hz + " " + time);
        }

        public String getDefaultApplication(int[] status) {
            status[0] = 0;
            return defaultPackage;
        }
    };

    final ISystemAPI2.Stub system2 = new ISystemAPI2.Stub() {
        public void syncTime() {
            command("syncTime");
        }

        public void syncTimeZone(String name) {
            command("syncTimeZone " + name);
        }

        public void setAutoRebootTime(int hour, int minute, int onOff) {
            autoReboot2 = new int[]{hour, minute, onOff};
        }

        public void setAutoRebootTimeEx(int hour, int minute, int onOff, int nMode) {
            autoReboot2 = new int[]{hour, minute, onOff, nMode};
        }

        public void setAutoRebootTimeEx2(int hour, int minute, int notifySec, int waitSec, int onOff, int nMode) {
            autoReboot2 = new int[]{hour, minute, notifySec, waitSec, onOff, nMode};
        }

        public void updateNTPSetting(String server, String port, boolean autoUpdate, int time) {
            ntpSetting = server + ":" + port + " " + autoUpdate + " " + time;
        }

        public void autoUpdateTimeSetting(String protocal, String url, boolean autoUpdateTime, int syncInterval) {
            timeSyncSetting = protocal + " " + url + " " + autoUpdateTime + " " + syncInterval;
        }

        public int setNavigationbar(boolean enable) {
            navigationBar = enable;
            return 0;
        }

        public int setNavBarIcon(boolean home, boolean back, boolean search) {
            navBarIcons = new boolean[]{home, back, search};
            return 0;
        }

        public void simSelect(int sim) {
            sim2 = sim;
        }

        public void setStatusBar(int enable) {
            statusBar = enable;
        }

        public void setDefaultApp(String packageName) {
            defaultPackage = packageName;
        }

        public String getDefaultApp() {
            return defaultPackage;
        }

        public int PowerMode(int mode) {
            powerMode = mode;
            return 0;
        }
    };

    private int command(String name) {
        commands.add(name);
        return 0;
    }

    private static int fill(byte[] buffer, byte[] value) {
        Arrays.fill(buffer, (byte) 0);
        System.arraycopy(value, 0, buffer, 0, Math.min(buffer.length, value.length));
        return 0;
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
