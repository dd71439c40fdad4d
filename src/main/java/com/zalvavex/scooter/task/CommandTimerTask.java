/*
 * Builds 20-byte command frames from shared GVariable settings and writes them to the scooter's
 * transmit characteristic on each timer tick. run decides what to send from global flags. It
 * writes the password frame first, then a single command frame, or one of two frame kinds that
 * take turns through GVariable.isOneOrTwo. Each frame starts with 0x04, has its type in byte 1,
 * and ends with an XOR checksum of bytes 0 to 18 in byte 19. The byte compound operators (&=, |=)
 * narrow their int masks back to byte implicitly.
 */
package com.zalvavex.scooter.task;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.service.BluetoothScooterService;
import com.zalvavex.scooter.util.LogUtil;

import java.util.Arrays;
import java.util.TimerTask;

/**
 * 发送指令定时器
 * */
public class CommandTimerTask extends TimerTask {
	
	private static final String TAG = "CommandTimerTask";
	
	/**
	 * The frame is dropped, not queued, when the GATT connection, the service or the
	 * characteristic is missing.
	 */
	@SuppressWarnings("static-access")
	@SuppressLint("NewApi")
	public void WriteValue(byte[] value) {
		// A local copy: the disconnect callback clears the shared field on another thread.
		final BluetoothGatt gatt = BluetoothScooterService.mBluetoothGatt;
		if (gatt == null) {
			LogUtil.w(TAG, "WriteValue", "mBluetoothGatt == null");
			return;
		}
		final BluetoothGattService mSVC = gatt.getService(BluetoothScooterService.SERVICE_UUID);
		if (mSVC != null) {
			BluetoothGattCharacteristic mWriteCharacteristic = mSVC.getCharacteristic(BluetoothScooterService.UUID_ISSC_CHAR_TX);
			// With no transmit characteristic, service discovery is started again and this frame
			// is lost.
			if (mWriteCharacteristic == null) {
				final boolean discoveryService = gatt.discoverServices();
				LogUtil.i(TAG, "WriteValue", "设备" + GVariable.deviceAddress + "--write=" + discoveryService);
				
			} else {
				mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
				mWriteCharacteristic.setValue(value);
				final boolean write = gatt.writeCharacteristic(mWriteCharacteristic);
				// A rejected write also starts service discovery; the value is not resent, and the
				// next tick sends a fresh frame.
				if (!write) {
					final boolean discoveryService = gatt.discoverServices();
					LogUtil.i(TAG, "WriteValue", "设备" + GVariable.deviceAddress + "--write=" + discoveryService);
				}
				LogUtil.i(TAG, "WriteValue", "设备" + GVariable.deviceAddress + "--write=" + write + "--data= " + Arrays.toString(mWriteCharacteristic.getValue()));
				
			}
		}
	}
	

