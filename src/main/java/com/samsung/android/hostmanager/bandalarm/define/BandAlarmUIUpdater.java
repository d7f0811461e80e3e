package com.samsung.android.hostmanager.bandalarm.define;

import android.content.Intent;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.util.BALog;

import java.util.GregorianCalendar;

import broadcast.BroadcastSender;
import app.resources3.DataSyncManager;

public class BandAlarmUIUpdater
{
    // broadcast sent after an alarm add/update was handled
    public static final String ACTION_ADD_ALARM_NOTIFICATION = "android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION";
    
    // success extra, used with add and delete notifications
    public static final String EXTRA_SUCCESS = "success";

    // used with add alarm notification if alarm is success
    public static final String EXTRA_ADD_ALARM_ALREADY_SET = "already_set";
    
    // Also used with add alarm notification if alarm is success
    // how much time would be left from now for this alarm.
    public static final String EXTRA_ADD_ALARM_AFTER_DAY = "after_day";
    public static final String EXTRA_ADD_ALARM_AFTER_HOUR = "after_hour";
    public static final String EXTRA_ADD_ALARM_AFTER_MIN = "after_min";
    
    // id of the alarm, used with add and dismiss notifications
    public static final String EXTRA_ALARM_ID = "alarm_id";
    
    // broadcast carrying the result of a delete request
    public static final String ACTION_DELETE_ALARM_NOTIFICATION = "android.intent.hostmanager.action.ALARM_DELETE_NOTIFICATION";
    
    // broadcast sent when an alarm was dismissed
    public static final String ACTION_DISMISS_ALARM_NOTIFICATION = "android.intent.hostmanager.action.ALARM_DISMISS_NOTIFICATION";
    
    private static final String TAG = "BandAlarmUIUpdater";
    
    /**
     * EXTRA_SUCCESS mirrors whether the alarm is enabled. The already-set flag, the id and the
     * time-left extras are added only for an enabled alarm.
     */
    public static void notifyAdd(BandAlarm addedAlarm, boolean alreadySet)
    {
        Intent intent = new Intent(ACTION_ADD_ALARM_NOTIFICATION);
        intent.putExtra(EXTRA_SUCCESS, addedAlarm.isEnabled());
        
        if (addedAlarm.isEnabled())
        {
            intent.putExtra(EXTRA_ADD_ALARM_ALREADY_SET, alreadySet);
            intent.putExtra(EXTRA_ALARM_ID, addedAlarm.getAlarmId());   

            calculateTimeFromNow(intent, addedAlarm);
        }
        
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
    }
    
    public static void notifyDelete(boolean success)
    {
        Intent intent = new Intent(ACTION_DELETE_ALARM_NOTIFICATION);
        intent.putExtra(EXTRA_SUCCESS, success);
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
    }
    
    public static void notifyDismiss(int alarmId)
    {
        Intent intent = new Intent(ACTION_DISMISS_ALARM_NOTIFICATION);
        intent.putExtra(EXTRA_ALARM_ID, alarmId);
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
    }

    /**
     * Puts the time left until the alarm into day, hour and minute extras, comparing the alarm's
     * hour and minute with the current local time.
     */
    private static void calculateTimeFromNow(Intent intent, BandAlarm addedAlarm)
    {
        BALog.i(TAG, "calculateTimeFromNow() - Alarm: " + addedAlarm);
        
        GregorianCalendar calendar = new GregorianCalendar();
        BALog.i(TAG, "calculateTimeFromNow() - current time:");
        BALog.i(TAG, "DAY_OF_MONTH: " + calendar.get(GregorianCalendar.DAY_OF_MONTH));
        BALog.i(TAG, "HOUR_OF_DAY: " + calendar.get(GregorianCalendar.HOUR_OF_DAY));
        BALog.i(TAG, "MINUTE: " + calendar.get(GregorianCalendar.MINUTE));
        BALog.i(TAG, "DAY_OF_WEEK: " + calendar.get(GregorianCalendar.DAY_OF_WEEK));
        
        int hour, min, day;
        
        hour = addedAlarm.getAlarmHour() - calendar.get(GregorianCalendar.HOUR_OF_DAY);
        min = addedAlarm.getAlarmMinute() - calendar.get(GregorianCalendar.MINUTE);
        
        // Borrows an hour for a negative minute: an alarm at 7:10 checked at 6:50 gives hour 1,
        // min -40, then hour 0, min 20.
        if (min < 0)
        {
            min += 60;
            hour--;
        }
        
        if (addedAlarm.getRepeatValue() == 0)
        {
            if (addedAlarm.getAlarmYear() == calendar.get(GregorianCalendar.DAY_OF_MONTH))
            {
                // A time that has already passed reports zero for all three fields.
                if (hour < 0)
                {
                    day = 0;
                    hour = 0;
                    min = 0;
                }
                else
                {
                    day = 0;
                }
            }
            else
            {
                // Wraps a negative hour into the next day: an alarm at 6:00 checked at 22:00 gives
                // -16, then 8 hours.
                if (hour < 0)
                {
                    day = 0;
                    hour = 24 + hour;
                }
                else
                {
                    day = 1;
                }
            }
        }
        else
        {
            // a time already passed today is reached on a later repeat day
            day       = (hour < 0) ? 1 : 0;
            
            // when field is negative, will give mod --> that we don't want so add 7 to avoid it
            int currentDay = (calendar.get(GregorianCalendar.DAY_OF_WEEK) - 1 + 7) % 7; // in java sunday is the beginning of the week
            
            // repeat bit for each day of the week, starting with sunday (0x01) up to saturday (0x40)
            int[] daysArr = new int[] {1, 2, 4, 8, 16, 32, 64};
            
            // Finds the first offset from today (0) whose repeat bit is set. From Monday
            // (currentDay 1) with bit 8 (Wednesday) set, day is 2. The repeat value needs one of
            // its low seven bits set, or this loop never ends.
            while (true)
            {
                if ((addedAlarm.getRepeatValue() & daysArr[(currentDay + day) % 7]) > 0)
                {
                    // interesting day found
                    break;
                }
                
                day++;
            }
            
            // An alarm time earlier in the day than now is reached one day sooner. Monday 8:00 to
            // Wednesday 6:00 gives day 2, hour -2, then day 1, hour 22.
            if (hour < 0)
            {
                hour = 24 + hour;
                day--;
            }
            
            if ((day == 0) && (hour == 0) && (min == 0))
            {
                // its set for the current time, so look for the next repeat day
                day = 1;
                // Searching starts from tomorrow, so a daily alarm reports day 1 with zero hours
                // and minutes.
                while (true)
                {    
                    if ((addedAlarm.getRepeatValue() & daysArr[(currentDay + day) % 7]) > 0)
                    {
                        // interesting day found
                        break;
                    }
                    
                    day++;
                }
            }
        }
        
        intent.putExtra(EXTRA_ADD_ALARM_AFTER_DAY, day);
        intent.putExtra(EXTRA_ADD_ALARM_AFTER_HOUR, hour);
        intent.putExtra(EXTRA_ADD_ALARM_AFTER_MIN, min);
    }

}
