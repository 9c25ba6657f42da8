/*
 * Computes a transfer speed in KB per second from the bytes received since the last change,
 * formatted to two decimals. startLoad sets the baseline, and each calculateLoadingSpeed call that
 * sees new bytes moves the baseline forward.
 */
package com.core.http_sina;

import android.os.SystemClock;

/**
 * This class is used for calculate loading speed
 * 
 */
public class LoadSpeed {

	private static final String TAG = "LoadSpeed";

	private long startTime;
	
	private long currentTime;

	private long startLoadingSize; // used the new startLoadingSize each time, must update the diffLoadingSize.

	private int usedTime = 0;

	private static final String FORMAT = "%.2f";

	private static final int UNIT  = 1024;

	private String speed = "0.00";


	 public void startLoad(long size){
		 startTime = SystemClock.elapsedRealtime();
		 startLoadingSize = size;
	 }

	 
	 private long diffLoadingSize;
	 
	 /**
	  * Example: startLoad(0), then 10240 bytes 3.5 s later: usedTime truncates to 3, and
	  * 10240/3/1024 gives "3.33". Under 1 s counts as 1 s; an unchanged total reuses the last
	  * difference over the time since that change.
	  */
	 public String calculateLoadingSpeed(long totalReceivedSize) {
		 
		 	currentTime = SystemClock.elapsedRealtime();
	        // Compute time.
	        usedTime = (int) ((currentTime - startTime) / 1000);
	        if (usedTime == 0) {
	            ++usedTime;
	        }
	        
	        long durSize = totalReceivedSize - startLoadingSize ;
	        if(durSize == 0){
	        	durSize = diffLoadingSize;
	        }
	        else{
	        	// 重新设定 diffLoadingSize StartTime StartLoadingsize
				startLoadingSize = totalReceivedSize;
				startTime = currentTime;
				diffLoadingSize = durSize;
			}

	        double speedD = 1.0 *durSize / usedTime / UNIT;

	        speed = String.format(FORMAT, speedD);
	        return speed;

	 }

	 public String getSpeed() {
	        return speed;
	 }

}