	@Override
	public void run() {
		byte[] pOne;
		byte[] pTwo;
		byte[] pwd;
		// 发送指令密码
		if (GVariable.bleConnected && GVariable.isSendPassword) {
        	pwd = pwdCommand();//P0
        	if (pwd != null) {
        		WriteValue(pwd);
			}
        	
        	String temp = "";
        	for (int i = 0; i < 20; i++) {
				temp+=" ["+i+"]="+ String.format("0x%02X", (pwd[i])) ;
			}
        	System.out.println("发送指令密码:"+temp);
        	
		}
		
		// 发送指令
		if (GVariable.bleConnected && GVariable.isStartSendCommand) {
			// Until GVariable.receiverData is set, only type 5 frames go out, and isOneOrTwo is
			// reset so the type 6 frame comes first once data arrives.
			if (!GVariable.receiverData) {
				byte[] data = getPOne((byte) 5);
				if (data != null) {
					WriteValue(data);
				}
				GVariable.isOneOrTwo = false;
				
				String temp = "";
	        	for (int i = 0; i < 20; i++) {
					temp+=" ["+i+"]="+ String.format("0x%02X", (data[i])) ;
				}
	        	System.out.println("发送指令1:"+temp);
				
				return;
			}
			
			// 升级---低电
			if (GVariable.isUpdate) {
				if (GVariable.isOneOrTwo) {
					pOne = getPOne((byte) 5);
					if (pOne != null) {
						WriteValue(pOne);
					}
					GVariable.isOneOrTwo = false;
					
					String temp = "";
		        	for (int i = 0; i < 20; i++) {
						temp+=" ["+i+"]="+ String.format("0x%02X", (pOne[i])) ;
					}
		        	System.out.println("发送指令1:"+temp);
		        	
					return;
				}else {
					pTwo = getPTwo((byte) 6);
					if (pTwo != null) {
						WriteValue(pTwo);
					}
					GVariable.isOneOrTwo = true;
					
					String temp = "";
		        	for (int i = 0; i < 20; i++) {
						temp+=" ["+i+"]="+ String.format("0x%02X", (pTwo[i])) ;
					}
		        	System.out.println("发送指令1:"+temp);
					
					return;
				}
			}
			
			// 升级---高电
			if (GVariable.isSendThreeFour) {
				if (GVariable.isOneOrTwo) {
					pOne = getPOne((byte) 3);
					if (pOne != null) {
						WriteValue(pOne);
					}
					GVariable.isOneOrTwo = false;
					
					String temp = "";
		        	for (int i = 0; i < 20; i++) {
						temp+=" ["+i+"]="+ String.format("0x%02X", (pOne[i])) ;
					}
		        	System.out.println("发送指令1:"+temp);
					
					return;
				}else {
					pTwo = getPTwo((byte) 4);
					if (pTwo != null) {
						WriteValue(pTwo);
					}
					GVariable.isOneOrTwo = true;
					
					String temp = "";
		        	for (int i = 0; i < 20; i++) {
						temp+=" ["+i+"]="+ String.format("0x%02X", (pTwo[i])) ;
					}
		        	System.out.println("发送指令1:"+temp);
					
					return;
				}
			}
		}
	}
	
	
	/**
	 * 指令密码格式
	 *  */
	private byte[] pwdCommand() {
		// Bytes 3 and 18 are fixed at zero and the rest come from the pwdData globals.
		byte[] data = new byte[20];
		data[0] = (byte) 0x04;
		data[1] = (byte) 0x07;
		data[2] = (byte) GVariable.pwdData2;
		
		data[3] = (byte) 0x00;
		data[4] = (byte) GVariable.pwdData4;
		data[5] = (byte) GVariable.pwdData5;
		data[6] = (byte) GVariable.pwdData6;
		data[7] = (byte) GVariable.pwdData7;
		data[8] = (byte) GVariable.pwdData8;
		data[9] = (byte) GVariable.pwdData9;
		data[10] = (byte) GVariable.pwdData10;
		data[11] = (byte) GVariable.pwdData11;
		data[12] = (byte) GVariable.pwdData12;
		data[13] = (byte) GVariable.pwdData13;
		data[14] = (byte) GVariable.pwdData14;
		data[15] = (byte) GVariable.pwdData15;
		data[16] = (byte) GVariable.pwdData16;
		data[17] = (byte) GVariable.pwdData17;
		data[18] = (byte) 0x00;
		data[19] = data[0];
		/**
		 * XOR
		 */
		for(int i=1;i<(data.length -1);i++)
		{
			// Byte 19 starts as byte 0 and is XORed with bytes 1 to 18, so it ends up as the XOR
			// of all 19 bytes before it.
			data[19] ^= data[i];
		}
		return data;
	}
	
