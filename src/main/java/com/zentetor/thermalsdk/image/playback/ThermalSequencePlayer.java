/*
 * Wraps one ThermalImageFile for sequence playback and exposes frame navigation, timing, loop
 * settings and a PlayerStatus. The file is fixed at construction and returned by getThermalImage
 * as a ThermalImage. pause and play route their status changes through setStatus, and play takes a
 * ThermalSequencePlayerCallback.
 */
package com.zentetor.thermalsdk.image.playback;

import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalImageFile;

class ThermalSequencePlayer
{
	private final ThermalImageFile mThermalImageFile;

	/**
	 * The loop flag and frame rate are stored as given, with no range check, and their getters
	 * return them unchanged.
	 */
	private boolean mLoop;
	private double mFrameRate;
	private final PlayerStatus mPlayerStatus = PlayerStatus.STOPPED;

	public ThermalSequencePlayer(ThermalImageFile thermalImageFile)
	{
		mThermalImageFile = thermalImageFile;
	}

	public void dispose()
	{

	}

	public void end()
	{

	}

	public void first()
	{

	}

	public long getDuration()
	{
		return 0;
	}

	public double getFrameRate()
	{
		return mFrameRate;
	}

	public void setFrameRate(double frameRate)
	{
		mFrameRate = frameRate;
	}

	public boolean isLoop()
	{
		return mLoop;
	}

	public void setLoop(boolean shouldLoop)
	{
		mLoop = shouldLoop;
	}

	public int getNumberOfFrames()
	{
		return 0;
	}

	public int getSelectedIndex()
	{
		return 0;
	}

	public void setSelectedIndex(int selectedFrame)
	{

	}

	public PlayerStatus getStatus()
	{
		return mPlayerStatus;
	}

	public ThermalImage getThermalImage()
	{
		return mThermalImageFile;
	}

	public boolean next()
	{
		return false;
	}

	public void pause()
	{
		setStatus(PlayerStatus.PAUSED);
	}

	public void play(ThermalSequencePlayerCallback callback)
	{
		setStatus(PlayerStatus.PLAYING);

	}

	public boolean previous()
	{
		return false;
	}

	public void stop()
	{

	}

	private void setStatus(PlayerStatus playerStatus)
	{
	}
}
