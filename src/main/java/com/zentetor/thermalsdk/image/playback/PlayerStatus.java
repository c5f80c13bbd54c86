/*
 * Playback states, each carrying an optional reason and message. Because each enum constant is a
 * single shared instance, setReason on one constant is seen everywhere that constant is used.
 */
package com.zentetor.thermalsdk.image.playback;

enum PlayerStatus
{
	STOPPED,
	PLAYING,
	PAUSED;

	StatusDetails mReason;
	String mReasonMessage;

	public StatusDetails getReason()
	{
		return mReason;
	}

	public String getReasonMessage()
	{
		return mReasonMessage;
	}

	public void setReason(StatusDetails reason, String reasonMessage)
	{
		this.mReason = reason;
		this.mReasonMessage = reasonMessage;
	}

	public enum StatusDetails
	{
		READING_ERROR,
		PLAYBACK_COMPLETED
	}
}