	/**
	 * 指令1格式
	 *  */
	private byte[] getPOne(byte data1) {
		byte[] data = new byte[20];
		data[0] = (byte) 0x04;
		data[1] = data1;
		data[2] = (byte) 0x00;
		
		// These bytes start from the p1Data globals and then have single bits overwritten by the
		// current settings below.
		data[3] = (byte) GVariable.p1Data3;
		data[4] = (byte) GVariable.p1Data4;
		data[5] = (byte) GVariable.p1Data5;
		data[6] = (byte) GVariable.p1Data6;
		data[7] = (byte) GVariable.p1Data7;
		data[8] = (byte) 0x00;
		data[9] = (byte) 0x00;
		data[10] = (byte) GVariable.p1Data10;
		
		data[11] = (byte) 0x00;
		data[12] = (byte) 0x00;
		data[13] = (byte) GVariable.p1Data13;
		data[14] = (byte) GVariable.p1Data14;
		data[15] = (byte) GVariable.p1Data15;
		data[16] = (byte) GVariable.p1Data16;
		data[17] = (byte) 0x00;
		data[18] = (byte) 0x00;
		
		/*------------------第4位----------------------*/
		switch (GVariable.DRIVING_MODE) {//	0经典模式/1同心模式/2赛车模式
		case 0:
			// 0xf0 clears bits 0x08, 0x04, 0x02 and 0x01. Mode 1 clears 0x08, 0x02 and
			// 0x01 and sets 0x04. Mode 2 only sets 0x08 and keeps the other bits from p1Data3.
			data[3] &= 0xf0;
			break;
		case 1:
			data[3] &= 0xf4;
			data[3] |= 0x04;
			break;
		case 2:
			data[3] |= 0x08;
			break;
		default:
			break;
		}
		
		// Each flag below either sets or clears its bit, so bits 0x10 to 0x80 of byte 3 depend
		// only on these flags and not on p1Data3.
		if (GVariable.SOFT_MODE) {//散热模式
			data[3] |= 0x10;
		}else {
			data[3] &= 0xef;
		}
		
		if (GVariable.START_MODE) {//启动模式
			data[3] |= 0x20;
		}else {
			data[3] &= 0xdf;
		}
		
		if (GVariable.isMile) {//	直接获取英里
			data[3] |= 0x40;
		}else {
			data[3] &= 0xbf;
		}
		
		if (GVariable.TEST_SPEED_SIGNAL) {//0有速度信号 values/1无速度信号常量
			data[3] |= 0x80;
		}else {
			data[3] &= 0x7f;
		}
		
		/*------------------第5位----------------------*/
		switch (GVariable.currentGear) {//	当前档位
		// Gear 0 clears the low nibble and keeps the high one. Gears 1 to 6 and 9 leave byte 4
		// equal to the gear number alone, e.g. gear 3 gives exactly 0x03 whatever p1Data4 held.
		// Any other value keeps p1Data4.
		case 0:
			data[4] &= 0xf0;
			break;
		case 1:
			data[4] |= 0x01;
			data[4] &= 0x01;
			break;
		case 2:
			data[4] |= 0x02;
			data[4] &= 0x02;
			break;
		case 3:
			data[4] |= 0x03;
			data[4] &= 0x03;
			break;
		case 4:
			data[4] |= 0x04;
			data[4] &= 0x04;
			break;
		case 5:
			data[4] |= 0x05;
			data[4] &= 0x05;
			break;
		case 6:
			data[4] |= 0x06;
			data[4] &= 0x06;
			break;
		case 9:
			data[4] |= 0x09;
			data[4] &= 0x09;
			break;
		default:
			break;
		}
		
		// Runs after the gear step, so the cruise bit 0x10 is set on top of the gear, while
		// clearing keeps only the low nibble.
		if (GVariable.isCruise) {//	巡航状态
			data[4] |= 0x10;
		}else {
			data[4] &= 0x0f;
		}
		
		/*------------------第10位----------------------*/
		if (GVariable.isOpen) {//防盗打开
			// Only the top bit of byte 10 changes; bits 0x01 to 0x40 keep their p1Data10 values.
			data[10] |= 0x80;
		}else {
			data[10] &= 0x7f;
		}
		
		// Same XOR checksum over bytes 0 to 18 as the password frame.
		data[19] = data[0];
		/**
		 * XOR
		 */
		for(int i=1;i<(data.length -1);i++)
		{
			data[19] ^= data[i];
		}
		return data;
	}
	
