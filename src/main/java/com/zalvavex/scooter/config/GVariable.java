/*
 * Holds the program's shared state as static fields that any class can reach without an instance.
 * These cover connection flags, trip counters, the last known location, a list of byte-array
 * commands, many flags and number fields with their defaults, and a Timer with a CommandTimerTask.
 * startTask and stopTask run and stop that task, and task_isStart makes a repeated call to either
 * one do nothing. setUpdate and setUpdate2 change four flags at once. Every field starts at its
 * shown default when the class loads and keeps its value until something assigns it.
 */
package com.zalvavex.scooter.config;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;
import com.zalvavex.scooter.bean.MemberInfo;
import com.zalvavex.scooter.task.CommandTimerTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;

public class GVariable {
	
	/**
	 * Formats to one decimal place, so 2.46 becomes "2.5" and 3 becomes "3.0".
	 */
	public static DecimalFormat format = new DecimalFormat("0.0");
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();
	public static boolean bleConnected = false;
	public static boolean receiverData = false;
	public static String connectState;
	/**
	 * Starts empty, and this one builder is shared by every caller.
	 */
	public static StringBuilder positions = new StringBuilder();
	
	public static int runSecond = 0;
	public static int runDistance = 0;
	
	public static MemberInfo memberInfo;
	public static String locationId;
	public static String deviceAddress;
	
	public static LatLng curLatLng;
	
	/**
	 * Holds byte-array commands in insertion order; a LinkedList allows adding and removing at
	 * either end.
	 */
	public static LinkedList<byte[]> commandList = new LinkedList<byte[]>();
	/**
	 * This is the task that startTask schedules; stopTask replaces it with a new one.
	 */
	public static CommandTimerTask task = new CommandTimerTask();
	/**
	 * Set only after schedule returns, so a schedule that throws leaves it false and the next
	 * startTask tries again.
	 */
	public static Boolean task_isStart = false;
	public static Timer timer = new Timer();
	public static Boolean isStartSendCommand = false;
	public static Boolean isSendPassword = false;
	public static Boolean isOneOrTwo = true;
	public static Boolean isUpdate = false;
	public static Boolean isSendThreeFour = true;
	public static Boolean isOpen = false;
	public static Boolean isCruise = false;
	public static Boolean hornOn = false;
	public static Boolean isSetLock = false;
	public static Boolean isLock = false;
	public static String lockPassword = null;
	public static Boolean isFirstUnLock = true;
	public static Boolean lampOn = false;
	public static int beginGear = 1;
	public static int topGear = 5;
	public static int currentGear = 0;
	public static Boolean TEST_SPEED_SIGNAL = false;
	public static Boolean isMile = false;
	public static Boolean START_MODE = false;
	public static Boolean SOFT_MODE = false;
	public static int DRIVING_MODE = 0;
	public static Boolean errorD7 = false;
	public static Boolean errorD6 = false;
	public static Boolean errorD5 = false;
	public static Boolean errorD4 = false;
	public static Boolean errorD3 = false;
	public static Boolean errorD2 = false;
	public static Boolean errorD1 = false;
	public static Boolean errorD0 = false;
	
	public static Boolean cleanSinglemileage = false;
	
	public static int currentSpeed = 0;
	
	public static boolean try_to_connect_last_device = false;

	public static int sendPWDTimes = 0;
	
	public static boolean checkPWD = false;
	
		public static int pwdData2 = 0;
		public static int pwdData4 = 0;
		public static int pwdData5 = 0;
		public static int pwdData6 = 0;
		public static int pwdData7 = 0;
		public static int pwdData8 = 0;
		public static int pwdData9 = 0;
		public static int pwdData10 = 0;
		public static int pwdData11 = 0;
		public static int pwdData12 = 0;
		public static int pwdData13 = 0;
		public static int pwdData14 = 0;
		public static int pwdData15 = 0;
		public static int pwdData16 = 0;
		public static int pwdData17 = 0;
		
		/**
		 * Twenty bytes, all zero until something fills them.
		 */
		public static byte[] pwdDataGET = new byte[20];

		public static int p1Data3 = 0;
		public static int p1Data4 = 0;
		public static int p1Data5 = 0;
		public static int p1Data6 = 0;
		public static int p1Data7 = 0;
		public static int p1Data10 = 0;
		public static int p1Data13 = 0;
		public static int p1Data14 = 0;
		public static int p1Data15 = 0;
		public static int p1Data16 = 0;
		/**
		 * Unlike the other p1 and p2 fields, p2Data3, p2Data5 and p2Data8 start nonzero, at 40,
		 * 110 and 50.
		 */
		public static int p2Data3 = 40;
		public static int p2Data4 = 0;
		public static int p2Data5 = 110;
		public static int p2Data6 = 0;
		public static int p2Data7 = 0;
		public static int p2Data8 = 50;
		public static int p2Data9 = 0;
		public static int p2Data11 = 0;
		public static int p2Data12 = 0;
		public static int p2Data15 = 0;
		public static int p2Data17 = 0;
		public static int p2Data18 = 0;
		
				public static boolean p1Data3B = false;
				public static boolean p1Data4B = false;
				public static boolean p1Data5B = false;
				public static boolean p1Data10B = false;
				public static boolean p2Data3B = false;
				public static boolean p2Data4B = false;
				public static boolean p2Data5B = false;
				public static boolean p2Data8B = false;
				public static boolean p2Data11B = false;
				public static boolean p2Data18B = false;
		
		/**
		 * The Get fields are separate from the fields above, and all of them start at zero.
		 */
		public static int p1Data3Get = 0;
		public static int p1Data4Get = 0;
		public static int p1Data5Get = 0;
		public static int p1Data6Get = 0;
		public static int p1Data7Get = 0;
		public static int p1Data10Get = 0;
		public static int p1Data13Get = 0;
		public static int p1Data14Get = 0;
		public static int p1Data15Get = 0;
		public static int p1Data16Get = 0;
		
		public static int p2Data3Get = 0;
		public static int p2Data4Get = 0;
		public static int p2Data5Get = 0;
		public static int p2Data6Get = 0;
		public static int p2Data7Get = 0;
		public static int p2Data8Get = 0;
		public static int p2Data9Get = 0;
		public static int p2Data11Get = 0;
		public static int p2Data15Get = 0;
		public static int p2Data17Get = 0;
		public static int p2Data18Get = 0;
	
	/**
	 * Schedules the task to run at once and then every 100 milliseconds on the Timer's own
	 * background thread. While task_isStart is true it does nothing, so calling it twice schedules
	 * the task only once.
	 */
	public static void startTask() {
		if (task_isStart == false) {
			try {
				timer.schedule(task, 0, 100);
				task_isStart = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing unless startTask succeeded earlier. A cancelled Timer and TimerTask cannot be
	 * scheduled again, so fresh ones are left for the next startTask.
	 */
	public static void stopTask() {
		if (task_isStart) {
			try {
				timer.cancel();
				timer = new Timer();
				task = new CommandTimerTask();
				task_isStart = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets isUpdate to true and isSendThreeFour to false. setUpdate2 sets the same four flags with
	 * those two reversed, and both methods leave isOneOrTwo true and isSendPassword false.
	 */
	public static void setUpdate(){
		isOneOrTwo = true;
		isUpdate = true;
		isSendThreeFour = false;
		isSendPassword = false;
	}
	
	public static void setUpdate2(){
		isOneOrTwo = true;
		isUpdate = false;
		isSendThreeFour = true;
		isSendPassword = false;
	}

}
