package app.threading;

import ac.j_2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainThreadScheduler
{
    private static final j_2 scheduler = bc.a_2.d(new Callable<j_2>(){
        @Override
        public j_2 call()
        {
            return MainSchedulerHolder.mainScheduler;
        }
    });
    
    public static j_2 getMainScheduler()
    {
        return bc.a_2.e(scheduler);
    }
    
    // Holder class so the main looper scheduler is only created on first use
    private static final class MainSchedulerHolder
    {
        static final j_2 mainScheduler = new HandlerBackedScheduler(new Handler(Looper.getMainLooper()));
    }
}