	/**
	 * 指令2
	 *  */
	private byte[] getPTwo(byte data1) {
		byte[] data = new byte[20];
		data[0] = (byte) 0x04;
		data[1] = data1;
		data[2] = (byte) 0x00;
		
		data[3] = (byte) GVariable.p2Data3;
		data[4] = (byte) GVariable.p2Data4;
		data[5] = (byte) GVariable.p2Data5;
		data[6] = (byte) GVariable.p2Data6;
		data[7] = (byte) GVariable.p2Data7;
		data[8] = (byte) GVariable.p2Data8;
		data[9] = (byte) GVariable.p2Data9;
		data[10] = (byte) 0x00;
		
		/*------------------第11位----------------------*/
		if (GVariable.hornOn) {//转向或喇叭1
			// Byte 11 is rebuilt from zero each time, so only bits 0x01 and 0x04 can end up set.
			data[11] = (byte) 0x01;
		}else {
			data[11] = (byte) 0x00;
		}
		if (GVariable.lampOn) {//灯光控制 1关；2开
			data[11] |= 0x04;
		}else {
			data[11] &= 0xfb;
		}
		data[12] = (byte) 0x00;
		/*------------------第13位----------------------*/
		if (GVariable.cleanSinglemileage) {//	清单次里程
			// Byte 12 is reset to zero just above, so the 0x80 bit is only sent on ticks where the
			// flag is true.
			data[12] |= 0x80;
		}
		data[13] = (byte) 0x00;
		data[14] = (byte) 0x00;
		
		data[15] = (byte) GVariable.p2Data15;
		data[16] = (byte) 0x00;
		data[17] = (byte) GVariable.p2Data17;
		
		/*------------------第18位----------------------*/
		data[18] = (byte) GVariable.p2Data18;
		
		/*------------------第18位--起步档位--第4位----------------------*/
		if (GVariable.beginGear == 0) {//0为无档起步/1为一档起步
			// Only beginGear values 0 and 1 change bit 0x10; any other value keeps the bit as
			// p2Data18 has it.
			data[18] &= 0xef;
		}else if (1 == GVariable.beginGear) {
			data[18] |= 0x10;
		}
		
		/*------------------第18位--最高档位--5-7位----------------------*/
		switch (GVariable.topGear) {
		case 1:
			// Each case keeps the high nibble and puts the top gear into the low nibble, e.g.
			// p2Data18 0x37 with top gear 2: 0x37 | 0x02 = 0x37, then & 0xf2 = 0x32.
			data[18] |= 0x01;
			data[18] &= 0xf1;
			break;
		case 2:
			data[18] |= 0x02;
			data[18] &= 0xf2;
			break;
		case 3:
			data[18] |= 0x03;
			data[18] &= 0xf3;
			break;
		case 4:
			data[18] |= 0x04;
			data[18] &= 0xf4;
			break;
		case 5:
			data[18] |= 0x05;
			data[18] &= 0xf5;
			break;
		case 6:
			data[18] |= 0x06;
			data[18] &= 0xf6;
			break;
		case 9:
			data[18] |= 0x09;
			data[18] &= 0xf9;
			break;
		default:
			break;
		}
		
		/*------------------第18位--防盗关闭或者打开----------------------*/
		if (GVariable.isSetLock) {//	默认不设置防盗功能
			// With isSetLock, isLock sets both 0xc0 bits, and otherwise only 0x80 is set and 0x40
			// cleared. Without isSetLock both bits are cleared.
			if (GVariable.isLock) {//	防盗功能关
				data[18] |= 0xc0;
			}else {
				data[18] |= 0x80;
				data[18] &= 0xbf;
			}
		}else {
			data[18] &= 0x3f;
		}
		
		// Computed last, after every bit change above, so the checksum matches the bytes actually
		// sent.
		data[19] = data[0];
		/**
		 * XOR
		 */
		for(int i=1;i<(data.length -1);i++)
		{
			data[19] ^= data[i];
		}
		return data;
	}
}
