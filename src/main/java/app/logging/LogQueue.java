package app.logging;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import analytics.tracking.Hit;
import support.SdkLogger;

/**
 * LogQueue<br>
 * class to manage log queue. always add log to queue.
 * the capacity is kept between 25 and 100; if the queue is full, remove the oldest log.
 */
public class LogQueue
{
	protected LinkedBlockingQueue<Hit> queue;
	
	public LogQueue(int maxQueueSize)
	{
		if(maxQueueSize < 25)
		{
			queue = new LinkedBlockingQueue<Hit>(25);
		}
		else if(maxQueueSize > 100)
		{
			queue = new LinkedBlockingQueue<Hit>(100);
		}
		else
		{
			queue = new LinkedBlockingQueue<Hit>(maxQueueSize);
		}
	}
	
	public Queue<Hit> getQueue()
	{
		return queue;
	}
	
	public void offerLog(Hit hit)
	{
		if(!queue.offer(hit))
		{
			SdkLogger.log("QueueManager", "queue size over. remove oldest log");
			queue.poll();
			queue.offer(hit);
		}
	}
}
