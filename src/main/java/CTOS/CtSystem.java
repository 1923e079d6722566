package CTOS;

import android.binder.aidl.ISystemAPI;
import android.binder.aidl.ISystemAPI2;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * System API Class
 */
public class CtSystem {
    /**
     * Both binder proxies are set before the constructor returns, and every public method forwards
     * to one or both of them. A RemoteException is logged and never rethrown, so an int result
     * keeps its starting value of 0 and a String result keeps "".
     */
    private ISystemAPI mService;
    private ISystemAPI2 mService2;
    private static final String TAG = "CtSystem SDK";
    private static final String _VERSION = "0.0.23";
    static final String SERVICE_NAME = "android.binder.system";
    static final String SERVICE2_NAME = "android.binder.CastlesSystem";

    private final int d_PWR_REBOOT = 0;
    private final int d_PWR_POWER_OFF = 1;

    private String moduleVersion = "";
    private String keyHash = "";
    private String passwordHash = "";
    private String apDefPackage = "";

    public CtSystem() {
        // Construction blocks until both system binders are found.
        Log.d(TAG, "version : " + _VERSION);
        initialize();
    }

    private void initialize() {

        // Both lookups must succeed before the constructor returns, and it retries every 500 ms
        // with no limit. Because of the short-circuit ||, a failed first lookup skips the second
        // one for that round, and a round that fails anywhere redoes both lookups, so mService may
        // be reassigned. An interrupt is only printed, so it does not end the loop.
        while (0 != getAPIService() || 0 != getAPIService2()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private void timeUpdate() {
        try {
            mService2.syncTime();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
    }

    private void timeZoneUpdate(String name) {
        try {
            mService2.syncTimeZone(name);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
    }
    
    /**
     * Runs program with the single argument from /system/bin and returns its combined output, minus
     * a trailing bus suffix. This never throws: failure is logged and "" is returned.
     */
    private static String command(String program,String argument) {
        String result = "";
        String modelName = "";
        String[] cmd = new String[]{ program, argument } ;
        String workdirectory = "/system/bin/";
        int len = 0;
        try {
            ProcessBuilder bulider = new ProcessBuilder( cmd );
            bulider.directory( new File(workdirectory) );
            bulider.redirectErrorStream( true );
            Process process = bulider.start();

            //for getting the input
            InputStream in = process.getInputStream();

            //translate
            InputStreamReader isrout = new InputStreamReader(in);
            BufferedReader brout = new BufferedReader(isrout, 8192);
            String line;
            // Lines are joined with no separator, so output spread over several lines comes back
            // as a single string. Because stderr is merged into stdout, error text ends up in the
            // result too.
            while ((line = brout.readLine())!= null) {
                result += line;
            }
            in.close();


        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // The trim keys on "Spi" or "Uart" appearing anywhere in the output, but it always cuts
        // from the end. For example, "ABCD_Spi" (8 chars) becomes "ABCD", and "ABCD_Uart" (9
        // chars) becomes "ABCD".
        len = result.length();
        if(result.contains("Spi")){
           modelName=result.substring(0,len-4);
        }else if(result.contains("Uart")){
           modelName=result.substring(0,len-5);
        }else {
           modelName=result;
        }
        return modelName;
    }

    /**
     * This API is used to get current version of Reader, EMV1 kernel, EMV2 kernel, EMV3 kernel and EMV4 Kernel version
     *
     * @param moduleName  			Which lib should get version
     *             	RDR - reader version
     *             	CLRDR - card reader version
     *         		EMV1_PAYPASS_KERNEL 
     *             	EMV2_PAYWAVE_KERNEL - paywave
     *             	EMV3_EXPRESS_KERNEL - expresspay
     *             	EMV4_CTLSEMV_KERNEL - emv ctls
     * @return moduleVersion  Version of Reader, EMV1 kernel version, EMV2 kernel version, EMV3 kernel version, EMV4 Kernel version
     * @exception CtSystemException
     */	
    public String getModuleVersion(int moduleName) throws CtSystemException {
        int ret = 0;
        int tmp[] = new int[1];

        moduleVersion = "";

        try {
            moduleVersion = mService.getModuleVersion(moduleName, tmp);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        // tmp[0] is still 0 after a RemoteException, so that case returns "" and does not throw.
        // Unlike the other getters, a non-zero status is not passed on: it always throws the fixed
        // code 65392.
        ret = tmp[0];
        if (ret != 0)
            throw new CtSystemException(65392);

        return moduleVersion;
    }

    /**
     * This API is used to set auto reboot daily at specific time<br>
     *
     * @param hour     		Reboot at which hour
     * @param minute   		Reboot at which minute
     * @param onOff    		false : close Auto Reboot, true: open Auto Reboot
     * @return int 			If success return 0 otherwise return non-zero
     */
    public int setAutoRebootTime(int hour, int minute, boolean onOff) {
        int ret = 0;

        // Hours must be 0 to 23 and minutes 0 to 59. Anything else returns 0x201 and neither
        // service is called.
        if (hour > 23 || minute > 59 || hour < 0 || minute < 0) {
            return 0x201;
        }

        // mService2 is called first and its result is discarded. Only mService's status is
        // returned. If mService2 throws, mService is never called and 0 is returned.
        try {
            mService2.setAutoRebootTime(hour, minute, onOff ? 1 : 0);
            ret = mService.setAutoRebootTime(hour, minute, onOff ? 1 : 0);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        return ret;
    }

    public int setAutoRebootTimeEx(int hour, int minute, boolean onOff, int nMode) {
        int ret = 0;

        if (hour > 23 || minute > 59 || hour < 0 || minute < 0) {
            return 0x201;
        }

        try {
            // nMode goes only to mService2. mService gets the plain three-argument call.
            mService2.setAutoRebootTimeEx(hour, minute, onOff ? 1 : 0, nMode);
            ret = mService.setAutoRebootTime(hour, minute, onOff ? 1 : 0);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        return ret;
    }

	/**
     * terminal reboot.v2
     *
     * @param hour     		Reboot at which hour
     * @param minute   		Reboot at which minute
     * @param notifySec   	Notification message box display after power on the terminal
     * @param waitSec   	The user can reboot at any time within the waiting time
     * @param onOff    		false : close Auto Reboot, true: open Auto Reboot
     * @param nMode 		PM_SHUTDOWN(0), PM_REBOOT(1), PM_SHUTDOWN_OFFLINE (3), PM_REBOOT_OFFLINE(4), PM_SUSPEND(5)
     * 						PM_SHUTDOWN(0), Shuts down the device and powers off
     * 						PM_REBOOT(1), reboot right away
     * 						PM_SHUTDOWN_OFFLINE (3), Shuts down the device and powers off offline
     * 						PM_REBOOT_OFFLINE(4), reboot right away offline
     * 						PM_SUSPEND(5), reboot after suspending(使設備處於睡眠狀態). 
     * @return int 			If success return 0 otherwise return non-zero
     */
    public int setAutoRebootTimeEx2(int hour, int minute, int notifySec, int waitSec, boolean onOff, int nMode) {
        int ret = 0;

        if (hour > 23 || minute > 59 || hour < 0 || minute < 0) {
            return 0x201;
        }

        try {
            // notifySec, waitSec and nMode are sent only to mService2. The returned status comes
            // from mService's plain setAutoRebootTime.
            mService2.setAutoRebootTimeEx2(hour, minute, notifySec, waitSec, onOff ? 1 : 0, nMode);
            ret = mService.setAutoRebootTime(hour, minute, onOff ? 1 : 0);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        return ret;
    }
    
    /**
     * terminal reboot
     *
     * @param hour     	Reboot at which hour/set time
     * @param minute   	Reboot at which minute/set time
     * @return int  	If success return 0 otherwise return non-zero
     */
    public int setAutoRebootTime(int hour, int minute) {
        // Negative values are rejected here with 0x201, so the -1 branch below receives no input
        // that passes this check.
        if (hour > 23 || minute > 59 || hour < 0 || minute < 0) {
            return 0x201;
        }

        if (hour == -1 || minute == -1) {
            return setAutoRebootTime(0, 0, false);
        }

        // Valid input always turns auto reboot on. To turn it off, use the three-argument
        // overload.
        return setAutoRebootTime(hour, minute, true);
    }

    /**
     * This API is used to set system time<br>
     *
     * @param year    		years since 1900
     * @param month   		month from january as 0 (december as 11)
     * @param day     		day of month
     * @param hour    		hour
     * @param minute  		minute
     * @param second  		second
     * @return int 			If success return 0 otherwise return non-zero
     */
    public int setSystemTime(int year, int month, int day, int hour, int minute, int second) {
        int ret = 0;
        Calendar cal = Calendar.getInstance();

        // Input year counts from 1900, shift it
        year += 1900;

        // Error check
        try {
            // With leniency off, a field out of range, such as hour 24 or minute 60, raises
            // ParseException instead of rolling over into the next unit.
            SimpleDateFormat formattor = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            formattor.setLenient(false);
            formattor.parse(year + "-" + (month + 1) + "-" + day + "-" + hour + "-" + minute + "-" + second);
        } catch (ParseException parseEx) {
            return 0x201;
        }

        // year below 1900 here means the caller passed a negative offset.
        if (month > 11 || year < 1900) {
            return 0x201;
        }

        // Seconds are the finest unit that matters: the milliseconds left from getInstance are
        // dropped when setSystemTime(Date) sends only whole fields.
        cal.set(year, month, day, hour, minute, second);

        ret = setSystemTime(cal.getTime());

        return ret;
    }

    /**
     * This API is used to set system time by Date
     *
     * @param date  		Use Date setting system time
     * @return int 			If success return 0 otherwise return non-zero
     */
    public int setSystemTime(Date date) {
        int ret = 0;
        Calendar cal = Calendar.getInstance();
        // date must not be null, or Calendar.setTime throws.
        cal.setTime(date);

        try {
            // The date is broken down in the Calendar's default time zone, and the service
            // receives years since 1900 and a month starting at 0. For example, 2024 is sent as
            // 124. timeUpdate runs only if this call did not throw, and it has no effect on ret.
            ret = mService.setSystemTime(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
            timeUpdate();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * This API is used to get the serial number of the terminal<br>
     *
     * @param serialNo  	Serial number
     * @return int 				If success return 0 otherwise return non-zero
     */
    public int getSerialNumber(byte[] serialNo) {
        int ret = 0;

        try {
            // The caller owns serialNo and must size it. This method neither allocates nor checks
            // it.
            ret = mService.getSerialNumber(serialNo);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        return ret;
    }

    /**
     * This API is used to get the hash value of public key<br>
     *
     * @param keyIndex    	Index of public key
     * @return keyHash    	Hash of getting public key
     * @exception CtSystemException
     */
    public String getKeyHash(int keyIndex) throws CtSystemException {
        int ret = 0;
        int tmp[] = new int[1];

        keyHash = "";

        try {
            keyHash = mService.getKeyHash(keyIndex, tmp);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        // tmp[0] is still 0 after a RemoteException, so "" is returned instead of an exception.
        ret = tmp[0];
        if (ret != 0)
            throw new CtSystemException(ret);

        return keyHash;
    }

    /**
     * This API is used to get the Device Model<br>
     *
     * @return int            Device Model
     *              DEV_TYPE_CT835 (19)
     *              DEV_TYPE_CT858 (26)
     * @exception CtSystemException
     */
    public int getDeviceModel() throws CtSystemException {
        int ret = 0;
        byte tmp[] = new byte[1];

        try {
            ret = mService.deviceModelGet(tmp);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        if (ret != 0)
            throw new CtSystemException(ret);

        // The byte is sign-extended, so a stored value above 127 comes back negative. The
        // documented 19 and 26 are unaffected.
        return tmp[0];
    }

    /**
     * This API is used to turn on/off the backlight<br>
     *
     * @param onOff    			true: turn on the backlight,  false: turn off the backlight
     * @return int              If success return 0 otherwise return non-zero
     */
    public int setBackLight(boolean onOff) {
        int ret = 0;

        try {
            ret = mService.backLightSet(1, onOff ? 1 : 0);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        return ret;
    }

    /**
     * This API is used to set the ULD Password<br>
     *
     * @param passwordString    String for getting password hash
     * @return int              If success return 0 otherwise return non-zero
     */
    public int setULDPassword(String passwordString)  {
        int ret = 0;
        try {
            ret = mService.setULDPassword(passwordString);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        return ret;
    }

    /**
     * This API is used to get the ULD Password hash<br>
     *
     * @return passwordHash	Hash of ULD password
     * @exception CtSystemException
     */
    public String getULDPasswordHash() throws CtSystemException {
        int ret = 0;
        int tmp[] = new int[1];

        passwordHash = "";

        try {
            passwordHash = mService.getULDPasswordHash(tmp);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        // tmp[0] is still 0 after a RemoteException, so "" is returned instead of an exception.
        ret = tmp[0];
        if (ret != 0)
            throw new CtSystemException(ret);

        return passwordHash;
    }

    /**
     * This API is used to set local Time Zone<br>
     *
     * @param name    			getting zone in string format, by full name, DO NOT use abbreviation<br>
     * @return int              If success return 0 otherwise return non-zero
     */
    public int setTimeZone(String name) {
        int ret = 0;

        try {
            // mService2 is updated first and catches its own RemoteException, so mService is still
            // called after a mService2 failure. Any other exception from either call returns
            // 0x201, while a RemoteException from mService returns 0.
            timeZoneUpdate(name);
            ret = mService.setTimeZone(name);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        } catch (Exception e) {
            Log.d(TAG, e.toString());

            return 0x201;
        }

        return ret;
    }

    /**
     * This API updates the NTP setting used for time update<br>
     *
     * @param server    				NTP sever
     * @param port    				must be "123"
     * @param autoUpdate    			true : enable auto update / false : disable auto update
     * @param time    				Auto update interval, at least 1
     * @return int              If success return 0 otherwise return non-zero
     */
    public int updateNTPSetting(String server, String port, boolean autoUpdate, int time) {
        int ret = 0;
        // port must equal exactly "123", and null throws NullPointerException. time is checked
        // only against a lower bound of 1.
        if ( !port.equals("123")  || time < 1){
            return 0x201;
        }

        try {
            // Once the checks pass, the result is always 0, because nothing from this call is
            // stored in ret.
            mService2.updateNTPSetting(server, port, autoUpdate, time);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        return ret;
    }

    /**
     * This API sets the source used for automatic time update<br>
     *
     * @param protocal    			time sync protocol
     * @param url    				time sync server
     * @param autoUpdateTime    		true : enable auto update / false : disable auto update
     * @param syncInterval    		Auto update interval
     * @return int  If success return 0 otherwise return non-zero
     */
    public int autoUpdateTimeSetting(String protocal, String url, boolean autoUpdateTime, int syncInterval) {
        int ret = 0;
        try {
            // The result is always 0, because nothing from this call is stored in ret.
            mService2.autoUpdateTimeSetting(protocal, url, autoUpdateTime, syncInterval);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * Get device factory SN
     * @return byte[] SN				If success return serial number
     * @exception CtSystemException
     */
    public byte[] getFactorySN() throws CtSystemException {
        int ret = 0;
        // The buffer is fixed at 16 bytes. After a RemoteException ret stays 0, so the unfilled
        // buffer is returned without an exception.
        byte[] baFactorySN = new byte[16];

        try {
            ret = mService.getFactorySN(baFactorySN);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        if (ret != 0)
            throw new CtSystemException(ret);

        return baFactorySN;
    }

    /**
     * Factory reset security chip
     *
     * @return int              If success return 0 otherwise return non-zero
     */
    public int securityChipFactoryReset() {
        int ret = 0;

        try {
            ret = mService.factoryReset();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        return ret;
    }

    /**
     * This API is for getting security sound state
     *
     * @return int              State reported by the service
     */
    public int securityState(){
        int ret = 0;
        try {
            // This uses the same call as setKeySound, which sends only 0 or 1. Here 2 is sent, and
            // the service's reply is returned as the state.
            ret = mService.keySound(2);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * This API is for setting security sound
     * 
     * @param state  false:OFF, true:ON
     * @return int      If success return 0 otherwise return non-zero
     */
    public int setKeySound(boolean state){
        int ret = 0;
        try {
            ret = mService.keySound(state ? 1 : 0);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * This API is used for set battery threshold
     *
     * @return int              If success return 0 otherwise return non-zero
     */
    public int setBatteryThreshold(){
        int ret = 0;
        try {
            ret = mService.setBatteryThreshold();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * This API can show / hide the Navigationbar.
     *
     * @param enable  true to show NAV_BAR / false to hide NAV_BAR
     * @return int        If success return 0 otherwise return non-zero
    */
    public int setNavigationbar(boolean enable){
        int ret = 0;
        try {
            ret = mService2.setNavigationbar(enable);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * This API can disarm the ICON status in the Navigationbar.
     * 
     * @param Home    true to disarm the Home icon / false to rearm it
     * @param Back    true to disarm the Back icon / false to rearm it
     * @param Search  true to disarm the Search icon / false to rearm it
     * @return int              If success return 0 otherwise return non-zero
     */
    public int setNavBarIcon(boolean Home, boolean Back, boolean Search){
        int ret = 0;
        try {
            ret = mService2.setNavBarIcon(Home, Back, Search);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * This API is set as Active Security Module
     *
     * @return int              If success return 0 otherwise return non-zero
     */
    public int setActiveSecurityModule(){
        int ret = 0;
        try {
            ret = mService.setActiveSecurityModule();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

	/**
	 * This API is for getting the security module status
	 *
	 * @param start 		   status to query
	 * @param payload    message if necessary
	 * @return  int 		   result from the service
	 */
	public int getSecurityModuleStatus(int start, byte[] payload){
		int ret = 0;
		try {
			ret = mService.getSecurityModuleStatus(start, payload);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
		}
		return ret;
	}

    /**
     * This API is for security reboot
     *  
     * @return int              If success return 0 otherwise return non-zero
     */
    public int securityReboot()  {
        int ret = 0;
        try {
            ret = mService.securityReboot();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * This API is for getting redirect version
     *
     * @return String              If success return redirect version
     * @exception CtSystemException
     */
    public String getRedirectVersion()  throws CtSystemException{
        int ret = 0;
        int tmp[] = new int[1];

        String redirectVersion ="";

        try {
            redirectVersion = mService.getWholeVersion(tmp);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        // tmp[0] is still 0 after a RemoteException, so "" is returned instead of an exception.
        ret = tmp[0];
        if (ret != 0)
            throw new CtSystemException(ret);

        return redirectVersion;
    }

    /**
     * This API is for getting sbl1 version
     *
     * @return String              If success return sbl1 version otherwise return ""
     */
    public String getSbl1Version() {
        String Sbl1Version ="";
        try {
            Sbl1Version = mService.getSbl1Version();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return Sbl1Version;
    }


    /**
     * This API Set Factory SN
     * 
     * @param SN
     * @return int  If success return 0 otherwise return non-zero
     */
    public int setFactorySN(byte[] SN) {
        int ret = 0;

        try {
            ret = mService.setFactorySN(SN);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * This API get Burning SN
     * 
     * @param SN
     * @return int  If success return 0 otherwise return non-zero
     */
    public int getBurningSN(byte[] SN) {
        int ret = 0;

        try {
            ret = mService.getBurningSN(SN);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

    /**
     * This API set Burning SN
     * 
     * @param SN
     * @return int  If success return 0 otherwise return non-zero
     */
    public int setBurningSN(byte[] SN) {
        int ret = 0;

        try {
            ret = mService.setBurningSN(SN);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }

	/**
	* This API to get system memory status
	* 
	* @param diskSize
	* @return int result
	*/
	public int systemMemoryStatus(int[] diskSize){
		int ret = 0;
		try{
			ret = mService.systemMemoryStatus(diskSize);
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}

		return ret;
	}

    /**
     * This API get the lk version
     * 
     * @return String  If success return lk version otherwise return ""
     */
	public String getLKVersion(){
		String LKVersion = "";
		try{
			LKVersion = mService.getLKVersion();
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return LKVersion;
	}

    /**
     * This API kill application by package name
     * 
     * @return int  If success return 0 otherwise return non-zero
     */
    public int killAPP(String pkgName) {
		int ret = 0;
		try{
			ret = mService.killAPP(pkgName);
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}

	/**
    * This API select SIM card in multi SIM card device
    * @return int  If success return 0 otherwise return non-zero
    */
	public int simSelect(int sim) {
		int ret = 0;
		try{
			// mService's status is the one returned. If mService throws, mService2 is not called
			// for this sim.
			ret = mService.simSelect(sim);
			mService2.simSelect(sim);
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}
	
	/**
	 * This API is used to set the visibility of the navi bar and status bar 
	 * 0 : hide naviBar and hide statusBar
	 * 1 : show naviBar and show statusBar
	 * 2 : hide naviBar only
	 * 3 : hide statusBar only
	 * @return int  If success return 0 otherwise return non-zero
	 */
	public int setStatusBar(int enable) {
		int ret = 0;
		try{
			// The result is always 0, because nothing from this call is stored in ret.
			mService2.setStatusBar(enable);
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}

	/**
	 * This API reboots Bluetooth & Wi-Fi
	 * @return int  If success return 0 otherwise return non-zero
	 */
	public int BBL_Soft_Reset(){
		int ret = 0;
		try{
			ret = mService.BBL_Soft_Reset();
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}

	public int barcode_led(int onOff){
		int ret = 0;
		try{
			ret = mService.barcode_led(onOff);
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}

	public int beep() {
		int ret = 0;
		try{
			ret = mService.beep();
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}

	public int sound(int hz,int time){
		int ret = 0;
		try{
			ret = mService.sound(hz,time);
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}

	public int cl_led(int onOff){
		int ret = 0;
		try{
			ret = mService.cl_led(onOff);
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}

	public String getUldmsHash() {
		String UldmsHash = "";
		try{
			UldmsHash = mService.getUldmsHash();
		}catch(RemoteException e){
				Log.d(TAG,e.toString());
		}
		return UldmsHash;
	}

        public void setDefaultApp(String packageName) {
                try {
                        mService2.setDefaultApp(packageName);
                } catch (RemoteException e) {
			Log.d(TAG,e.toString());
                }
	}

	public String getDefaultApp() {
 		String DefaultApp = "";
        try {
			DefaultApp = mService2.getDefaultApp();          
		} catch (RemoteException e) {
			Log.d(TAG,e.toString());
		}
		return DefaultApp;
	}

	public int CleanData(){
		int ret = 0;
		try{
			ret = mService.CleanData();
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}

	public String getModelName(){
		String modelName = "";
		try {		
			// command catches its own exceptions, so a failed getprop yields "" rather than
			// reaching this catch.
			modelName = command("getprop","ro.oem.device");
		}catch(Exception e){
			Log.d(TAG,e.toString());				
		}
		return modelName;
	}

  	/**
     * This API is used to ask system to power off or reboot
     *
     * @param bmode 1 : power off, 0 : reboot; any other value returns 0x201
     * @return int    If success return 0 otherwise return non-zero
     */
    public int shutdown(byte bmode){
        int ret = 0;

        try {
            // bmode 1 maps to PowerMode(3) and bmode 0 maps to PowerMode(2). Any other value
            // returns 0x201 before either service is called.
            if (bmode == d_PWR_POWER_OFF) {
                ret = mService2.PowerMode(3);
            } else if (bmode == d_PWR_REBOOT) {
                // securityReboot's result is ignored, and it catches its own RemoteException, so
                // PowerMode(2) always follows it.
                securityReboot();
                ret = mService2.PowerMode(2);
            }else{
                return 0x201;
            }
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }
        return ret;
    }
    /**
     * This API is getting current default package name
     *
     * @return String default package name
     * @exception CtSystemException
     */
    public String getDefaultApplication() throws CtSystemException {
        int ret = 0;
        int tmp[] = new int[1];

        apDefPackage = "";

        try {
            apDefPackage = mService.getDefaultApplication(tmp);
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
        }

        // tmp[0] is still 0 after a RemoteException, so "" is returned instead of an exception.
        ret = tmp[0];
        if (ret != 0){
            throw new CtSystemException(ret);
        }
        return apDefPackage;
    }

	// Sets the brightness of the backlight
	public int backLightSetBrightness(){
		int ret = 0;
		try {
			ret = mService.backLightSetBrightness();
		}catch(RemoteException e){
			Log.d(TAG,e.toString());
		}
		return ret;
	}
	
    /**
     * This API is used by getting system time
     *
     * @param date 			Filled with the system time
     * @return int 			Result from the service
     */
    public int getSystemTime(Date date ){
        int ret = 0;

        long[] dateSeconds = new long[4];
        try {
            ret = mService.getSystemTime(dateSeconds);
        }catch(RemoteException e){
            Log.d(TAG,e.toString());
        }
        if (date != null) {
            // The service's first slot is read as seconds and scaled to milliseconds. For example,
            // 1700000000 s becomes 1700000000000 ms. Only index 0 is used. After a RemoteException
            // the slot is still 0, so date is set to the epoch.
            date.setTime(dateSeconds[0]*1000);
        }

        return ret;
    }



    // ServiceManager is a hidden API, so it is looked up by reflection
    @SuppressWarnings("deprecation")
    private int getAPIService() {
        IBinder obj = null;
        Log.d(TAG, "getSystemAPIService");

        try {
            Method getService = Class.forName("android.os.ServiceManager").getMethod("getService",
                    String.class);
            obj = (IBinder) getService.invoke(null, SERVICE_NAME);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        // A reflection failure leaves obj null, which ends up as -1 and makes initialize retry.
        if (obj != null) {
            mService = ISystemAPI.Stub.asInterface(obj);
            Log.d(TAG, "Find System binder");
            return 0;
        } else {
            Log.d(TAG, "Service is null.");
            return -1;
        }
    }

    @SuppressWarnings("deprecation")
    private int getAPIService2() {
        IBinder obj = null;
        Log.d(TAG, "getSystemAPI2Service");

        try {
            Method getService = Class.forName("android.os.ServiceManager").getMethod("getService",
                    String.class);
            obj = (IBinder) getService.invoke(null, SERVICE2_NAME);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        // A reflection failure leaves obj null, which ends up as -1 and makes initialize retry.
        if (obj != null) {
            mService2 = ISystemAPI2.Stub.asInterface(obj);
            Log.d(TAG, "Find System2 binder");
            return 0;
        } else {
            Log.d(TAG, "Service is null.");
            return -1;
        }
    }
}
