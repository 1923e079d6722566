/*
 * Checks CtSystem against a Terminal whose two binder services are registered with Robolectric's
 * ShadowServiceManager before each test, so every call can be traced to the fields and command log
 * the Terminal keeps. JUnit builds a new instance for each test method, so each test starts with a
 * fresh Terminal: empty command list, empty auto-reboot arrays and no ULD password. Each test
 * calls CtSystem's public methods, then asserts both the returned status and what reached the
 * services, including that rejected arguments reach none of them.
 */
package CTOS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.binder.aidl.ISystemAPI;
import android.binder.aidl.ISystemAPI2;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CtSystemTest {
    /**
     * A new Terminal comes with each test instance, so state recorded by one test never leaks into
     * the next.
     */
    private final Terminal terminal = new Terminal();
    private CtSystem system;

    @Before
    public void connect() {
        // Both names must be registered before the constructor runs, because
        // constructorWaitsUntilBothServicesAreThere shows it blocks until both services exist.
        ShadowServiceManager.addBinderService(CtSystem.SERVICE_NAME, ISystemAPI.class, terminal.system);
        ShadowServiceManager.addBinderService(CtSystem.SERVICE2_NAME, ISystemAPI2.class, terminal.system2);
        system = new CtSystem();
    }

    /**
     * Computes epoch seconds the way Terminal.setSystemTime does: clear() zeroes the milliseconds
     * and unset fields, months are zero-based, and both sides use the default time zone, so the
     * values compare exactly.
     */
    private static long seconds(int year, int month, int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day, hour, minute, second);
        return cal.getTimeInMillis() / 1000;
    }

    @Test
    public void constructorWaitsUntilBothServicesAreThere() throws Exception {
        // Only the second service is hidden, so the constructor is expected to wait even while the
        // first one is present.
        ShadowServiceManager.setServiceAvailability(CtSystem.SERVICE2_NAME, false);
        CtSystem[] created = new CtSystem[1];
        // A one-element array lets the lambda hand the instance back; the join below makes that
        // write visible to this thread.
        Thread app = new Thread(() -> created[0] = new CtSystem());
        app.start();
        // Still running after 1.2 s means the constructor is blocking rather than failing or
        // returning early.
        app.join(1200);
        assertTrue(app.isAlive());

        ShadowServiceManager.setServiceAvailability(CtSystem.SERVICE2_NAME, true);
        // Once the service is available again, the constructor is expected to finish within 2 s.
        app.join(2000);
        assertFalse(app.isAlive());
        // Calls through both services show that the instance holds a working handle to each; the
        // log holding only beep shows that construction itself sends no command.
        created[0].setDefaultApp("com.example.pay");
        created[0].beep();
        assertEquals("com.example.pay", terminal.defaultPackage);
        assertEquals(List.of("beep"), terminal.commands);
    }

    @Test
    public void versions() throws CtSystemException {
        // Index 1 selects the second entry of Terminal.moduleVersions.
        assertEquals("CLRDR 1.0.0", system.getModuleVersion(1));
        // getRedirectVersion is expected to answer the service's whole-version string.
        assertEquals(terminal.wholeVersion, system.getRedirectVersion());
        assertEquals(terminal.sbl1Version, system.getSbl1Version());
        assertEquals(terminal.lkVersion, system.getLKVersion());
        assertEquals(terminal.uldmsHash, system.getUldmsHash());
    }

    @Test
    public void autoReboot() {
        // One call is expected to reach setAutoRebootTime on both services, with false sent as
        // onOff 0.
        assertEquals(0, system.setAutoRebootTime(3, 30, false));
        assertArrayEquals(new int[]{3, 30, 0}, terminal.autoReboot);
        assertArrayEquals(new int[]{3, 30, 0}, terminal.autoReboot2);

        // The two-argument form switches the reboot on (onOff 1); only the first service's array
        // is checked here.
        assertEquals(0, system.setAutoRebootTime(4, 15));
        assertArrayEquals(new int[]{4, 15, 1}, terminal.autoReboot);

        // true becomes onOff 1, and nMode 4 is passed through last.
        assertEquals(0, system.setAutoRebootTimeEx(5, 0, true, 4));
        assertArrayEquals(new int[]{5, 0, 1, 4}, terminal.autoReboot2);

        // Ex2 is expected to send all six values to the second service and also hour, minute and
        // onOff to the first, replacing the [4, 15, 1] left there by setAutoRebootTime(4, 15).
        assertEquals(0, system.setAutoRebootTimeEx2(6, 45, 10, 60, false, 1));
        assertArrayEquals(new int[]{6, 45, 10, 60, 0, 1}, terminal.autoReboot2);
        assertArrayEquals(new int[]{6, 45, 0}, terminal.autoReboot);
    }

    @Test
    public void systemClock() {
        // Year 124 is checked against seconds(2024, ...) because Terminal adds 1900 to the year it
        // receives.
        assertEquals(0, system.setSystemTime(124, 0, 15, 10, 30, 0));
        assertEquals(seconds(2024, 0, 15, 10, 30, 0), terminal.clockSeconds);
        assertEquals(0, system.setSystemTime(124, 11, 31, 23, 59, 59));
        assertEquals(seconds(2024, 11, 31, 23, 59, 59), terminal.clockSeconds);
        // Each accepted field-wise setSystemTime is expected to be followed by exactly one
        // syncTime on the second service.
        assertEquals(List.of("syncTime", "syncTime"), terminal.commands);

        // The service answers seconds, read back into milliseconds.
        Date date = new Date(1700000000000L);
        // 1700000000000 ms is a whole number of seconds, so nothing is lost while the service
        // holds seconds; a value with leftover milliseconds would read back unequal.
        assertEquals(0, system.setSystemTime(date));
        Date read = new Date();
        // The passed Date is overwritten in place, so read, created as now, ends equal to date.
        assertEquals(0, system.getSystemTime(read));
        assertEquals(date, read);
    }

    @Test
    public void timeZoneAndTimeSync() {
        // setTimeZone is expected both to store the name and to send it to syncTimeZone.
        assertEquals(0, system.setTimeZone("Asia/Taipei"));
        assertEquals("Asia/Taipei", terminal.timeZone);
        assertEquals(List.of("syncTimeZone Asia/Taipei"), terminal.commands);

        // Server and port are passed as given; Terminal joins them as server:port so the check is
        // one string.
        assertEquals(0, system.updateNTPSetting("pool.ntp.org", "123", true, 60));
        assertEquals("pool.ntp.org:123 true 60", terminal.ntpSetting);
        assertEquals(0, system.autoUpdateTimeSetting("NTP", "time.example", false, 30));
        assertEquals("NTP time.example false 30", terminal.timeSyncSetting);
    }

    @Test
    public void serialNumbers() throws CtSystemException {
        // 12 bytes matches the Terminal's serial exactly, so the whole buffer can be compared.
        byte[] serialNo = new byte[12];
        assertEquals(0, system.getSerialNumber(serialNo));
        assertArrayEquals(terminal.serialNumber, serialNo);

        byte[] factory = "FSN-0042".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0, system.setFactorySN(factory));
        // getFactorySN answers a new 16-byte array; Terminal zero-pads past the 8 bytes written,
        // so only that prefix is compared.
        byte[] read = system.getFactorySN();
        assertEquals(16, read.length);
        assertArrayEquals(factory, Arrays.copyOf(read, factory.length));

        byte[] burning = "BSN-7".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0, system.setBurningSN(burning));
        // The buffer is sized to the value written, so Terminal's copy fills it exactly and the
        // arrays compare whole.
        byte[] burned = new byte[burning.length];
        assertEquals(0, system.getBurningSN(burned));
        assertArrayEquals(burning, burned);
    }

    @Test
    public void keyHashAndUldPassword() throws CtSystemException {
        // SHA-256 of the stand-in's key 0 and of the password
        assertEquals("8ed5163dec5b13aae1c18db9dd87b007addf57cb695ad98666b2f93d34822f9d", system.getKeyHash(0));
        // The ULD hash is only answered after a password is set; with none set,
        // nonZeroStatusThrows expects an exception instead.
        assertEquals(0, system.setULDPassword("1234"));
        assertEquals("03a8b86d25d6a428f0d77f506bb86cd40a0c2ffc0652853bf4ed4cd6b1577faf", system.getULDPasswordHash());
    }

    @Test
    public void deviceIdentity() throws CtSystemException {
        // 26 is Terminal.deviceModel, read back from a one-byte model field.
        assertEquals(26, system.getDeviceModel());
        // TERM1 comes from stubs/build.prop, the file that modelNameCutsUartSuffix rewrites.
        assertEquals("TERM1", system.getModelName());
    }

    @Test
    public void backlight() {
        // true and false reach the service as onOff 1 and 0.
        assertEquals(0, system.setBackLight(true));
        assertEquals(1, terminal.backLight);
        assertEquals(0, system.setBackLight(false));
        assertEquals(0, terminal.backLight);
        assertEquals(0, system.backLightSetBrightness());
        assertEquals(List.of("backLightSetBrightness"), terminal.commands);
    }

    @Test
    public void keySound() {
        assertEquals(0, system.setKeySound(true));
        // securityState is expected to report the key-sound setting: Terminal's keySound returns
        // the stored value when called with state 2 instead of storing it.
        assertEquals(1, system.securityState());
        assertEquals(0, system.setKeySound(false));
        assertEquals(0, system.securityState());
    }

    @Test
    public void securityModule() {
        assertEquals(0, system.setActiveSecurityModule());
        // Status 1 follows activation, and 0 follows securityChipFactoryReset, which reaches
        // Terminal's factoryReset and clears the active flag.
        assertEquals(1, system.getSecurityModuleStatus(0, new byte[4]));
        assertEquals(0, system.securityChipFactoryReset());
        assertEquals(0, system.getSecurityModuleStatus(0, new byte[4]));
        assertEquals(0, system.securityReboot());
        assertEquals(List.of("factoryReset", "securityReboot"), terminal.commands);
    }

    @Test
    public void systemBars() {
        assertEquals(0, system.setNavigationbar(true));
        assertTrue(terminal.navigationBar);
        assertEquals(0, system.setNavBarIcon(true, false, true));
        assertArrayEquals(new boolean[]{true, false, true}, terminal.navBarIcons);
        // The int is passed through unchanged rather than treated as a flag.
        assertEquals(0, system.setStatusBar(3));
        assertEquals(3, terminal.statusBar);
    }

    @Test
    public void defaultApplication() throws CtSystemException {
        // Written through the second service and read back through both, getDefaultApp from the
        // second and getDefaultApplication from the first, which share Terminal.defaultPackage.
        system.setDefaultApp("com.example.pay");
        assertEquals("com.example.pay", system.getDefaultApp());
        assertEquals("com.example.pay", system.getDefaultApplication());
    }

    @Test
    public void appsAndData() {
        // Both calls only append to Terminal's command log, so the expected list order is the call
        // order.
        assertEquals(0, system.killAPP("com.example.pay"));
        assertEquals(0, system.CleanData());
        assertEquals(List.of("killAPP com.example.pay", "CleanData"), terminal.commands);
    }

    @Test
    public void power() {
        // Argument 1 is expected to select power mode 3 and argument 0 mode 2; argument 2 is
        // refused in outOfRangeAnswers0x201AndCallsNoService.
        assertEquals(0, system.shutdown((byte) 1));
        assertEquals(3, terminal.powerMode);
        assertEquals(0, system.shutdown((byte) 0));
        assertEquals(2, terminal.powerMode);
        assertEquals(0, system.setBatteryThreshold());
        // No other call here logs securityReboot, so the one in the list comes from the shutdown
        // calls.
        assertEquals(List.of("securityReboot", "setBatteryThreshold"), terminal.commands);
    }

    @Test
    public void peripherals() {
        assertEquals(0, system.beep());
        assertEquals(0, system.sound(440, 100));
        assertEquals(0, system.BBL_Soft_Reset());
        assertEquals(List.of("beep", "sound 440 100", "BBL_Soft_Reset"), terminal.commands);
        assertEquals(0, system.barcode_led(1));
        assertEquals(0, system.cl_led(1));
        assertEquals(1, terminal.barcodeLed);
        assertEquals(1, terminal.clLed);
        // simSelect is expected to reach both services, so sim and sim2 both end at 2.
        assertEquals(0, system.simSelect(2));
        assertEquals(2, terminal.sim);
        assertEquals(2, terminal.sim2);
    }

    @Test
    public void storage() {
        int[] diskSize = new int[2];
        // Only the total is compared exactly; usable space can change between the two reads, so
        // that value is only checked to be positive.
        assertEquals(0, system.systemMemoryStatus(diskSize));
        // Both sides shift the byte count right by 20, giving whole MiB.
        assertEquals((int) (new File("/").getTotalSpace() >> 20), diskSize[0]);
        assertTrue(diskSize[1] > 0);
    }

    @Test
    public void outOfRangeAnswers0x201AndCallsNoService() {
        // The clock is read first so the test can show that no rejected setSystemTime moved it.
        long clock = terminal.clockSeconds;
        // Each call breaks one range: hour 24, minute 60, hour -1, minute -1, day 31 of zero-based
        // month 10 (a 30-day month, while month 11 day 31 passed in systemClock), port "124", sync
        // interval 0, and shutdown argument 2.
        assertEquals(0x201, system.setAutoRebootTime(24, 0, true));
        assertEquals(0x201, system.setAutoRebootTime(0, 60));
        assertEquals(0x201, system.setAutoRebootTimeEx(-1, 0, true, 1));
        assertEquals(0x201, system.setAutoRebootTimeEx2(0, -1, 10, 60, true, 1));
        assertEquals(0x201, system.setSystemTime(124, 10, 31, 10, 0, 0));
        assertEquals(0x201, system.updateNTPSetting("pool.ntp.org", "124", true, 60));
        assertEquals(0x201, system.updateNTPSetting("pool.ntp.org", "123", true, 0));
        assertEquals(0x201, system.shutdown((byte) 2));

        // The Terminal's initial values still hold, so the checks are expected to run before any
        // service call, including syncTime.
        assertEquals(0, terminal.autoReboot.length);
        assertEquals(0, terminal.autoReboot2.length);
        assertEquals(clock, terminal.clockSeconds);
        assertEquals("", terminal.ntpSetting);
        assertEquals(0, terminal.powerMode);
        assertEquals(List.of(), terminal.commands);
    }

    @Test
    public void nonZeroStatusThrows() {
        // getModuleVersion always throws 65392; the other getters throw the service's status.
        assertTrue(assertThrows(CtSystemException.class, () -> system.getModuleVersion(99)).getMessage().endsWith(" 65392"));
        // NOT_FOUND is 0x202, so notFound is " 514"; the exception message ends with the code
        // after a space.
        String notFound = " " + Terminal.NOT_FOUND;
        assertTrue(assertThrows(CtSystemException.class, () -> system.getKeyHash(7)).getMessage().endsWith(notFound));
        assertTrue(assertThrows(CtSystemException.class, () -> system.getULDPasswordHash()).getMessage().endsWith(notFound));
    }

    @Test
    public void remoteExceptionIsLoggedAndSwallowed() throws CtSystemException {
        // Replaces the first service with a Default whose three overrides throw RemoteException;
        // it is registered before broken is built, so that instance is the one using it.
        ShadowServiceManager.addBinderService(CtSystem.SERVICE_NAME, ISystemAPI.class, new ISystemAPI.Default() {
            @Override
            public int beep() throws RemoteException {
                throw new RemoteException("gone");
            }

            @Override
            public String getSbl1Version() throws RemoteException {
                throw new RemoteException("gone");
            }

            @Override
            public String getKeyHash(int keyIndex, int[] status) throws RemoteException {
                throw new RemoteException("gone");
            }
        });
        CtSystem broken = new CtSystem();
        // beep is expected to answer 0 and the string getters "", with nothing thrown even from
        // getKeyHash, which throws CtSystemException on a non-zero status.
        assertEquals(0, broken.beep());
        assertEquals("", broken.getSbl1Version());
        assertEquals("", broken.getKeyHash(0));
    }

    @Test
    public void modelNameCutsUartSuffix() throws Exception {
        Path props = Path.of("stubs/build.prop");
        byte[] original = Files.readAllBytes(props);
        // The original bytes are written back in finally, so later tests still read TERM1 even if
        // the assertion fails.
        try {
            Files.writeString(props, "ro.oem.device=TERM2_Uart\n");
            // The _Uart suffix is expected to be cut from the ro.oem.device value.
            assertEquals("TERM2", system.getModelName());
        } finally {
            Files.write(props, original);
        }
    }
}
