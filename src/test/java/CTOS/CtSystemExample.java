/*
 * Prints a sample of CtSystem readings in the order an app needs: register the Terminal's two
 * binder services first, then build CtSystem, then call it. The constructor waits until both
 * services are registered, so the registration has to come before it.
 */
package CTOS;

import android.binder.aidl.ISystemAPI;
import android.binder.aidl.ISystemAPI2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Date;

/**
 * Runs CtSystem the way an app on the terminal does, against the stand-in terminal from stubs/:
 * mvn -q test -Dtest=CtSystemExample
 */
@RunWith(RobolectricTestRunner.class)
public class CtSystemExample {
    @Test
    public void run() throws CtSystemException {
        // The host's part: the terminal's system services are registered with ServiceManager.
        Terminal terminal = new Terminal();
        ShadowServiceManager.addBinderService(CtSystem.SERVICE_NAME, ISystemAPI.class, terminal.system);
        ShadowServiceManager.addBinderService(CtSystem.SERVICE2_NAME, ISystemAPI2.class, terminal.system2);

        CtSystem system = new CtSystem();
        // 16 bytes is more than the Terminal's 12-byte serial, so the rest stays zero, and trim()
        // in the print drops those NUL bytes.
        byte[] serialNo = new byte[16];
        system.getSerialNumber(serialNo);
        Date time = new Date();
        // The year counts from 1900, so 124 is 2024; the month is zero-based.
        system.setSystemTime(124, 0, 15, 10, 30, 0);
        // Fills the passed Date in place rather than returning one.
        system.getSystemTime(time);

        System.out.println("device model:   " + system.getDeviceModel());
        System.out.println("serial number:  " + new String(serialNo).trim());
        System.out.println("system time:    " + time);
        System.out.println("module version: " + system.getModuleVersion(0));
        System.out.println("model name:     " + system.getModelName());
    }
}
