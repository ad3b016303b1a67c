/*
 * Drives one step of the wheel's Scroller per message. It applies the scroller's Y change to the
 * wheel and reposts the same message until the scroller is done. It then snaps through
 * finishScrolling for message 0, or ends through onScrollFinished for any other message.
 */
package com.gartetor.scholarship.widget;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
 
 final WheelView wheel;
 
 WheelScrollHandler(WheelView wv) {
 	wheel = wv;
 }
 
     @Override
     public void handleMessage(Message msg) {
         wheel.scroller.computeScrollOffset();
         int currentY = wheel.scroller.getCurrY();
         // Previous minus current Y is the sign scrollByPixels expects: Y going from 0 to 40 gives
         // -40.
         int delta = wheel.scrollStart- currentY;
         wheel.scrollStart = currentY;
         
         if (delta != 0) {
        	 wheel.scrollByPixels(delta);
         }

         // scrolling is not finished when it comes to final Y
         // so, finish it manually 
         if (Math.abs(currentY - wheel.scroller.getFinalY()) < 1) {
             currentY = wheel.scroller.getFinalY();
             wheel.scroller.forceFinished(true);
         }
         if (!wheel.scroller.isFinished()) {
        	 // Reposting the same code keeps the snap-or-finish choice for when the scroller ends.
        	 wheel.scrollHandler.sendEmptyMessage(msg.what);
         } else if (msg.what == 0) {
        	 wheel.finishScrolling();
         } else {
             wheel.onScrollFinished();
         }
     }
 }
