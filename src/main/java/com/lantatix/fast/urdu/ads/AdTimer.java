package com.lantatix.fast.urdu.ads;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class AdTimer {
    static volatile boolean canShowAd = true;
    static volatile int counter;
    static TimerTask timerTask;

    /**
     * Each call made while canShowAd is true starts another Timer that ticks every second. The
     * result is canShowAd as read right after scheduling, while the ticks run on the timer's own
     * thread.
     */
    public static boolean startCounter() {
        if(canShowAd) {
            Timer timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    timerTask=this;
                    // Ticks with counter 0 to 9 hold canShowAd false. The tick that sees 10 (the
                    // eleventh, at about 10 s) resets and ends this timer's thread, and the
                    // increment below brings counter from -1 back to 0.
                    if(counter>=10){
                        reset();
                        timer.cancel();
                    }
                    else{
                        canShowAd = false;
                    }
                    counter++;
                    Log.d("Ads_", ": Counter second: " + counter);

                }
            }, 0, 1000);
        }

        if (canShowAd){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Needs timerTask to have been stored by at least one tick, otherwise cancel() is called on
     * null.
     */
    public static  void reset(){
        counter=-1;
        canShowAd=true;
        timerTask.cancel();
    }
}
