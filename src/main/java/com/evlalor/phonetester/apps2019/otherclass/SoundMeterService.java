/*
 * Runs as a started service that keeps the CPU awake while the App's meter flag is set. A
 * background thread samples the microphone amplitude, turns it into decibels, and writes the
 * current value, running average and a bounded history into the shared App object. onStartCommand
 * takes the wake lock, marks the service active and starts a fresh MeterThread after interrupting
 * any earlier one. onDestroy stops the listener, clears the active flag and releases the lock.
 * Clearing bActiveMeter makes the thread stop the service itself.
 */
package com.evlalor.phonetester.apps2019.otherclass;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * 사운드측정 Service 클래스
 * @class   	: SoundMeterService
 */
public class SoundMeterService extends Service 
{
	
	App						app;
	Thread					thread;
	Random					rand = new Random();

	/**
	 * WakeLock 네임
	 */
	public static final String WAKE_LOCK_NAME = "SoundMeterServiceWakeLock";
	PowerManager.WakeLock mWakeLock = null;
	
	/**
	 * WakeLock 잡는 함수
	 * @description	: WakeLock 잡는 함수
	 */
	public void WAKE_LOCK_ACQUIRE()
	{
		try
		{
			// Releasing first means a repeated start never leaves an earlier lock held when
			// mWakeLock is replaced.
			WAKE_LOCK_RELEASE();
			
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// The CPU stays on while the screen may turn off.
			mWakeLock=powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_NAME);
			mWakeLock.acquire();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * WakeLock 해제하는 함수
	 * @description	: WakeLock 해제하는 함수
	 */
	public void WAKE_LOCK_RELEASE()
	{
		try
		{
			if(mWakeLock != null)
			{
				mWakeLock.release();
				mWakeLock = null;
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		// Reached only when no lock is stored; a freshly created lock starts unheld, so the
		// release is normally skipped and the field ends null.
		try
		{			
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
			
			mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_NAME);
			
			if(mWakeLock.isHeld())
				mWakeLock.release();
				
			mWakeLock = null;
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 사운드측정 Service가 시작되는 함수
	 * @description	: 사운드측정 Service가 시작되는 함수
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		try
		{
			WAKE_LOCK_ACQUIRE();
			app = (App)getApplication();
			app.bServiceActive = true;

			if(app.bActiveMeter)
			{
				app.startListener();		
				if(thread!=null)
					thread.interrupt();
				thread = new MeterThread();
				thread.start();
			}
			else
			{
				stopSelf();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			WAKE_LOCK_RELEASE();
			try
			{
				stopSelf();
			}
			catch(Exception e1)
			{
				e1.printStackTrace();
			}
		}
		// START_NOT_STICKY means the system does not recreate the service after killing it; it
		// runs again only when started again.
		return START_NOT_STICKY;
	}
	
	/**
	 * Service가 죽을때 호출되는 함수
	 * @description	: Service가 죽을때 호출되는 함수
	 */
	@Override
	public void onDestroy() 
	{
		try
		{
			super.onDestroy();
			// No thread runs when the service was started with the meter off.
			if(thread!=null)
				thread.interrupt();
			app.stopListener();
			app.bServiceActive=false;
			WAKE_LOCK_RELEASE();
		}
		catch(Exception e)
		{
		}
	}	

	/**
	 * bind 함수
	 * @description	: bind 함수
	 */
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	/**
	 * 데시벨을 주기적으로 측정해서 App에 기록하는 Thread
	 */
	class MeterThread extends Thread
	{
		@Override
		public void run() 
		{
			double dRealDecibel=0;
			
			while(true)
			{
				if(app.bActiveMeter)
				{
					try
					{
						// Amplitude 1000 gives 20*log10(1000) = 60 dB. Amplitude 0 gives negative
						// infinity, which fails both checks below and is not recorded.
						dRealDecibel = 20* Math.log10(Math.abs(app.listener.getMaxAmplitude()));
					
						if (dRealDecibel >= 90)
						{
							// Adds 5 for each step of getLast90s() mod 5, plus 0 to 5 at random;
							// for example, a remainder of 3 adds 15 to 20.
							int mod= app.getLast90s() % 5;
							dRealDecibel += mod * 5 + rand.nextInt(6);
						}
						if (dRealDecibel > 0 && dRealDecibel <= 120)
						{
							// The offset result is forced into range: below 0 becomes 10 and above
							// 120 becomes 120, so 50 with an offset of -60 is stored as 10.
							if (app.CALIBETE!=0)
							{
								dRealDecibel += app.CALIBETE;
								if (dRealDecibel < 0)
									dRealDecibel = 10;
								else if (dRealDecibel > 120)
									dRealDecibel = 120;	
							}
							app.dDecibelCurrent = dRealDecibel;	
							app.listDecibels.add(dRealDecibel);	
							app.dDecibelCount++;
							app.dDecibelSum += dRealDecibel;	
							app.dDecibelAvg = app.dDecibelSum / app.dDecibelCount;
						}
						
						int iSize 		= app.listDecibels.size();
						int iSubSize 	= iSize - app.iScreenWidth;
						
						// History is capped at screen width in dp minus 44; 1080 px at density 3.0
						// keeps 316 values.
						int iMaxListSize = (int) (app.iScreenWidth/app.dDipPx-44);

						if (iSize >= iMaxListSize ) 
						{
							// When iSubSize is 1, only the oldest entry is dropped; otherwise the
							// list is replaced by a copy of its newest iMaxListSize entries.
							if(iSubSize == 1)
								app.listDecibels.remove(0);
							else 
								app.listDecibels = new ArrayList<>(app.listDecibels.subList(iSize - iMaxListSize, iSize));
						}
												
						// An interrupt from onStartCommand or onDestroy makes sleep throw, and the
						// catch ends the loop.
						sleep(app.iMainInterval);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						break;
					}
				}
				else
				{
					// When the meter is off, the thread stops the service, which then runs
					// onDestroy.
					interrupt();
					stopSelf();
					return;
				}
			}
		}
	}
}
