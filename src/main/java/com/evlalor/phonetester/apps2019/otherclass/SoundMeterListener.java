package com.evlalor.phonetester.apps2019.otherclass;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

/**
 * SoundMeter 처리용 Listener 클래스
 * @class   		: SoundMeterListener
 */
public class SoundMeterListener 
{

	MediaRecorder 	mRecorder 		= null;
	App				app;

	/**
	 * SoundMeterListener 클래스에 생성자
	 */
	public SoundMeterListener(App parent) 
	{
		try
		{
			app = parent;
			final AudioManager am = (AudioManager)app.getSystemService(Context.AUDIO_SERVICE);
			if (am.isMicrophoneMute()) 
				am.setMicrophoneMute(false);
			initMediaRecorder();	
		}
		catch(Exception e)
		{		
		}
	}
	
	/**
	 * MediaRecorder를 설정하는 함수
	 * @description	: MediaRecorder를 설정하는 함수
	 */
	void initMediaRecorder()
	{
		try
		{
			mRecorder = new MediaRecorder(); 
			
			mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			
			mRecorder.setAudioSamplingRate(8000);
			mRecorder.setAudioEncodingBitRate(32000);
			
			// The output format must be set after the audio source and before the encoder, or
			// MediaRecorder throws.
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setAudioChannels(1);
			// Audio is discarded; only amplitude readings are used.
			mRecorder.setOutputFile("/dev/null");
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * 측정대기치를 얻어서 넘기는 함수
	 * @description	: 측정대기치를 얻어서 넘기는 함수
	 * @return  최대 진폭, 실패하면 0
	 */
	public int getMaxAmplitude()
	{
		try 
		{
			// Peak since the previous call. After stop() the recorder is null, so this returns 0.
			return mRecorder.getMaxAmplitude();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * 측정을 시작하는 함수
	 * @description	: 측정을 시작하는 함수
	 */
	public void start()
	{
		try
		{
			mRecorder.prepare();
			mRecorder.start();	
		}
		catch(Exception e)
		{
		}	
	}
	
	/**
	 * 측정을 멈추는 함수
	 * @description	: 측정을 멈추는 함수
	 */
	public void stop()
	{
		try
		{
			mRecorder.stop();
			mRecorder.release();
			// A later start() then does nothing until initMediaRecorder() runs again.
			mRecorder=null;
		}
		catch(Exception e)
		{
		}	
	}

}
